package app.image.decode;

import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.metrics.ResourceBlock;
import app.metrics.LayerSelector;
import psd.layer.effects.PattResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class BlobResourceFormat implements LayerSelector {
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
			// "8BIM" signature followed by the "Patt" key
			if (943868237 == signature && 1348564084 == key)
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
		int intLen = ByteConverter.readInt(PsdUtil.readFully(stream, 4L), 0);
		byte[] binBuffer = PsdUtil.readFully(stream, intLen);
		PattResource resource = new PattResource(binBuffer);
		return resource;
	}

}
