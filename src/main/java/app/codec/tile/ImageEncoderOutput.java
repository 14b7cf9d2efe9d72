/*
 * Compresses incoming image bytes with a zlib stream whose output goes into a BitStreamWriter. The
 * writer frames the output into tagged, checksummed blocks on the given stream. Pixel data passes
 * straight through; the bounds and sample layout are ignored. Palettized input is rejected.
 */
package app.codec.tile;

import app.codec.header.ByteStream;
import app.stream.ZlibStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import psd.error.NotSupportedException;

public class ImageEncoderOutput implements PixelConverter
{
	private final ZlibStream   encoder;
    private final BitStreamWriter  blockWriter;

    public ImageEncoderOutput(ByteStream output, int effort)
    {
		this.blockWriter   = new BitStreamWriter(output);
		this.encoder  	= new ZlibStream(this.blockWriter, 0, effort, true);
    }

    /**
     * Order matters: disposing the encoder first pushes its remaining compressed bytes into the
     * block writer. Flushing then writes the last partial block before the writer is disposed.
     */
    public void close()
    {
        this.encoder.dispose();
        this.blockWriter.flush();
        this.blockWriter.dispose();
    }

	@Override
    public void convert(final Rect2 bounds, final byte[] data, final Point2 scanlineBytes, final Point2 bitsPerSample, final ImageState scanline)
	{
		throw new NotSupportedException();
	}
	
	@Override
    public void convertUnpalettized(final Rect2 bounds, final byte[] data, final Point2 scanlineBytes, final Point2 bitsPerSample)
	{
		// The whole array is compressed each call, regardless of bounds.
		this.encoder.write(data, 0, data.length);
	}
}
