/*
 * Gives the game's views one shared way to get bitmaps: by asset name through BitmapLoader, by
 * resource id through BitmapFactory, or as a CachedBitmap handle for a name and cache level. Every
 * instance method that reads context needs init(Context) to have run first, since context starts
 * null. The static methods only build CachedBitmaps and need no context. Scaling either wraps a
 * CachedBitmap in a scaled one or swaps a Bitmap for a scaled copy.
 */
package com.zenrivia.classiclord.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

/**
 * Singleton front for image loading. Named images come from the packed assets through
 * BitmapLoader with the context given to init(Context); cached handles are CachedBitmaps at one
 * of the four cache levels.
 */
public final class ImageLoader {

	/**
	 * Created when the class loads, so getInstance never returns null and takes no lock.
	 */
	private static final ImageLoader INSTANCE = new ImageLoader();

	private Context context = null;

	public static ImageLoader getInstance() {
		return INSTANCE;
	}

	private ImageLoader() {
	}

	/**
	 * Every activity calls this before its views load images. The application context is kept, so
	 * a finished activity is not held.
	 */
	public final void init(Context c) {
		context = c.getApplicationContext();
	}

	/**
	 * Nothing to prepare per load: the context comes from init(Context).
	 */
	public static void init() {
	}

	/**
	 * Hands the stored context to BitmapLoader unchanged, so a call before init(Context) passes
	 * null.
	 */
	public final Bitmap loadBitmap(String name) {
		return BitmapLoader.getInstance().loadBitmap(context, name);
	}

	public static CachedBitmap loadBitmap(String name, int level) {
		return load(name, level);
	}

	/**
	 * The bitmap is read on the first getBitmap and kept in the cache of the given level.
	 */
	public static CachedBitmap load(String name, int level) {
		return new CachedBitmap(name, level);
	}

	public final CachedBitmap loadImage(String name, int level) {
		return load(name, level);
	}

	public final CachedBitmap loadImage(String name) {
		// Gives the same result as loadCachedBitmap: both default to CACHE_LEVEL_LARGE.
		return load(name, CachedBitmap.CACHE_LEVEL_LARGE);
	}

	public final CachedBitmap loadCachedBitmap(String name) {
		return load(name, CachedBitmap.CACHE_LEVEL_LARGE);
	}

	public final Bitmap loadImage(String name, Bitmap.Config config) {
		return BitmapLoader.getInstance().loadBitmap(context, name, config);
	}

	public final Bitmap loadImage(int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public final Bitmap loadImage(int resId, Bitmap.Config config) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// inPreferredConfig is only a preference: the decoder may still pick another config.
		opt.inPreferredConfig = config;
		return BitmapFactory.decodeResource(context.getResources(), resId, opt);
	}

	public static CachedBitmap scale(CachedBitmap source, float scaleX, float scaleY) {
		return new CachedBitmap(source, scaleX, scaleY);
	}

	/**
	 * The given bitmap is recycled once a scaled copy stands in its place; at factor 1 it comes back
	 * itself.
	 */
	public final Bitmap scaleBitmap(Bitmap bitmap, float scaleX, float scaleY) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleX, scaleY);
		Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		// Only a distinct copy lets the source be recycled; recycling the returned object would
		// hand back a dead bitmap.
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}

	public static void recycle(Bitmap bitmap) {
		// Null and already recycled bitmaps are skipped, so this may be called more than once on
		// the same bitmap.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}
