/*
 * Recognizes a resource whose eight-byte header carries the "CgEd" key and parses its body into a
 * BlockTable of keyed blocks. accepts reads the header from the current position, while parse
 * seeks to fixed offsets 8 and 12, so it expects the header at offset zero. The body is read once
 * to learn its extent, then reread as a descriptor.
 */
package app.image.decode;

import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.metrics.ResourceBlock;
import app.metrics.LayerSelector;
import psd.layer.effects.BlockTable;
import psd.layer.effects.ClassId;
import psd.layer.effects.HandlerRegistry;
import psd.layer.effects.KeyedBlock;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.errors2.CacheException;

public class CgEdResourceFormat implements LayerSelector {
	/**
	 * Test if sub stream accepts given implementation.
	 */
	@Override
	public final boolean accepts(SubStream stream, int resType) {
		boolean accepted = false;
		byte[] header = new byte[8];
		int read = stream.read(header);
		if (read == 8) {
			int signature = ByteConverter.readInt(header, 0);
			int key = ByteConverter.readInt(header, 4);
			// "8BIM" signature followed by the "CgEd" key
			if (943868237 == signature && 1130841444 == key)
				accepted = true;
		}
		return accepted;
	}

	/**
	 * Constructs implementation of Resource block based on parsed data
	 */
	@Override
	public final ResourceBlock parse(SubStream stream, int resType) {
		stream.seek(8L, 0);
		// The length is the four-byte int right after the header, and position marks where the
		// body starts.
		int length = ByteConverter.readInt(PsdUtil.readFully(stream, 4L), 0);
		long position = stream.getPosition();
		byte[] data = PsdUtil.readFully(stream, length);
		stream.seek(12L, 0);
		// Rewinds to the body start to read the descriptor version, and any value but 16 throws.
		int descriptorVersion = ByteConverter.readInt(PsdUtil.readFully(stream, 4L), 0);
		if (descriptorVersion != 16)
			throw new CacheException("Wrong descriptor version specified for CgEd resource");
		final BlockTable[] tables = new BlockTable[1];
		final String[] names = new String[1];
		BlockTable cacheTable = new BlockTable();
		tables[0] = cacheTable;
		names[0] = null;
		// the descriptor's name and class id are read but not kept
		names[0] = PsdUtil.readUnicodeString(stream);
		ClassId classId = new ClassId(PsdUtil.readLengthPrefixedBytes(stream));
		int count = ByteConverter.readInt(PsdUtil.readFully(stream, 4L), 0);
		for (int i = 0; i < count; i++) {
			// Each block is read from the underlying stream and appended in order.
			KeyedBlock block = HandlerRegistry.readBlock(stream.getStream());
			tables[0].addEntry(block);
		}
		// Lands just past the body whatever the blocks consumed: position 12 and length 100 give
		// offset 112.
		stream.seek(data.length + position, 0);
		return tables[0];
	}

}
