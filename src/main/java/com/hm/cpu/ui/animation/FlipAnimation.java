/*
 * Rotates a view about the Y axis around a given pivot for 800 ms and reports each interpolated
 * time to an optional listener. The Camera is created in initialize, so applyTransformation
 * depends on initialize having run first.
 */
package com.hm.cpu.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 经典的3D翻转动画
 */
public class FlipAnimation extends Animation {

	private final float pivotX;
	private final float pivotY;
	private final boolean reverse;
	private Camera camera;
	/**
	 * Null means no progress callbacks are sent.
	 */
	private FlipListener listener;

	public FlipAnimation(float pivotX, float pivotY, boolean reverse) {
		this.pivotX = pivotX;
		this.pivotY = pivotY;
		this.reverse = reverse;

		setDuration(800);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		this.camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation transformation) {
		if (listener != null) {
			listener.onProgress(interpolatedTime);
		}
		
		float fromDegrees;
		float toDegrees;

		// A reversed flip sweeps from 0 to 180 degrees, while a normal flip sweeps from 360 down
		// to 180.
		if (reverse) {
			fromDegrees = 0;
			toDegrees = 180;
		} else if (!reverse) {
			fromDegrees = 360;
			toDegrees = 180;
		} else {
			fromDegrees = 0;
			toDegrees = 0;
		}
		
		// Past the halfway point 180 is subtracted. For example, a reversed flip at time 0.75
		// gives 135, which becomes -45.
		float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
		float centerY = 0;

		boolean inMiddle = interpolatedTime > 0.5f;
		if (inMiddle) {
			degrees -= 180.f;
		}

		final Matrix matrix = transformation.getMatrix();

		camera.save();
		camera.translate(0.0f, 0.0f, centerY);
		camera.rotateY(degrees);

		camera.getMatrix(matrix);
		camera.restore();

		// Shifting by the pivot before and after makes the rotation turn about (pivotX, pivotY)
		// rather than the view's origin.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		
	}

	public void setListener(FlipListener listener) {
		this.listener = listener;
	}

	public interface FlipListener {
		void onProgress(float value);
	}
}
