/*
 * Holds a width by height raster in the first storage it can obtain and draws it onto a target
 * image. The order tried is an int buffer, then a byte buffer of four bytes per pixel, then a
 * spill stream. Each draw or region write wraps the current buffers, stream and options in a new
 * PixelCache, so options swapped through visit(TextLayout2) apply to later calls. createProjection
 * either binds this object to an empty target layer or hands the storage to a new
 * MacroblockInfo source. After a handover, releaseResources leaves the buffers to that new owner.
 */
package app.raster.cache;

import psd.error.NotImplementedException;
import app.buffer.proxy.BufferProxy;
import app.geometry.InterlacePasses;
import app.geometry.LayerFilter;
import app.geometry.ProcessorAction;
import app.geometry.ObjectsUtil;
import app.geometry.ChainedRawProcessor;
import app.geometry.SpillBufferManager;
import app.geometry.Projectable;
import app.geometry.ProjectionFactory;
import app.file.ByteStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractDecoder;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageMetadata;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SpanRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.lang.TypeUtils;
import app.cache.array.MemoryScope;

/***
 * Raster held in int or byte buffers, or in a spill stream, that can be drawn or projected over an {@link AbstractRasterImage}.
 *
 */
public final class GlyphRaster extends AbstractDecoder implements Projectable, ProjectionFactory {
	private AbstractRasterImage target;
	private boolean wrapped = false;
	private final int width;
	private final int height;

	private TextLayout2 options;
	private final MemoryScope allocator;

	public GlyphRaster(int glyphWidth, int glyphHeight, TextLayout2 options, MemoryScope tempMemoryAllocator) {
		super();
		this.width = glyphWidth;
		this.height = glyphHeight;
		this.options = options;
		allocator = tempMemoryAllocator;
		// size32 can overflow to zero or a negative number for large dimensions, while size keeps
		// the exact pixel count as a long. The stream length is size shifted left by 2, which is
		// four bytes per pixel.
		int size32 = glyphWidth * glyphHeight;
		long size = (long) glyphWidth * glyphHeight;
		// storage mode 1 or a non-positive int size goes straight to a stream
		if (SpillBufferManager.getStorageMode() == 1 || size32 <= 0) {
			setStreamSource(SpillBufferManager.allocate(size << 2));
		} else {
			// Allocation failures are swallowed on purpose; a null buffer afterwards is what
			// selects the next, cheaper storage.
			try {
				intBuffer = tempMemoryAllocator.createDefaultCountedBuffer(int.class, size32);
			} catch (OutOfMemoryError | ArithmeticException e) {
			}
			if (intBuffer == null) {
				// The int count becomes a byte count of four bytes per pixel, so 10 by 10 pixels
				// need 400 bytes.
				size32 <<= 2;
				try {
					byteBuffer = this.allocator.createDefaultCountedBuffer(byte.class, size32);
				} catch (OutOfMemoryError | ArithmeticException e) {
				}
				if (byteBuffer == null) {
					setStreamSource(SpillBufferManager.allocate(size32));
				}
			}
		}
	}

	@Override
	public final void renderTo(Rect2 destination, TextShaper shaper) {
		// The target used below is the image set by createProjection when it found an empty layer.
		PixelCache fromImage = new PixelCache(false, width, height, byteBuffer, intBuffer, getStream(), options, allocator);
		SpanRenderer moreShaper = app.arrays.TypeUtil.tryCast(shaper, SpanRenderer.class);
		DisposableResource toDispose;
		TextShaper actualShaper;
		// A shaper that is also a SpanRenderer gets the span-aware link; any other shaper gets the
		// plain ObjectsUtil link. Either link is disposed in the finally block, even when processing
		// throws.
		if (moreShaper == null) {
			ObjectsUtil shapeLink = (new ObjectsUtil(target, shaper));
			toDispose = shapeLink;
			actualShaper = shapeLink;
		} else {
			ChainedRawProcessor shapeLink = new ChainedRawProcessor(target, moreShaper);
			toDispose = shapeLink;
			actualShaper = shapeLink;
		}
		try {
			InterlacePasses.processDefault(destination, new ProcessorAction(fromImage.asView(), actualShaper), target);
		} finally {
			toDispose.dispose();
		}
	}

	/***
	 * Writes the packed pixels into the given region and raises the error reported by the cache, if any.
	 */
	@Override
	public final void visit(Rect2 startPos, int[] packedRgbaPixels) {
		// writeRegion reports a failure as a returned error object rather than throwing, so it is
		// raised here.
		PixelCache.CacheError ex = new PixelCache(false, width, height, byteBuffer, intBuffer, getStream(), options, allocator).writeRegion(startPos, packedRgbaPixels);
		if (ex != null) {
			ex.raise();
		}
	}

	@Override
	public final Projectable createProjection(AbstractRasterImage parentColor) {
		// On an empty layer this raster projects itself, and later draws go onto that layer.
		if (LayerFilter.isEmptyLayer(parentColor)) {
			target = parentColor;
			return this;
		}
		SubStream st = getStream();
		if (st != null) {
			// The stream is moved into the new source, so this object does not keep using it.
			st = SubStream.moveFrom(st);
		}
		// Marks that the buffers now belong to the MacroblockInfo source, so this object must not
		// dispose them.
		wrapped = true;
		return new MacroblockInfo(width, height, byteBuffer, intBuffer, st, options, allocator, parentColor);
	}

	@Override
	public final void visit(TextLayout2 newOptions) {
		options = newOptions;
	}

	@Override
	protected final void releaseResources() {
		// Buffers are disposed only if they were never handed to a projection; the base class
		// releases the rest afterwards.
		if (!wrapped) {
			if (intBuffer != null) {
				intBuffer.dispose();
				intBuffer = null;
			}
			if (byteBuffer != null) {
				byteBuffer.dispose();
				byteBuffer = null;
			}
		}
		super.releaseResources();
	}

	@Override
	protected final void writeStreamImpl(ByteStream output) {
		throw new NotImplementedException();
	}

	@Override
	public final void prepare() {
		throw new NotImplementedException();
	}

	@Override
	public final ImageMetadata createSettings() {
		throw new NotImplementedException();
	}

	@Override
	public final void processRectangle(Rect2 destination, ImageMetadata buffer, PixelConverter conv) {
		throw new NotImplementedException();
	}

	@Override
	public final boolean isOpen() {
		throw new NotImplementedException();
	}

	@Override
	public final boolean isDone() {
		return false;
	}

	private BufferProxy<Integer> intBuffer;
	private BufferProxy<Byte> byteBuffer;

}
