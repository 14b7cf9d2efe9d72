/*
 * Recognises the stream that FrameImage opens: its format matcher reports format 8192 and hands
 * the stream to FrameImage, which parses it with the DICOM reader CodePageEncoding. isTiff asks
 * that reader's isDicom from the stream's current position and puts the position back
 * afterwards, so the stream can still be opened by a loader. Closing the reader drops its stream
 * but leaves the stream itself open.
 */
package image.frame2;

import app.file.ByteStream;
import com.lanvitec.sdk.core.dicom.CodePageEncoding;

public class TiffHeaderReader {
	private ByteStream stream;

	public TiffHeaderReader(ByteStream stream) {
		this.stream = stream;
	}

	/** True when the stream holds DICOM data, the format FrameImage reads. */
	public boolean isTiff() {
		if (stream == null) {
			return false;
		}
		long position = stream.getPosition();
		try {
			return new CodePageEncoding(stream).isDicom();
		} finally {
			stream.setPosition(position);
		}
	}

	public void close() {
		stream = null;
	}
}
