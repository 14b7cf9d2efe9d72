/*
 * Receives pixel regions for one tile and hands the tile's component data to a SegmentWriter. A
 * region equal to the tile is processed at once. Smaller regions are copied into a tile-sized
 * interleaved buffer, and processing runs when the region meeting the tile's right and bottom
 * edges arrives, so that region must come last. Processing splits the data with TileResampler,
 * writes a scan segment and the component scans, then disposes the component buffers.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;
import app.array.ArrayAccessor;
import app.array.FlatArray;
import app.geometry.BufferOps;
import psd.error.NotImplementedException;
import app.cache.array.MemoryScope;
import app.buffer.proxy.BufferProxy;
import app.file.ByteSink;

/**
 * Collects the pixel data of a tile region and hands it, split into per-component
 * buffers, to a {@link SegmentWriter}.
 *
 * <p>Regions that do not cover the whole tile are gathered in a buffer sized to the tile;
 * the tile is processed once its last region has arrived.</p>
 */
public class CachedTileDecoder extends DisposableResource implements PixelConverter {
        
    private final ByteSink factory;
    private final ScanComponent params;
    private final Rect2 tileRect;
    private BufferProxy<Byte> cachedImage;
    private final MemoryScope scope;
    
    public CachedTileDecoder(ByteSink dataProvider, ScanComponent params, Rect2 tileRect, MemoryScope scope){
        // Fills a fresh Rect2 via copyTo rather than keeping the caller's reference.
        this.tileRect = new Rect2();
        this.factory = dataProvider;
        this.params = params;
        tileRect.copyTo(this.tileRect);
        this.scope = scope;
    }
    
    public static void decodeComponents(ArrayAccessor<Byte>[] components, int[] mcuOffset, 
                                                ByteSink factory, ScanComponent params){
        SegmentWriter writer = new SegmentWriter(factory);
        int componentCount = params.getComponentCount();
        writer.addSegment(JpegSegment.createFrame(params.getXScale(), 
                                                        params.getYScale(), 
                                                        params.getHorizontalSampling(), 
                                                        componentCount, 
                                                        params.getXSamples(), 
                                                        params.getYSamples()));
        
        // A block width of 0 writes each component as its own scan; otherwise all components go
        // into one array scan.
        if(params.getBlockWidth() == 0){
            for(int component = 0; component < componentCount; component++)
                writer.addSingleScan(component, components[component], mcuOffset[component], params);
        }else
            writer.addArrayScan(components, mcuOffset, params);
        writer.writeAll();
    }
    
    private void decodeRegion(ArrayAccessor<Byte> data){
        TileResampler resampler = new TileResampler();
        resampler.setValue(scope);
        // The data is read from offset 0 as a tile-sized interleaved buffer.
        BufferProxy<Byte>[] block = resampler.decodeTiles(data, 0, params, tileRect.copy());
        int[] offsets = new int[params.getComponentCount()];
        // decodeComponents takes accessors, so the proxies are copied into an accessor array;
        // every MCU offset starts at 0.
        ArrayAccessor<Byte>[] ranges = new ArrayAccessor[block.length];
        System.arraycopy(block, 0, ranges, 0, block.length);
        decodeComponents(ranges, offsets, factory, params);
        for(BufferProxy<Byte> buffer : block)
            buffer.dispose();
    }
    
    
    @Override
    public void convert(Rect2 iCoords, byte[] data, Point2 dataOffset,
                        Point2 dataSize, ImageState descriptor){
        throw new NotImplementedException();
    }
    
    // gathers a region of the tile; the tile is processed once its last region has arrived
    @Override
    public void convertUnpalettized(Rect2 iCoords, byte[] data, Point2 sampleStart, Point2 offset){
        if(Rect2.sameAs(iCoords, tileRect)){
            decodeRegion(FlatArray.wrap(data));
        }else{
            // Allocated on the first partial region, width * componentCount bytes per tile row,
            // and kept for the later ones.
            if(cachedImage == null)
                cachedImage = scope.createDefaultPolicyBuffer(Byte.class, new Rect2(Point2.zero(), 
                        new Size(tileRect.getWidth()*params.getComponentCount(), tileRect.getHeight())));
            boolean flag = false;
            // copy all rows at once when the region spans the tile's full width
            if(iCoords.getLeft() == tileRect.getLeft() && iCoords.getWidth() == tileRect.getWidth()){
                // A full-width region is contiguous: tile width 100, 3 components and a top 10
                // rows below the tile's give offset 10 * 300 = 3000.
                BufferOps.copyRange(FlatArray.wrap(data), 0, cachedImage, (iCoords.getTop() - tileRect.getTop()) * (iCoords.getWidth() * params.getComponentCount()), (iCoords.getWidth()*iCoords.getHeight()*params.getComponentCount()));
            }else{
                // Otherwise each row goes to tile row (top + irow - tile top), shifted by the
                // region's left offset from the tile, all times componentCount.
                for(int irow = 0; irow < iCoords.getHeight(); irow++)
                     BufferOps.copyRange(FlatArray.wrap(data), iCoords.getWidth()*irow*params.getComponentCount(), cachedImage, ((iCoords.getTop() + irow - tileRect.getTop()) * (tileRect.getWidth()) + iCoords.getLeft() - tileRect.getLeft()) * params.getComponentCount(), (iCoords.getWidth()*params.getComponentCount()));
            }
            flag = (iCoords.getRight() == tileRect.getRight()) && (iCoords.getBottom() == tileRect.getBottom());
            if(flag)
                decodeRegion(cachedImage.getBuffer());
        }
    }

    @Override
    protected final void releaseResources(){
        // Clearing the field after disposal means a second release leaves it alone before the base
        // class releases the rest.
        if(cachedImage != null){
            cachedImage.dispose();
            cachedImage = null;
        }
        super.releaseResources();
    }
    
}
