// Stand-in for the file image loader's configuration: nothing in it is kept, since every display
// call brings its own options (see d_2).
package com.c.a.b;

import android.content.Context;

public class e_2 {

    public static class a {

        public a(Context context) {
        }

        public a a(com.c.a.a.b.a.c memoryCache) {
            return this;
        }

        public a a(c_2 defaultOptions) {
            return this;
        }

        public e_2 a() {
            return new e_2();
        }
    }
}
