/*
 * Shows an image file, whose path comes from an intent extra, in a zoomable image view; if the
 * file does not exist nothing is decoded and the view stays empty, and a missing intent is only
 * logged.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.rennoto.videoeditor.R;
import com.telrirex.techno.apps.video.editor.hd.helper.ZoomableImageView;
import com.telrirex.techno.apps.video.editor.hd.util.AppUtils;

import java.io.File;

public class ZoomImageViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image_view);

        Intent intent = getIntent();
        if(intent != null) {
            String imagePath = intent.getStringExtra("EXTRA_IMAGE_PATH");
            AppUtils.logDebug("Image Path " + imagePath);

            File imgFile = new  File(imagePath);

            if(imgFile.exists()){
                ZoomableImageView imageView = (ZoomableImageView) findViewById(R.id.IMAGEID);
                // Decodes the whole file at full size into one bitmap, since no decoding options
                // are passed.
                Bitmap mBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                imageView.setImageBitmap(mBitmap);
            }

        } else {
            AppUtils.logDebug("Intent Null");
        }
    }
}
