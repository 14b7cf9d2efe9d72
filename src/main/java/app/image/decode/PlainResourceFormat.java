package app.image.decode;

import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.metrics.ResourceBlock;
import app.metrics.LayerSelector;
import psd.layer.effects.RawDataResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class PlainResourceFormat implements LayerSelector {

	/**
	 * Test if sub stream accepts given implementation.
	 */
	@Override
	public final boolean accepts(SubStream stream, int resType) {
		boolean accepted = false;
		byte[] header = new byte[8];
		int count = stream.read(header);
		if (count == 8) {
			int signature = ByteConverter.readInt(header, 0);
			int key = ByteConverter.readInt(header, 4);
			// "8BIM" signature followed by the "infx" key
			if (943868237 == signature && 1768842872 == key)
				accepted = true;
		}
		return accepted;
	}

	/**
	 * Constructs resource block implementation based on parsed data.
	 */
	@Override
	public final ResourceBlock parse(SubStream stream, int resType) {
		stream.seek(8L, 0);
		// the length field is read but only four bytes of content are taken
		ByteConverter.readInt(PsdUtil.readFully(stream, 4L), 0);
		byte[] contentBytes = PsdUtil.readFully(stream, 4L);
		RawDataResource resource = new RawDataResource(contentBytes);
		return resource;
	}

}
