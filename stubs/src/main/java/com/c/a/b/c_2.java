// Stand-in for the file image loader's display options and their builder.
package com.c.a.b;

import android.graphics.Bitmap;

public class c_2 {

    int loadingRes;
    Bitmap.Config config;
    com.c.a.b.c.a displayer;

    public static class a {

        private final c_2 options = new c_2();

        // Caching and view-reset switches, the image for an empty uri, the scale type and the
        // delay have no effect here: loads are synchronous, uncached and sampled by powers of two.
        public a a() {
            return this;
        }

        public a b() {
            return this;
        }

        public a a(boolean on) {
            return this;
        }

        public a b(boolean on) {
            return this;
        }

        public a a(int emptyRes) {
            return this;
        }

        public a a(com.c.a.b.a.d scaleType) {
            return this;
        }

        public a c(int delayMs) {
            return this;
        }

        /** Colour resource shown while the image loads. */
        public a b(int loadingRes) {
            options.loadingRes = loadingRes;
            return this;
        }

        public a a(Bitmap.Config config) {
            options.config = config;
            return this;
        }

        public a a(com.c.a.b.c.a displayer) {
            options.displayer = displayer;
            return this;
        }

        public c_2 c() {
            return options;
        }
    }
}
