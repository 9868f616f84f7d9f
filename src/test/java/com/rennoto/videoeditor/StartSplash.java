/*
 * Robolectric test that also runs as a program, because main hands the class to JUnitCore. It
 * starts the app service from the stubs/appservice folder, points both AppConfig URLs at it, and
 * builds SplashActivity, whose onCreate starts the fetches. It then pumps the main looper until
 * the list has children, and for a while longer. Finally it prints every shown TextView and
 * renders the window to target/splash.png.
 */
package com.rennoto.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennoto.videoeditor.splash_exit.activities.SplashActivity;
import com.rennoto.videoeditor.splash_exit.parser.AppConfig;

import appservice.AppServiceStub;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app: the stand-in app service on 127.0.0.1, then SplashActivity in Robolectric; prints
 * the texts on screen and writes target/splash.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartSplash {

    public static void main(String[] args) {
        JUnitCore.main(StartSplash.class.getName());
    }

    @Test
    public void start() throws Exception {
        AppServiceStub service = new AppServiceStub(new File("stubs/appservice"));
        AppConfig.baseUrl = service.url();
        // bannerBaseUrl is set by hand because it was computed from the old baseUrl when AppConfig
        // loaded.
        AppConfig.bannerBaseUrl = service.url() + "banner/";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup list = splash.findViewById(R.id.rvApps);
        // the list, then its icons, arrive from the service on worker threads
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A fixed extra second of pumping for the icons, which arrive after the rows.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View root = splash.getWindow().getDecorView();
        System.out.println("On screen (" + splash.getClass().getSimpleName() + "):");
        printTexts(root);
        // The decor view already has a size because setup laid the window out; native graphics
        // mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream does not create directories, so target/ must already exist.
        try (FileOutputStream out = new FileOutputStream("target/splash.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/splash.png");
        service.stop();
    }

    private static void printTexts(View view) {
        // Only visible TextViews are printed; ViewGroups are walked depth-first in child order.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
