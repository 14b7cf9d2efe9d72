/*
 * Splits a rectangle of interleaved 8-bit samples into one plane per component, and merges such
 * planes back into interleaved rows. decodeTiles pads one scratch plane to the sampling grid,
 * optionally narrows sample precision, then copies the plane or averages it down to the
 * component's sampling factors. combineTiles reverses this by nearest-neighbour lookup. All
 * buffers come from getValue(), so a scope must be set before either method is called.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.array.ArrayAccessor;
import app.geometry.BufferOps;
import app.jpeg.IntMath;
import psd.error.ArgumentOutOfRangeException;
import app.cache.array.ScopeHolder;
import app.buffer.proxy.BufferProxy;

/**
 * Converts between interleaved sample data and per-component buffers.
 *
 * <p>A region is split into one buffer per component, padded out to whole MCUs and
 * subsampled according to the component's sampling factors. The per-component buffers
 * can be recombined into an interleaved buffer.</p>
 */
public final class TileResampler extends ScopeHolder {

/**
 * Splits a region of interleaved samples into per-component buffers.
 *
 * @param data       interleaved sample data
 * @param offset     start position within {@code data}
 * @param frameInfo  frame parameters
 * @param paddedRect region to extract
 * @return a sub-sampled buffer for each component
 */
public final BufferProxy<Byte> [] decodeTiles(ArrayAccessor<Byte> data, int offset, ScanComponent frameInfo, Rect2 paddedRect){
    
    int componentCount = frameInfo.getComponentCount();
    // Pads the size using the largest sampling factors, masked to unsigned, so the plane covers
    // whole sampling blocks for every component.
    int width = IntMath.roundUp(paddedRect.getWidth(), frameInfo.getMaxXSamples() & 255);
    int height = IntMath.roundUp(paddedRect.getHeight(), frameInfo.getMaxYSamples() & 255);
    
    // One scratch plane is reused for every component and disposed in the finally block, so only
    // the per-component copies made below outlive the call, even when an exception is thrown.
    BufferProxy<Byte> temp = getValue().createDefaultCountedBuffer(Byte.class, width * height);
    try{
        
        // copy the region's samples of one component into the `temp` buffer and pad it out to `width` and `height`.
        ArrayAccessor<Byte> array = temp.getBuffer();
        int length = array.length();
        BufferProxy<Byte>[] result = new BufferProxy[componentCount];
        // Source rows are getXScale() pixels of componentCount bytes each, so index is the first
        // byte of the region's top-left pixel; adding the component number selects that component.
        int index = offset + (paddedRect.getTop() * (frameInfo.getXScale() * componentCount)) + (paddedRect.getLeft() * componentCount);
        // Bytes skipped from the end of one region row to the next; e.g. getXScale() 100, region
        // width 40 and 3 components give 300 - 120 = 180.
        int stride2 = (frameInfo.getXScale() * componentCount) - (paddedRect.getWidth() * componentCount);
        for(int component = 0; component < componentCount; component++){
            int srcIndex = index + component;
            int dstIndex = 0;
            for(int row = 0; row < paddedRect.getHeight(); row++){
                for(int col = 0; col < paddedRect.getWidth(); col++){
                    array.setObject(dstIndex, data.getObject(srcIndex));
                    srcIndex += componentCount;
                    dstIndex++;
                }
                // Right-edge padding repeats the row's last real sample; a 13-wide region in a
                // 16-wide plane writes it into columns 13 to 15.
                byte lastValue = array.getObject(dstIndex - 1);
                for(int col = paddedRect.getWidth(); col < width; col++){
                    array.setObject(dstIndex, lastValue);
                    dstIndex++;
                }
                srcIndex += stride2;
            }
            // repeat the last row down to `height`
            int rowStart = width * (paddedRect.getHeight() - 1);
            int copiedRows = paddedRect.getHeight();
            // Every padding row below is a copy of the region's last real row.
            int copyPos = rowStart + width;
            while(copiedRows < height){
                BufferOps.copyRange(array, rowStart, array, copyPos, width);
                copyPos += width;
                copiedRows++;
            }
            // reduce samples to the declared precision
            if(frameInfo.getHorizontalSampling() < 8){
                // Runs over the whole plane, padding included, only when getHorizontalSampling()
                // is below 8; an alignment mode other than 0 or 1 throws.
                switch(frameInfo.getAlignmentMode()){
                    case 0:
                        // samples are held in the high bits; shift them down.
                        int shift = 8 - frameInfo.getHorizontalSampling();
                        // Mode 0 keeps the high bits: a value of 6 gives shift 2, so 252 becomes
                        // 63.
                        for(int i = 0; i < length; i++)
                            array.setObject(i, (byte)((array.getObject(i) & 255) >> shift));
                        break;
                    case 1:
                        // Mode 1 keeps the low bits: a value of 6 gives mask 63, so 252 becomes
                        // 60.
                        int mask = (1 << frameInfo.getHorizontalSampling()) - 1;
                        for(int i = 0; i < length; i++)
                            array.setObject(i, (byte)(array.getObject(i) & 255 & mask));
                        break;
                    default:
                        throw new ArgumentOutOfRangeException();
                }
            }
            
            BufferProxy<Byte> proxy;
            // A component at both maximum factors keeps every sample, so the padded plane is
            // copied into its own buffer unchanged.
            if(frameInfo.getXSamples()[component] == frameInfo.getMaxXSamples() &&
               frameInfo.getYSamples()[component] == frameInfo.getMaxYSamples()){
                // full-resolution component: copy all `width * height` elements as they are
                proxy = getValue().createDefaultCountedBuffer(Byte.class, array.length());
                BufferOps.copyElements(array, proxy, array.length());
            }else{
                // subsampled component: average each block of samples
                int outWidth = (frameInfo.getXSamples()[component] & 255) * width / (frameInfo.getMaxXSamples() & 255);
                // e.g. factor 1 of maximum 2 on a 16 x 16 plane gives an 8 x 8 buffer.
                int outHeight = (frameInfo.getYSamples()[component] & 255) * height / (frameInfo.getMaxYSamples() & 255);
                proxy = getValue().createDefaultCountedBuffer(Byte.class, outWidth * outHeight);
                
                // Each output sample averages an xGradeLimit by yGradeLimit block; with factors 1
                // of 2 both are 2, so count is 4.
                int xGradeLimit = (frameInfo.getMaxXSamples() & 255) /
                                  (frameInfo.getXSamples()[component] & 255);
                int yGradeLimit = (frameInfo.getMaxYSamples() & 255) /
                                  (frameInfo.getYSamples()[component] & 255);
                    
                int count = xGradeLimit * yGradeLimit;
                int offsetBuffer = 0;
            
                // sub-sample
                for(int yGrade = 0; yGrade < frameInfo.getComponentHeights()[component]; yGrade++){
                    // Loop bounds come from frameInfo's component heights and widths; alignment is
                    // the plane offset of the block row's first line.
                    int alignment = yGrade * yGradeLimit * width;
                    for(int xGrade = 0; xGrade < frameInfo.getComponentWidths()[component]; xGrade++){
                        int total = 0;
                        int bufferPath = alignment + (xGrade * xGradeLimit);
                        for(int yMake = 0; yMake < yGradeLimit; yMake++){
                            for(int xMake = 0; xMake < xGradeLimit; xMake++){
                                int toAdd = (array.getObject(bufferPath + xMake) & 255);
                                total += toAdd;
                            }
                            bufferPath += (width);
                        }
                        // Integer division truncates: samples 10, 20, 30 and 41 sum to 101 and
                        // store 25.
                        proxy.setObject(offsetBuffer++, (byte)(total / count));
                    }
                }
            }
            result[component] = proxy;
        }
        return result;
        
    }finally{
        if(temp != null)
            temp.dispose();
    }
    
}

/**
 * Recombines per-component buffers into a single interleaved output buffer.
 *
 * @param components buffers for each component
 * @param frameInfo  frame parameters
 * @param paddedRect region covered by the buffers
 * @return combined image data
 */
public final BufferProxy<Byte> combineTiles(BufferProxy<Byte>[] components, ScanComponent frameInfo, 
                                       Rect2 paddedRect){
        
    int componentCount = frameInfo.getComponentCount();
    int height = paddedRect.getHeight();
    int width = paddedRect.getWidth();
    
    BufferProxy<Byte> proxy = getValue().createDefaultPolicyBuffer(Byte.class, new Rect2(Point2.zero(), new Size(width * componentCount, height)));
    
    ArrayAccessor<Byte> array = proxy.getBuffer();
    int[] xGrades = new int[componentCount];
    int[] yGrades = new int[componentCount];
    int[] mcuWidth = new int[componentCount];
    byte[] xScale = frameInfo.getXSamples();
    for(int component = 0; component < componentCount; component++){
        xGrades[component] = (frameInfo.getMaxXSamples() & 255) /
                             (xScale[component] & 255);
        yGrades[component] = (frameInfo.getMaxYSamples() & 255) /
                             (frameInfo.getYSamples()[component] & 255);
        // mcuWidth is the row length used to index each component buffer; width 15 with factors 1
        // of 2 gives ceilDiv(15, 2) = 8.
        mcuWidth[component] = IntMath.ceilDiv(width * (frameInfo.getXSamples()[component] & 255),
                                              frameInfo.getMaxXSamples() & 255);
    }
    
    for(int line = 0; line < height; line++){
        int lineOutput = line * width;
        for(int byteUnit = 0; byteUnit < width; byteUnit++){
            int componentOffset = (lineOutput + byteUnit) * componentCount;
            for(int component = 0; component < componentCount; component++){
                // With both grades 2 and mcuWidth 8, pixel row 3, column 5 reads index 1 * 8 + 2 =
                // 10 of that component's buffer.
                int sampleLine = (line / yGrades[component]) * mcuWidth[component];
                array.setObject(componentOffset + component, 
                                    components[component].getBuffer()
                                            .getObject(sampleLine + byteUnit / xGrades[component]));
            }
        }
    }
    return proxy;
}

}
