// Stand-in for Glide's request options: only the placeholder is kept.
package com.bumptech.glide.request;

public class RequestOptions {

    public int placeholder;

    /** Center-crop; the ImageView's own scale type applies here. */
    public RequestOptions centerCrop() {
        return this;
    }

    public RequestOptions placeholder(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }
}
