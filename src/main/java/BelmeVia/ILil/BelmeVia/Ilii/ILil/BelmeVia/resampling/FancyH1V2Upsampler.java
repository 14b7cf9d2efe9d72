/*
 * Triangle-filter upsampling of a byte plane whose rows hold blocksPerRow*8 samples. apply sizes
 * one output array and calls upsampleRowPair once per input row: the first row is blended with
 * itself, and each later row with the row before it. The output is passed through a one-element
 * array holder, which upsampleRowPair writes in place.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.jpeg.segment.FrameComponent;

final class FancyH1V2Upsampler implements ByteUpsampler {
    
	private final FrameComponent component;
	
	public FancyH1V2Upsampler(FrameComponent component, int paletteSize) {
		this.component = component;
	}

    // Writes two output rows from input row rowi, weighted 3:1 against row rowui,
    // and triangle-filtered 3:1 between horizontal neighbours
    private void upsampleRowPair(byte[] input, int rowi, int rowui, int stride, byte[][] output, int inputi) {
        // idx and upIdx do not depend on i, so both iterations write identical content to output
        // rows inputi and inputi+1.
        for (int i = 0; i < 2; ++i, inputi++) {
            int outi = 2;
            int idx = rowi * stride;
            int upIdx = rowui * stride;

            // The vertical blend weighs 3:1, and the horizontal 3:1 blend multiplies by 4 again,
            // so each output is a weight-16 sum shifted right by 4; with every sample 100,
            // ((400<<2)+8)>>4 gives 100.
            int prev = 3 * (input[idx] & 0xff) + (input[upIdx] & 0xff);
            int cur = 3 * (input[idx + 1] & 0xff) + (input[upIdx + 1] & 0xff);
            int outIdx = stride * inputi;

            output[0][outIdx] = (byte)((prev << 2) + 8 >> 4);
            output[0][outIdx + 1] = (byte)(prev * 3 + cur + 7 >> 4);

            for (int x = 1; x < (component.blocksPerLine << 3) - 1; x++) {
                int next = 3 * (input[idx + x + 1] & 0xff) + (input[upIdx + x + 1] & 0xff);
                int weighted = cur * 3;
                // The +8 and +7 biases alternate rounding between the two samples produced from
                // each input position.
                output[0][outIdx + outi] = (byte)(weighted + prev + 8 >> 4);
                outi++;
                output[0][outIdx + outi] = (byte)(weighted + next + 7 >> 4);
                outi++;
                prev = cur;
                cur = next;
            }

            // The right edge repeats the last blended value, mirroring the left edge.
            output[0][outIdx + outi] = (byte)(cur * 3 + prev + 8 >> 4);
            outi++;
            output[0][outIdx + outi] = (byte)((cur << 2) + 7 >> 4);
        }
    }
    
    @Override
    public final  byte[] apply(byte[] data, int x, int y) {
        
        // The stride is twice blocksPerRow*8 and is used both to read input rows and to place
        // output rows.
        int stride = component.blocksPerLine << 3 << 1;//x2
        int rows = data.length / stride;
        
        byte[][] destHandler = new byte[1][stride*rows];

        upsampleRowPair(data, 0, 0, stride, destHandler, 0);

        byte[] next = destHandler[0];
       
        int inputi = 1;
        int rowui = 2;
        
        for (; rowui < rows; rowui += 2, inputi++) {
            
            destHandler[0] = next;
            
            upsampleRowPair(data, inputi, inputi - 1, stride, destHandler, rowui);
            
            next = destHandler[0];
        }
		return next;
    }
}
