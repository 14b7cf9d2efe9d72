/*
 * Feeds raw pixel rows into a JPEG decoder context's per-channel sample arrays and drives its scan
 * passes. convertUnpalettized copies interleaved channel bytes into the coefficient arrays. After
 * each band of linesPerPass*8 rows it calls decodeBlocks, which pads the band to the sampling
 * grid, prepares quantisation tables, writes the tables and frame blocks once, and runs
 * decodeScans. When the whole region arrives in one call, the passes chosen by advance are
 * replayed on fresh JpegDecoder instances built from the first, and the state value (0, 1 or 2)
 * picks which steps run.
 */
package app.image.jpeg.thumb;

import jpeg.progressive.JpegDecoder;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;
import app.file.ByteSink;
import app.jpeg.segment.QuantTable;
import app.jpeg.segment.FrameHeader;
import app.array2.MathOps;
import app.array2.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.EncodeParams;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelFormat;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import app.collections2.Map2;
import app.collections2.ObjectIterator;
import app.collections2.ResizableList;
import app.arrays.TypeUtil;
import app.core.lib.common.threads.ThreadFlag;
import app.lib.core.internal.failures.IndexFailure;

final class ProgressiveScanDecoder implements PixelConverter {

	/**
	 * Count of sample slots already flushed in earlier bands. Subtracting it from an absolute
	 * row-major index gives the position inside the per-band coefficient arrays.
	 */
	private int blockOffset = 0;
	/**
	 * First row of the band that decodeBlocks handles next.
	 */
	private int scanOffset = 0;
	private Rect2 region = new Rect2();
	/**
	 * Once true, decodeBlocks does nothing.
	 */
	private boolean finished = false;
	private boolean thumbnailsLoaded = false;
	private boolean pixelsApplied = false;
	private int state = 0;
	private final ByteSink output;
	private EncodeParams buffer;
	private final PixelFormat pixelFormat;
	/**
	 * Pixels written so far, compared against region width times height.
	 */
	private int decodedCount;
	private PaletteSource thumbnailRef;
	private JpegDecoder decoderContext;

	public ProgressiveScanDecoder(ByteSink output, EncodeParams buffer, Rect2 region, PixelFormat pixelFmt,
								  JpegDecoder decoderContext, int state, PaletteSource thumbnailRef) {
		this.output = output;
		this.buffer = buffer;
		this.pixelFormat = pixelFmt;
		this.decodedCount = 0;
		// The region is copied into this object's own Rect2, so later changes to the caller's
		// rectangle do not reach this object.
		region.copyTo(this.region);
		this.state = state;
		this.thumbnailRef = thumbnailRef;
		// A null buffer is replaced, so the field is never null after construction.
		if(this.buffer == null) {
			this.buffer = new EncodeParams();
		}
		this.decoderContext = decoderContext;
	}

	// moves to the next state; returns whether another pass has to run
	private boolean advance() {
		// From 2 the state goes to 0 when the image info is complete, else to 1; 0 always goes to
		// 1; 1 ends the sequence. So a start at 2 is followed by at most two more passes.
		if(state == 2) {
			state = (JpegDecoder.isComplete(decoderContext.getImageInfo())) ? 0 : 1;
		} else if(state == 0) {
			state = 1;
		} else if(state == 1) {
			return false;
		}
		return true;
	}

	public final PaletteSource getThumbnail() {
		if(thumbnailRef != null) {
			return thumbnailRef.getPalette();
		}
		return null;
	}

	public final void decodeBlocks(boolean resize) {
		if(!finished) {
			int trim = 0;
			int limit = region.getHeight();
			// Example: with linesPerPass 2, height 20 and scanOffset 0, 0 + 16 does not exceed 20,
			// so trim is 2. Then scanStop is 16 and scanOffset moves to 16.
			if(scanOffset + (decoderContext.getLinesPerPass() << 3) > limit) {
				trim = limit - scanOffset;
			} else {
				trim = decoderContext.getLinesPerPass();
			}
			if(resize) {
				int scanStop = MathOps.minInt(limit, scanOffset + (trim << 3));
				int lineLen = (decoderContext.getFrameState().getHSampling() << 3);
				// dstIndex starts just right of the region's last column in row scanOffset, and
				// srcIndex sits on that last column. Adding getRight after the inner loop
				// completes a step of lineLen, keeping both indexes one row apart.
				int dstIndex = scanOffset * lineLen - blockOffset + region.getRight();
				int srcIndex = scanOffset * lineLen - blockOffset + region.getRight() - 1;
				int collen = pixelFormat.getChannelCount();
				short[][] cf = decoderContext.getCoefficients();
				// repeat the last column of each row up to the padded line length
				for(int y = scanOffset; y < scanStop; y++) {
					for(int x = region.getRight(); x < lineLen; x++) {
						for(int look = 0; look < collen; look++) {
							cf[look][dstIndex] = cf[look][srcIndex];
						}
						dstIndex++;
					}
					dstIndex += region.getRight();
					srcIndex += lineLen;
				}
				scanOffset += MathOps.minInt(limit, trim << 3);
				// Row padding runs only once the final pixel of the region has been written.
				if(decodedCount == region.getWidth() * limit) {
					// repeat the last row down to the padded height
					int dstIndex0 = (region.getBottom() - 1) << 3;
					dstIndex0 *= decoderContext.getFrameState().getHSampling();
					dstIndex0 -= blockOffset;
					int lineLen0 = decoderContext.getFrameState().getHSampling() << 3;
					int srcIndex0 = region.getBottom() * lineLen0 - blockOffset;
					int scanStop0 = decoderContext.getFrameState().getVSampling() << 3;
					short[][] cf0 = decoderContext.getCoefficients();
					for(int y = region.getBottom(); y < scanStop0; y++) {
						for(int look = 0, colen = pixelFormat.getChannelCount(); look < colen; look++) {
							// The source stays on the last real row while the destination moves
							// down one line per step.
							System.arraycopy(cf0[look], dstIndex0, cf0[look], srcIndex0, lineLen0);
						}
						srcIndex0 += lineLen0;
					}
				}
			} else {
				scanOffset += MathOps.minInt(limit, trim << 3);
			}
			// In state 2, progressive frames replace thumbnailRef with the decoder's computed
			// raster. getThumbnail and the table rebuild below read that raster.
			if(state == 2) {
				if(decoderContext.getFrameState().getHeader().getProgressive() != null) {
					thumbnailRef = decoderContext.computeRaster();
				}
			}
			// The quantisation map is rebuilt from thumbnailRef entries once per decoder instance.
			// The & 0xff compares the byte index as unsigned.
			if(decoderContext.getFrameState().getHeader().getProgressive() != null && state != 2 && !thumbnailsLoaded) {
				Map2<Byte, QuantTable> qm = decoderContext.getFrameState().getQuantMap();
				if(thumbnailRef != null) {
					qm.clear();
					for(byte tableIndex = 0; (tableIndex & 0xff) < thumbnailRef.getCount(); tableIndex++) {
						qm.put(tableIndex, QuantTable.create(tableIndex, thumbnailRef.getEntry(tableIndex), 50, true).duplicate());
					}
				}
				thumbnailsLoaded = true;
			}
			if(state == 1) {
				// pixelsApplied is never reset, so the tables and frame blocks are written only
				// once across all passes.
				if(!pixelsApplied) {
					ObjectIterator<QuantTable> qt = decoderContext.getFrameState().getQuantMap().getValues().iterator_2();
					try {
						while(qt.hasNext()) {
							QuantTable q = qt.next();
							QuantTable.writeTables(output, new QuantTable[] { q });
						}
					} finally {
						// The iterator is disposed even when writing a table throws.
						if(TypeUtil.getDouble(qt, Disposable.class)) {
							qt.dispose();
						}
					}
					FrameHeader.writeBlocks(output, decoderContext.getFrameState().getScanCount());
					pixelsApplied = true;
				}
			}
			if(state != 2) {
				decoderContext.decodeScans(output);
			}
			finished = (decodedCount == region.getWidth() * region.getHeight());
		}
	}

	public final int getState() {
		return state;
	}
	@Override
	public final void convert(Rect2 rect, byte[] container, Point2 tmp, Point2 offset, ImageState state) {
		throw new NotImplementedException();
	}

	@Override
	public final void convertUnpalettized(Rect2 rect, byte[] container, Point2 tmp, Point2 offset) {
		int limit = region.getWidth() * region.getHeight();
		// Multiplication binds before the shift, so stop is width * linesPerPass * 8 pixels. Width
		// 100 with linesPerPass 2 gives 1600.
		int stop = region.getWidth() * decoderContext.getLinesPerPass() << 3;
		int lineLen = decoderContext.getFrameState().getHSampling() << 3;
		int dstIndex = rect.getTop() * lineLen;
		int srcIndex = 0;
		short[][] cf = decoderContext.getCoefficients();
		int[] pixels = pixelFormat.getChannelBits();
		int channels = pixelFormat.getChannelCount();
		ThreadFlag flag = ThreadFlag.current();
		// The count is kept in a local copy and written back before each decodeBlocks call,
		// because decodeBlocks reads the field.
		int decodedCount = this.decodedCount;
		int someCount = 0;
		int top = rect.getTop();
		for(int y = top; y < rect.getBottom(); y++) {
			// Interruption is checked once per row and surfaces as an IndexFailure.
			if(flag != null && flag.isFlag()) {
				throw new IndexFailure("The operation has been interrupted.");
			}
			for(int x = rect.getLeft(), ww = rect.getRight(); x < ww; x++) {
				int limit2 = dstIndex + x - blockOffset;
				for(int look = 0; look < channels; look++) {
					if(pixels[look] == 8) {
						cf[look][limit2] = (short)(container[srcIndex++] & 0xff);
					} else if(pixels[look] == 12) {
						// 12-bit samples are scaled up from the byte, so 0xFF becomes 4080.
						cf[look][limit2] = (short)((container[srcIndex++] & 0xff) << 4);
					} else {
						throw new NotSupportedException("Jpeg DCT supports only 8 or 12 bits per sample.");
					}
				}
				decodedCount++;
				if(decodedCount % stop == 0 || decodedCount == limit) {
					this.decodedCount = decodedCount;
					decodeBlocks(true);
					someCount++;
					// Each band adds hSampling * 8 columns times linesPerPass * 8 rows. With
					// hSampling 2 and linesPerPass 1, that is 16 * 8 = 128.
					blockOffset += ((decoderContext.getFrameState().getHSampling() * decoderContext.getLinesPerPass()) << 3) * 8;
				}
			}
			dstIndex += lineLen;
		}
		this.decodedCount = decodedCount;
		// someCount < 2 means at most one band flush happened during this call.
		if(someCount < 2 && Rect2.sameAs(rect, region)) {
			// whole region written at once: run the remaining passes
			boolean adv = advance();
			ResizableList markers = (state == 1) ? decoderContext.collectMarkers() : null;
			EncodeParams p = decoderContext.getImageInfo();
			ByteSink out = decoderContext.getFrameState().getImageOutput().getSink();

			// The first decoder stays the source for every replayed pass and is disposed only
			// after the loop ends.
			final JpegDecoder previous = decoderContext;
			decoderContext = null;
			int stop2 = rect.getWidth() * rect.getHeight();
			try {
			while(adv) {
				this.decodedCount = 0;
				blockOffset = 0;
				scanOffset = 0;
				thumbnailsLoaded = false;
				decoderContext = new JpegDecoder(previous, p, out, markers, state);
				try {
					// decodedCount is set to the full area, so decodeBlocks marks the pass
					// finished.
					this.decodedCount = stop2;
					finished = false;
					decodeBlocks(false);
					blockOffset = ((decoderContext.getFrameState().getHSampling() * decoderContext.getLinesPerPass()) << 3) * 8;
					adv = advance();
					if(adv) {
						if(state == 1) {
							markers = (state == 1) ? decoderContext.collectMarkers() : null;
						}
					}
				} finally {
					// Each pass decoder is closed even if decoding throws.
					decoderContext.close();
					decoderContext = null;
				}
			}
			} finally {
				previous.dispose();
			}
		}
	}

}
