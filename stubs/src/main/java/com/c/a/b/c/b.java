// Stand-in for the file image loader's fade-in displayer: sets the bitmap without the fade.
package com.c.a.b.c;

public class b extends a {

    public b(int durationMs) {
    }
}
