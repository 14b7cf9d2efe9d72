/*
 * Decodes one GIF frame's compressed index data into ARGB pixels for a requested region.
 * renderTo seeks the shared stream to the frame's data offset, builds a BitStreamReader with
 * the stored code size, and has InterlacePasses drive a PixelDecoder over the rows in either
 * interlaced or normal order. PixelDecoder decompresses each band of indices, clips it to the
 * requested rectangle and passes it to FrameSink, which fetches the colour table, clears one entry
 * when the control extension selects it, and hands the indices to IndexedFrameWriter.
 * IndexedFrameWriter maps the indices through that table and delivers the finished ARGB rows to
 * the caller's TextShaper.
 */
package imaging.lib.engine.core.internal.common.gif;

import app.image.segment.GifFrame;
import app.image.segment.HeaderSegment;
import app.errors2.OverflowException;
import psd.error.ArgumentNullException;
import psd.error.NotImplementedException;
import app.codec.bitio.BitStreamReader;
import css.values.counters.ValueHolder;
import app.geometry.BufferOps;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import app.geometry.SettingsState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;

public class GifFrameReader implements ImageRenderer
{
    /**
     * Absolute position of the frame's compressed data; every decode seeks here, so decoding
     * always begins at the frame's first row.
     */
    private long dataOffset;
    
    private SubStream stream;
    
    private TextLayout2 palette;
    
    private int width;
    
    private int height;
    
    private boolean interlaced;
    
    /**
     * Optional; when set before renderTo, it chooses the colour table entry that FrameSink sets
     * to zero.
     */
    private GifFrame controlExtension;
    
    private ValueHolder decodeOptions;
    /**
     * Starting code size handed to BitStreamReader for decompression.
     */
    private int codeSize;
    
    /**
     * Stream and palette are required; width and height are treated as 16-bit values when
     * decoding.
     */
    public GifFrameReader(final SubStream subStream, final long dataOffset, final boolean interlaced, final TextLayout2 textLayout2, final int width, final int height, final int codeSize,final ValueHolder decodeOptions) {
        super();
        if (subStream == null) {
            throw new ArgumentNullException("loadPixelsDataStream");
        }
        if (textLayout2 == null) {
            throw new ArgumentNullException("pixelsPalette");
        }
        this.dataOffset = dataOffset;
        this.stream = subStream;
        this.palette = textLayout2;
        this.width = width;
        this.height = height;
        this.interlaced = interlaced;
        this.decodeOptions = decodeOptions;
        this.codeSize=codeSize;
    }
    
    @Override
    public void renderTo(final Rect2 rect2, final TextShaper textShaper) {
        BitStreamReader bitStreamReader;
        // The lock is held on the underlying stream value, so readers sharing it cannot move its
        // position between the seek and the reader setup.
        synchronized (this.stream.value()) {
            this.stream.seek(this.dataOffset, 0);
            bitStreamReader = new BitStreamReader(this.stream,codeSize);
            bitStreamReader.reset();
        }
        final FrameSink frameSink = new FrameSink(rect2, this, textShaper);
        final PixelDecoder pixelDecoder = new PixelDecoder(bitStreamReader, frameSink, rect2);
        // The area always starts at row 0 and spans the full frame width down to the requested
        // bottom, because the data can only be decoded in order from dataOffset; rows above the
        // request are decoded and then clipped away by PixelDecoder.
        final Rect2 fromCorners = Rect2.fromCorners(0, 0, this.width & 0xFFFF, rect2.getBottom());
        if (this.interlaced) {
            InterlacePasses.processRectangle(fromCorners, this.width & 0xFFFF, 0xFFFF & this.height, pixelDecoder, this.decodeOptions);
        }
        else {
            InterlacePasses.processDefault(fromCorners, pixelDecoder, this.decodeOptions);
        }
    }
    
    public void setControlExtension(final GifFrame controlExtension) {
        this.controlExtension = controlExtension;
    }
    

	@Override
	public ImageMetadata createSettings() {throw new NotImplementedException();}

	@Override
	public void processRectangle(Rect2 rect2, ImageMetadata decodedPixels, PixelConverter pixelsConverter) {
		throw new NotImplementedException();
	}

	@Override
	public boolean isDone() {
		return false;
	}
	
    static final class PixelDecoder implements PixelConsumer
    {
        private Rect2 bounds;
        private BitStreamReader lzwDecoder;

        private PixelConverter sink;
        
        PixelDecoder(final BitStreamReader lzwDecoder, final PixelConverter sink,final Rect2 bounds) {
            super();
            this.bounds=new Rect2();
            bounds.copyTo(this.bounds);
            this.lzwDecoder = lzwDecoder;
            this.sink = sink;
        }
        
        @Override
        public final void consume(final Rect2 rect2) {
            // n is the number of palette indices expected for this band, one byte per pixel.
            final int n = rect2.getWidth() * rect2.getHeight();
            // A positive allocation limit caps the band size; zero or less means no cap.
            if (BufferOps.getAllocationLimit() > 0 && n > BufferOps.getAllocationLimit()) {
                throw new OutOfMemoryError();
            }
            final Rect2 intersection = Rect2.intersection(rect2, this.bounds);
            final byte[] b = new byte[n];
            byte[] copyRegion = null;
            // A separate buffer is made only when the band overlaps the requested area partly; a
            // full overlap or none leaves it null.
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0 && !intersection.equals(rect2)) {
                copyRegion = new byte[intersection.getWidth() * intersection.getHeight()];
            }
            final SettingsState decode = this.lzwDecoder.decode(b, n);
            // The decoder must produce exactly n indices and report success, or the frame data is
            // treated as corrupt.
            if (n != decode.count || !decode.enabled) {
                throw new OverflowException("Found inconsistency in image data. The image data contained has incorrect pixels count.");
            }
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                // The overlap is turned into coordinates relative to the band; for a band
                // (0,0,100,8) and bounds (10,4,50,20), the overlap (10,4,50,4) stays at (10,4)
                // because the band starts at the origin.
                final Rect2 rect3 = new Rect2(intersection.getLeft() - rect2.getLeft(), intersection.getTop() - rect2.getTop(), intersection.getWidth(), intersection.getHeight());
                final byte[] copyRegion2 = BufferOps.copyRegion(b, rect2.getWidth(), rect2.getHeight(), copyRegion, rect3, false);
                // Moves the rectangle back to frame coordinates before it is passed to the sink.
                rect3.offsetBy(rect2.getPosition());
                this.sink.convertUnpalettized(rect3, copyRegion2, rect3.getPosition(), new Point2(rect3.getRight(), rect3.getBottom()));
            }
        }
    }
    
    static final class FrameSink implements PixelConverter
    {
        private Rect2 bounds;
        private GifFrameReader reader;
        private TextShaper listener;
        
        FrameSink(final Rect2 bounds, final GifFrameReader reader,final TextShaper listener) {
        	super();
        	this.bounds=new Rect2();
            bounds.copyTo(this.bounds);
            this.reader = reader;
        	
			this.listener=listener;
        	
        }
                
		@Override
		public final void convert(Rect2 bounds, byte[] pixelsBuffer,
				Point2 positionInDestination, Point2 destinationDimensions,
				ImageState pixelsBufferFormat) {
			throw new NotImplementedException();
		}

        @Override
		public final void convertUnpalettized(Rect2 bounds,byte[] pixelsBuffer, Point2 positionInDestination, Point2 destinationDimensions) {
            // The entry is changed in the array that getBreaks returns, so whether the palette
            // object changes depends on getBreaks.
            final int[] breaks = this.reader.palette.getBreaks();
            // Zero the palette entry selected by the control extension.
            if (this.reader.controlExtension != null) {
                final HeaderSegment localPaletteFrame = this.reader.controlExtension.getLocalPaletteFrame();
                if (localPaletteFrame != null && localPaletteFrame.isEnabled()) {
                    // The level is taken as an unsigned byte, and an index outside the table is
                    // ignored; zero means an ARGB value with zero alpha.
                    final int n = localPaletteFrame.getLevel() & 0xFF;
                    if (n < breaks.length) {
                        breaks[n] = 0;
                    }
                }
            }
			final IndexedFrameWriter frameWriter = new IndexedFrameWriter(pixelsBuffer, bounds, breaks, listener);
			// Iterates over the requested bounds held by this sink, not over the band passed in,
			// while the writer clips each pass to the band.
			InterlacePasses.processDefault(this.bounds, frameWriter, this.reader.decodeOptions);	
		}
    }
    
    static final class IndexedFrameWriter implements PixelConsumer
    {
        private int[] colorTable;
        private byte[] indexData;
        private Rect2 frameBounds;
        private TextShaper listener;

        IndexedFrameWriter(final byte[] indexData, final Rect2 rect2, final int[] colorTable, final TextShaper textShaper) {
            super();
            this.frameBounds=new Rect2();
            this.colorTable = colorTable;
            this.indexData = indexData;
            rect2.copyTo(this.frameBounds);
            this.listener = textShaper;
        }
        
        @Override
        public final void consume(final Rect2 rect2) {
            // Only the part of each pass that falls inside the decoded band is written; an empty
            // overlap is skipped.
            final Rect2 intersection = Rect2.intersection(this.frameBounds, rect2);
            if (!intersection.isZero()) {
                // Map palette indices to ARGB colors for the visible rows.
                final int[] pixelsBuffer = new int[intersection.getWidth() * intersection.getHeight()];
                for (int i = intersection.getTop(); i < intersection.getBottom(); ++i) {
                    // indexData is stored row by row with the band's width, so n is the start of
                    // row i in that buffer; for a band at top 4 and width 50, row 5 starts at 50.
                    final int n = (i - this.frameBounds.getTop()) * this.frameBounds.getWidth();
                    final int n2 = (i - intersection.getTop()) * intersection.getWidth();
                    for (int j = 0; j < intersection.getWidth(); ++j) {
                        final int index = this.indexData[j + n] & 0xFF;
                        // Indices beyond the colour table produce 0 instead of an array index
                        // error.
                        pixelsBuffer[j + n2] = index < this.colorTable.length ? this.colorTable[index] : 0;
                    }
                }
                this.listener.shape(intersection, pixelsBuffer, intersection.getPosition(), new Point2(intersection.getRight(), intersection.getBottom()));
            }
        }
    }
}
