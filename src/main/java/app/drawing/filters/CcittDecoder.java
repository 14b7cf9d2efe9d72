/*
 * Turns bit-packed bilevel image data into pixel arrays by decoding alternating white and black
 * run lengths, row by row, either from one-dimensional run codes or relative to the previous row's
 * changes. decodeTile picks a strip-based or tile-based consumer and hands it to InterlacePasses,
 * which calls consume for each region. Each consumer owns one AbstractCodeDecoder, chosen from
 * getBitCount and the T4 option flags, which reads codes through a shared TileStripReader and
 * emits runs into a ZeroRunDecoder row. Decode errors go through DecoderBase.handleError, which
 * throws or marks a range of rows according to the recovery settings in ImageState.
 */
package app.drawing.filters;

import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import bitstream.decoder.DecoderSnapshot;
import bitstream.decoder.MarkerInfo;
import bitstream.decoder.TileStripReader;
import bitstream.decoder.ZeroRunDecoder;
import psd.error.ArgumentException;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import image.tiff.predictor.StripTileDecoder;
import app.drawing.filters.CodeTables;
import app.array2.StringUtils2;
import app.tiling.TileSource;
import app.tiling.TileSplitter;
import app.io.binary.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;
import app.tiff.tags.CompressionTag;
import image.png.util.BitFlags;

/**
 * Bound to one directory and size. Each decodeTile call builds a fresh consumer and code decoder,
 * so no decoding state carries over between calls except what the reader and ImageState hold.
 */
public class CcittDecoder extends StripTileDecoder
{
	/**
	 * Recovery settings, forwarded to every code decoder and to InterlacePasses; when null,
	 * DecoderBase leaves the error mode at 0, so any decode error throws.
	 */
	private final ImageState _decoder;

	public CcittDecoder(TiffDirectory props, int width, int height, ImageState decoder)
	{
		super(props, width, height);

		_decoder = decoder;
	}

	@Override
	public void decodeTile(BinaryReader stream, Rect2 processArea, TextShaper pixelSink)
	{
		// Tiled images decode against a rectangle at the origin sized by the tile width and
		// height (bitOffset and samplesPerPixel). Strip images use the requested area directly.
		Rect2 interlaceRect = this.tiled ? new Rect2(0, 0, this.bitOffset, this.samplesPerPixel) : processArea;
		StripDecoder decoder;
		if (this.tiled)
		{
			decoder = new PageDecoder(this, stream, pixelSink, interlaceRect);
		}
		else
		{
			decoder = new StripDecoder(this, stream, pixelSink, processArea);
		}

		// Both consumer kinds implement PixelConsumer, so the interlace pass logic is the same for
		// strips and tiles.
		InterlacePasses.processDefault(processArea, decoder, _decoder);
	}

	/**
	 * Tile variant: it keeps the strip constructor's code reader and decoder, but consume routes
	 * each region through a TileSplitter and serves pieces from fetchTile.
	 */
	final static class PageDecoder extends StripDecoder implements TileSource
	{
		private final CcittDecoder outerDecoder;

		public PageDecoder(CcittDecoder outer, BinaryReader stream, TextShaper pixelSink, Rect2 rect)
		{
			super(outer, stream, pixelSink, rect);
			this.outerDecoder = outer;
		}

		/**
		 * Builds a new row target for the tile, starting at row 0 and as wide as the tile (bitOffset).
		 * It swaps it into rowDecoder and seeks the reader with seekTile(rowId) before decoding.
		 * Subclasses that override setCurrentRow also re-point their reference-line helpers, so
		 * the swap reaches every writer.
		 */
		@Override
		public final int[] fetchTile(int rowId, int width, int height, Rect2 readRange)
		{
			// create current row
			ZeroRunDecoder runs = new ZeroRunDecoder(
				readRange, this.outerDecoder.bitOffset, 0,
				this.outerDecoder.getDecodingOptions().getPhotometricInterpretation() == 0);

			this.rowDecoder.setCurrentRow(runs);
			this.rowDecoder.skipBits(rowId);

			// decode the row
			return this.rowDecoder.decodeBitmap(readRange);
		}

		@Override
		public final void consume(Rect2 pixelRange)
		{
			TileSplitter provider = new TileSplitter(
				this.outerDecoder.getRowBytes(),
				this.outerDecoder.bitOffset,
				this.outerDecoder.samplesPerPixel,
				this.pixelSink);

			// The splitter gets this object as its TileSource, so tile contents come from
			// fetchTile above.
			provider.splitRegion(pixelRange, this);
		}
	}

	/**
	 * Strip consumer: it decodes a whole region in one call, then lets RowRepeatDecoder hand
	 * interlace sub-regions to the sink out of that buffer.
	 */
	static class StripDecoder implements PixelConsumer
	{
		protected final TextShaper pixelSink;
		protected final AbstractCodeDecoder rowDecoder;
		private final ImageState params;

		public StripDecoder(CcittDecoder outer, BinaryReader stream, TextShaper pixelSink, Rect2 source)
		{
			this.pixelSink = pixelSink;

			// Code width is the tile width when tiled, otherwise getRowBytes. The ZeroRunDecoder
			// below always gets getRowBytes.
			int width = outer.tiled ? outer.bitOffset : outer.getRowBytes();

			int palette = outer.getPaletteSize();
			TiffDirectory props = outer.getDecodingOptions();

			TileStripReader codeReader = new TileStripReader(stream, props, outer.getFillColor(), outer.pixelBuffer, outer.pixelData, palette);

			// seekStrip positions the reader for the region's first row and returns the row index
			// that the run decoder starts counting from.
			int rowId = codeReader.seekStrip(source.getY());
			ZeroRunDecoder runDecoder = new ZeroRunDecoder(
				source, outer.getRowBytes(), rowId, props.getPhotometricInterpretation() != 1);

			this.params = outer._decoder;

			AbstractCodeDecoder decoder;
			// Values 4, 3 and 2 select the reference-line, T4 one- or two-dimensional, and plain
			// run-length decoders. Any other value throws, naming it through CompressionTag.
			switch (outer.getBitCount())
			{
			case 4:
				decoder = new Fax4Decoder(width, codeReader, runDecoder, this.params, source);
				break;
			case 3:
				// Bit 1 (value 2) of the T4 options is rejected outright. Bit 0 (value 1) switches
				// to the decoder that mixes reference-line rows with run-length rows.
				long flags = props.getT4Options();
				// uncompressed mode flag
				if ((flags & 2L) == 2L)
				{
					throw new SizeException("Uncompressed mode is not supported for CcittFax3.");
				}

				// two-dimensional coding flag
				if ((flags & 1L) == 1L)
				{
					decoder = new Fax3Decoder2D(width, codeReader, runDecoder, this.params, source);
				}
				else
				{
					decoder = new Fax3Decoder1D(width, codeReader, runDecoder, this.params, source);
				}
				break;
			case 2:
				decoder = new ModifiedHuffmanDecoder(width, codeReader, runDecoder, this.params, source);
				break;
			default:
				throw new SizeException(StringUtils2.concatStrings("The compression ", BitFlags.nameOfSingle(CompressionTag.class, outer.getBitCount()), " is not supported"));
			}

			this.rowDecoder = decoder;
		}

		@Override
		public void consume(Rect2 processArea)
		{
			int[] pixelBuffer = this.rowDecoder.decodeBitmap(processArea.copy());

			RowRepeatDecoder repeater = new RowRepeatDecoder(pixelBuffer, this.pixelSink, processArea);
			InterlacePasses.processDefault(processArea, repeater, this.params);
		}

		/**
		 * Shared run-length decoding for the one-dimensional formats. It reads codes from the
		 * white or black table by the current colour and appends each finished run to currentRow.
		 */
		public static abstract class AbstractHorizontalDecoder extends AbstractCodeDecoder
		{
			/**
			 * runOffset sums partial run codes until a terminating code arrives. codingPos is the
			 * column reached in the current row and persists across calls unless the row is
			 * aligned.
			 */
			private int runOffset, codingPos;
			private final int columns;

			protected AbstractHorizontalDecoder(int columns, TileStripReader codeReader, ZeroRunDecoder currentRow, ImageState recovering, Rect2 region)
			{
				super(codeReader, currentRow, recovering, region);

				this.columns = columns;
			}

			protected final void decodeRunLengths()
			{
				// Restarts the column count only at a row start, so a row whose decoding stopped
				// part way continues from the same column on the next call.
				if (this.currentRow.isAligned())
				{
					this.codingPos = 0;
				}
				boolean hasRuns = true;

				int color = this.currentRow.getCount();
				boolean isBlack = (color != 0);
				// Peek width for the code lookup: 13 bits while the colour is non-zero (black
				// table), 12 while it is zero (white table). The loop update recomputes it after
				// each code.
				int bitvalue = isBlack ? 13 : 12;

				for (; this.codingPos < this.columns && hasRuns; bitvalue = isBlack ? 13 : 12)
				{
					int[] currentTable = isBlack ? CodeTables.blackCodes() : CodeTables.whiteCodes();
					DecoderSnapshot code = this.codeReader.readBits(bitvalue, true);
					if (code.kind != 2)
					{
						// A non-zero kind other than 2 is not an error; it maps to a default
						// marker and proceeds with its size and type.
						MarkerInfo marker = (code.kind == 0) ? MarkerInfo.fromArray(currentTable, code.index) : MarkerInfo.createDefault();
						this.codeReader.skipBits(marker.getMinorType() & 0xff);

						byte majorCode = marker.getMajorType();
						switch (majorCode)
						{
						case 9:
						case 10:
						case 11:
							// Types 9 to 11 only add to runOffset; the run is not emitted yet, so
							// the colour stays the same.
							this.runOffset += marker.getLevel();
							break;
						case 7:
						case 8:
							// Types 7 and 8 finish a run. Example, with 8 columns: a white code
							// for 3 moves codingPos from 0 to 3 and flips the colour, then a black
							// code for 5 moves it to 8 and the loop ends.
							int runLength = this.runOffset + marker.getLevel();

							this.codingPos += runLength;
							this.runOffset = 0;

							this.currentRow.appendRun(runLength);
							this.currentRow.advance();

							// switch color
							color = this.currentRow.getCount();
							isBlack = (color != 0);
							break;
						case 12:
							hasRuns = false;
							break;
						}
					}
					else
					{
						// A read failure first goes through the recovery mode (which may throw).
						// It then marks the row complete, so the tail-filling step below adds
						// nothing.
						this.reportError(code.label);
						this.codingPos = this.columns;
						hasRuns = false;
					}
				}

				// If an end code (type 12) stopped the row early, the rest is filled with one run
				// of the current colour. Example: codingPos 5 of 8 appends a run of 3.
				if (this.codingPos < this.columns)// do special handling for unfinished row
				{
					int runLength = this.columns - this.codingPos;
					if (runLength > 0)// only positive code expected
					{
						this.currentRow.appendRun(runLength);
					}
				}
			}
		}

		/**
		 * Decodes every row against the previous one; there is no end-of-line search and no
		 * one-dimensional fallback.
		 */
		public static class Fax4Decoder extends AbstractCodeDecoder
		{
			private final ReferenceLineDecoder refDecoder;
			private final int columns;

			public Fax4Decoder(int columns, TileStripReader codeReader, ZeroRunDecoder currentRow, ImageState recovering, Rect2 region)
			{
				super(codeReader, currentRow, recovering, region);

				this.refDecoder = new ReferenceLineDecoder(currentRow, columns, codeReader, recovering);
				// The starting reference is one run spanning all columns followed by a zero run,
				// which stands for a blank row with no colour changes.
				this.refDecoder.setReferenceLine(new int[] { columns, 0 });

				this.columns = columns;
			}

			/**
			 * A new row object must reach the reference helper too, and its reference is reset to
			 * the blank row, because the previous row belongs to another tile.
			 */
			@Override
			public void setCurrentRow(ZeroRunDecoder row)
			{
				super.setCurrentRow(row);

				this.refDecoder.setCurrentRow(row);
				this.refDecoder.setReferenceLine(new int[] { this.columns, 0 });
			}

			@Override
			protected final void decodeRows()
			{
				while (this.currentRow.hasRemaining())
				{
					if (this.currentRow.isFull())
					{
						// The finished row is captured before nextBlock so it can serve as the
						// reference for the next row.
						int[] updRef = this.currentRow.getBuffer();

						this.currentRow.nextBlock();

						// When alignToByte reseeks the strip, the previous row is no longer a
						// valid reference, so decoding restarts from the blank reference.
						if (this.alignToByte())
						{
							updRef = new int[] { this.columns, 0 };
						}

						this.refDecoder.setReferenceLine(updRef);
					}

					this.refDecoder.decodeRow();
				}
			}
		}

		/**
		 * One-dimensional T4: every row begins with an end-of-line search, then run lengths.
		 */
		public static class Fax3Decoder1D extends AbstractHorizontalDecoder
		{
			public Fax3Decoder1D(int columns, TileStripReader codeReader, ZeroRunDecoder currentRow, ImageState recovering, Rect2 region)
			{
				super(columns, codeReader, currentRow, recovering, region);
			}

			@Override
			protected final void decodeRows()
			{
				while (this.currentRow.hasRemaining())
				{
					if (this.currentRow.isFull())
					{
						this.currentRow.nextBlock();

						this.alignToByte();
					}

					// Only a row start (aligned) expects an end-of-line code. A row resumed part
					// way goes straight on to run decoding.
					boolean expectEol = this.currentRow.isAligned();
					if (expectEol)
					{
						DataCheck eolInfo = readEol(this.codeReader);
						if (eolInfo.areEqual == false)
						{
							this.reportError(eolInfo.message);
							// On an end-of-line failure (after reportError, if it did not throw)
							// run decoding is skipped for this pass, and the loop checks
							// hasRemaining again.
							continue;
						}
					}

					this.decodeRunLengths();
				}
			}
		}

		/**
		 * T4 two-dimensional: after each end-of-line a single bit chooses run-length coding or
		 * reference-line coding for the row that follows.
		 */
		public static class Fax3Decoder2D extends AbstractHorizontalDecoder
		{
			private final ReferenceLineDecoder twoDDecoder;
			private int[] refLine;
			/**
			 * refLine is the last finished row, or null before the first row completes and after a
			 * reseek. oneDimensional keeps the mode read at the last end-of-line for resumed rows.
			 */
			private boolean oneDimensional;

			public Fax3Decoder2D(int columns, TileStripReader codeReader, ZeroRunDecoder currentRow, ImageState recovering, Rect2 region)
			{
				super(columns, codeReader, currentRow, recovering, region);

				this.twoDDecoder = new ReferenceLineDecoder(currentRow, columns, codeReader, recovering);
			}

			@Override
			public void setCurrentRow(ZeroRunDecoder row)
			{
				super.setCurrentRow(row);

				this.twoDDecoder.setCurrentRow(row);
			}

			@Override
			protected final void decodeRows()
			{
				while (this.currentRow.hasRemaining())
				{
					if (this.currentRow.isFull())
					{
						// Kept in a field instead of given straight to the helper, because it is
						// installed only if the next row's mode bit selects reference coding.
						this.refLine = this.currentRow.getBuffer();

						this.currentRow.nextBlock();
						// After a reseek the previous row cannot be a reference; a reference-coded
						// row then reaches decodeRow with null and reports the missing changes.
						if (this.alignToByte())
						{
							this.refLine = null;
						}
					}

					boolean expectEol = this.currentRow.isAligned();
					if (expectEol)
					{
						DataCheck eolInfo = readEol(this.codeReader);
						if (eolInfo.areEqual == false)
						{
							this.reportError(eolInfo.message);
							continue;
						}

						// The mode bit is peeked with readBits and consumed by the skipBits(1)
						// after it; a non-zero index means run-length coding.
						DecoderSnapshot tag = this.codeReader.readBits(1, true);
						if (tag.kind != 0)
						{
							this.reportError(tag.label);
							continue;
						}

						// The reference is reset only when entering reference coding, so each such
						// row starts from index 0 of the previous row's changes.
						this.oneDimensional = tag.index != 0;
						this.codeReader.skipBits(1);

						if (this.oneDimensional == false)// init reference row decoding
						{
							this.twoDDecoder.setReferenceLine(this.refLine);
						}
					}

					if (this.oneDimensional)
					{
						this.decodeRunLengths();
					}
					else
					{
						this.twoDDecoder.decodeRow();
					}
				}
			}
		}

		/**
		 * Rows carry no end-of-line codes. Instead, after each completed row the code reader is
		 * moved to a byte boundary, besides the strip reseek check.
		 */
		public static class ModifiedHuffmanDecoder extends AbstractHorizontalDecoder
		{
			public ModifiedHuffmanDecoder(int columns, TileStripReader codeReader, ZeroRunDecoder currentRow, ImageState recovering, Rect2 region)
			{
				super(columns, codeReader, currentRow, recovering, region);
			}

			@Override
			protected final void decodeRows()
			{
				while (this.currentRow.hasRemaining())
				{
					if (this.currentRow.isFull())
					{
						this.currentRow.nextBlock();

						this.alignToByte();
						this.codeReader.alignToByte();
					}

					this.decodeRunLengths();
				}
			}
		}

		/**
		 * Owns the output buffer for one decodeBitmap call and the strip reseek rule. Subclasses
		 * implement decodeRows and work only through currentRow and codeReader.
		 */
		public static abstract class AbstractCodeDecoder extends DecoderBase
		{
			private boolean widthMatches;
			/**
			 * Left edge of the region given at construction; the reseek in alignToByte is allowed
			 * only for regions starting there.
			 */
			private final int initialLeft;

			protected AbstractCodeDecoder(TileStripReader codeReader, ZeroRunDecoder currentRow, ImageState recovering, Rect2 region)
			{
				super(codeReader, currentRow, recovering);

				this.initialLeft = region.getLeft();
			}

			/**
			 * Slides forward one bit at a time until an 11-bit window of zeros is found. It then
			 * consumes whole zero bytes, and if a non-zero byte follows, consumes single bits up
			 * to and including the first 1. A read of kind 2 yields areEqual false with its
			 * message; other non-zero kinds end the search with areEqual left true.
			 */
			protected static DataCheck readEol(TileStripReader codeReader)
			{
				DataCheck rst = new DataCheck();
				rst.areEqual = true;

				boolean success = false;
				while (true)
				{
					// Reads the window without lookup (the second argument is false); the zero
					// test is done by peekBits.
					DecoderSnapshot eol = codeReader.readBits(11, false);
					if (eol.kind == 0)
					{
						if (codeReader.peekBits(11) != 0)
						{
							codeReader.skipBits(1);
							continue;
						}

						success = true;
						break;
					}

					if (eol.kind == 2)
					{
						// unrecoverable error in reading eol
						rst.message = eol.label;
						rst.areEqual = false;
					}
					break;
				}

				if (success)// eol value detected, skip the following zero bytes
				{
					boolean gap = false;
					while (true)
					{
						DecoderSnapshot marker = codeReader.readBits(8, false);
						if (marker.kind == 0)
						{
							if (codeReader.peekBits(8) != 0)
							{
								gap = true;
								break;
							}

							codeReader.skipBits(8);
							continue;
						}

						if (marker.kind == 2)
						{
							// unrecoverable error in reading 0-bits
							rst.message = marker.label;
							rst.areEqual = false;
						}
						break;
					}

					// The non-zero byte was only peeked. The loop consumes its leading zeros and
					// the first set bit, leaving the reader on the bit after it.
					if (gap)// let's scan for 1-bit
					{
						while (true)
						{
							int val = codeReader.peekBits(1);
							codeReader.skipBits(1);

							if (val != 0)
							{
								break;
							}
						}
					}
				}

				return rst;
			}

			/**
			 * Reseeks only when widthMatches is set and the reader's currentValue equals
			 * currentRow's row. The return value tells Fax4 and T4 two-dimensional decoding to
			 * drop their reference row.
			 */
			protected final boolean alignToByte()
			{
				boolean widthMatches = false;

				// reseek the strip of the current row when the reader is at that row
				if (this.widthMatches && this.codeReader.currentValue() == this.currentRow.getRow())
				{
					this.codeReader.seekStrip(this.currentRow.getRow());
					widthMatches = true;
				}

				return widthMatches;
			}

			/**
			 * Allocates width times height values and hands them with the region to currentRow
			 * before decodeRows runs. The same array is returned, so the region must be non-empty
			 * and small enough that the product does not overflow.
			 */
			public final int[] decodeBitmap(Rect2 region)
			{
				int[] pixelBuffer = new int[region.getWidth() * region.getHeight()];

				// realignment is only allowed when the region starts at the initial left position
				this.widthMatches = (this.initialLeft == region.getLeft());

				// decode must come before decodeRows, because decodeRows reaches the output only
				// through currentRow.
				this.currentRow.decode(pixelBuffer, region);

				this.decodeRows();

				return pixelBuffer;
			}

			protected abstract void decodeRows();
		}

		/**
		 * Holds the code reader, the row target and the recovery settings shared by the run
		 * decoders and the reference-line helper.
		 */
		public static abstract class DecoderBase
		{
			protected final TileStripReader codeReader;

			/**
			 * errorMode picks the branch in handleError (the ImageState's recovery mode, which
			 * ImageState holds as its payload size); errorRow is the ImageState's colour, the ARGB
			 * value that fills the rows given up.
			 */
			private int errorMode, errorRow;
			protected ZeroRunDecoder currentRow;

			protected DecoderBase(TileStripReader codeReader, ZeroRunDecoder initialRow, ImageState recovering)
			{
				this.codeReader = codeReader;
				this.currentRow = initialRow;

				if (recovering != null)
				{
					this.errorMode = recovering.getPayloadSize();
					this.errorRow = recovering.getColor().getArgb();
				}
			}

			public void setCurrentRow(ZeroRunDecoder row)
			{
				this.currentRow = row;
			}

			public final void skipBits(int y)
			{
				this.codeReader.seekTile(y);
			}

			/**
			 * Mode 0 throws with the strip index. Mode 1 fills with errorRow up to the next strip
			 * start after the current row. Mode 2 fills up to the row after the current one. Any other
			 * value throws ArgumentException.
			 */
			protected final void handleError(int errorMode, String message)
			{
				switch (errorMode)
				{
				case 0:
					throw new SizeException("Cannot decode strip " + this.codeReader.getStripIndex() + ". Details: " + message);
				case 1:
					int stripOffset = this.codeReader.offsetOf(this.currentRow.getRow());
					this.currentRow.setRun(stripOffset, this.errorRow);
					break;
				case 2:
					this.currentRow.setRun(this.currentRow.getRow() + 1, this.errorRow);
					break;
				default:
					throw new ArgumentException("recoveryMode");
				}
			}

			protected final void reportError(String message)
			{
				this.handleError(this.errorMode, message);
			}
		}

		/**
		 * Decodes one row relative to refChanges, a list of alternating run lengths of the
		 * reference row. Callers must call setReferenceLine before decodeRow and again whenever
		 * the reference row changes.
		 */
		static final class ReferenceLineDecoder extends DecoderBase
		{
			private final int columns;
			private int[] refChanges;
			/**
			 * refIndex is the next entry in refChanges, codingPos is the reference column reached
			 * by summing the runs before refIndex, and changePos is the column decoded so far on
			 * the current row.
			 */
			private int refIndex, codingPos, changePos;

			public ReferenceLineDecoder(ZeroRunDecoder currentRow, int columns, TileStripReader codeReader, ImageState recovering)
			{
				super(codeReader, currentRow, recovering);

				this.columns = columns;
			}

			/**
			 * Finds the reference change b1 past changePos, then emits a run ending at b1 plus the
			 * offset and realigns codingPos. Example with the blank reference {8,0}: b1 is 0+8;
			 * offset 0 gives a run of 8, changePos 8, then refIndex 1 and codingPos 8.
			 */
			private void decodeVerticalMode(int vertical)
			{
				// find b1 by parsing the reference changes
				int b1 = this.codingPos;
				if (this.refIndex < this.refChanges.length)
				{
					b1 += this.refChanges[this.refIndex];
				}
				// A forward search is needed only once the row has advanced or the offset would
				// land before column 0. It steps b1 in pairs of runs (same colour) while it is at
				// or behind changePos, staying within refChanges.
				if (this.changePos > 0 || b1 + vertical < 0)
				{
					for (int j = 1; (this.refIndex + j + 1) < this.refChanges.length && (b1 <= this.changePos || b1 + vertical <= this.changePos); j += 2)
					{
						b1 += this.refChanges[this.refIndex + j];
						b1 += this.refChanges[this.refIndex + j + 1];
					}
				}

				// A run that is not positive past the first reference entry means the code does
				// not fit the reference. The row is then reported and closed by setting changePos
				// to columns.
				int runLength = (b1 + vertical) - this.changePos; // run of pixels
				if (runLength <= 0 && this.refIndex > 0)
				{
					this.reportError("Vertical code is incorrect.");
					this.changePos = this.columns;
					return;
				}
				this.currentRow.appendRun(runLength);
				this.currentRow.advance();
				this.changePos += runLength;

				// adjust a0 for next coding step
				if (this.codingPos > this.changePos)
				{
					// Stepping one reference run back is impossible at index 0, so that case is
					// reported and ends the row.
					if (this.refIndex == 0)
					{
						this.reportError("Cannot adjust reference position backwards. No more changes exist.");
						this.changePos = this.columns;
						return;
					}

					this.refIndex--;
					this.codingPos -= this.refChanges[this.refIndex];
				}
				else if (this.refIndex < this.refChanges.length)
				{
					this.refIndex++;
					this.codingPos += this.refChanges[this.refIndex - 1];

					// After one run forward, pairs of runs are skipped while the next change is at
					// or before changePos, which keeps codingPos ahead of the decoded position for
					// the next code.
					while (this.codingPos < this.columns && (this.refIndex < this.refChanges.length - 1) && (this.codingPos + this.refChanges[this.refIndex]) <= this.changePos)
					{
						this.refIndex++;
						this.codingPos += this.refChanges[this.refIndex - 1];
						this.refIndex++;
						this.codingPos += this.refChanges[this.refIndex - 1];
					}
				}

			}

			/**
			 * Also resets all three positions, so a reference must never be installed part way
			 * through a row.
			 */
			public final void setReferenceLine(int[] refLine)
			{
				this.refChanges = refLine;
				this.refIndex = 0;
				this.codingPos = 0;
				this.changePos = 0;
			}

			/**
			 * Decodes one full run (partial codes added up, then a terminating code) with the
			 * table for the current colour. The skip argument is the peek width, 12 or 13. Returns
			 * false when the row was closed by an error.
			 */
			private boolean decodeEolRow(int skip)
			{
				boolean keepDecoding = true, isEol = false;
				int runLength = 0;

				int[] codeTable = CodeTables.whiteCodes();
				if (this.currentRow.getCount() == 1)
				{
					codeTable = CodeTables.blackCodes();
				}

				while (!isEol)
				{
					DecoderSnapshot snap = this.codeReader.readBits(skip, true);
					int value = snap.index;
					int state = snap.kind;
					// A non-positive index or any non-zero kind ends the row through the recovery
					// mode.
					if (value <= 0 || state != 0)
					{
						this.reportError(snap.label);
						this.changePos = this.columns;
						keepDecoding = false;
						break;
					}

					MarkerInfo marker = MarkerInfo.fromArray(codeTable, value);
					this.codeReader.skipBits(marker.getMinorType() & 0xff);
					byte majorCode = marker.getMajorType();
					switch (majorCode)
					{
					case 9:
					case 10:
					case 11:
						runLength += marker.getLevel();
						break;
					case 7:
					case 8:
						runLength += marker.getLevel();
						this.currentRow.appendRun(runLength);
						this.currentRow.advance();

						this.changePos += runLength;
						isEol = true;
						break;
					// Types 0 and 12 may not occur inside a run, so they close the row as an
					// error.
					case 0:
					case 12:
						this.reportError("EOL has been found");
						this.changePos = this.columns;
						isEol = true;
						keepDecoding = false;
						break;
					}
				}

				return keepDecoding;
			}

			/**
			 * Reads one mode code at a time until changePos reaches columns; every error branch
			 * sets changePos to columns, so the loop always ends after one.
			 */
			public final void decodeRow()
			{
				if (this.refChanges == null)
				{
					this.reportError("Cannot perform 2d decoding. Missing changes from previous row.");
					this.changePos = this.columns;
					return;
				}

				while (this.changePos < this.columns)
				{
					DecoderSnapshot tagger = this.codeReader.readBits(7, true);
					if (tagger.kind != 2)
					{
						MarkerInfo marker = MarkerInfo.fromArray(CodeTables.modeCodes(), tagger.index);
						this.codeReader.skipBits(marker.getMinorType() & 0xff);

						byte majorCode = marker.getMajorType();
						switch (majorCode)
						{
						case 3: // vertical 0
							this.decodeVerticalMode(0);
							break;
						case 4:
							this.decodeVerticalMode(marker.getLevel());
							break;
						case 5:
							this.decodeVerticalMode(-marker.getLevel());
							break;
						case 1: // pass
							// Pass needs two more reference runs. Example: refChanges {3,2,3} at
							// index 0 moves codingPos to 5 and emits a run of 5 from changePos 0,
							// without the flush that the other run branches call.
							if ((this.refIndex + 1) >= this.refChanges.length)
							{
								this.reportError("Cannot do pass. There is no more changes exist.");
								this.changePos = this.columns;
								break;
							}

							this.codingPos += this.refChanges[this.refIndex];
							this.refIndex++;
							this.codingPos += this.refChanges[this.refIndex];
							this.refIndex++;

							int runLength = this.codingPos - this.changePos;
							this.currentRow.appendRun(runLength);
							this.changePos += runLength;
							break;
						case 2: // two consecutive runs
							// Two runs follow: current colour zero reads 12 then 13 bits,
							// otherwise 13 then 12. The second run is skipped if the first closed
							// the row.
							int skipBits1 = 13, skipBits2 = 12;
							switch (this.currentRow.getCount())
							{
							case 0:
								skipBits1 = 12;
								skipBits2 = 13;
								break;
							}

							// After both runs the reference is advanced in pairs past changePos,
							// as in vertical coding.
							if (this.decodeEolRow(skipBits1) == true && this.decodeEolRow(skipBits2) == true)// 2 times
							{
								// adjust a0 for next coding step
								while (this.refIndex < (this.refChanges.length - 1)
									&& this.codingPos + this.refChanges[this.refIndex] <= this.changePos)
								{
									this.codingPos += this.refChanges[this.refIndex];
									this.refIndex++;
									this.codingPos += this.refChanges[this.refIndex];
									this.refIndex++;
								}
							}
							break;
						case 12:
							// fill remaining run
							runLength = this.columns - this.changePos;
							if (runLength > 0)// only positive run
							{
								this.currentRow.appendRun(runLength);
								this.changePos += runLength;
							}
							break;
						}
					}
					else // read error
					{
						// count 0 uses the configured recovery mode; any other count is passed to
						// handleError as the mode itself.
						int errorCodePos = tagger.count;
						String message = tagger.label;
						if (errorCodePos == 0)
						{
							this.reportError(message);
							this.changePos = this.columns;
							break;
						}

						this.handleError(errorCodePos, message);
						this.changePos = this.columns;
						break;
					}
				}
			}
		}

		/**
		 * Serves sub-regions of one decoded region to the sink. refInfo is a private copy, so
		 * later changes to the caller's rectangle do not affect the offsets.
		 */
		public static class RowRepeatDecoder implements PixelConsumer
		{
			private final Rect2 refInfo = new Rect2();
			private final int[] refPixels;
			private final TextShaper pixelSink;

			public RowRepeatDecoder(int[] refPixels, TextShaper pixelSink, Rect2 refInfo)
			{
				this.pixelSink = pixelSink;
				this.refPixels = refPixels;

				refInfo.copyTo(this.refInfo);
			}

			@Override
			public final void consume(Rect2 region)
			{
				// A request for the whole decoded region passes the buffer straight through
				// without copying.
				if (Rect2.sameAs(region, this.refInfo))
				{
					this.pixelSink.shape(region, this.refPixels, region.getPosition(), new Point2(region.getRight(), region.getBottom()));
					return;
				}

				int width = region.getWidth(), height = region.getHeight();
				int payloadSize = width * height;
				int[] rowData = new int[payloadSize];

				// Offsets are relative to the decoded region, whose rows are refWidth values long.
				int refTop = region.getTop() - this.refInfo.getTop();
				int refWidth = this.refInfo.getWidth();

				// same horizontal extent: copy all rows at once
				if (region.getLeft() == this.refInfo.getLeft() && region.getRight() == this.refInfo.getRight())
				{
					System.arraycopy(this.refPixels, refTop * refWidth, rowData, 0, payloadSize);
				}
				else
				{
					// Otherwise one row at a time. Example: decoded left 0, top 10, width 8 and
					// request left 2, top 12, width 3, height 2: row 0 copies from index 18, row 1
					// from 26, three values each.
					int refLeft = region.getLeft() - this.refInfo.getLeft();
					for (int i = 0; i < height; i++)
					{
						System.arraycopy(this.refPixels, refTop * refWidth + refLeft, rowData, i * width, width);
						refTop++;
					}
				}

				this.pixelSink.shape(region, rowData, region.getPosition(), new Point2(region.getRight(), region.getBottom()));
			}
		}
	}
}
