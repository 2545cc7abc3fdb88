/*
 * A handle to a bitmap stored in one of four shared LRU caches, chosen by cacheLevel and looked up
 * by key. On a miss, getBitmap loads the image through ImageLoader or, for a handle made from
 * another handle, scales the source's bitmap with a Matrix and then evicts and recycles the
 * source's cached copy. The caches are static, so handles with the same key and level share one
 * bitmap. recycleAll empties every cache at once.
 */
package com.zenrivia.classiclord.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.util.Iterator;
import java.util.Map;

public final class CachedBitmap {

	// cache level
	public static final int CACHE_LEVEL_SMALL = 1;
	public static final int CACHE_LEVEL_MEDIUM = 2;
	public static final int CACHE_LEVEL_LARGE = 3;
	public static final int CACHE_LEVEL_XLARGE = 4;

	// cache
	public static Map smallCache = new LruCache(10);
	public static Map mediumCache = new LruCache(15);
	public static Map largeCache = new LruCache(100);
	public static Map xlargeCache = new LruCache(20);

	/**
	 * A value outside 1 to 4 matches no cache, so nothing is stored and every getBitmap loads
	 * again.
	 */
	int cacheLevel;
	private boolean isResourceId = false;

	// 如果图像是对其他图片的变换，用source存缓存的key，省去了原图的存取（变换发生后，原图就无用了）
	CachedBitmap source;
	/**
	 * Both stay 0 for a handle built from a path; any nonzero factor makes getBitmap scale the
	 * source instead of loading.
	 */
	float scaleX;
	float scaleY;
	
	/**
	 * Null makes getBitmap call the loader without a config.
	 */
	Bitmap.Config config;

	String key;

	public CachedBitmap(CachedBitmap source, float scaleX, float scaleY) {
		this.source = source;
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		this.config = source.config;
		this.cacheLevel = source.cacheLevel;
		// Example: source key "a.png" with factors 0.5 and 2.0 gives "scalea.png_0.5_2.0", so each
		// scaling gets its own cache slot, apart from the source.
		key = "scale" + source.key + "_" + scaleX + "_" + scaleY;
	}

	public CachedBitmap(String path, int cacheLevel) {
		this.key = path;
		this.cacheLevel = cacheLevel;
	}

	private void putCache(String path, Bitmap bitmap) {
		switch (cacheLevel) {
		case CACHE_LEVEL_SMALL:
			smallCache.put(path, bitmap);
			break;
		case CACHE_LEVEL_MEDIUM:
			mediumCache.put(path, bitmap);
			break;
		case CACHE_LEVEL_LARGE:
			largeCache.put(path, bitmap);
			break;
		case CACHE_LEVEL_XLARGE:
			xlargeCache.put(path, bitmap);
			break;
		}
	}

	/**
	 * Recycles and clears all four caches, each in its own try so one failure does not skip the
	 * rest. A failed load leaves a null entry, which is only cleared. Existing handles reload on
	 * their next getBitmap.
	 */
	public static void recycleAll() {
		try {
			Iterator iter = largeCache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Bitmap b = (Bitmap) entry.getValue();
				ImageLoader.recycle(b);
			}
			largeCache.clear();
		} catch (Exception e) {

		}
		try {
			Iterator iter = smallCache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Bitmap b = (Bitmap) entry.getValue();
				ImageLoader.recycle(b);
			}
			smallCache.clear();
		} catch (Exception e) {

		}
		try {
			Iterator iter = mediumCache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Bitmap b = (Bitmap) entry.getValue();
				ImageLoader.recycle(b);
			}
			mediumCache.clear();
		} catch (Exception e) {

		}
		try {
			Iterator iter = xlargeCache.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				Bitmap b = (Bitmap) entry.getValue();
				ImageLoader.recycle(b);
			}
			xlargeCache.clear();
		} catch (Exception e) {

		}
	}

	/**
	 * Removes this handle's entry from its cache and recycles it; the returned bitmap, if any, is
	 * already recycled and must not be drawn.
	 */
	private Bitmap evict() {
		Bitmap bitmap = null;
		switch (cacheLevel) {
		case CACHE_LEVEL_SMALL:
			bitmap = (Bitmap) smallCache.remove(key);
			break;
		case CACHE_LEVEL_MEDIUM:
			bitmap = (Bitmap) mediumCache.remove(key);
			break;
		case CACHE_LEVEL_LARGE:
			bitmap = (Bitmap) largeCache.remove(key);
			break;
		case CACHE_LEVEL_XLARGE:
			bitmap = (Bitmap) xlargeCache.remove(key);
			break;
		}
		if (bitmap != null)
			bitmap.recycle();
		return bitmap;
	}

	/**
	 * The loader's result is cached even when it is null, but a null read back counts as a miss,
	 * so the next call tries loading again.
	 */
	public final Bitmap getBitmap() {
		Bitmap bitmap = null;
		switch (cacheLevel) {
		case CACHE_LEVEL_SMALL:
			bitmap = (Bitmap) smallCache.get(key);
			break;
		case CACHE_LEVEL_MEDIUM:
			bitmap = (Bitmap) mediumCache.get(key);
			break;
		case CACHE_LEVEL_LARGE:
			bitmap = (Bitmap) largeCache.get(key);
			break;
		case CACHE_LEVEL_XLARGE:
			bitmap = (Bitmap) xlargeCache.get(key);
			break;
		}
		if (!isResourceId) {
			if (bitmap == null) {
				if (scaleX == 0 && scaleY == 0) {
					if (config == null) {
						bitmap = ImageLoader.getInstance().loadBitmap(key);
					} else {
						bitmap = ImageLoader.getInstance().loadImage(key, config);
					}
					putCache(key, bitmap);
				} else {
					// If the source was evicted earlier, this reloads it before scaling.
					Bitmap b = source.getBitmap();
					Matrix matrix = new Matrix();
					int width = b.getWidth();
					int height = b.getHeight();
					matrix.postScale(scaleX, scaleY);
					// Filtered scaling of the whole source: a 100 by 40 bitmap with factors 0.5
					// and 0.5 gives 50 by 20.
					bitmap = Bitmap.createBitmap(b, 0, 0, width, height,
							matrix, true);
					putCache(key, bitmap);
					// A later getBitmap on the source reloads it from the loader. At factor 1 the
					// source itself comes back, and stays.
					if (bitmap != b)
						source.evict();
				}
			}
		} else {
			if (bitmap == null) {
				if (scaleX == 0 && scaleY == 0) {
					if (config == null) {
						// The key must parse as an integer here; a non-numeric key throws
						// NumberFormatException, which this method does not catch.
						bitmap = ImageLoader.getInstance().loadImage(Integer.parseInt(key));
					} else {
						bitmap = ImageLoader.getInstance().loadImage(Integer.parseInt(key), config);
					}
					putCache(key, bitmap);
				} else {
					Bitmap b = source.getBitmap();
					Matrix matrix = new Matrix();
					int width = b.getWidth();
					int height = b.getHeight();
					matrix.postScale(scaleX, scaleY);
					bitmap = Bitmap.createBitmap(b, 0, 0, width, height,
							matrix, true);
					putCache(key, bitmap);
					// As in the path branch, the source is evicted only when a new bitmap was
					// made.
					if (bitmap != b)
						source.evict();
				}
			}
		}
		return bitmap;
	}

}
