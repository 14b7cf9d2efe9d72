/*
 * Recognises the "8BIM"/"lspf" block and wraps its payload in an LspfResource. parse ignores where
 * accepts left the stream, seeks to offset 8, reads a 4-byte length and then exactly that many
 * bytes. accepts and parse are not final, so subclasses may override them.
 */
package app.image.decode;

import app.codec.reader.PsdUtil;
import app.geometry.ByteConverter;
import app.errors2.CacheException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import psd.layer.effects.LspfResource;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class ParameterAnnotationFilter implements LayerSelector {
	public ParameterAnnotationFilter() {
	}

	@Override
	public boolean accepts(SubStream layerStream, int format) {
		byte[] keyBytes = new byte[8];
		int bytesRead = layerStream.read(keyBytes);
		if (bytesRead == 8) {
			int key1 = ByteConverter.readInt(keyBytes, 0);
			int key2 = ByteConverter.readInt(keyBytes, 4);
			// "8BIM" signature followed by the "lspf" key
			return key1 == 943868237 && 1819504742 == key2;
		}
		return false;
	}

	@Override
	public ResourceBlock parse(SubStream layerStream, int format) {
		layerStream.seek(8L, 0);
		byte[] fully = PsdUtil.readFully(layerStream, 4L);
		int blockLength = ByteConverter.readInt(fully, 0);
		// A negative length, which is how a 4-byte value with its top bit set reads, is rejected
		// before the payload is read.
		if (blockLength < 0) {
			throw new CacheException("Invalid block length: " + blockLength);
		}
		byte[] blockData = PsdUtil.readFully(layerStream, blockLength);
		return new LspfResource(blockData);
	}
}
