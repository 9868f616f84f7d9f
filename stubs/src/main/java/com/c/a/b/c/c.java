// Stand-in for the file image loader's plain displayer.
package com.c.a.b.c;

public class c extends a {
}
