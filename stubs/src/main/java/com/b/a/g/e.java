// Stand-in for the image loading library's request options: only the placeholder is kept.
package com.b.a.g;

public class e {

    public int placeholder;

    /** Center-crop; the ImageView's own scale type applies here. */
    public e e() {
        return this;
    }

    public e a(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }
}
