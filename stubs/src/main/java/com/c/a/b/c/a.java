// Stand-in for the file image loader's bitmap displayer: sets the bitmap on the view.
package com.c.a.b.c;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class a {

    public void a(Bitmap bitmap, ImageView view) {
        view.setImageBitmap(bitmap);
    }
}
