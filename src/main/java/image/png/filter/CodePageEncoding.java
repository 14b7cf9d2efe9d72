/*
 * Decodes a JPEG 2000 stream (a JP2 file or a bare codestream) into its samples, as the PDF
 * JPXDecode filter hands them on: row by row, the components of each pixel in turn, one byte a
 * sample up to 8 bits and two bytes (high byte first) above. The decoding itself is handed to the
 * JPEG 2000 reader of the served jai-imageio-jpeg2000 package through Image I/O. findState decodes
 * the whole stream; nextByte then returns the samples one byte at a time and -1 at the end.
 */
package image.png.filter;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.errors2.IoException;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

final class CodePageEncoding
{
	private final AsyncStream source;
	private byte[] samples;
	private int position;

	CodePageEncoding(AsyncStream source)
	{
		this.source = source;
	}

	/** Reads the source from its current position to its end and decodes it. */
	final void findState()
	{
		ByteArrayOutputStream encoded = new ByteArrayOutputStream();
		byte[] chunk = new byte[8192];
		int count;
		while ((count = this.source.read(chunk, 0, chunk.length)) > 0)
		{
			encoded.write(chunk, 0, count);
		}
		BufferedImage image;
		try
		{
			image = ImageIO.read(new ByteArrayInputStream(encoded.toByteArray()));
		}
		catch (IOException e)
		{
			throw new IoException("Cannot decode the JPEG 2000 data: " + e.getMessage());
		}
		if (image == null)
		{
			throw new IoException("Cannot decode the JPEG 2000 data.");
		}
		Raster raster = image.getRaster();
		int width = raster.getWidth();
		int height = raster.getHeight();
		int bands = raster.getNumBands();
		int[] bytesPerSample = new int[bands];
		int rowLength = 0;
		for (int b = 0; b < bands; b++)
		{
			bytesPerSample[b] = raster.getSampleModel().getSampleSize(b) > 8 ? 2 : 1;
			rowLength += bytesPerSample[b] * width;
		}
		byte[] out = new byte[rowLength * height];
		int[] pixel = new int[bands];
		int i = 0;
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				raster.getPixel(raster.getMinX() + x, raster.getMinY() + y, pixel);
				for (int b = 0; b < bands; b++)
				{
					if (bytesPerSample[b] == 2)
					{
						out[i++] = (byte)(pixel[b] >> 8);
					}
					out[i++] = (byte)pixel[b];
				}
			}
		}
		this.samples = out;
		this.position = 0;
	}

	/** The next sample byte, 0 to 255, or -1 once all are read. */
	final int nextByte()
	{
		if (this.samples == null || this.position >= this.samples.length)
		{
			return -1;
		}
		return this.samples[this.position++] & 0xff;
	}
}
