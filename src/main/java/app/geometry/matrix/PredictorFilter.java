/*
 * Converts interleaved four-byte pixel samples into per-row channel planes and replaces each plane
 * byte with its difference from the byte before it. The result goes to a ZlibFilter, which holds
 * the output. reverseFilter runs the steps the other way: it takes bytes from the delegate, sums
 * the differences back and re-interleaves them into the caller's array in reversed channel order.
 * getData always reads from the delegate.
 */
package app.geometry.matrix;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

/**
 * Predictor filter for 32-bit pixel data; the filtered rows are passed on to a delegate filter.
 */
public class PredictorFilter extends RasterFilter 
{
	/**
	 * Receives the difference-coded planes and owns the bytes returned by getData.
	 */
	private ZlibFilter delegate;
	
	public PredictorFilter(byte[] imageData, Size header) 
	{
		super(header, 32);
		delegate = new ZlibFilter(imageData, header, 32);
	}
 
	/**
	 * Splits the samples into planes and applies the difference filter to each row.
	 */
	 @Override
	public void applyFilter(byte[] samples)
	 {
	 	// Check data length
	 	if ((samples.length == 0))
	 	{
	 		return;
	 	}
	 	// The planar buffer has the input's length; for a row, channel c of pixel x goes to offset
	 	// lineStart + c*width + x.
	 	byte[] data = new byte[samples.length];
	 	int height = getHeader().getHeight();
	 	int width = getHeader().getWidth();
	 	int stride = getStride();
	 	// Process samples; each row starts one stride after the previous one
	 	for (int y = 0, lineStart = 0; y < height; y++, lineStart += stride)
	 	{
	 		for (int src = 4 * width * y, dst = 0; src < 4 * width * (y + 1); src += 4, dst++)
	 		{
	 			data[dst + lineStart] = samples[src];
	 			data[dst + width + lineStart] = samples[src + 1];
				data[dst + 2 * width + lineStart] = samples[src + 2];
				data[dst + 3 * width + lineStart] = samples[src + 3];
	 		}
	 		// Walking backward keeps each subtraction on the original left neighbour; a forward
	 		// pass would subtract bytes already differenced. Byte 0 stays unchanged. Example: 10,
	 		// 13, 20 becomes 10, 3, 7.
	 		for (int i = stride - 1; i > 0; i--)
	 		{
	 			data[i + lineStart] = (byte)(((int)data[i + lineStart] & 255) - ((int)data[i + lineStart - 1] & 255));
	 		}
	 	}
		 delegate.applyFilter(data);
	 }

	@Override
	public void reverseFilter(byte[] dataBytes)
	{
		 if ((dataBytes.length == 0))
		    	return;
		    
		    byte[] restoredBuf;
		    restoredBuf = new byte[dataBytes.length];
		    delegate.reverseFilter(restoredBuf);
		    byte[] workBuffer = restoredBuf;
		    int height = getHeader().getHeight();
		    int width = getHeader().getWidth();
		    // Process data
		    for (int y = 0, src = 0, dst = 0; y < height; y++)
		    {
		    	int end = getStride() + src;
		        for (int i = src + 1; i < end; i++)
		        {
		        	// Forward prefix sum undoes the differences, since each byte needs its
		        	// already-restored left neighbour. Example: 10, 3, 7 becomes 10, 13, 20.
		        	workBuffer[i] = (byte)((int)workBuffer[i] + ((int)workBuffer[i - 1] & 255));
		        }
		        // Convert data to RGBA pixels.
		        int rowEnd = 4 * width + dst;
		        for (int x = 0; dst < rowEnd; dst += 4, x++)
		        {
		            int index = src + x;
		            // Plane 0 lands in byte 3 of each output pixel and plane 3 in byte 0.
		            dataBytes[dst + 3] = workBuffer[index];
		            dataBytes[dst + 2] = workBuffer[index + width];
		            dataBytes[dst + 1] = workBuffer[index + 2 * width];
		            dataBytes[dst] = workBuffer[index + 3 * width];
		        }
		        src = end;
		    }
	}
	
	
	 /**
     * Internal property, returns false to avoid double copying.
     * 
     */
	@Override
    protected final boolean needsCopy()
    {
        // setData therefore hands the caller's array straight to applyFilter, which only reads it.
        return false;
    }

	@Override
	public byte[] getData() {
		return delegate.getData();
	}
	
	
}
