/*
 * Trims one video, or two for the join and side-by-side tools, and turns the chosen slice into an
 * FFmpeg job for the tool named in the launching intent. onCreate reads the video path and tool
 * name, builds the views and starts preparing the first player. Once a player is prepared, its
 * slice bar writes the start and end into a Segment. Spinners, the crop dialog and the
 * second-video picker fill in size, rotation, overlay position, watermark file and second path.
 * The apply menu item calls buildFfmpegCommand, which returns an argument array or null, and then
 * runFfmpegCommand, which runs it and opens the result.
 */
package com.telrirex.techno.apps.video.editor.hd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.rennoto.videoeditor.R;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.telrirex.techno.apps.video.editor.hd.adapter.ImageListAdapter;
import com.telrirex.techno.apps.video.editor.hd.extrautils.Segment;
import com.telrirex.techno.apps.video.editor.hd.extrautils.VideoSliceSeekBar;
import com.telrirex.techno.apps.video.editor.hd.helper.FeatureNames;
import com.telrirex.techno.apps.video.editor.hd.model.ClipInfo;
import com.telrirex.techno.apps.video.editor.hd.twoWayGridView.TwoWayGridView;
import com.telrirex.techno.apps.video.editor.hd.util.AppUtils;
import com.telrirex.techno.apps.video.editor.hd.util.PathUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The spinners, the crop dialog and the picker write per-tool settings into plain fields, and
 * buildFfmpegCommand reads them only when the apply item is tapped. A changed setting therefore
 * takes effect on the next apply and touches nothing already produced.
 */
public class EditVideoActivity extends AppCompatActivity {
    /**
     * Set to true by buildFfmpegCommand for extractSound; the FFmpeg success callback then opens
     * audioOutputPath in an audio viewer and clears the flag.
     */
    boolean audioMode = false;
    /**
     * Each play/pause pair shows one button at a time; the handlers and click listeners swap their
     * visibility together with the matching playing flag.
     */
    Button firstPauseButton;
    Button firstPlayButton;
    /**
     * Path of the last frame saved by the extractPicture branch of buildFfmpegCommand; each
     * capture overwrites it.
     */
    private String imagePath;
    /**
     * Left-edge time label for the first slice, rewritten through formatTime on every slice
     * change.
     */
    private TextView firstLeftSeekText;
    private TextView secondLeftSeekText;
    /**
     * Time label for the right end of the first video's slice.
     */
    private TextView firstRightSeekText;
    /**
     * Right-edge time label for the second video's slice, filled like the first video's labels.
     */
    private TextView secondRightSeekText;
    private VideoView firstVideoView;
    private VideoView secondVideoView;
    Button secondPauseButton;
    Button secondPlayButton;
    /**
     * Holds the second player; initViews hides it, and it is shown only once a second video has
     * been picked in onActivityResult.
     */
    private FrameLayout  secondVideoFrame;
    private InterstitialAd interstitialAd;
    /**
     * MP3 path chosen by the extractSound branch; the success callback turns it into a content URI
     * through the FileProvider.
     */
    String audioOutputPath = "";
    /**
     * Path returned by PathUtils for the picked second video; the join and overlay commands pass
     * it as the second -i input.
     */
    String secondVideoPath = "";
    boolean paused = false;
    /**
     * Left edge of the first slice in milliseconds, updated on each slice change.
     */
    int firstSeekPosition = 0;
    int  secondSeekPosition= 0;
    /**
     * Video scrubber bar.
     */
    VideoSliceSeekBar firstSeekBar;
    private RelativeLayout firstLayout;
    private RelativeLayout secondLayout;
    /**
     * Set by every branch that writes a video to outputPath; the success callback reads it, clears
     * it and opens the result screen.
     */
    boolean openResultVideo = false;
    VideoSliceSeekBar secondSeekBar;
    Handler handler = new Handler();
    Boolean for_trimming_flag = false;
    /**
     * Recomputed on every buildFfmpegCommand call as VIDEO_ plus the current milliseconds plus
     * .MP4, so each build names a new file.
     */
    String outputPath = "";
    Toolbar toolbar;
    Button selectVideoButton;
    /**
     * Start and end of the first video's trim in milliseconds; buildFfmpegCommand divides both by
     * 1000 to get whole seconds for -ss and -t.
     */
    private Segment firstSliceRange;
    private Segment secondSliceRange;
    ProgressDialog progressDialog = null;
    /**
     * Tracks which of firstPlayButton and firstPauseButton is shown, not whether the VideoView is
     * actually playing.
     */
    Boolean firstPlaying = false;
    Boolean secondPlaying = false;
    /**
     * Output frame size passed to -s and, for joins, to the scale filters; the default matches
     * quality spinner position 0.
     */
    String videoSize = "160x120";
    /**
     * Tool name from the EXTRA_TOOL_REQUEST extra; each branch in initViews, onCreateOptionsMenu
     * and buildFfmpegCommand compares it with a FeatureNames constant.
     */
    String toolRequest = "";
    String firstVideoPath = "";
    /**
     * Empty until a second video is picked. toggleSecondPlayback does nothing while it is empty,
     * and setupSecondPlayer uses it as the player source.
     */
    String secondVideoSource = "";
    /**
     * Argument for the transpose filter in the rotate command; the rotate spinner sets "1" for
     * position 0 and "2" for position 1.
     */
    String rotateDegree = "1";
    /**
     * Polls the first player while it plays so the slice bar follows playback; see
     * FirstProgressHandler.
     */
    private FirstProgressHandler firstProgressHandler;
    private  SecondProgressHandler secondProgressHandler;
    String extraArgs = null;
    /**
     * Empty until saveWatermarkBitmap finishes writing. The watermark command feeds it to the
     * movie filter, and the apply item stays hidden while it is empty.
     */
    String watermarkPath = "";
    Button waterMarkButton;
    FrameLayout waterMarkLayout;
    ImageView waterMarkImage;
    MenuItem doneMenuItem;
    /**
     * The overlay filter expression used in the watermark command. The default places the mark 10
     * pixels from the top-left corner, the same as spinner position 0.
     */
    String overlayFilter="overlay=10:10";
    /**
     * Created only for extractPicture; each captured frame is appended as a ClipInfo and
     * gridAdapter is told to redraw.
     */
    ArrayList<ClipInfo> frameList;
    ImageListAdapter gridAdapter;
    String lastCommand="";

    /**
     * Both Segments and both progress handlers are created here, before onCreate. A no-argument
     * Handler binds to the creating thread's Looper, which for an activity is the main thread, so
     * handleMessage runs where the views may be touched.
     */
    public EditVideoActivity() {
        super();
        firstSliceRange = new Segment();
        secondSliceRange = new Segment();
        firstProgressHandler = new FirstProgressHandler();
        secondProgressHandler = new SecondProgressHandler();

    }



    /**
     * Drives a polling loop for the first player. scheduleUpdate sends message 0, handleMessage
     * moves the bar to the player position, and while playback continues it posts tickTask 50 ms
     * later, which calls scheduleUpdate again. That gives about 20 bar updates a second until
     * playback stops or passes the slice's right edge.
     */
    private class FirstProgressHandler extends Handler {
        private Runnable tickTask = new Ticker();
        private boolean pendingUpdate = false;

        private void scheduleUpdate() {
            // pendingUpdate lets only one message sit in the queue at a time, so a play tap during
            // an active loop does not start a second loop.
            if (!pendingUpdate) {
                pendingUpdate = true;
                sendEmptyMessage(0);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            // Cleared before any work so the next tick can queue a new message.
            pendingUpdate = false;
            firstSeekBar.setPosition(firstVideoView.getCurrentPosition());
            // Example: with the right progress at 10000 ms, a position of 9980 keeps the loop
            // going, while 10010 falls to the else branch and stops playback at the slice end.
            if (firstVideoView.isPlaying() && firstVideoView.getCurrentPosition() < firstSeekBar.getRightProgress()) {
                postDelayed(tickTask, 50);
            } else {
                // The player is paused only if still running; when playback already stopped
                // through the pause button or completion, the bar is just reset and redrawn.
                if (firstVideoView.isPlaying()) {
                    firstVideoView.pause();
                    firstPlayButton.setVisibility(View.VISIBLE);
                    firstPauseButton.setVisibility(View.GONE);
                    firstPlaying = false;
                }
                // Clears the bar's slice-blocked flag and redraws it once the loop ends, whichever
                // way it ended.
                firstSeekBar.setSliceBlocked(false);
                firstSeekBar.refresh();
            }
        }

        /**
         * Posted with a 50 ms delay; on the handler thread it only funnels back into
         * scheduleUpdate, so the pendingUpdate check covers timed ticks too.
         */
        class Ticker implements Runnable {
            public void run() {
                scheduleUpdate();
            }
        }
    }

    /**
     * The same 50 ms polling loop as FirstProgressHandler, tied to secondVideoView, secondSeekBar
     * and the second play/pause pair.
     */
    private class SecondProgressHandler extends Handler {

        private boolean pendingUpdate = false;

        private Runnable tickTask = new SecondTicker();

        private void scheduleUpdate() {
            if (!pendingUpdate) {
                pendingUpdate = true;
                sendEmptyMessage(0);
            }
        }
        @Override
        public void handleMessage(Message msg) {

            pendingUpdate = false;
            secondSeekBar.setPosition(secondVideoView.getCurrentPosition());
            // Ends the loop, and pauses the player, once the second player reaches its slice's
            // right progress.
            if (secondVideoView.isPlaying() && secondVideoView.getCurrentPosition() < secondSeekBar.getRightProgress()) {
                postDelayed(tickTask, 50);
            } else {
                if (secondVideoView.isPlaying()) {
                    secondVideoView.pause();
                    secondPlayButton.setVisibility(View.VISIBLE);
                    secondPauseButton.setVisibility(View.GONE);
                    secondPlaying = false;
                }
                secondSeekBar.setSliceBlocked(false);
                secondSeekBar.refresh();
            }
        }

        class SecondTicker implements Runnable {
            public void run() {
                scheduleUpdate();
            }
        }
    }

    /**
     * Formats a millisecond count as hours:minutes:seconds. Nothing below a second is shown.
     * padWithZeros only adds a leading zero to hours and minutes, and seconds always get two digits.
     * Example: 3,725,000 ms gives minutes = 62, seconds = 5 and hours = 1. That prints "01:02:05"
     * with padWithZeros and "1:2:05" without it.
     */
    public static String formatTime(int milliseconds, boolean padWithZeros) {
        int remainingMinutes = milliseconds / (60 * 1000);
        int remainingSeconds = (milliseconds - remainingMinutes * 60 * 1000) / 1000;
        // Hours come from the full count, while minutes keep the whole hours in them until the %
        // 60 below removes them.
        int remainingHours = milliseconds / (60 * 60 * 1000);
        return ((padWithZeros && remainingHours < 10) ? "0" : "") + remainingHours + ":" +
                ((padWithZeros && remainingMinutes % 60 < 10) ? "0" : "") + remainingMinutes % 60 + ":" +
                ((remainingSeconds < 10) ? "0" : "") + remainingSeconds;
    }

    /**
     * Builds a fresh interstitial ad object with the placement id from the fb_inter string and an
     * empty listener. It is called from onResume, so each resume replaces the previous object
     * before loadInterstitialAd runs.
     */
    private void initInterstitialAd(Context context) {
        interstitialAd = new InterstitialAd(this, context.getResources().getString(R.string.fb_inter));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }
        });
    }

    /**
     * Writes the watermark, scaled to 100x100, to tmp.jpg in the app folder. watermarkPath is
     * set only after the write succeeds. On an exception it stays "", as the old file is gone.
     */
    private void saveWatermarkBitmap(Bitmap bitmap){
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name);
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(path, "tmp.jpg");
        // The previous tmp.jpg is removed and watermarkPath cleared first, so a failed write
        // leaves no stale file for the watermark command to read.
        if (file.exists ()) file.delete ();
        watermarkPath = "";
        try (FileOutputStream out = new FileOutputStream(file)) {

            waterMarkImage.setDrawingCacheEnabled(true);
            waterMarkImage.buildDrawingCache();

            // scaleBitmap stretches the crop to exactly 100x100, whatever its aspect ratio.
            bitmap=scaleBitmap(bitmap,100,100);

            // The bytes are PNG even though the file is named tmp.jpg; Android ignores the quality
            // value 90 for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            watermarkPath=path+"/"+"tmp.jpg";

            AppUtils.logDebug("Image path " + watermarkPath);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.logDebug("Error " + e.getMessage());
        }
    }

    /**
     * Shows a non-cancelable dialog with a CropImageView that loads the picked image
     * asynchronously. Rotate turns it by 90 degrees on each tap. OK puts the crop in the on-screen
     * preview, saves it through saveWatermarkBitmap and closes the dialog.
     */
    private void showCropDialog(Uri uri){
        AlertDialog.Builder dialog =new AlertDialog.Builder(EditVideoActivity.this);
        LayoutInflater dialogInflater = getLayoutInflater();
        final View dialogLayout = dialogInflater.inflate(R.layout.croperview, null);
        final CropImageView cropView=(CropImageView) dialogLayout.findViewById(R.id.cropImageView);
        cropView.setImageUriAsync(uri);
        Button rotate=(Button)dialogLayout.findViewById(R.id.rotate);
        Button ok=(Button)dialogLayout.findViewById(R.id.ok);
        dialog.setView(dialogLayout);
        dialog.setCancelable(false);
        final AlertDialog dialogCrop = dialog.create();
        dialogCrop.show();

        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropView.rotateImage(90);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                waterMarkImage.setImageBitmap(cropView.getCroppedImage());
                saveWatermarkBitmap(cropView.getCroppedImage());
                dialogCrop.dismiss();
                // For waterMark the apply item starts hidden in onCreateOptionsMenu and becomes
                // visible only once a watermark has been cropped and saved.
                doneMenuItem.setVisible(!watermarkPath.isEmpty());
            }
        });
    }

    /**
     * When the platform says a rationale should be shown, a dialog with the given text appears,
     * and only its Ok button sends the request; Cancel just closes it. Otherwise the permission is
     * requested at once. Either way, the caller goes no further.
     */
    private void requestPermissionWithRationale(final String permission, final String rationale, final int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            final android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
            dialog.setTitle("Permission required.!");
            dialog.setMessage(rationale);
            dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ActivityCompat.requestPermissions(EditVideoActivity.this, new String[]{permission}, requestCode);
                }
            });
            dialog.setNegativeButton("Cancel", null);
            dialog.show();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
        }
    }

    /**
     * Must run after setContentView and after onCreate has set toolbar and toolRequest, since it
     * looks up every view and titles the toolbar with the tool name. It also shows only the
     * controls the current tool uses.
     */
    private void initViews(){

        firstLeftSeekText = (TextView) findViewById(R.id.tvLeftSeek);
        secondLeftSeekText = (TextView) findViewById(R.id.tvLeftSeek1);
        firstRightSeekText = (TextView) findViewById(R.id.tvRightSeek);
        secondRightSeekText = (TextView) findViewById(R.id.tvRightSeek1);
        firstSeekBar = (VideoSliceSeekBar) findViewById(R.id.seekbarVideo);
        secondSeekBar = (VideoSliceSeekBar) findViewById(R.id.seekbarVideo1);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Only the first slice bar is given the screen width.
        firstSeekBar.setScreenSize(width);
        firstPlayButton = (Button) findViewById(R.id.btnPlay);
        secondPlayButton = (Button) findViewById(R.id.btnPlay1);
        firstPauseButton = (Button) findViewById(R.id.btnPasue);
        secondPauseButton= (Button) findViewById(R.id.btnPasue1);
        waterMarkButton= (Button) findViewById(R.id.WaterMarkBtn);
        firstLayout = (RelativeLayout) findViewById(R.id.rl1);
        secondLayout = (RelativeLayout) findViewById(R.id.rl2);
        firstVideoView = (VideoView) findViewById(R.id.videoview);
        secondVideoView = (VideoView) findViewById(R.id.videoview1);
        selectVideoButton=(Button)findViewById(R.id.btnSelectVideo);
        toolbar.setTitle(toolRequest);

        // Both players' buttons are reset to the play state before the picker opens, so the UI
        // shows play while the new second video loads.
        selectVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstPlayButton.setVisibility(View.VISIBLE);
                firstPauseButton.setVisibility(View.GONE);
                firstPlaying = false;
                secondPlayButton.setVisibility(View.VISIBLE);
                secondPauseButton.setVisibility(View.GONE);
                secondPlaying = false;
                pickSecondVideo();

            }
        });

        waterMarkLayout=(FrameLayout)findViewById(R.id.flWaterMark);
        waterMarkImage=(ImageView)findViewById(R.id.ivWaterMark);

        // For the watermark tool the button opens an image picker with request code 99, which
        // onActivityResult sends to showCropDialog.
        if (toolRequest.equals(FeatureNames.waterMark)){
            waterMarkButton.setVisibility(View.VISIBLE);
            waterMarkButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(photoPickerIntent, "Pick Photo"), 99);
                }
            });
            setupWatermarkSpinner();
        }

        if(toolRequest.equals(FeatureNames.rotateVideo)){
            setupRotateSpinner();

        }else if (toolRequest.equals(FeatureNames.extractPicture)){
            findViewById(R.id.VideoQualityLayout).setVisibility(View.GONE);
            TwoWayGridView gridView=(TwoWayGridView)findViewById(R.id.gridview);
            gridView.setVisibility(View.VISIBLE);
            frameList=new ArrayList<>();
            ImageLoaderConfiguration  imageLoaderConfiguration = new  ImageLoaderConfiguration.Builder(getApplicationContext())
                    .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory()
                            .cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(400)).build()).build();
            ImageLoader  imageLoader = ImageLoader.getInstance();
            imageLoader.init(imageLoaderConfiguration);
            gridAdapter=new ImageListAdapter(this,imageLoader,frameList);
            gridView.setAdapter(gridAdapter);

        }else if(toolRequest.equals(FeatureNames.extractSound)){
            findViewById(R.id.VideoQualityLayout).setVisibility(View.GONE);

        }else if(toolRequest.equals(FeatureNames.join2Files) || toolRequest.equals(FeatureNames.overlay2Videos)) {
            selectVideoButton.setVisibility(View.VISIBLE);
        }

        // The quality spinner is wired for every tool, even where its layout was hidden above, so
        // videoSize always has a value.
        setupQualitySpinner();
        secondVideoFrame=(FrameLayout)findViewById(R.id.frm1);
        secondVideoFrame.setVisibility(View.GONE);
    }

    /**
     * setVideoPath starts preparation asynchronously; FirstPreparedListener configures the slice
     * bar and buttons once the duration is known. The end set on the next line is replaced by
     * every slice change reported after that.
     */
    private void setupFirstPlayer() {
        firstVideoView.setVideoPath(firstVideoPath);
        firstVideoView.setOnPreparedListener(new FirstPreparedListener());
        firstSliceRange.setEnd(firstVideoView.getDuration());
        // At the natural end of playback only the buttons go back to play; the polling loop stops
        // on its own once isPlaying turns false.
        firstVideoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                firstPlayButton.setVisibility(View.VISIBLE);
                firstPauseButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Does anything only for join2Files and overlay2Videos, where it loads secondVideoSource the
     * same way setupFirstPlayer loads the first video; for other tools the second view stays
     * unset.
     */
    private void setupSecondPlayer(){
        if(toolRequest.equals(FeatureNames.join2Files)){
            secondVideoView.setVideoPath(secondVideoSource);
            secondVideoView.setOnPreparedListener(new SecondPreparedListener());
            secondSliceRange.setEnd(secondVideoView.getDuration());
            secondVideoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    secondPlayButton.setVisibility(View.VISIBLE);
                    secondPauseButton.setVisibility(View.GONE);
                }
            });
        }else if(toolRequest.equals(FeatureNames.overlay2Videos)){
            secondVideoView.setVideoPath(secondVideoSource);
            secondVideoView.setOnPreparedListener(new SecondPreparedListener());
            secondSliceRange.setEnd(secondVideoView.getDuration());
            secondVideoView.setOnCompletionListener(new OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    secondPlayButton.setVisibility(View.VISIBLE);
                    secondPauseButton.setVisibility(View.GONE);
                }
            });

        }
    }

    /**
     * Decides from the player's real state, not from secondPlaying. Resuming always restarts from
     * the slice's left edge: left 5000 ms and paused at 8000 ms, the next play seeks back to 5000.
     */
    private void toggleSecondPlayback() {
        if (!secondVideoSource.equals("")) {
            if (secondVideoView.isPlaying()) {
                secondVideoView.pause();
                secondSeekBar.setSliceBlocked(false);
                secondSeekBar.refresh();
            } else {
                secondVideoView.seekTo(secondSeekBar.getLeftProgress());
                secondVideoView.start();
                secondSeekBar.setPosition(secondSeekBar.getLeftProgress());
                // Starts the polling loop that stops playback at the right edge.
                secondProgressHandler.scheduleUpdate();
            }
        }
    }

    /**
     * Same play/pause toggle as toggleSecondPlayback for the first video, with no empty-source
     * check, since onCreate always sets the first path before the buttons are wired.
     */
    private void toggleFirstPlayback() {
        if (firstVideoView.isPlaying()) {
            firstVideoView.pause();
            firstSeekBar.setSliceBlocked(false);
            firstSeekBar.refresh();
        } else {
            firstVideoView.seekTo(firstSeekBar.getLeftProgress());
            firstVideoView.start();
            firstSeekBar.setPosition(firstSeekBar.getLeftProgress());
            firstProgressHandler.scheduleUpdate();
        }
    }

    /**
     * Performs the final apply command.
     */

    private void runFfmpegCommand() {
        // onStart shows this dialog; onSuccess, onFailure and onFinish dismiss it, so it closes on
        // both success and failure.
        final ProgressDialog progDailog=new ProgressDialog(this);
        try {
            // buildFfmpegCommand is called again here, so outputPath, audioOutputPath and the
            // openResultVideo and audioMode flags used in onSuccess come from this second build.
            FFmpeg.getInstance(this).execute(buildFfmpegCommand(), new ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String message) {
                    AppUtils.logDebug("onSuccess " + message);
                    progDailog.dismiss();
                    // Navigation runs on the UI thread. The flag is cleared first so a later run
                    // does not reuse it, and the result screen receives outputPath in
                    // EXTRA_VIDEO_PATH before this screen finishes and a loaded interstitial is
                    // shown.
                    EditVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(openResultVideo) {
                                openResultVideo=false;
                                Intent intent = new Intent(EditVideoActivity.this, VideoViewActivity.class);
                                intent.putExtra("EXTRA_VIDEO_PATH", outputPath);
                                startActivity(intent);
                                EditVideoActivity.this.finish();
                                showInterstitialAd();
                            }else if (audioMode){
                                // The MP3 is shared through a FileProvider whose authority is the
                                // package name plus ".provider", with read permission granted to
                                // the viewer app.
                                Uri uri = FileProvider.getUriForFile(EditVideoActivity.this, getApplicationContext().getPackageName() + ".provider", new File(audioOutputPath));
                                audioMode=false;
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                intent.setDataAndType(uri, "audio/*");
                                startActivity(intent);
                            }
                        }
                    });
                }

                @Override
                public void onStart() {
                    AppUtils.logDebug("onStart ");
                    progDailog.setCancelable(false);
                    progDailog.setMessage("Video Editing is in progress...");
                    progDailog.show();
                }

                @Override
                public void onFailure(String message) {
                    AppUtils.logDebug("onFailure " + message);
                    progDailog.dismiss();
                    AppUtils.showToast(EditVideoActivity.this, "Processing failed please try again..");
                }

                @Override
                public void onProgress(String message) {
                    AppUtils.logDebug("on Progress ");

                }

                @Override
                public void onFinish() {
                    progDailog.dismiss();
                    AppUtils.logDebug("onFinish ");

                }
            });
        } catch (FFmpegCommandAlreadyRunningException ex) {
            AppUtils.logDebug("Error "+ex.getMessage());
        }
    }

    /**
     * Asks the FFmpeg wrapper to load its binary; every callback is empty. On a device the library
     * does not support, the exception is only logged and the later execute call gets no special
     * handling.
     */
    private void initFfmpeg(){
        try {
            FFmpeg.getInstance(this).loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFailure() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {

                }
            });
        } catch (FFmpegNotSupportedException ex) {
            AppUtils.logDebug("FFmpegNotSupportedException "+ex.getMessage());
        }
    }

    /**
     * Sets up the UI for the Spinner
     */
    private void setupRotateSpinner() {
        findViewById(R.id.SpinnerLayout).setVisibility(View.VISIBLE);
        Spinner spinner = (Spinner) findViewById(R.id.spRotateDigree);
        spinner.setVisibility(View.VISIBLE);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.rotateDigreeArrey, R.layout.spinner_text);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions other than 0 and 1 leave the previous value in place.
                if (position == 0) {
                    rotateDegree = "1";
                } else if (position == 1) {
                    rotateDegree = "2";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Sets up the UI for the Spinner
     */
    private void setupQualitySpinner() {
        Spinner spinner = (Spinner) findViewById(R.id.spQuality);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.videoQualityArray, R.layout.spinner_text);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0, 1 and 2 select 160x120, 320x240 and 480x320; any other position
                // keeps the last size.
                if (position == 0) {
                    videoSize = "160x120";
                } else if (position == 1) {
                    videoSize="320x240";
                } else if (position == 2) {
                    videoSize="480x320";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Sets up the UI for the Spinner
     */
    private void setupWatermarkSpinner() {
        findViewById(R.id.WaterMarkLayout).setVisibility(View.VISIBLE);
        Spinner spinner = (Spinner) findViewById(R.id.spWaterMark);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.waterMarkPositionArray, R.layout.spinner_text);
        adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x;
                int heightx = size.y;

                // Each position sets both the FFmpeg overlay expression and the gravity of the
                // 120x120 on-screen preview, so the preview matches where the mark will be drawn.
                // Example: position 4 on a 640x480 input with the 100x100 mark gives x = 640 - 100
                // - 10 = 530 and y = 480 - 100 - 10 = 370.
                if (position == 0) {
                    overlayFilter="overlay=10:10";
                    FrameLayout.LayoutParams rParams = new FrameLayout.LayoutParams(120, 120);
                    rParams.gravity = Gravity.LEFT;
                    waterMarkImage.setLayoutParams(rParams);
                } else if (position == 1) {
                    overlayFilter="overlay=main_w-overlay_w-10:10";
                    FrameLayout.LayoutParams rParams = new FrameLayout.LayoutParams(120, 120);
                    rParams.gravity = Gravity.RIGHT;
                    waterMarkImage.setLayoutParams(rParams);
                } else if (position == 2) {
                    // Centers the mark: on 640x480 with a 100x100 mark, x = 320 - 50 = 270 and y =
                    // 240 - 50 = 190.
                    overlayFilter="overlay=main_w/2-overlay_w/2:main_h/2-overlay_h/2";
                    FrameLayout.LayoutParams rParams = new FrameLayout.LayoutParams(120, 120);
                    rParams.gravity = Gravity.CENTER;
                    waterMarkImage.setLayoutParams(rParams);
                } else if (position == 3) {
                    overlayFilter="overlay=10:main_h-overlay_h-10";
                    FrameLayout.LayoutParams rParams = new FrameLayout.LayoutParams(120, 120);
                    rParams.gravity = Gravity.BOTTOM|Gravity.LEFT;
                    waterMarkImage.setLayoutParams(rParams);
                } else if (position == 4) {
                    overlayFilter="overlay=main_w-overlay_w-10:main_h-overlay_h-10";
                    FrameLayout.LayoutParams rParams = new FrameLayout.LayoutParams(120, 120);
                    rParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
                    waterMarkImage.setLayoutParams(rParams);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Runs once the second player knows its duration. It sets the bar to cover the whole video,
     * moves the view to 100 ms, and wires the slice listener and both buttons so slice changes
     * update the labels and secondSliceRange.
     */
    class SecondPreparedListener implements OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Video is prepared, now we can set up our bar.
            secondSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.OnSliceChangeListener() {
                @Override
                public void onSliceChanged(int leftProg, int rightProg) {
                    // Only when getSelectedThumb returns 1 does the preview follow the left edge.
                    if (secondSeekBar.getSelectedThumb() == 1){
                        secondVideoView.seekTo(secondSeekBar.getLeftProgress());
                        }
                    secondLeftSeekText.setText(formatTime(leftProg, true));
                    secondRightSeekText.setText(formatTime(rightProg, true));
                    secondSliceRange.setStart(leftProg);
                    secondSliceRange.setEnd(rightProg);
                    secondSeekPosition = leftProg;
                }
            });
            // The bar's range is the full duration in milliseconds, and the initial slice covers
            // all of it.
            secondSeekBar.setMaxValue(mp.getDuration());
            secondSeekBar.setLeftProgress(0);
            secondSeekBar.setRightProgress(mp.getDuration());


            secondVideoView.seekTo(100);


            secondPlayButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while secondPlaying is true acts as pause. Either way
                    // toggleSecondPlayback then acts on the player's real state.
                    if (secondPlaying) {
                        secondPlayButton.setVisibility(View.VISIBLE);
                        secondPauseButton.setVisibility(View.GONE);
                        secondPlaying = false;
                    } else {
                        secondPlayButton.setVisibility(View.GONE);
                        secondPauseButton.setVisibility(View.VISIBLE);
                        secondPlaying = true;

                    }
                    toggleSecondPlayback();
                }
            });
            secondPauseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    secondPlayButton.setVisibility(View.VISIBLE);
                    secondPauseButton.setVisibility(View.GONE);
                    secondPlaying = false;
                    toggleSecondPlayback();
                }
            });

        }
    }

    /**
     * Does the same setup as SecondPreparedListener for the first video. Its play button always
     * switches to the playing state before calling toggleFirstPlayback.
     */
    class FirstPreparedListener implements OnPreparedListener {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Video is prepared, now we can set up our bar.
            firstSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.OnSliceChangeListener() {
                @Override
                public void onSliceChanged(int leftProg, int rightProg) {
                    // The preview jumps to the new left edge only when getSelectedThumb returns 1.
                    if (firstSeekBar.getSelectedThumb() == 1){
                        firstVideoView.seekTo(firstSeekBar.getLeftProgress());
                        }
                    firstLeftSeekText.setText(formatTime(leftProg, true));
                    firstRightSeekText.setText(formatTime(rightProg, true));
                    // Every slice change rewrites both ends, so buildFfmpegCommand always sees the
                    // last range the bar reported.
                    firstSliceRange.setStart(leftProg);
                    firstSliceRange.setEnd(rightProg);
                    firstSeekPosition = leftProg;
                }
            });
            firstSeekBar.setMaxValue(mp.getDuration());
            firstSeekBar.setLeftProgress(0);
            firstSeekBar.setRightProgress(mp.getDuration());

           // Moves the view to 100 ms before any playback.
           firstVideoView.seekTo(100);

            firstPlayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    firstPlayButton.setVisibility(View.GONE);
                    firstPauseButton.setVisibility(View.VISIBLE);
                    firstPlaying = true;
                    toggleFirstPlayback();
                }
            });

            firstPauseButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    firstPlayButton.setVisibility(View.VISIBLE);
                    firstPauseButton.setVisibility(View.GONE);
                    firstPlaying = false;
                    toggleFirstPlayback();
                }
            });

        }
    }

    /**
     * Without read access this only requests the permission and returns, so the picker opens on a
     * later tap once access is granted. The result comes back to onActivityResult with request
     * code 1.
     */
    private void pickSecondVideo(){
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissionWithRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    "Storage read permission is needed to pick files.", 101);
            return;
        }
        Intent intent = new Intent();
        intent.setTypeAndNormalize("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "Select Second Video"), 1);
    }

    /**
     * Returns the FFmpeg argument array for the current tool, or null for frame capture, for a
     * speed-up of a video under 15000 ms, or for a tool with no branch. It also has side effects:
     * it creates the app folder, sets outputPath and the result flags, and for frame capture
     * writes the image itself.
     */
    private String[] buildFfmpegCommand(){

        String[] result = null;
        /**
         * Create output directory for the generated file.
         */
        final File outputDirectory = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name));
        outputDirectory.mkdirs();
        String fileName ="VIDEO_";

         outputPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/" + fileName + System.currentTimeMillis() + "." + "MP4";

        // Integer division drops the milliseconds: a start of 12,345 ms gives "12" and a length of
        // 30,654 ms gives "30". Slices shorter than a second get a -t of "0".
        String  firstSource = String.valueOf(firstSliceRange.getStart() / 1000);
        String  firstDuration = String.valueOf(firstSliceRange.getLength() / 1000);
        String  secondSource =  String.valueOf(secondSliceRange.getStart() / 1000);
        String  secondDuration = String.valueOf(secondSliceRange.getLength() / 1000);

        if (toolRequest.equals(FeatureNames.rotateVideo)){
            openResultVideo=true;
            // The -ss and -t placed before -i make FFmpeg trim the input to the slice before the
            // transpose filter runs.
            result = new String[]{"-y", "-ss", firstSource,
                    "-t", firstDuration,
                    "-i", firstVideoPath,
                    "-strict", "experimental", "-vf", "transpose=" + rotateDegree,
                    "-s", videoSize, "-r", "30", "-aspect", "4:3", "-ab", "48000", "-ac", "2", "-ar", " 22050", "-b", "2097k", outputPath};
        }else if(toolRequest.equals(FeatureNames.extractSound)) {
            // -vn drops the video stream, and the audio is re-encoded as 44100 Hz stereo MP3 at
            // 256k into a file named AUDIO_ plus the current milliseconds.
            audioMode=true;
            audioOutputPath =Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/" + "AUDIO_" + System.currentTimeMillis() + "." + "MP3";
            result = new String[]{"-y", "-ss", firstSource,
                    "-t", firstDuration,
                    "-i", firstVideoPath,
                    "-strict", "experimental",
                    "-vn", "-ar", "44100", "-ac", "2", "-ab", "256k", "-f", "mp3",
                    audioOutputPath};
        }else if (toolRequest.equals(FeatureNames.extractPicture)){
            String cmd =  "-y -i " + firstVideoPath
                    + " -strict experimental"
                    + " -an -r 1/2 -ss "+firstSource
                    + " -t "+firstDuration+" -vf fps=fps=1/60 "
                    + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_folder_name) + "/" + "IMG" + System.currentTimeMillis() + ".png";


            // The frame comes from the first player's current position, not from the slice bounds.
            // It is saved as a PNG named IMG_ plus the current milliseconds in the app folder and
            // added to the grid. result stays null, so no FFmpeg job runs for this tool.
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(firstVideoPath);
            // Position is in milliseconds, the retriever expects microseconds.
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime(firstVideoView.getCurrentPosition()*1000L);
            imagePath=outputDirectory+"/"+"/"+"IMG"+"_"+System.currentTimeMillis()+"."+"png";
            File imageFile=new File(imagePath);
            FileOutputStream out = null;

            try {
                // The retriever is released before the write; the bitmap was already fetched from
                // it.
                mediaMetadataRetriever.release();
                // The retriever gives no frame where it can't decode one; nothing is written then.
                if (bitmap == null) throw new IOException("No frame at this position");
                out = new FileOutputStream(imageFile);
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
                out.close();
                AppUtils.showToast(this,"Image Captured");

                ClipInfo clip=new ClipInfo();
                clip.setSelected(false);
                clip.setTitle(imageFile.getAbsolutePath());
                clip.setIndex(0);
                frameList.add(clip);
                gridAdapter.notifyDataSetChanged();

            } catch (FileNotFoundException e) {
                AppUtils.logDebug("FileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {
                AppUtils.logDebug("IOException");
                e.printStackTrace();
            }
        }else if(toolRequest.equals(FeatureNames.videoCut)){
            // Trims the slice and re-encodes it as MPEG-4 at 150k, at the chosen size and 25 fps.
            openResultVideo=true;
            result = new String[]{"-y", "-ss", firstSource,
                    "-t", firstDuration,
                    "-i", firstVideoPath,
                    "-strict", "experimental",
                    "-s", videoSize, "-r", "25", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050", outputPath};

        }else if(toolRequest.equals(FeatureNames.reverseVideo)) {
            // Reverses both picture and sound of the slice; this is the only command built without
            // -y.
            openResultVideo = true;
            result = new String[]{"-ss", firstSource,
                    "-t", firstDuration,
                    "-i", firstVideoPath,
                    "-vf", "reverse", "-af", "areverse",
                    "-s", videoSize, "-r", "30", outputPath};


        }else if(toolRequest.equals(FeatureNames.waterMark)){
            // The movie source reads the saved watermark file and labels it [watermark], and
            // overlayFilter draws it over [in]. With the defaults the filter reads
            // "movie=<watermarkPath> [watermark]; [in][watermark] overlay=10:10 [out]".
            openResultVideo=true;
            result = new String[]{"-y", "-ss", firstSource,
                    "-t", firstDuration,
                    "-i", firstVideoPath,
                    "-strict", "experimental",
                    "-vf", "movie="+watermarkPath+" [watermark];"
                    +" [in][watermark] "+overlayFilter+" [out]",
                    "-s", videoSize, "-r", "30", "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050",
                    outputPath};

        }else if (toolRequest.equals(FeatureNames.blackWhiteFilter)){
            // hue=s=0 removes saturation, giving a grayscale copy of the slice encoded as MPEG-4.
            openResultVideo=true;
            result = new String[]{"-y", "-ss", firstSource,
                    "-t", firstDuration,
                    "-i", firstVideoPath,
                    "-strict", "experimental",
                    "-vf", "hue=s=0",
                    "-vcodec", "mpeg4", "-b", "2097152",
                    "-s", videoSize, "-r", "30",
                    outputPath};
        }else if(toolRequest.equals(FeatureNames.join2Files)){
            // Each input has its own -ss and -t, so two different slices are joined. Both pictures
            // are scaled to videoSize with a 1:1 sample aspect ratio so concat can chain them.
            // Because the graph names [0:a] and [1:a], each input needs an audio stream.
            openResultVideo=true;
            result = new String[]{"-y", "-ss", firstSource,
                    "-t", firstDuration,
                    "-i", firstVideoPath,
                    "-ss", secondSource,
                    "-t", secondDuration,
                    "-i", secondVideoPath,
                    "-strict", "experimental",
                    "-filter_complex", "[0:v]scale="+videoSize+",setsar=1:1[v0]"
                    + ";[1:v]scale="+videoSize+",setsar=1:1[v1];"
                    +"[v0][0:a][v1][1:a] concat=n=2:v=1:a=1",
                    "-ab", "48000", "-ac", "2", "-ar", "22050", "-s", videoSize, "-r", "30", "-vcodec", "mpeg4", "-b", "2097k",
                    outputPath};
        }else if(toolRequest.equals(FeatureNames.increaseVideoSpeed)) {
            // The length check uses the whole video's duration, not the slice: under 15000 ms a
            // dialog is shown and result stays null.
            AppUtils.logDebug("Duration " + firstVideoView.getDuration());
            long duration = firstVideoView.getDuration();

            if (duration < 15000) {
                    AlertDialog.Builder a_builder = new AlertDialog.Builder(this);
                    a_builder.setTitle("Invalid video").setMessage("Video length must be greater then 20 Sec.!").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = a_builder.create();
                    alert.show();
                } else {
                    openResultVideo=true;
                    // setpts=0.5*PTS halves the picture timestamps and atempo=2.0 doubles the
                    // audio tempo, so a 40 s slice plays in about 20 s. Both outputs are mapped
                    // explicitly.
                    result = new String[]{"-y", "-ss", firstSource,
                            "-t", firstDuration,
                            "-i", firstVideoPath, "-strict", "experimental",
                            "-filter_complex", "[0:v]setpts=0.5*PTS[v];[0:a]atempo=2.0[a]",
                            "-map", "[v]", "-map", "[a]",
                            "-b", "2097k", "-r", "60",
                            "-vcodec", "mpeg4",
                            outputPath};
                }

        }else if(toolRequest.equals(FeatureNames.overlay2Videos)) {
            openResultVideo=true;

            String cropCommand="-ss " + firstSource
                    + " -t " + firstDuration
                    + " -i " + firstVideoPath
                    + " -filter:v crop=100:100:0:0 " + outputPath;

            // Uses both whole files without slices. The first video is padded to twice its width,
            // and the second is overlaid at x equal to its own width: two 640x480 inputs become
            // 1280x480 with the second in the right half, then are scaled to videoSize.
            result = new String[]{"-y", "-i", firstVideoPath, "-i", secondVideoPath,
                    "-strict", "experimental",
                    "-filter_complex", "[0:v:0]pad=iw*2:ih[bg];"
                    +"[bg][1:v:0]overlay=w",
                    "-s", videoSize, "-r", "30", "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050",
                    outputPath};



        }else if (toolRequest.equals(FeatureNames.changeVideoQuality)){
            openResultVideo=true;
            // Only re-encodes the slice at the chosen size as MPEG-4 at 150k and 25 fps.
            result = new String[]{"-y", "-ss", firstSource, "-t", firstDuration, "-i", firstVideoPath, "-strict", "experimental",
                    "-s", videoSize, "-r", "25", "-vcodec", "mpeg4", "-b", "150k", "-ab", "48000", "-ac", "2", "-ar", "22050",
                    outputPath};

        }else if(toolRequest.equals(FeatureNames.feedInFeedOutTransaction)) {
            // The fade-out start is the slice length in whole seconds minus 5. A 30 s slice gives
            // st=25, and a slice under 5 s starts it at 0.
            openResultVideo=true;

            // Fades the video in over the first 5 seconds and out over the last 5 seconds.
            result = new String[]{"-y", "-ss", firstSource,
                    "-t", firstDuration,
                    "-i", firstVideoPath,
                    "-s", videoSize,
                    "-acodec", "copy",
                    "-vf", "fade=t=in:st=0:d=5, fade=t=out:st=" +
                    ""+Math.max(0, Integer.parseInt(firstDuration)-5) +":d=5",
                    outputPath};
        }


        return  result;
    }

    /**
     * Requests an ad only when the current object exists and has none loaded yet.
     */
    private void loadInterstitialAd(){

        if(interstitialAd!=null){
            if (!interstitialAd.isAdLoaded()){
                interstitialAd.loadAd();
            }
        }
    }

    /**
     * The source is drawn centered, then scaled about the center so it fills newWidth by newHeight
     * exactly, stretching when the aspect ratio differs. Example: 200x50 to 100x100 gives scaleX
     * 0.5 and scaleY 2, draws at (-50, 25), and maps x from -50..150 to 0..100 and y from 25..75
     * to 0..100.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, int newWidth, int newHeight) {
        Bitmap bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float scaleX = (float) newWidth / bitmapToScale.getWidth();
        float scaleY = (float) newHeight / bitmapToScale.getHeight();
        float pivotX = newWidth / 2.0F;
        float pivotY = newHeight / 2.0F;

        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(bitmap);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmapToScale, pivotX - bitmapToScale.getWidth()/2, pivotY - bitmapToScale.getHeight()/2, new Paint(Paint.FILTER_BITMAP_FLAG));

        return bitmap;
    }

    /**
     * Shows the ad only if loading has finished; otherwise nothing happens.
     */
    public void showInterstitialAd(){
        if(interstitialAd!=null){
            if (interstitialAd.isAdLoaded()){
                interstitialAd.show();
            }
        }

    }

    /**
     * Handles the picked watermark image and the picked second video.
     * @param requestCode 99 for the watermark image, 1 for the second video
     * @param resultCode Make sure it is RESULT_OK
     * @param data Where the result is stored
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if(requestCode==99){
                // The picked image URI goes straight to the crop dialog, and the watermark is
                // saved only when the user taps OK.
                showCropDialog(data.getData());
            }else if (requestCode == 1) {
                Uri selectedVideoUri = data.getData();
                if (selectedVideoUri != null) {
                    // The path from PathUtils becomes both the FFmpeg input and the second
                    // player's source.
                    secondVideoPath = PathUtils.getPath(this, selectedVideoUri);
                    secondVideoSource=secondVideoPath;

                    // For join and overlay, the apply item hidden in onCreateOptionsMenu becomes
                    // visible once a second video is chosen.
                    if(doneMenuItem!=null) {
                        doneMenuItem.setVisible(true);
                    }

                    secondVideoFrame.setVisibility(View.VISIBLE);
                    secondSliceRange.setLabel(secondVideoSource);
                    setupSecondPlayer();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the screen at once, even while a dialog or an FFmpeg job is active.
        finish();
    }


    /**
     * When the activity is first created, setup the listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        // The adapter's static flag is reset each time this screen is created, so state from an
        // earlier screen is not carried over.
        ImageListAdapter.selectionMode=false;
        /**
         Setup the Toolbar and other interface chrome
         */

        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("Edit Video");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // When a retained object exists it replaces firstSliceRange, and on that path initViews
        // and setupFirstPlayer are not called.
        Object previous=getLastNonConfigurationInstance();
        Intent intent = getIntent();

        if (previous!=null) {
                firstSliceRange = (Segment) previous;
            if (!secondVideoSource.equals("")){
                secondSliceRange =(Segment)previous;
            }

        } else {
            if (intent != null) {

                // The video path and tool name are read before initViews, which needs toolRequest
                // to pick its controls and to set the toolbar title.
                firstVideoPath=intent.getStringExtra("EXTRA_VIDEO_PATH");
                toolRequest=intent.getStringExtra("EXTRA_TOOL_REQUEST");
                firstSliceRange.setLabel(firstVideoPath);
                initViews();
                setupFirstPlayer();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        doneMenuItem=menu.findItem(R.id.menu_item);
        // The apply item is hidden for join and overlay until a second video is picked, and for
        // the watermark tool until a crop has been saved. Frame capture renames it Capture.
        if(toolRequest.equals(FeatureNames.join2Files)){
            doneMenuItem.setVisible(false);
            doneMenuItem.setTitle("Join File");
        }else if(toolRequest.equals(FeatureNames.overlay2Videos)){
            doneMenuItem.setVisible(false);
        }else if(toolRequest.equals(FeatureNames.extractPicture)){
            doneMenuItem.setTitle("Capture");
        }else if(toolRequest.equals(FeatureNames.waterMark)){
            doneMenuItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new ad object is built and loaded on every resume.
        initInterstitialAd(this);
        loadInterstitialAd();
    }

    /**
     * Handles the home button and the apply menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            // The first buildFfmpegCommand call works as a check: for frame capture it captures
            // and saves the image and returns null, so only a log line follows. For other tools
            // the binary is loaded and runFfmpegCommand builds and runs the command again.
            case R.id.menu_item:
                    if (buildFfmpegCommand()==null){
                        AppUtils.logDebug(" Invalid command");
                    }else {
                        initFfmpeg();
                        runFfmpegCommand();
                    }

                break;
        }
        return true;
    }
}
