package com.zenrivia.classiclord;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenrivia.classiclord.core.ScreenAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;

/**
 * The test host's display for SurfaceViews: a surface is created when the view is attached and
 * destroyed when it is detached, and lockCanvas hands out a canvas over a bitmap whose last posted
 * frame the tests read.
 */
@Implements(SurfaceView.class)
public class DisplayShadow extends ShadowSurfaceView {
	private final Screen screen = new Screen();

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return screen;
	}

	@Override
	@Implementation
	protected void onAttachedToWindow() {
		for (SurfaceHolder.Callback callback : new ArrayList<>(screen.getCallbacks())) {
			callback.surfaceCreated(screen);
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		for (SurfaceHolder.Callback callback : new ArrayList<>(screen.getCallbacks())) {
			callback.surfaceDestroyed(screen);
		}
	}

	public Bitmap frame() {
		synchronized (screen) {
			return screen.frame == null ? null : screen.frame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	static final class Screen extends FakeSurfaceHolder {
		private Bitmap back;
		private Bitmap frame;

		@Override
		public Canvas lockCanvas(Rect dirty) {
			if (back == null) {
				back = Bitmap.createBitmap(ScreenAdapter.screenWidth, ScreenAdapter.screenHeight, Bitmap.Config.ARGB_8888);
				frame = Bitmap.createBitmap(ScreenAdapter.screenWidth, ScreenAdapter.screenHeight, Bitmap.Config.ARGB_8888);
			}
			return new Canvas(back);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			synchronized (this) {
				new Canvas(frame).drawBitmap(back, 0, 0, null);
			}
		}
	}
}
