/*
 * Copies rows between target and a caller's block buffer, as a CodeBlock: encode reads target into
 * the block, decode writes the block into target, and both advance the target offset by step, so
 * successive calls walk down target.
 */
package app.jpeg.segment;

import app.array.ArrayAccessor;
import app.array.FlatArray;
import app.geometry.BufferOps;

/**
 * Copier code block.
 *
 */
public class RowCopier implements CodeBlock{
        
    private final ArrayAccessor<Byte> target;
    private final int stride;
    private final int step;
    private int offset;
        
    public RowCopier(ArrayAccessor<Byte> target, int offset, int stride, int step){
        this.target = target;
        this.offset = offset;
        this.stride = stride;
        this.step = step;
    }
    
    @Override
    public void encode(byte[] block, int offset, int subsampleX, int subsampleY){
        // Each row moved is stride * subsampleX bytes.
        BufferOps.copyRange(target, this.offset, FlatArray.wrap(block), offset, stride * subsampleX);
        this.offset += step;
    }
    
    @Override
    public void decode(byte[] block, int offset, int subsampleX, int subsampleY){
        BufferOps.copyRange(FlatArray.wrap(block), offset, target, this.offset, stride * subsampleX);
        this.offset += step;
    }
}
