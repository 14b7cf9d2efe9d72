/*
 * Nearest-neighbour upsampling of a byte plane: every input sample is repeated scaleX times along
 * its output row, and rows may then be duplicated downwards. Scale factors come from integer
 * division of the full size by the component's sampling factors, so 2/1 gives 2 but 3/2 gives 1.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.resampling;

import app.jpeg.segment.FrameComponent;

public class NearestUpsampler2 implements ByteUpsampler {

    private final FrameComponent component;
    private final int width;
    private final int height;
    
    public NearestUpsampler2(FrameComponent component, int paletteSize, int fullWitdh, int fullHeight) {
        this.component = component;
        this.width = fullWitdh;
        this.height = fullHeight;
    }

    @Override
    public byte[] apply(byte[] data, int x, int y) {
        int scaleX = width / (component.getHSampling() & 0xff);
        int scaleY = height / (component.getVSampling() & 0xff);
        
        int stride = component.blocksPerLine;
        // Output row length in bytes is blocksPerRow times 8 samples times scaleX; e.g. 4 blocks
        // at scale 2 give 64.
        int outrow = (stride* scaleX) << 3;
        // Rows are counted in output-row units, so any trailing partial row of data is dropped.
        int realrows = data.length / outrow;
        int inputWidth = 0;
        byte[] raw = new byte[outrow * realrows];
        
        // Repeat each sample scaleX times in its row, then copy the row downwards
        for (int row =0, rowi=0; rowi < realrows; rowi++) {                
            inputWidth = 0;
            for (int col = 0; col < stride << 3; col++) {
            	byte b = data[row*outrow + col];
            	for (int scale = scaleX; scale > 0;scale--, inputWidth++) {
            		raw[rowi*outrow + inputWidth] = b;
            	}
            }
            if (scaleY > 1) {
            	// Each copy advances rowi, so the outer loop resumes below the duplicated rows,
            	// while row still tracks the next input row.
            	for (int i=1;i<scaleY; i++, rowi++) {                        	
                	System.arraycopy(raw, rowi*outrow, raw, (rowi+1)*outrow, outrow);
            	}
            }     
            row++;
        }
        return raw;
    }

}
