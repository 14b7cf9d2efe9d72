package app.image.decode;

import psd.error.NotSupportedException;
import app.geometry.ByteConverter;
import app.codec.reader.PsdUtil;
import app.metrics.ResourceBlock;
import app.metrics.LayerSelector;
import psd.layer.effects.AbstractHueResource;
import psd.layer.effects.LabColorData;
import psd.layer.effects.LabColorResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

public class PhflResourceFormat implements LayerSelector {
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
			// "8BIM" signature followed by the "phfl" key
			if (943868237 == signature && 1885890156 == key)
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
		long position = stream.getPosition();
		// peek at the version, then rewind so the data includes it
		short version = ByteConverter.readShort(PsdUtil.readFully(stream, 2L), 0);
		stream.seek(position, 0);
		byte[] data = PsdUtil.readFully(stream, intLen);
		AbstractHueResource resource;
		if (version != 2) {
			if (version != 3)
				throw new NotSupportedException("Version of PhflResource is not supported");
			resource = new LabColorData(data);
		} else
			resource = new LabColorResource(data);

		return resource;
	}

}
