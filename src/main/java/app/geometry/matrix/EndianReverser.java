/*
 * Wraps another RasterFilter and reorders the bytes of each 16-bit sample as data passes through
 * it in either direction, while the delegate holds the data. It takes its header and bits per
 * pixel from the delegate, and getData reads straight from the delegate.
 */
package app.geometry.matrix;

import app.geometry.ByteConverter;
import app.file.ByteSink;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.fontconfig.BinaryReader;
import canvas.model.BinaryWriter;
import psd.error.SystemException;

public class EndianReverser extends RasterFilter {
	private final RasterFilter delegate;
	
	public EndianReverser(RasterFilter delegate) {
		super(delegate.getHeader(), delegate.getBitsPerPixel());
		this.delegate = delegate;
	}
	
	@Override
	public void applyFilter(byte[] data) {
		// swap the byte order of each 16-bit sample before handing the data on
		if (data.length > 0) {
			final byte[] reversed = new byte[data.length];
			final ByteStream outStream = new ByteSink(reversed);
			
			try {
				final BinaryWriter writer = new BinaryWriter(outStream);
				
				if (delegate.getBitsPerPixel() != 16) {
					throw new SystemException("Zip endian reverser supported only for 16-bit data");
				}
				
				// One short is written for every two input bytes, so reversed is filled exactly
				// when data has an even length.
				for (int x = 0; x < data.length; x += 2) {
					writer.writeShort(ByteConverter.readShort(data, x));
				}
				
				writer.flush();
			} finally {
				outStream.dispose();
			}
			
			data = reversed;
		}
		
		// An empty array skips the conversion and reaches the delegate unchanged.
		delegate.setData(data);
	}
	
	@Override
	public void reverseFilter(byte[] data) {
		delegate.reverseFilter(data);
		
		int pixelCount = (getHeader().getWidth()) * (getHeader().getHeight());
		if (pixelCount == 0) return;
		
		byte[] reversed = new byte[data.length];
		int bpc = delegate.getBitsPerPixel();
		int scanWidth = bpc >> 3;
		
		ByteStream inStream = new ByteSink(data);
		try {
			BinaryReader reader = new BinaryReader(inStream);
			int t = 0;
			// Only the first width*height samples are converted. For a 4x3 image lim is 24, so
			// twelve shorts are written at offsets 0 to 22, and any later bytes of data become
			// zero when reversed is copied back.
			int lim = pixelCount * scanWidth;
			
			while (t < lim) {
				if (delegate.getBitsPerPixel() != 16) {
					throw new SystemException("Zip endian reverser supported only for 16-bit data");
				}
				
				short value = reader.readShort();
				ByteConverter.writeShort(value, reversed, t);
				t += scanWidth;
			}
		} finally {
			inStream.dispose();
		}
		
		System.arraycopy(reversed, 0, data, 0, reversed.length);
	}
	
	@Override
	protected final boolean needsCopy() {
		return true;
	}
	
	@Override
	public byte[] getData() {
		return delegate.getData();
	}

}
