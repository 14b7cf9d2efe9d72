/*
 * Recognizes one kind of tagged resource block and wraps its payload in a RawTagResource. accepts
 * checks the 8-byte header, while parse seeks to offset 8 itself before reading.
 */
package app.image.decode;

import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.metrics.LayerSelector;
import app.metrics.ResourceBlock;
import psd.layer.effects.RawTagResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class RawTagResourceLoader implements LayerSelector {
	// "8BIM" signature followed by the block key
	@Override
	public final boolean accepts(SubStream pStream, int pVersion) {
		boolean result = false;
		byte[] header = new byte[8];
		// Fewer than 8 bytes read leaves result false, so the block is rejected.
		if (pStream.read(header) == 8) {
			int t1 = ByteConverter.readInt(header, 0), t2 = ByteConverter
					.readInt(header, 4);
			if ((943868237 == t1) && (1986884459 == t2)) {
				result = true;
			}
		}
		return result;
	}

	@Override
	public final ResourceBlock parse(SubStream pStream, int pVersion) {
		// skip signature and key
		pStream.seek(8, 0);

		// The 4-byte size after the header sets exactly how many payload bytes follow.
		int size = ByteConverter.readInt(
				PsdUtil.readFully(pStream,
						4), 0);
		return new RawTagResource(PsdUtil.readFully(pStream, size));
	}
}
