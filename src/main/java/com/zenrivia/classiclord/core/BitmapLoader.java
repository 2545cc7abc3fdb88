/*
 * Turns image assets into Bitmaps, read either as loose files from the asset folder or, by
 * default, as entries inside packed archive files. readPackedBytes splits the requested path at
 * its last slash into a directory and an entry name. It keeps one PackedAssetReader per directory
 * in readerCache and asks that reader for the entry's bytes. Both loadBitmap overloads catch every
 * exception, log it, and return null.
 */
package com.zenrivia.classiclord.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class BitmapLoader {

	/**
	 * Maps a directory part (or "DEFAULT" for a bare name) to its PackedAssetReader, so each
	 * archive's index is read once and then reused.
	 */
	Map readerCache = new HashMap();
	/**
	 * When true, images come from packed archives; when false, each name is opened directly as an
	 * asset file.
	 */
	boolean readPacked = true;

	private static final BitmapLoader INSTANCE = new BitmapLoader();

	public static BitmapLoader getInstance() {
		return INSTANCE;
	}

	private BitmapLoader() {
	}

	private byte[] readPackedBytes(Context context, String fileName) {
		// Example: "img/a.png" splits into directory "img" and entry "a.png", so the reader opens
		// "img/xuanyou.dat". A bare "a.png" uses the "xuanyou.dat" at the asset root.
		int splitPos = fileName.lastIndexOf('/');
		String filepath = "DEFAULT";
		String entryName = null;
		if (splitPos != -1) {
			filepath = fileName.substring(0, splitPos);
			entryName = fileName.substring(splitPos + 1);
		} else
			entryName = fileName;
		PackedAssetReader reader = (PackedAssetReader) readerCache
				.get(filepath);
		if (reader == null) {
			String filename = (filepath != "DEFAULT") ? filepath
					+ "/xuanyou.dat" : "xuanyou.dat";
			reader = new PackedAssetReader(context, filename);
			readerCache.put(filepath, reader);
		}
		// getEntry returns null for a missing entry, so b.length in loadBitmap throws; the catch
		// there logs it and returns null.
		return reader.getEntry(entryName);

	}

	public final Bitmap loadBitmap(Context context, String fileName) {
		Bitmap bitmap = null;
		InputStream is;
		try {
			// These options reach only the stream decode; the packed branch decodes the byte array
			// without them.
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			if (!readPacked) {
				is = context.getResources().getAssets().open(fileName);
				bitmap = BitmapFactory.decodeStream(is, null, opt);
				is.close();
			} else {
				byte[] b = readPackedBytes(context, fileName);
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			}
		} catch (Exception e) {
			Log.e("getImageFromAssetFile", fileName + " is null,e="
					+ e.toString());
		}
		return bitmap;
	}

	/**
	 * Same as the overload above, but decodes the loose-file stream with the given config instead
	 * of RGB_565.
	 */
	public final Bitmap loadBitmap(Context context, String fileName, Bitmap.Config config) {
		Bitmap bitmap = null;
		InputStream is;
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = config;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			if (!readPacked) {
				is = context.getResources().getAssets().open(fileName);
				bitmap = BitmapFactory.decodeStream(is, null, opt);
				is.close();
			} else {
				byte[] b = readPackedBytes(context, fileName);
				bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
			}
		} catch (Exception e) {
			Log.e("getImageFromAssetFile", fileName + " is null,e="
					+ e.toString());
		}
		return bitmap;
	}

}
