/*
 * Custom view that maps two integer progresses in [0, maxValue] to x positions and back. It draws
 * a grey track, an orange span between the thumbs and blue thumbs, plus a white position line
 * while blocked. On ACTION_DOWN a touch picks the thumb nearer the finger, and ACTION_MOVE moves
 * it through setLeftProgress or setRightProgress. Those setters clamp so left never passes right,
 * and they report every change to the listener. setPosition blocks all touch until
 * setSliceBlocked(false) is called.
 */
package com.telrirex.techno.apps.video.editor.hd.extrautils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar with a left and a right thumb over [0, maxValue] that select the slice of a video, and a
 * marker for the playing position. While the slice plays the thumbs are blocked.
 */
public class VideoSliceSeekBar extends View {

    public interface OnSliceChangeListener {
        void onSliceChanged(int leftProgress, int rightProgress);
    }

    private int maxValue = 100;
    private int leftProgress = 0;
    /**
     * Starts at 0, so the right progress must be set before the left one: calling
     * setLeftProgress(10) first gives 0.
     */
    private int rightProgress = 0;
    private int position = 0;
    private int selectedThumb = 0;
    /**
     * Also sets the track's stroke width and the inset of the track at both ends.
     */
    private int thumbRadius = 24;
    private boolean sliceBlocked = false;
    private OnSliceChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoSliceSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSeekBarChangeListener(OnSliceChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Only redraws; the existing progresses keep their values.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setLeftProgress(int progress) {
        // Clamped to [0, rightProgress]; with right at 50, an input of 70 becomes 50 and -5
        // becomes 0.
        leftProgress = Math.max(0, Math.min(progress, rightProgress));
        notifySliceChanged();
    }

    public void setRightProgress(int progress) {
        // Clamped to [leftProgress, maxValue]; with left at 20 and max at 100, an input of 10
        // becomes 20 and 150 becomes 100.
        rightProgress = Math.max(leftProgress, Math.min(progress, maxValue));
        notifySliceChanged();
    }

    public int getLeftProgress() {
        return leftProgress;
    }

    public int getRightProgress() {
        return rightProgress;
    }

    /**
     * 1 while the left thumb is dragged, 2 while the right one is, 0 otherwise.
     */
    public int getSelectedThumb() {
        return selectedThumb;
    }

    /**
     * Shows the playing position and blocks the thumbs until setSliceBlocked(false).
     */
    public void setPosition(int position) {
        // Setting a position also sets the block, so each call turns touch off again.
        this.position = position;
        sliceBlocked = true;
        invalidate();
    }

    public void setSliceBlocked(boolean sliceBlocked) {
        this.sliceBlocked = sliceBlocked;
    }

    public void refresh() {
        invalidate();
    }

    /**
     * Sizes the thumbs to the screen width.
     */
    public void setScreenSize(int width) {
        // Uses width/40 in integer division with a floor of 12: 1080 gives 27, while 400 gives 10
        // and so becomes 12.
        thumbRadius = Math.max(12, width / 40);
    }

    private void notifySliceChanged() {
        if (listener != null) {
            listener.onSliceChanged(leftProgress, rightProgress);
        }
        invalidate();
    }

    private float toX(int value) {
        // Maps the value linearly onto the track between the two thumb radii. With width 1000,
        // radius 25 and max 100, a value of 40 gives 25 + 950*40/100 = 405. The Math.max(1,
        // maxValue) keeps a zero max from dividing by zero.
        return thumbRadius + (getWidth() - 2f * thumbRadius) * value / Math.max(1, maxValue);
    }

    private int toValue(float x) {
        // Inverse of toX. An x outside the track is clamped to 0 or maxValue, and Math.max(1f, …)
        // guards a view narrower than two radii. With the numbers above, x = 405 gives 380/950 =
        // 0.4, so the value is 40.
        float fraction = (x - thumbRadius) / Math.max(1f, getWidth() - 2f * thumbRadius);
        return Math.round(Math.max(0f, Math.min(1f, fraction)) * maxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed but ignored while blocked, so a drag cannot move the thumbs during
        // playback.
        if (sliceBlocked) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                // Ties go to the left thumb, so when both thumbs sit on the same spot the left one
                // is grabbed, and the slice can then only widen to the left.
                selectedThumb = Math.abs(x - toX(leftProgress)) <= Math.abs(x - toX(rightProgress)) ? 1 : 2;
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedThumb == 1) {
                    setLeftProgress(toValue(event.getX()));
                } else if (selectedThumb == 2) {
                    setRightProgress(toValue(event.getX()));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                selectedThumb = 0;
                break;
        }
        // Returning true even for unhandled actions keeps the rest of the gesture coming to this
        // view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(thumbRadius, y, getWidth() - thumbRadius, y, paint);
        paint.setColor(Color.rgb(255, 152, 0));
        canvas.drawLine(toX(leftProgress), y, toX(rightProgress), y, paint);
        // Drawn before the thumbs, so a thumb covers the line where the two meet.
        if (sliceBlocked) {
            paint.setColor(Color.WHITE);
            canvas.drawLine(toX(position), 0, toX(position), getHeight(), paint);
        }
        paint.setColor(Color.rgb(33, 150, 243));
        canvas.drawCircle(toX(leftProgress), y, thumbRadius, paint);
        canvas.drawCircle(toX(rightProgress), y, thumbRadius, paint);
    }
}
