package com.rennoto.videoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rennoto.videoeditor.splash_exit.parser.AppConfig;

import appservice.AppServiceStub;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests: the stand-in app service, looper idling, and inputs made with ffmpeg. */
public class TestSupport {

    /** Starts the stand-in app service and points the app at it. */
    public static AppServiceStub startService() throws Exception {
        AppServiceStub service = new AppServiceStub(new File("stubs/appservice"));
        AppConfig.baseUrl = service.url();
        AppConfig.bannerBaseUrl = service.url() + "banner/";
        return service;
    }

    /** Runs the main looper until the condition holds (work arrives from worker threads). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A moment for the screen to be laid out and drawn, as before a finger lands. */
    public static void draw() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A finger on the centre of the view, through the activity's window, lifted after the given ms. */
    public static void tap(Activity activity, View view, long holdMillis) {
        draw();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = activity.getWindow().getDecorView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMillis));
        long up = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void tap(Activity activity, View view) {
        tap(activity, view, 0);
    }

    /** The app folder on (Robolectric's) external storage, created. */
    public static File appFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "VideoEditor");
        folder.mkdirs();
        return folder;
    }

    /** Runs ffmpeg with the given arguments and waits for it. */
    public static void ffmpeg(String... args) throws Exception {
        String[] command = new String[args.length + 3];
        command[0] = "ffmpeg";
        command[1] = "-loglevel";
        command[2] = "error";
        System.arraycopy(args, 0, command, 3, args.length);
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().close();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) {
            throw new AssertionError("ffmpeg failed: " + output);
        }
    }

    /** An MP4 of the given seconds with a test picture and a tone. */
    public static File makeVideo(File file, int seconds) throws Exception {
        ffmpeg("-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25", "-f", "lavfi", "-i", "sine=frequency=440",
                "-t", String.valueOf(seconds), "-c:v", "mpeg4", "-c:a", "aac", "-shortest", file.getPath());
        return file;
    }
}
