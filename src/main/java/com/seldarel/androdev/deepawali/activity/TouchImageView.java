/*
 * Shows the image fitted with FIT_CENTER until the first touch, then switches to MATRIX scale
 * type, seeded with the fitted matrix, so zooming and panning continue from what was on screen.
 * One shared matrix collects every pinch scale and drag translation. Setting a new drawable or
 * resource puts the view back to FIT_CENTER, so the next touch copies a fresh fitted matrix.
 */
package com.seldarel.androdev.deepawali.activity;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that shows its image fitted to the view, and lets it be pinched to zoom and
 * dragged to pan. A new image is fitted again.
 */
public class TouchImageView extends ImageView {

	/**
	 * Accumulated zoom and pan; it only drives the display while the scale type is MATRIX.
	 */
	private final Matrix matrix = new Matrix();
	/**
	 * Position of the previous touch event, the start point of each drag step.
	 */
	private final PointF last = new PointF();
	private final ScaleGestureDetector scaleDetector;

	public TouchImageView(Context context) {
		this(context, null);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A type other than MATRIX is what tells onTouchEvent that the matrix must be taken again
		// from the fitted view.
		setScaleType(ScaleType.FIT_CENTER);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Scales around the pinch focus, so the point between the fingers stays in place;
				// a factor of 1.1 enlarges the image by 10% about that point.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
						detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// Any earlier zoom and pan is dropped here; the matrix field is overwritten on the next
		// touch.
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		setScaleType(ScaleType.FIT_CENTER);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getScaleType() != ScaleType.MATRIX) {
			// Zoom and pan start from the fitted view.
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
			setImageMatrix(matrix);
		}
		// The detector sees every event before the pan check, so isInProgress already reflects
		// this event.
		scaleDetector.onTouchEvent(event);
		float x = event.getX();
		float y = event.getY();
		// Pans only while no pinch is in progress, so a two-finger move does not also drag the
		// image.
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()) {
			matrix.postTranslate(x - last.x, y - last.y);
			setImageMatrix(matrix);
		}
		// Recorded on every event, ACTION_DOWN included, so the first move of a gesture measures
		// from the touch-down point rather than from an earlier gesture.
		last.set(x, y);
		// Claims every event so the view keeps receiving the rest of the gesture.
		return true;
	}
}
