/*
 * Averages each 2x2 block of a short plane in place, packing the results into the left half of the
 * first halfRows rows of the region.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

public class BoxDownsampler implements ShortLineDownsampler {
	
	@Override
	public final void downsample(short[] samples, int offset, int length, int width) {
		// An odd final row is left out by halfRows; e.g. 10,20 over 30,40 becomes 30 and 70, then
		// (30+70)>>2 = 25.
		int rows = length / width;
		int halfWidth = width >> 1;
		int halfRows = rows >> 1;
		
		// Horizontal pass: sum each pair of neighbouring samples into the left half of the row
		int read = offset;
		for(int y=0; y < rows; y++) {
			for(int x=0, a=0; x < halfWidth; x++, a+=2) {				
				samples[read + x] = (short)(samples[read + a] + samples[read + a + 1]);
			}		
			read += width;
		}
		
		// Vertical pass: add each pair of rows and divide the four-sample sum by four
		read = offset;
		for(int y=0; y < halfRows; y++) {
			for (int x=0; x < halfWidth; x++) {				
				samples[offset + x] = (short)(samples[read + x] + samples[read + width + x] >> 2);
			}
			// Output row y lands at offset plus y*width while rows 2y and 2y+1 are read, so writes
			// never overtake unread rows.
			offset += width;
			read += width << 1;
		}		
	}	


}
