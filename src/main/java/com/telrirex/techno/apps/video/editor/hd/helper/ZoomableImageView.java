/*
 * Shows a bitmap through a matrix so the user can pinch-zoom between minZoom and maxZoom and drag
 * the zoomed image within bounds. setImageBitmap records the bitmap's size. onMeasure uses that
 * size to fit and centre the image with padding and resets the zoom to 1, so the fit only makes
 * sense once a bitmap is set. Each touch goes first to a ScaleGestureDetector whose ScaleListener
 * changes the zoom, limits and matrix. The touch listener then tracks the mode, pans with clamping
 * and reapplies the matrix.
 */
package com.telrirex.techno.apps.video.editor.hd.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ZoomableImageView extends ImageView {

    Matrix matrix;
    // We can be in one of these 3 states
    float maxZoom, minZoom;
    /**
     * Holds NONE, DRAG or ZOOM: the first finger down sets DRAG, and a second finger or the scale
     * listener sets ZOOM.
     */
    int touchMode;
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    float viewWidth, viewHeight;
    PointF lastTouch;
    /**
     * Largest left or up translation allowed, so offsets stay between minus this value and zero.
     */
    float maxTransX,maxTransY;
    float imageWidth,imageHeight;
    /**
     * Half the empty space left around the fitted image on each axis.
     */
    float paddingX,paddingY;
    /**
     * Size the fitted image covers at zoom 1.
     */
    float contentWidth,contentHeight;
    float currentZoom;
    Context context;
    ScaleGestureDetector scaleDetector;
    PointF startPoint;
    /**
     * Scratch array for Matrix.getValues, where index 2 is the x translation and index 5 is the y
     * translation.
     */
    float []matrixValues;
    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        this.context = context;
        lastTouch = new PointF();
        matrix = new Matrix();
        maxZoom = 4f;
        minZoom = 1f;
        touchMode = NONE;
        currentZoom = 1f;
        startPoint = new PointF();
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        // This translation is replaced once onMeasure sets the fitting scale.
        matrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector sees each event first, so a pinch updates the zoom before any
                // panning.
                scaleDetector.onTouchEvent(event);
                matrix.getValues(matrixValues);
                float x = matrixValues[2];
                float y = matrixValues[5];
                PointF touchPoint = new PointF(event.getX(), event.getY());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startPoint.set(lastTouch);
                        touchMode = DRAG;
                        break;

                    case MotionEvent.ACTION_UP:
                        touchMode = NONE;
                        int movementX = (int) Math.abs(touchPoint.x
                                - startPoint.x);
                        int movementY = (int) Math.abs(touchPoint.y
                                - startPoint.y);
                        // Movement under 3 pixels on both axes counts as a tap and fires the
                        // click; larger movement falls through to the move handling.
                        if (movementX < 3 && movementY < 3) {
                            performClick();
                            break;
                        }
                        // a release after movement continues into the move handling
                    case MotionEvent.ACTION_MOVE:
                        // Pans only while pinching or when zoomed in. A one-finger move at minimum
                        // zoom falls through to the pointer-down case, which resets the last touch
                        // point and sets ZOOM.
                        if (touchMode == ZOOM || (touchMode == DRAG
                                && currentZoom > minZoom)) {

                            float deltaX = touchPoint.x - lastTouch.x;
                            float deltaY = touchPoint.y - lastTouch.y;

                            float scaledHeight = Math.round(contentHeight
                                    * currentZoom);

                            float scaledWidth = Math.round(contentWidth
                                    * currentZoom);

                            // If the scaled width fits, horizontal movement is dropped and y is
                            // kept between -maxTransY and 0. For example, y = -10 with deltaY = 25
                            // becomes deltaY = 10, which lands on 0.
                            if (scaledWidth < viewWidth) {
                                deltaX = 0;

                                if (y + deltaY > 0) {
                                    deltaY = -y;
                                } else if (y + deltaY < -maxTransY) {
                                    deltaY = -(y + maxTransY);
                                }
                            } else if (scaledHeight < viewHeight) {
                                deltaY = 0;

                                if (x + deltaX > 0) {
                                    deltaX = -x;
                                } else if (x + deltaX < -maxTransX) {
                                    deltaX = -(x + maxTransX);
                                }
                            } else {
                                if (x + deltaX > 0)
                                    deltaX = -x;
                                else if (x + deltaX < -maxTransX)
                                    deltaX = -(x + maxTransX);

                                if (y + deltaY > 0)
                                    deltaY = -y;
                                else if (y + deltaY < -maxTransY)
                                    deltaY = -(y + maxTransY);
                            }
                            matrix.postTranslate(deltaX, deltaY);
                            // Deltas are measured from the last applied point, so that point
                            // advances with each step.
                            lastTouch.set(touchPoint.x, touchPoint.y);
                            break;
                        }
                        // otherwise handled like a second pointer going down
                    case MotionEvent.ACTION_POINTER_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startPoint.set(lastTouch);
                        touchMode = ZOOM;
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = NONE;
                        break;
                }

                // Every event reapplies the matrix, including scale changes made by the detector.
                setImageMatrix(matrix);
                invalidate();
                return true;
            }

        });

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes are read from the measure specs, not from the measured result.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        //
        // Rescales image to fit the view
        //
        float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
        matrix.setScale(scale, scale);
        setImageMatrix(matrix);
        // Each measure pass resets the zoom and discards any pan.
        currentZoom = 1;

        paddingY = (viewHeight - (imageHeight * scale));
        paddingX = (viewWidth - (imageWidth * scale));

        paddingY = (paddingY / 2);
        paddingX = (paddingX / 2);

        matrix.postTranslate(paddingX, paddingY);

        contentWidth = viewWidth - (2 * paddingX);
        contentHeight = viewHeight - (2 * paddingY);

        // At zoom 1 these reduce to minus twice the padding.
        maxTransX = (viewWidth * currentZoom) - viewWidth - (2 * paddingX * currentZoom);
        maxTransY = (viewHeight * currentZoom) - viewHeight - (2 * paddingY * currentZoom);
        setImageMatrix(matrix);

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Stores the bitmap's pixel size for the fit in onMeasure; only bitmaps set through this
        // method update it.
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
    }

    /**
     * Bounds future pinches only; the current zoom is not re-clamped.
     */
    public void setMaxZoom(float x) {
        maxZoom = x;
    }

}
