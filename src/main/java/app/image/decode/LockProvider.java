/*
 * Recognises a block whose first eight bytes are the "8BIM" signature and "clbl" key, and turns it
 * into a DescriptorBlockA. accepts consumes those eight bytes and does not rewind; parse seeks to
 * offset 8 itself, so it works whether or not accepts ran first.
 */
package app.image.decode;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.DescriptorBlockA;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class LockProvider implements LayerSelector {
	public LockProvider() {
	}

	@Override
	public final boolean accepts(SubStream layerStream, int format) {
		byte[] key = new byte[8];
		int keyBytes1 = layerStream.read(key);
		// A short read, such as a stream holding only five bytes, falls through to false instead
		// of comparing a partial key.
		if (keyBytes1 == 8) {
			int key1 = ByteConverter.readInt(key, 0);
			int key2 = ByteConverter.readInt(key, 4);
			// "8BIM" signature followed by the "clbl" key
			return key1 == 943868237 && 1668047468 == key2;
		}
		return false;
	}

	@Override
	public final ResourceBlock parse(SubStream layerStream, int format) {
		layerStream.seek(8L, 0);
		int version = ByteConverter.readInt(PsdUtil.readFully(layerStream, 4L), 0);
		byte[] dataBytes = PsdUtil.readFully(layerStream, 4L);
		return new DescriptorBlockA(dataBytes);
	}
}
