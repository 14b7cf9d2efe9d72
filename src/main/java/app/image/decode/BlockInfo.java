/*
 * Reads one generic tagged block: a signature, a four-character key, a length whose width depends
 * on the signature, then that many data bytes stored in a TaggedBytesBlock. accepts always returns
 * false, so this reader is never picked by key matching and runs only when parse is called
 * directly.
 */
package app.image.decode;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.TaggedBytesBlock;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class BlockInfo implements LayerSelector {
	public BlockInfo() {
	}

	@Override
	public final boolean accepts(SubStream layerStream, int format) {
		return false;
	}

	@Override
	public final ResourceBlock parse(SubStream layerStream, int format) {
		long posBeforeRead = layerStream.getPosition();
		byte[] keyBytes = PsdUtil.readFully(layerStream, 4L);
		int key = ByteConverter.readInt(keyBytes, 0);
		// only "8BIM" and "8B64" signatures are handled; otherwise rewind
		if (key != 943868237 && key != 943863348) {
			// Rewinding to the remembered position leaves an unrecognised signature unread, and
			// the null return tells the caller no block was consumed.
			layerStream.seek(posBeforeRead, 0);
			return null;
		} else {
			keyBytes = PsdUtil.readFully(layerStream, 4L);
			int blockKey = ByteConverter.readInt(keyBytes, 0);
			TaggedBytesBlock block = new TaggedBytesBlock(key, blockKey);
			
			// "8B64" blocks carry an 8-byte length, "8BIM" blocks a 4-byte one
			long startDataSize;
			if (key == 943863348) {
				byte[] dataSizeBytes = PsdUtil.readFully(layerStream, 8L);
				startDataSize = ByteConverter.readLong(dataSizeBytes, 0);
			} else {
				byte[] dataSizeBytes = PsdUtil.readFully(layerStream, 4L);
				startDataSize = ByteConverter.readInt(dataSizeBytes, 0);
			}
			// Lengths must fit a Java array: an "8BIM" length of 0xFFFFFFFF comes back from
			// readInt as -1 and is rejected, as is an "8B64" length of 2^32.
			if (startDataSize < 0L || startDataSize > Integer.MAX_VALUE) {
				throw new CacheException("Invalid block length: " + startDataSize);
			}
			
			byte[] blockData = PsdUtil.readFully(layerStream, startDataSize);
			block.setData(blockData);
			return block;
		}
	}
}
