// Stand-in for the file image loader's memory cache: nothing is cached (see com.c.a.b.d_2).
package com.c.a.a.b.a;

public class c {
}
