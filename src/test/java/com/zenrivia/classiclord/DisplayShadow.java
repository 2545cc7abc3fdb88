/*
 * Screen stands in for the surface. lockCanvas hands out a canvas over back and holds a
 * ReentrantLock until unlockCanvasAndPost copies back into frame, so destroy, which takes the same
 * lock, waits for any frame in progress. frame() copies under the Screen monitor, which the post
 * also holds while copying, so a test never reads a half-written frame.
 */
package com.zenrivia.classiclord;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.zenrivia.classiclord.core.ScreenAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The test host's display for SurfaceViews: a surface is created when the view is attached and
 * destroyed when its activity stops or it is detached, as on a device once the frame being drawn
 * is posted; lockCanvas hands out a canvas over a bitmap whose last posted frame the tests read,
 * and null while there is no surface.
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
		// watched keeps a reattach from registering a second callback. A view whose context is not
		// itself an Activity gets no stop-driven destroy.
		if (!screen.watched && realView.getContext() instanceof Activity) {
			screen.watched = true;
			((Activity) realView.getContext()).registerActivityLifecycleCallbacks(screen);
		}
		screen.create();
	}

	@Implementation
	protected void onDetachedFromWindow() {
		screen.destroy();
	}

	public Bitmap frame() {
		synchronized (screen) {
			return screen.frame == null ? null : screen.frame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	static final class Screen extends FakeSurfaceHolder implements Application.ActivityLifecycleCallbacks {
		private final ReentrantLock drawing = new ReentrantLock();
		private boolean live;
		private boolean watched;
		private Bitmap back;
		private Bitmap frame;

		void create() {
			drawing.lock();
			live = true;
			drawing.unlock();
			// Iterates a copy so a callback may add or remove callbacks.
			for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
				callback.surfaceCreated(this);
			}
		}

		void destroy() {
			drawing.lock();
			try {
				// live makes destroy run its callbacks only once, whether stop or detach comes
				// first.
				if (live) {
					live = false;
					for (SurfaceHolder.Callback callback : new ArrayList<>(getCallbacks())) {
						callback.surfaceDestroyed(this);
					}
				}
			} finally {
				drawing.unlock();
			}
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			drawing.lock();
			if (!live) {
				// Released at once here, since no unlockCanvasAndPost follows a null canvas.
				drawing.unlock();
				return null;
			}
			if (back == null) {
				// Sized from ScreenAdapter on the first lock only; a later size change keeps the
				// old bitmaps.
				back = Bitmap.createBitmap(ScreenAdapter.screenWidth, ScreenAdapter.screenHeight, Bitmap.Config.ARGB_8888);
				frame = Bitmap.createBitmap(ScreenAdapter.screenWidth, ScreenAdapter.screenHeight, Bitmap.Config.ARGB_8888);
			}
			// The lock stays held by this thread until it posts. Every locked canvas must
			// therefore be posted from the same thread, or destroy and other drawers wait forever.
			return new Canvas(back);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			try {
				synchronized (this) {
					// The whole back buffer is copied; the dirty rect is not used.
					new Canvas(frame).drawBitmap(back, 0, 0, null);
				}
			} finally {
				drawing.unlock();
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			destroy();
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle state) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	}
}
