/*
 * Feeds interleaved 8-bit channel bytes into the sample planes of a lossless JPEG scan writer and
 * has it encode the scan once the last pixel of the frame has arrived. Each plane is as wide and as
 * tall as the writer's padded frame; columns and rows past the frame repeat its last column and
 * row.
 */
package app.image.jpeg.thumb;

import app.array.ArrayAccessor;
import app.file.ByteSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import jpeg.progressive.PngWriter;
import psd.error.NotImplementedException;

final class LosslessScanConverter implements PixelConverter {
	private final ByteSink output;
	private final PixelFormat pixelFormat;
	private final PngWriter scanWriter;
	private int received;

	LosslessScanConverter(ByteSink output, PixelFormat pixelFormat, PngWriter scanWriter) {
		this.output = output;
		this.pixelFormat = pixelFormat;
		this.scanWriter = scanWriter;
	}

	@Override
	public void convert(Rect2 rect, byte[] data, Point2 start, Point2 size, ImageState state) {
		throw new NotImplementedException();
	}

	@Override
	public void convertUnpalettized(Rect2 rect, byte[] data, Point2 start, Point2 size) {
		ArrayAccessor<Short>[] planes = this.scanWriter.getChannelData();
		int planeWidth = this.scanWriter.getState().getPrecision();
		int channels = this.pixelFormat.getChannelCount();
		int source = 0;
		for (int y = rect.getTop(); y < rect.getBottom(); y++) {
			for (int x = rect.getLeft(); x < rect.getRight(); x++) {
				for (int c = 0; c < channels; c++) {
					planes[c].setObject(y * planeWidth + x, (short) (data[source++] & 0xff));
				}
			}
		}
		this.received += rect.getWidth() * rect.getHeight();
		Rect2 frame = this.scanWriter.getMemory();
		if (this.received == frame.getWidth() * frame.getHeight()) {
			padPlanes(planes, channels, planeWidth, frame.getWidth(), frame.getHeight());
			this.scanWriter.writeScanlines(this.output);
		}
	}

	// Repeats the last column to the right edge of each row, then the last row down to the bottom.
	private void padPlanes(ArrayAccessor<Short>[] planes, int channels, int planeWidth, int width, int height) {
		int planeHeight = this.scanWriter.getState().getRestartInterval();
		for (int c = 0; c < channels; c++) {
			ArrayAccessor<Short> plane = planes[c];
			for (int y = 0; y < height; y++) {
				short last = plane.getObject(y * planeWidth + width - 1);
				for (int x = width; x < planeWidth; x++) {
					plane.setObject(y * planeWidth + x, last);
				}
			}
			for (int y = height; y < planeHeight; y++) {
				for (int x = 0; x < planeWidth; x++) {
					plane.setObject(y * planeWidth + x, plane.getObject((height - 1) * planeWidth + x));
				}
			}
		}
	}
}
