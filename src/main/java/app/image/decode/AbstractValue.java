/*
 * Recognises an "8BIM"/"expA" block and wraps its payload in an ExpaResource. parse seeks back to
 * offset 8 itself, reads a 4-byte length into the variable named key, and then reads exactly that
 * many bytes as the payload.
 */
package app.image.decode;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.ExpaResource;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class AbstractValue implements LayerSelector {
	public AbstractValue() {
	}

	@Override
	public final boolean accepts(SubStream layerStream, int format) {
		byte[] key = new byte[8];
		int keyBytes1 = layerStream.read(key);
		if (keyBytes1 == 8) {
			int key1 = ByteConverter.readInt(key, 0);
			int key2 = ByteConverter.readInt(key, 4);
			// "8BIM" signature followed by the "expA" key
			return key1 == 943868237 && 1702391873 == key2;
		}
		return false;
	}

	@Override
	public final ResourceBlock parse(SubStream layerStream, int format) {
		layerStream.seek(8L, 0);
		byte[] keyBytes = PsdUtil.readFully(layerStream, 4L);
		int key = ByteConverter.readInt(keyBytes, 0);
		// A 4-byte length with its top bit set reads as a negative int and is rejected here,
		// before any payload is read.
		if (key < 0) {
			throw new CacheException("Invalid block length: " + key);
		}
		byte[] dataBytes = PsdUtil.readFully(layerStream, key);
		return new ExpaResource(dataBytes);
	}
}
