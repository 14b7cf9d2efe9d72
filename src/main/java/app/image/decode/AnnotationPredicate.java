/*
 * Recognises the "8BIM"/"shmd" block and builds a ResourceSet from its payload. parse reads a
 * 4-byte length and copies that many bytes. It then positions the stream explicitly at the end of
 * the payload, so the next read starts from a known offset.
 */
package app.image.decode;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ResourceSet;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class AnnotationPredicate implements LayerSelector {
	public AnnotationPredicate() {
	}

	@Override
	public final boolean accepts(SubStream layerStream, int format) {
		byte[] key = new byte[8];
		int keyBytes1 = layerStream.read(key);
		if (keyBytes1 == 8) {
			int key1 = ByteConverter.readInt(key, 0);
			int key2 = ByteConverter.readInt(key, 4);
			// "8BIM" signature followed by the "shmd" key
			return key1 == 943868237 && 1936223588 == key2;
		}
		return false;
	}

	@Override
	public final ResourceBlock parse(SubStream layerStream, int format) {
		layerStream.seek(8L, 0);
		byte[] blockLengthBytes = PsdUtil.readFully(layerStream, 4L);
		int blockLength = ByteConverter.readInt(blockLengthBytes, 0);
		if (blockLength < 0) {
			throw new CacheException("Invalid block length: " + blockLength);
		}
		long tempPos = layerStream.getPosition();
		byte[] tempBuf = PsdUtil.readFully(layerStream, blockLength);
		layerStream.seek(tempPos, 0);
		ResourceSet det = new ResourceSet(tempBuf);

		// Ends at tempPos plus the bytes actually read: with tempPos 12 and a 40-byte payload, the
		// stream stops at 52.
		layerStream.seek(tempPos + (long)tempBuf.length, 0);
		return det;
	}
}
