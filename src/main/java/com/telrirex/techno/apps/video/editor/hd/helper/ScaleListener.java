/*
 * Handles pinch gestures for a ZoomableImageView by writing directly into that view's
 * package-private fields. Each step multiplies the view's zoom by the gesture factor, clamps it to
 * the view's limits, recomputes the pan limits and scales the shared matrix. When the image
 * shrinks, the matrix is shifted back so its offsets stay in range. The view's touch listener
 * passes every event here first, then pans and pushes the matrix to the screen.
 */
package com.telrirex.techno.apps.video.editor.hd.helper;

import android.view.ScaleGestureDetector;

public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

    public ZoomableImageView owner;

    public ScaleListener(ZoomableImageView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Setting ZOOM lets the touch listener keep panning on move events during the pinch, and
        // returning true keeps the gesture alive.
        owner.touchMode = ZoomableImageView.ZOOM;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float orginalScaleFactor = detector.getScaleFactor();
        float scaleFactor = orginalScaleFactor;
        // After clamping, the applied factor is recomputed so the matrix lands exactly on the
        // limit. For example, zoom 3 with max 4 and a factor of 2 gives 6, which is clamped to 4,
        // so the factor becomes 4/3.
        float origScale = owner.currentZoom;
        owner.currentZoom *= scaleFactor;
        if (owner.currentZoom > owner.maxZoom) {
            owner.currentZoom = owner.maxZoom;
            scaleFactor = owner.maxZoom / origScale;
        } else if (owner.currentZoom < owner.minZoom) {
            owner.currentZoom = owner.minZoom;
            scaleFactor = owner.minZoom / origScale;
        }

        // Pan room is the scaled view size minus the view size minus the scaled padding, and
        // offsets are kept between minus this value and zero.
        owner.maxTransX = (owner.viewWidth * owner.currentZoom) - owner.viewWidth - (2 * owner.paddingX * owner.currentZoom);
        owner.maxTransY = (owner.viewHeight * owner.currentZoom) - owner.viewHeight - (2 * owner.paddingY * owner.currentZoom);

        // While either scaled content side still fits the view, scaling is centred on the view
        // rather than on the fingers.
        if ((owner.contentWidth * owner.currentZoom) <= owner.viewWidth
                || (owner.contentHeight * owner.currentZoom) <= owner.viewHeight) {
            owner.matrix.postScale(scaleFactor, scaleFactor,
                    owner.viewWidth / 2, owner.viewHeight / 2);
            if (scaleFactor < 1) {
                owner.matrix.getValues(owner.matrixValues);
                float x = owner.matrixValues[2];
                float y = owner.matrixValues[5];
                if (scaleFactor < 1) {
                    // When the width fits, only the vertical offset is pulled back into range;
                    // otherwise only the horizontal one is.
                    if ((Math.round(owner.contentWidth * owner.currentZoom) < owner.viewWidth)) {
                        if (y < -owner.maxTransY) {
                            owner.matrix.postTranslate(0, -(owner.maxTransY + y));
                        } else if (y > 0) {
                            owner.matrix.postTranslate(0, -y);
                        }

                    } else {
                        if (x < -owner.maxTransX) {
                            owner.matrix.postTranslate(-(owner.maxTransX + x), 0);
                        } else if (x > 0) {
                            owner.matrix.postTranslate(-x, 0);
                        }
                    }
                }
            }
        } else {
            // The content overflows both axes, so it scales about the pinch focus and, when
            // shrinking, clamps both offsets.
            owner.matrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());
            owner.matrix.getValues(owner.matrixValues);
            float x = owner.matrixValues[2];
            float y = owner.matrixValues[5];
            if (scaleFactor < 1) {
                if (x < -owner.maxTransX) {
                    owner.matrix.postTranslate(-(owner.maxTransX + x), 0);
                } else if (x > 0) {
                    owner.matrix.postTranslate(-x, 0);
                }
                if (y < -owner.maxTransY) {
                    owner.matrix.postTranslate(0, -(owner.maxTransY + y));
                } else if (y > 0) {
                    owner.matrix.postTranslate(0, -y);
                }
            }
        }
        return true;
    }
}
