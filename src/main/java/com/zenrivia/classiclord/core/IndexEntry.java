/*
 * Marks where one entry lies in a packed archive: byte offset, byte length, and owning reader.
 */
package com.zenrivia.classiclord.core;

public final class IndexEntry {

	int length;
	final PackedAssetReader	owner;
	int offset;

	public IndexEntry(PackedAssetReader o) {
		owner = o;
	}
}
