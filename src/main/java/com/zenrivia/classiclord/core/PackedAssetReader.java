package com.zenrivia.classiclord.core;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a packed asset file. The header holds the magic number at byte 0, the entry count at 0x24
 * and the index offset at 0x28. Every int is little-endian.
 */
public final class PackedAssetReader {

	public int MAGIC = 1346652500;
	/**
	 * Current stream position from the start of the asset. Skips are computed from it, so every
	 * read must add to it. It is reset to 0 when the asset is reopened.
	 */
	int bytesRead = 0;

	public int entryCount = 0;
	public Map entries = new HashMap();
	public int indexOffset;
	Context context;
	String fileName;
	boolean loaded;

	PackedAssetReader(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
		this.loaded = false;
		this.bytesRead = 0;
	}

	/**
	 * Skips offset bytes, then reads 4 bytes with the low byte first. Bytes 01 02 00 00 give
	 * 0x0201 = 513.
	 */
	private int readInt(InputStream is, int offset) throws IOException {
		try {
			byte[] b = new byte[4];
			is.skip(offset);
			is.read(b);
			bytesRead += (offset + b.length);
			int i = 0;
			for (int pos = 0; pos < b.length; pos++) {
				i += (b[pos] & 0xff) << (pos * 8);
			}
			return i;
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!");
			throw new IOException(e.toString());
		}
	}

	private boolean load() {
		InputStream is = openAsset();
		try {
			if (is == null) {
				loaded = false;
				Log.e("com.zenrivia.classiclord_for_debug", "is is null");
				return loaded;
			}
			if (!readHeader(is)) {
				loaded = false;
				Log.e("com.zenrivia.classiclord_for_debug", "initHeader failed!");
				return loaded;
			}
			if (!readIndex(is)) {
				loaded = false;
				Log.e("com.zenrivia.classiclord_for_debug", "initFileIndex failed!");
				return loaded;
			}
			loaded = true;
			is.close();
		} catch (IOException e) {
			loaded = false;
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!e=" + e.getMessage());
			return loaded;
		}
		return loaded;
	}

	private boolean readHeader(InputStream is) {
		try {
			int file_magicnum = readInt(is, 0);
			// On a mismatch, loading fails and entries stays empty.
			if (file_magicnum != MAGIC) {
				Log.e("com.zenrivia.classiclord_for_debug", "magicnum error,file_magicnum="
						+ file_magicnum);
				return false;
			}
			// Turns an absolute offset into a relative skip. After the magic, bytesRead is 4, so
			// 32 bytes are skipped. The next read then skips 0x28 - 0x28 = 0.
			entryCount = readInt(is, 0x24 - bytesRead);
			indexOffset = readInt(is, 0x28 - bytesRead);
			return true;
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!");
			return false;
		}
	}

	private InputStream openAsset() {
		InputStream is = null;
		try {
			is = context.getResources().getAssets().open(fileName);
			bytesRead = 0;
		} catch (Exception e) {
			Log.e("com.zenrivia.classiclord_for_debug", fileName + " is null");
		}
		return is;
	}

	private String readString(InputStream is, int length) throws IOException {
		try {
			byte[] b = new byte[length];
			is.skip(0);
			is.read(b);
			bytesRead += (0 + b.length);
			// Decodes with the platform default charset.
			return new String(b);
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!");
			throw new IOException(e.toString());
		}
	}

	/**
	 * Each index record is a one-byte name length, the name bytes, then an int length and an int
	 * offset.
	 */
	private boolean readIndex(InputStream is) {
		try {
			is.skip(indexOffset - bytesRead);
			for (int k = 0; k < entryCount; k++) {
				byte filenameLength = readByte(is);
				String filename = readString(is, filenameLength);
				IndexEntry index = new IndexEntry(this);
				index.length = readInt(is, 0);
				index.offset = readInt(is, 0);
				entries.put(filename, index);
			}
			return true;
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!");
			return false;
		}
	}

	private byte readByte(InputStream is) throws IOException {
		try {
			byte[] b = new byte[1];
			is.skip(0);
			is.read(b);
			bytesRead += (0 + b.length);
			return b[0];
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!");
			throw new IOException(e.toString());
		}
	}

	/**
	 * Loads the index lazily on first use. The asset is reopened for every entry, so the stored
	 * offset counts from the start of the file.
	 */
	public final byte[] getEntry(String name) {
		if (!loaded) {
			load();
		}
		InputStream is = null;
		byte b[] = null;
		try {
			is = openAsset();
			if (is == null) {
				Log.e("com.zenrivia.classiclord_for_debug", "is is null");
				return null;
			}
			IndexEntry fileindex = (IndexEntry) entries.get(name);
			b = new byte[fileindex.length];
			is.skip(fileindex.offset);
			if (is.read(b) == -1) {
				Log.e("com.zenrivia.classiclord_for_debug", "read failed!" + " fileindex.offset="
						+ fileindex.offset + ",fileindex.filelen="
						+ fileindex.length);
				return null;
			} else {
				is.close();
			}
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!e=" + e.getMessage());
			return null;
		}
		return b;
	}

}
