/*
 * Recognises the "8BIM"/"Lr32" block and leaves all parsing to LayerParser, which is constructed
 * with 32. Unlike most selectors here, accepts and parse are not final, so subclasses can change
 * how blocks are matched or read.
 */
package app.image.decode;

import app.geometry.ByteConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class AnnotationFilter extends LayerParser implements LayerSelector {
	public AnnotationFilter() {
		super(32);
	}

	@Override
	public boolean accepts(SubStream layerStream, int format) {
		byte[] keyBytes = new byte[8];
		int keyBytesRead = layerStream.read(keyBytes);
		if (keyBytesRead == 8) {
			int key1 = ByteConverter.readInt(keyBytes, 0);
			int key2 = ByteConverter.readInt(keyBytes, 4);
			// "8BIM" signature followed by the "Lr32" key
			return key1 == 943868237 && 1282552626 == key2;
		}
		return false;
	}

	@Override
	public ResourceBlock parse(SubStream layerStream, int format) {
		return super.parse(layerStream, format);
	}
}
