/*
 * Doubles a byte plane in both directions with 3:1 triangle weights: each input row yields two
 * output rows, blended first vertically with a neighbouring row and then horizontally between
 * neighbouring samples. Input rows are read at a step of the full output width. Each output row
 * holds 2*srcWidth samples; e.g. width 8 gives 2 + 4 + 2 = 8.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.jpeg.segment.FrameComponent;

final class FancyH2V2Upsampler implements ByteUpsampler {

	public FancyH2V2Upsampler(FrameComponent component, int stride, int paletteSize) {}
    
    @Override
    public final byte[] apply(byte[] data, int width, int height) {
        
        int srcWidth = width >> 1;
        int srcHeight = height >> 1;
		byte[] destPixels = new byte[width * height];
        int outrow = 0;
        
        for (int inrow = 0; inrow < srcHeight; inrow++) {
        	// Each input row gives two output rows: the first blended with the row above,
        	// the second with the row below; at the edges the nearest available row is used
        	for (int ri = 0; ri < 2; ri++) {
        		int idx = inrow * width;
        		int nearIdx;
        		if (ri == 0) {
        			if (inrow == 0) {
        				// At the top edge, the first input row is blended with itself.
        				nearIdx = 0;
        			} else {
        				nearIdx = (inrow - 1) * width;
        			}
        		} else if (inrow == srcHeight - 1) {
        			// At the bottom edge, the last input row is blended with itself.
        			nearIdx = idx;
        		} else {
        			nearIdx = (inrow + 1) * width;
        		}
        		
        		int out = outrow * width;
        		int p1 = (data[idx] & 0xff) * 3 + (data[nearIdx] & 0xff);
        		int p2 = (data[idx + 1] & 0xff) * 3 + (data[nearIdx + 1] & 0xff);
        		
        		// The weights sum to 16, hence the shift by 4; the left edge sample is counted
        		// four times.
        		destPixels[out++] = (byte)((p1 << 2) + 8 >> 4);
        		destPixels[out++] = (byte)(p1 * 3 + p2 + 7 >> 4);
        		
        		for (int x = 2; x < srcWidth; x++) {
        			int p3 = (data[idx + x] & 0xff) * 3 + (data[nearIdx + x] & 0xff);
        			int weighted = p2 * 3;
        			destPixels[out++] = (byte)(weighted + p1 + 8 >> 4);
        			destPixels[out++] = (byte)(weighted + p3 + 7 >> 4);
        			p1 = p2;
        			p2 = p3;
        		}
        		
        		destPixels[out] = (byte)(p2 * 3 + p1 + 8 >> 4);
        		destPixels[out + 1] = (byte)((p2 << 2) + 7 >> 4);
        		outrow++;
        	}
        }        
        return destPixels;
    }
}
