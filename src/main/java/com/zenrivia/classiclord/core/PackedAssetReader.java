/*
 * Reads named entries out of one packed asset file. On the first getEntry it opens the asset and
 * reads the header: a magic int at offset 0, the entry count at 0x24 and the index offset at 0x28,
 * each a little-endian 4-byte int. It then reads the index of entries (name length byte, name
 * bytes, length int, offset int) into the entries map. Each getEntry reopens the asset and reads
 * that entry's bytes from its absolute offset. bytesRead follows the stream position so later
 * reads can convert absolute offsets into relative skips.
 */
package com.zenrivia.classiclord.core;

import android.content.Context;
import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class PackedAssetReader {

	/**
	 * The file's first int must equal this value, or loading stops.
	 */
	public int MAGIC = 1346652500;
	/**
	 * Set to 0 each time the asset is opened; each read adds the bytes it skipped plus the bytes
	 * it read.
	 */
	int bytesRead = 0;

	public int entryCount = 0;
	public Map entries = new HashMap();
	public int indexOffset;
	Context context;
	String fileName;
	/**
	 * Stays false until a full load succeeds, so every getEntry retries the load while it is
	 * false.
	 */
	boolean loaded;

	PackedAssetReader(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;
		this.loaded = false;
		this.bytesRead = 0;
	}

	/**
	 * Skips offset bytes, then builds the int from four bytes, low byte first. Example: bytes 01
	 * 02 00 00 give 1 + (2 << 8) = 513. A top byte of 0x80 or more gives a negative int.
	 */
	private int readInt(InputStream is, int offset) throws IOException {
		try {
			byte[] b = new byte[4];
			skipFully(is, offset);
			readFully(is, b);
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
		// The stream is closed on every return path; a null resource is simply not closed.
		try (InputStream is = openAsset()) {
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
			if (file_magicnum != MAGIC) {
				Log.e("com.zenrivia.classiclord_for_debug", "magicnum error,file_magicnum="
						+ file_magicnum);
				return false;
			}
			// After the magic int, bytesRead is 4, so the first skip is 0x24 - 4 = 32 bytes. After
			// the count, bytesRead is 0x28, so the second skip is 0.
			entryCount = readInt(is, 0x24 - bytesRead);
			indexOffset = readInt(is, 0x28 - bytesRead);
			return true;
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!");
			return false;
		}
	}

	/**
	 * Returns null if the asset cannot be opened, after logging the failure.
	 */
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
			skipFully(is, 0);
			readFully(is, b);
			bytesRead += (0 + b.length);
			// The bytes are decoded with the platform default charset.
			return new String(b);
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!");
			throw new IOException(e.toString());
		}
	}

	/**
	 * Moves from the end of the header to indexOffset, then reads entryCount records in sequence.
	 * A name that appears twice keeps its later record.
	 */
	private boolean readIndex(InputStream is) {
		try {
			skipFully(is, indexOffset - bytesRead);
			for (int k = 0; k < entryCount; k++) {
				// The length is a signed byte.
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
			skipFully(is, 0);
			readFully(is, b);
			bytesRead += (0 + b.length);
			return b[0];
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!");
			throw new IOException(e.toString());
		}
	}

	/**
	 * Skips exactly n bytes: a compressed asset can skip fewer at a time. A stream that ends first
	 * throws.
	 */
	private static void skipFully(InputStream is, long n) throws IOException {
		while (n > 0) {
			long skipped = is.skip(n);
			if (skipped <= 0) {
				if (is.read() == -1) {
					throw new EOFException();
				}
				skipped = 1;
			}
			n -= skipped;
		}
	}

	/**
	 * Fills b, reading as often as the stream needs. Returns -1 when the stream ends first.
	 */
	private static int readFully(InputStream is, byte[] b) throws IOException {
		int got = 0;
		while (got < b.length) {
			int n = is.read(b, got, b.length - got);
			if (n == -1) {
				return -1;
			}
			got += n;
		}
		return got;
	}

	/**
	 * Uses a fresh stream, so the entry's offset is skipped from the start of the file. Returns
	 * null if the file cannot be opened, the name is unknown, the stream ends early, or an I/O
	 * error occurs.
	 */
	public final byte[] getEntry(String name) {
		if (!loaded) {
			load();
		}
		byte b[] = null;
		try (InputStream is = openAsset()) {
			if (is == null) {
				Log.e("com.zenrivia.classiclord_for_debug", "is is null");
				return null;
			}
			IndexEntry fileindex = (IndexEntry) entries.get(name);
			// A name that is not in the index, or an index that failed to load, has no entry.
			if (fileindex == null) {
				return null;
			}
			// The buffer is exactly the entry's recorded length.
			b = new byte[fileindex.length];
			skipFully(is, fileindex.offset);
			if (readFully(is, b) == -1) {
				Log.e("com.zenrivia.classiclord_for_debug", "read failed!" + " fileindex.offset="
						+ fileindex.offset + ",fileindex.filelen="
						+ fileindex.length);
				return null;
			}
		} catch (IOException e) {
			Log.e("com.zenrivia.classiclord_for_debug", "read failed!e=" + e.getMessage());
			return null;
		}
		return b;
	}

}
