/*
 * Recognises a resource tagged with the brit key and wraps its data in a ShortPairResource;
 * accepts() rejects a stream shorter than 8 bytes.
 */
package app.imaging.psd.core.internal.impl.decode;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import psd.layer.effects.ShortPairResource;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;

public class ShortPairSelector implements LayerSelector {
	@Override
	public final boolean accepts(SubStream stream, int version)
	{
		byte[] signature = new byte[8];
		if (stream.read(signature) == 8) {
			int keyLength = ByteConverter.readInt(signature, 0);
			int keyCode = ByteConverter.readInt(signature, 4);
			// "8BIM" signature followed by the "brit" key
			return (keyLength == 0x3842494d) && (keyCode == 0x62726974);
		}
		return false;
	}
	
	@Override
	public final ResourceBlock parse(SubStream stream, int segmentLimit)
	{
        // Offset 12 skips the signature, key and 4-byte length field, and then exactly 8 data
        // bytes are read whatever length is declared.
        stream.seek(12, 0);
        byte[] data = PsdUtil.readFully(stream, 8);
        return new ShortPairResource(data);
	}
}
