/*
 * Decodes strip-organized TIFF image data into ARGB int pixels, or into 64-bit long pixels for
 * 16-bit samples, and hands each decoded rectangle to a writer. decodeTile picks one of three
 * nested consumers and lets InterlacePasses drive it over the bounds. EagerStripSource is used for
 * tiled data and reads whole strips through a TileSplitter. ChunkyStripDecoder and
 * PlanarStripDecoder read only the byte ranges of each strip that a tile covers, and they upsample
 * subsampled YCbCr chroma when needed. Each of these two keeps nextBoundary and lastY across
 * consume calls, so successive tiles share failure and position state.
 */
package app.drawing.filters;

import app.errors2.SizeException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SpanRenderer;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import app.document.api.LongMapper;
import app.io.buffer.BitStream;
import app.io.buffer.ChunkReader;
import app.io.buffer.IntervalTable;
import app.render.geometry.ArrayUtils;
import image.tiff.predictor.AbstractPixelDecoder;
import image.tiff.predictor.StripTileDecoder;
import app.net.dispatch.OperationDispatcher;
import psd.error.NotSupportedException;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import app.geometry.TileInfo;
import app.geometry.InterlacePasses;
import app.geometry.PixelConsumer;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel.SizedSubsampler;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.pixel.SubsamplerBase;
import app.tiling.TileSource;
import app.tiling.TileSplitter;
import app.arrays.TypeUtil;
import app.array2.MathOps;
import app.array2.NumberOps;
import app.array2.StringUtils2;
import app.lib.core.internal.failures.IndexFailure;
import app.io.binary.BinaryReader;
import app.core.lib.common.threads.ThreadFlag;
import BelmeVia.ILil.BelmeVia.Ilii.jpeg.TiffDirectory;

/**
 * Decoding of image data organized in strips.
 *
 */
public class TiffStripDecoder extends StripTileDecoder {

    /**
     * Drawing options passed on to every nested consumer through imageDecoder.options. A non-zero
     * payload size switches strip failures from exceptions to filling with the options color.
     */
    private final ImageState options;

    /**
     * Create an instance of image decoder for specified format parameters.
     */
    public TiffStripDecoder(TiffDirectory directory, int rowBytes, int bitCount, ImageState drawOptions) {
        super(directory, rowBytes, bitCount);

        this.options = drawOptions;
    }
    
    /**
     * Choices in order: tiled data goes to EagerStripSource, planar configuration 1 (chunky) goes
     * to ChunkyStripDecoder, and any other value goes to PlanarStripDecoder.
     */
    @Override
    public void decodeTile(
        BinaryReader reader,
        Rect2 bounds,
        TextShaper writer) {
        
        // chunky or planar
        int plConf = getDecodingOptions().getPlanarConfiguration();
        InterlacePasses.processDefault(
            bounds,
            tiled
                ? new EagerStripSource(this, reader, writer)
                : plConf == 1
                    ? new ChunkyStripDecoder(this, reader, writer, bounds)
                    : new PlanarStripDecoder(this, reader, writer, bounds),
            this.options);
    }
    
    /**
     * Decodes image data organized in strips.
     */
    final static class ChunkyStripDecoder
            extends OperationDispatcher 
            implements PixelConsumer {
        /**
         * Receives finished pixel rows; when it is a SpanRenderer and all samples are 16-bit, rows
         * are sent as longs instead of ints.
         */
        private final TextShaper writer;
        private final BinaryReader reader;
        private final TiffStripDecoder imageDecoder;
        /**
         * Raw StripOffsets values, one per strip. They are masked to unsigned 32-bit before use.
         */
        private final long[] stripOffsets;
        /**
         * Maps rows to strips in the way this class uses it: findIndex(row) returns the strip
         * holding a row, and offsetAt(i) returns the first row of strip i.
         */
        private final IntervalTable lookupTable;
        private final BitStream pixelConverter;
        private final int bitsPerPixel;
        private final int rowBytes;
        /**
         * Left and right edges of the whole decoding rectangle. Tiles are compared against them to
         * spot row starts and full-width tiles.
         */
        private final int rectLeft;
        private final int rectRight;
        private final ImageState options;
        /**
         * Index of the last byte in a full row. A tile whose lastByte equals it spans the whole
         * row and can take the multi-row fast path.
         */
        private final int scaleY;
        /**
         * Color written over rows of strips that fail to decode. The default is replaced by the
         * options color when the payload size is non-zero.
         */
        private int fillColor = Color2.getDefault().getArgb();

        ChunkyStripDecoder(
            TiffStripDecoder imageDecoder,
            BinaryReader reader,
            TextShaper writer,
            Rect2 rectangle) {
            this.rectLeft = rectangle.getLeft();
            this.rectRight = rectangle.getRight();
            this.writer = writer;
            this.reader = reader;
            this.imageDecoder = imageDecoder;

            // 273 is the StripOffsets tag
            stripOffsets = imageDecoder.getDecodingOptions().getLongArray(273);
            this.lookupTable = new IntervalTable(
                imageDecoder.getFillColor(), 
                stripOffsets.length, 
                imageDecoder.getPaletteSize());

            int[][] lut = AbstractPixelDecoder.buildLookupTable(imageDecoder.getDecodingOptions());
            this.pixelConverter = imageDecoder.createConverter(
                    imageDecoder.getDecodingOptions(), lut, rectangle, is16Bit()
            );
            bitsPerPixel = imageDecoder.getDecodingOptions().getBitsPerPixel();
            // Bytes per full row rounded up to whole bytes; with getRowBytes() 100 and 24 bits per
            // pixel this is (2400 + 7) / 8 = 300.
            rowBytes = (imageDecoder.getRowBytes() * bitsPerPixel + 7) / 8;
            this.options = imageDecoder.options;
            // With the same numbers, (2400 - 1) / 8 = 299, the last byte index of that 300-byte
            // row.
            scaleY = (bitsPerPixel * imageDecoder.getRowBytes() - 1) / 8;
            
            // compute the fill color
            if ( this.options != null && this.options.getPayloadSize() != 0 ) {
                fillColor = this.options.getColor().getArgb();
            }
        }

        /**
         * True only when the writer is a SpanRenderer and every BitsPerSample entry, masked to 16
         * bits, equals 16. An empty array also yields true. This condition guards the later cast
         * to SpanRenderer.
         */
        private boolean is16Bit() {
            if ( writer instanceof SpanRenderer ) {
                int[] bps = imageDecoder.getDecodingOptions().getBitsPerSample();
                for ( int i = 0; i < bps.length; i++ ) {
                    if ( (bps[ i ] & 0xffff) != 16 ) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }
        
        /**
         * First row of the strip after the last one that failed. Rows above it are filled rather
         * than read, and the value persists into later consume calls.
         */
        private int nextBoundary;
        /**
         * Top row of the previously consumed tile. A tile starting at that same row first asks the
         * converter's fill for leading pixels.
         */
        private int lastY;
        /**
         * Fills pixels with the fill color up to the smaller of the two limits.
         */
        private void fillConstant(
            final Object data, 
            final int destEndY, 
            final int position,
            final int[] positionMemo) {
            
                // Writes from positionMemo[0] up to the smaller of the two limits and advances
                // positionMemo. For example, memo 10 with limits 100 and 40 writes 30 pixels and
                // leaves memo at 40. A negative count writes nothing.
                int scanline = MathOps.minInt(
                    destEndY - positionMemo[ 0 ], 
                    position - positionMemo[ 0 ]);
                
                // Writes ints if the buffer is an int[], otherwise longs if it is a long[]. If
                // neither is found, nothing is written and the position stays put.
                int[] ints = TypeUtil.findComponent(data, int[].class);
                if ( ints != null ) {
                    final int color = fillColor;
                    for ( int i = 0; i < scanline; i++ ) {
                        ints[ positionMemo[ 0 ]++ ] = color;
                    }
                } else {
                    long[] longs = TypeUtil.findComponent(data, long[].class);
                    if ( longs != null ) {
                        // A 16-bit buffer needs the 32-bit fill color widened into the long pixel
                        // layout.
                        final long color = Color2.toLong(fillColor);
                        for ( int i = 0; i < scanline; i++ ) {
                            longs[ positionMemo[ 0 ]++ ] = color;
                        }
                    }
                }
        }
        /**
         * Decodes one tile into a fresh pixel array, then blends, dispatches and writes it. The
         * first branch handles subsampled YCbCr data, and the second reads plain chunky bytes.
         */
        @Override
        public final void consume(final Rect2 tileRect) {

            int scanline = tileRect.getTop();
            Object pixels;
            // Photometric interpretation 6 (YCbCr) with a bit count other than 7 or 6 means chroma
            // must be upsampled before conversion.
            if ( imageDecoder.getDecodingOptions().getPhotometricInterpretation() == 6
					&& imageDecoder.getBitCount() != 7
					&& imageDecoder.getBitCount() != 6) {
				// Upsampling only produces 8-bit ARGB, so a 16-bit SpanRenderer target is refused
				// before any allocation.
				if ( is16Bit() ) {
					throw new NotSupportedException(
						"Upsampling 16-bit TIFF image data is not supported at the moment.");
				}
				int width = tileRect.getWidth();
				int left = tileRect.getLeft();
				int height = tileRect.getHeight();
				int right = tileRect.getRight();
				int top = tileRect.getTop();
				int bottom = tileRect.getBottom();
				int pixelCount = width * height;
				int samplesPerPixel = imageDecoder.getDecodingOptions().getSamplesPerPixel() & 0xffff;
				int horizontalSubsampling = imageDecoder.getDecodingOptions().getYCbCrSubsampling()[ 0 ] & 0xffff;
				int verticalSubsampling = imageDecoder.getDecodingOptions().getYCbCrSubsampling()[ 1 ] & 0xffff;
				// Number of horizontal subsampling blocks in a full image row, used to locate a
				// block within the strip.
				int blocksPerRow = (int)imageDecoder.getDecodingOptions().getImageWidth() / horizontalSubsampling;
				int firstBlockX = left / horizontalSubsampling;
				// The max keeps an empty tile on the first block. Example: subsampling 2, left 3,
				// right 9 gives blocks 1 through max(3, 8) / 2 = 4.
				int lastBlockX = MathOps.maxInt(left, right - 1) / horizontalSubsampling;
				long pixelBytes;
				// The memory estimate is 8 bytes per pixel for longs or 4 for ints, plus whatever
				// the writer's LongMapper adds. The limit is checked before allocating.
				if ( is16Bit() ) {
					pixelBytes = pixelCount << 3;
				} else {
					pixelBytes = pixelCount << 2;
					LongMapper boundaries = TypeUtil.findComponent(writer, LongMapper.class);
					if ( boundaries != null ) {
						pixelBytes += boundaries.map(pixelCount); 
					}
				}
				imageDecoder.checkMemoryLimit(pixelBytes);
				if ( is16Bit() ) {
					pixels = new long[pixelCount];
				} else {
					pixels = new int[pixelCount];
				}
				int position;
				// When this tile starts on the row where the previous tile started, the
				// converter's fill supplies the first pixels and decoding resumes at the position
				// it reports.
				if ( lastY == top ) {
					int[] positionMemo = { 0 };
					pixelConverter.fill(pixels, pixelCount, positionMemo);
					position = positionMemo[ 0 ];
				} else {
					pixels = new int[pixelCount];
					position = 0;
				}
				if ( lastY == top ) {
					int[] positionMemo = { position };
					pixelConverter.fill(pixels, pixelCount, positionMemo);
					position = positionMemo[ 0 ];
				}
				// Decoding is skipped if the fill already covered the tile.
				if ( position < pixelCount ) {
					// Byte span of the tile within a full row. Example: left 10, right 20, 24 bits
					// per pixel and position 0 give bytes 30 to (480 - 1) / 8 = 59, so 30 bytes
					// per row.
					int firstByte = (left + position) * bitsPerPixel / 8;
					int lastByte = (bitsPerPixel * right - 1) / 8;
					int bytesPerRow = lastByte - firstByte + 1;
					// A tile starting at row 0 always begins in strip 0, so no lookup is needed.
					int strip = top > 0 ? lookupTable.findIndex(top) : 0;
					int row = top;
					while ( position < pixelCount && row < bottom ) {
						// The tile moves to the next strip only when the row is exactly that
						// strip's first row and the tile reaches the rectangle's right edge.
						// Example: strip 2, next strip starting at row 64, row 64 at full width
						// gives strip 3; otherwise it stays at 2.
						int currentStrip = strip + 1;
						if ( row != lookupTable.offsetAt(currentStrip) || rectRight != right ) {
							currentStrip = strip;
						}
						// rows of a strip that failed to decode are filled
						if ( row < nextBoundary ) {
							int[] positionMemo = { position };
							// The position jumps to the failed strip's end boundary, and the row
							// is recomputed from it. With width 50, top 10 and position 300, the
							// row becomes 16.
							fillConstant(pixels, pixelCount, (nextBoundary - top) * width, positionMemo);
							position = positionMemo[ 0 ];
							row = position / width + top;
							strip = currentStrip;
							continue;
						}
						// The converter receives the column and row only for tiles at the
						// rectangle's left edge.
						if ( left == rectLeft ) {
							pixelConverter.writeBits(left, row);
						}
						int blockRow = row / verticalSubsampling;
						// The mask reads the offset as unsigned 32-bit, so a stored -1 becomes
						// 4294967295 instead of a negative file position.
						long stripOffset = stripOffsets[ currentStrip ] & 0xffffffffL;
						// Rows are read up to the end of the current block row or of the tile,
						// whichever comes first. With vertical subsampling 2 and row 5, only row 5
						// is read, because block row 2 ends at row 6.
						int rowCount = MathOps.minInt(
							MathOps.maxInt(top, bottom - 1) + 1 - row,
							(blockRow + 1) * verticalSubsampling - row);
						boolean wholeStrip;
						// A full-width tile reads to the end of the strip, capped at the tile
						// height, as one contiguous chunk.
						if ( firstByte == 0 && lastByte == scaleY ) {
							rowCount = MathOps.minInt(lookupTable.offsetAt(currentStrip + 1) - row, height);
							wholeStrip = true;
						} else {
							wholeStrip = false;
						}
						int nextRow = row + rowCount;
						// Chroma rows and columns are rounded out to whole blocks. Example:
						// horizontal subsampling 2 and blocks 1 through 4 give chromaWidth 8.
						int lastBlockRow = (nextRow - 1) / verticalSubsampling;
						int chromaWidth = (lastBlockX - firstBlockX + 1) * horizontalSubsampling;
						int chromaHeight = (lastBlockRow - blockRow + 1) * verticalSubsampling;
						SizedSubsampler subsampler = SubsamplerBase.createSized(
							imageDecoder.getDecodingOptions(), chromaWidth, chromaHeight);
						int blockSize = subsampler.getOutputSize();
						// Byte offset of the first covered block. The block index is blockRow *
						// blocksPerRow + firstBlockX, scaled by the subsampler's output block size
						// and taken relative to the strip's first row.
						long chunkOffset = stripOffset + (blockRow * blocksPerRow + firstBlockX) * blockSize
							- lookupTable.offsetAt(currentStrip) * rowBytes;
						long endPosition = (nextRow - top) * width;
						long chunkLength = rowCount * bytesPerRow;
						ChunkReader chunkReader = new ChunkReader(reader, chunkOffset, chromaHeight * chromaWidth * blockSize);
						// Chunks are read until the write position reaches the pixel index where
						// this row span ends.
						do {
							TileInfo result = chunkReader.readChunk();
							// A non-zero height in the chunk result marks a read failure. Its
							// message goes into the exception text together with the strip number.
							if ( result.height != 0 ) {
								if ( options == null || options.getPayloadSize() == 0 ) {
									throw new SizeException(StringUtils2.concat(
										"Failed to decode the image strip ",
										NumberOps.toRadixString(currentStrip), ". Details: ", result.message));
								}
								// Records the next strip's first row so that later loop passes and
								// tiles fill those rows instead of reading them again.
								int end = ((nextBoundary = lookupTable.offsetAt(currentStrip + 1)) - top) * width;
								int[] positionMemo = { position };
								fillConstant(pixels, pixelCount, end, positionMemo);
								position = positionMemo[ 0 ];
								// Leaves the read loop after filling; the outer loop moves on to
								// the next row span.
								break;
							}
							byte[] upsampled = subsampler.subsample(result.data);
							long rowLength = wholeStrip ? chunkLength : bytesPerRow;
							int rows = wholeStrip ? 1 : rowCount;
							// A whole-strip chunk whose upsampled length already matches the
							// expected byte count is converted directly, without copying.
							boolean reuse = wholeStrip && upsampled.length == rowLength;
							byte[] lineBytes = reuse ? upsampled : new byte[(int)rowLength];
							if ( reuse ) {
								int[] positionMemo = { position };
								pixelConverter.copyTo(lineBytes, lineBytes.length, pixels, pixelCount, positionMemo);
								position = positionMemo[ 0 ];
							} else {
								for ( int r = 0; r < rows; r++ ) {
									// Each row's slice begins at its row within the block rows
									// times chromaWidth, plus the tile's column offset within its
									// first block, times samplesPerPixel bytes.
									System.arraycopy(
										upsampled,
										((row + r - blockRow * verticalSubsampling) * chromaWidth
											+ left - firstBlockX * horizontalSubsampling) * samplesPerPixel,
										lineBytes, 0, lineBytes.length);
									int[] positionMemo = { position };
									pixelConverter.copyTo(lineBytes, lineBytes.length, pixels, pixelCount, positionMemo);
									position = positionMemo[ 0 ];
								}
							}
						} while ( position < endPosition );
						// Saves the strip used here, because the next pass decides from it whether
						// to advance.
						strip = currentStrip;
						row = nextRow;
					}
				}
			}
                else {
                int width = tileRect.getWidth();
                int left = tileRect.getLeft();
                int height = tileRect.getHeight();
                int right = tileRect.getRight();
                int top = tileRect.getTop();
                int bottom = tileRect.getBottom();
                int pixelCount = width * height;
                long pixelBytes;
                if ( is16Bit() ) {
                    pixelBytes = pixelCount << 3;
                } else {
                    pixelBytes = pixelCount << 2;
                    LongMapper boundaries = TypeUtil.findComponent(writer, LongMapper.class);
                    if ( boundaries != null ) {
                        pixelBytes += boundaries.map(pixelCount); 
                    }
                }
                imageDecoder.checkMemoryLimit(pixelBytes);
                if ( is16Bit() ) {
                    pixels = new long[pixelCount];
                } else {
                    pixels = new int[pixelCount];
                }
                int position;
                if ( lastY == top ) {
                    int[] positionMemo = { 0 };
                    pixelConverter.fill(pixels, pixelCount, positionMemo);
                    position = positionMemo[ 0 ];
                } else {
                    position = 0;
                }
                // Captured once per tile and checked before every chunk read, so a flagged thread
                // stops with IndexFailure between chunks.
                ThreadFlag threadFlag = ThreadFlag.current();
                if ( position < pixelCount ) {
                    int firstByte = (left + position) * bitsPerPixel / 8;
                    int lastByte = (bitsPerPixel * right - 1) / 8;
                    int bytesPerRow = lastByte - firstByte + 1;
                    int strip;
                    if ( top > 0 ) {
                        strip = lookupTable.findIndex(top);
                    } else {
                        strip = 0;
                    }
                    int row = top;
                    while ( position < pixelCount && row < bottom ) {
                        int currentStrip = strip + 1;
                        if ( row != lookupTable.offsetAt(currentStrip) || rectRight != right ) {
                            currentStrip = strip;
                        }
                        // rows of a strip that failed to decode are filled
                        if ( row < nextBoundary ) {
                            int[] positionMemo = { position };
                            fillConstant(pixels, pixelCount, (nextBoundary - top) * width, positionMemo);
                            position = positionMemo[ 0 ];
                            row = position / width + top;
                            strip = currentStrip;
                            continue;
                        }
                        if ( left == rectLeft ) {
                            pixelConverter.writeBits(left, row);
                        }
                        // The read starts at the strip's offset, plus the rows already passed in
                        // the strip times rowBytes, plus firstByte. Example: offset 1000, strip
                        // starting at row 64, row 66, rowBytes 300 and firstByte 30 give 1630.
                        long chunkOffset = (stripOffsets[ currentStrip ] & 0xffffffffL)
                            + (row - lookupTable.offsetAt(currentStrip)) * rowBytes + firstByte;
                        int rowCount;
                        // Partial-width tiles read one row per chunk, because their byte ranges
                        // are not contiguous across rows.
                        if ( firstByte == 0 && lastByte == scaleY ) {
                            rowCount = MathOps.minInt(lookupTable.offsetAt(currentStrip + 1) - row, height);
                        } else {
                            rowCount = 1;
                        }
                        // The row advances before reading, so endPosition marks the end of the
                        // rows covered by this chunk.
                        row += rowCount;
                        long endPosition = (row - top) * width;
                        // The byte count is scaled by the converter's readBits() value.
                        int chunkLength = rowCount * bytesPerRow * pixelConverter.readBits();
                        ChunkReader chunkReader = new ChunkReader(reader, chunkOffset, chunkLength);
                        while ( true ) {
                            if ( threadFlag != null && threadFlag.isFlag() ) {
                                throw new IndexFailure("The operation has been interrupted.");
                            }
                            TileInfo result = chunkReader.readChunk();
                            // On failure the code either throws (strict mode) or fills through the
                            // strip's end and records nextBoundary. Either way the loop breaks.
                            if ( result.height != 0 ) {
                                if ( options == null || options.getPayloadSize() == 0 ) {
                                    throw new SizeException(StringUtils2.concat(
                                        "Failed to decode the image strip ",
                                        NumberOps.toRadixString(currentStrip), ". Details: ", result.message));
                                }
                                int end = ((nextBoundary = lookupTable.offsetAt(currentStrip + 1)) - top) * width;
                                int[] positionMemo = { position };
                                fillConstant(pixels, pixelCount, end, positionMemo);
                                position = positionMemo[ 0 ];
                            } else {
                                int[] positionMemo = { position };
                                // result.width is passed as the number of valid bytes in
                                // result.data.
                                pixelConverter.copyTo(result.data, result.width, pixels, pixelCount, positionMemo);
                                position = positionMemo[ 0 ];
                                // Reading continues chunk by chunk until the pixels for the
                                // requested rows are complete.
                                if ( position < endPosition ) {
                                    continue;
                                }
                            }
                            strip = currentStrip;
                            break;
                        }
                    }
                }
            }
            // is16Bit guarantees the writer is a SpanRenderer here, so the cast holds.
            if ( is16Bit() ) {
                long[] pixels16 = (long[])pixels;
                // For single-strip images, the pixels are blended with the background before they
                // are written.
                if ( imageDecoder.hasSingleStrip() ) {
                    imageDecoder.blendWithBackground(pixels16, 0, pixels16.length);
                }
                // Recorded just before output, so the next tile can detect that it starts on the
                // same row.
                lastY = scanline;
                ((SpanRenderer)writer).renderBatch(
                    tileRect, 
                    pixels16, 
                    tileRect.getPosition(), 
                    new Point2(tileRect.getRight(), tileRect.getBottom()));
            } else {
                int[] pixels32 = (int[])pixels;
                // Dispatch runs only when there are no options or the options are visible.
                if ( options == null || options.isVisible()) {
                    dispatch(imageDecoder.getDecodingOptions(), pixels32, tileRect, options );
                }
                if ( imageDecoder.hasSingleStrip() ) {
                    imageDecoder.compositeOverBackground(pixels32, 0, pixels32.length);
                }
                lastY = scanline;
                writer.shape(
                    tileRect, 
                    pixels32, 
                    tileRect.getPosition(), 
                    new Point2(tileRect.getRight(), tileRect.getBottom() ) 
                );
            }
        }
    }
    
    /**
     * Decodes image data organized in strips.
     */
    final static class PlanarStripDecoder
            extends OperationDispatcher 
            implements PixelConsumer {
        private final TextShaper writer;
        private final BinaryReader reader;
        private final TiffStripDecoder imageDecoder;
        /**
         * One array of strip offsets per sample plane, split from the single StripOffsets list.
         */
        private final long[][] stripOffsets;
        private final IntervalTable lookupTable;
        private final BitStream pixelConverter;
        private final int bitsPerPixel;
        private final int rowBytes;
        private final int rectLeft;
        private final int rectRight;
        private final ImageState options;
        /**
         * Masked SamplesPerPixel value. Every per-plane byte figure is divided by it.
         */
        private int samplesPerPixel;
        private final int scaleY;
        private int fillColor = Color2.getDefault().getArgb();

        PlanarStripDecoder(
            TiffStripDecoder imageDecoder,
            BinaryReader reader,
            TextShaper writer,
            Rect2 rectangle) {
            this.rectLeft = rectangle.getLeft();
            this.rectRight = rectangle.getRight();
            this.writer = writer;
            this.reader = reader;
            this.imageDecoder = imageDecoder;
            // 273 is the StripOffsets tag
            long[] offsets = imageDecoder.getDecodingOptions().getLongArray(273);
            samplesPerPixel =  imageDecoder.getDecodingOptions().getSamplesPerPixel() & 0xffff;
            // Number of strips per plane. For example, 6 offsets and 3 samples give 2.
            int rowsPerStrip = offsets.length/samplesPerPixel;
            int[][] lut = AbstractPixelDecoder.buildLookupTable(imageDecoder.getDecodingOptions());
            this.pixelConverter = imageDecoder.createConverter(
                imageDecoder.getDecodingOptions(), lut, rectangle, is16Bit()
            );
            bitsPerPixel = imageDecoder.getDecodingOptions().getBitsPerPixel();
            // Row bytes within one plane. With getRowBytes() 100, 24 bits per pixel and 3 samples,
            // this gives 300 / 3 = 100.
            rowBytes = (imageDecoder.getRowBytes() * bitsPerPixel + 7) / 8 / samplesPerPixel;
            this.options = imageDecoder.options;
            // Last byte index of a full row within one plane, used in the same full-width test as
            // in the chunky decoder.
            scaleY = (bitsPerPixel * imageDecoder.getRowBytes() - 1) / 8 / samplesPerPixel;
            // compute the fill color
            if ( this.options != null && this.options.getPayloadSize() != 0 ) {
                fillColor = this.options.getColor().getArgb();
            }
            this.lookupTable = new IntervalTable(
                imageDecoder.getFillColor(), 
                offsets.length/samplesPerPixel,
                imageDecoder.getPaletteSize());

            // Every plane must have the same number of strips; otherwise the split below would be
            // uneven.
            if ( offsets.length % samplesPerPixel != 0 ) {
                throw new SizeException(StringUtils2.formatInvariant(
                    "Invalid strip offsets value {0} for samples count {1}",
                    Integer.valueOf(offsets.length),
                    Integer.valueOf(imageDecoder.getDecodingOptions().getSamplesPerPixel())
                ));
            }
            // Plane i takes offsets i * rowsPerStrip onward. With 6 offsets and 3 planes, plane 1
            // gets entries 2 and 3.
            stripOffsets = new long[samplesPerPixel][];
            long[] buffer = imageDecoder.getDecodingOptions().getLongArray(273);
            for ( int i = 0; i < samplesPerPixel; i++ ) {
                long[] values = new long[rowsPerStrip];
                System.arraycopy(buffer, i * rowsPerStrip, values, 0, rowsPerStrip);
                stripOffsets[i] = values;
            }
        }

        private boolean is16Bit() {
            if ( writer instanceof SpanRenderer ) {
                int[] bps = imageDecoder.getDecodingOptions().getBitsPerSample();
                for ( int i = 0; i < bps.length; i++ ) {
                    if ( (bps[ i ] & 0xffff) != 16 ) {
                        return false;
                    }
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Same role as in the chunky decoder: rows before this boundary belong to a failed strip
         * and are filled.
         */
        private int nextBoundary;
        private int lastY;
        /**
         * Fills pixels with the fill color up to the smaller of the two limits.
         */
        private void fillConstant(
            final Object data, 
            final int destEndY, 
            final int position,
            final int[] positionMemo) {
            
                // Same fill as the chunky decoder. It writes the fill color up to the smaller
                // limit and advances positionMemo.
                int scanline = MathOps.minInt(
                    destEndY - positionMemo[ 0 ], 
                    position - positionMemo[ 0 ]);
                
                int[] ints = TypeUtil.findComponent(data, int[].class);
                if ( ints != null ) {
                    final int color = fillColor;
                    for ( int i = 0; i < scanline; i++ ) {
                        ints[ positionMemo[ 0 ]++ ] = color;
                    }
                } else {
                    long[] longs = TypeUtil.findComponent(data, long[].class);
                    if ( longs != null ) {
                        final long color = Color2.toLong( fillColor );
                        for ( int i = 0; i < scanline; i++ ) {
                            longs[ positionMemo[ 0 ]++ ] = color;
                        }
                    }
                }
        }

        /**
         * The first branch handles data that needs no upsampling and interleaves the planes byte
         * by byte. The second upsamples chroma planes 1 and 2 first.
         */
        @Override
        public final void consume(final Rect2 tileRect) {

            int scanline = tileRect.getTop();
            Object pixels;
			if ( imageDecoder.getDecodingOptions().getPhotometricInterpretation() != 6
					|| imageDecoder.getBitCount() == 7
					|| imageDecoder.getBitCount() == 6) {
				int width = tileRect.getWidth();
				int left = tileRect.getLeft();
				int height = tileRect.getHeight();
				int right = tileRect.getRight();
				int top = tileRect.getTop();
				int bottom = tileRect.getBottom();
				int pixelCount = width * height;
				long pixelBytes;
				if ( is16Bit() ) {
					pixelBytes = pixelCount << 3;
				} else {
					pixelBytes = pixelCount << 2;
					LongMapper boundaries = TypeUtil.findComponent(writer, LongMapper.class);
					if ( boundaries != null ) {
						pixelBytes += boundaries.map(pixelCount); 
					}
				}
				imageDecoder.checkMemoryLimit(pixelBytes);
				if ( is16Bit() ) {
					pixels = new long[pixelCount];
				} else {
					pixels = new int[pixelCount];
				}
				int position;
				if ( lastY == top ) {
					int[] positionMemo = { 0 };
					pixelConverter.fill(pixels, pixelCount, positionMemo);
					position = positionMemo[ 0 ];
				} else {
					position = 0;
				}
				// This depends only on BitsPerSample, not on the writer, and decides whether
				// planes are interleaved in 2-byte samples.
				int[] bitsPerSample = imageDecoder.getDecodingOptions().getBitsPerSample();
				boolean all16Bit = true;
				for ( int i = 0; i < bitsPerSample.length; i++ ) {
					if ( (bitsPerSample[ i ] & 0xffff) != 16 ) {
						all16Bit = false;
						break;
					}
				}
				if ( position < pixelCount ) {
					// Byte positions are per plane. Example: left 10, 24 bits per pixel and 3
					// samples give (240 >> 3) / 3 = 10.
					int firstByte = ((left + position) * bitsPerPixel >> 3) / samplesPerPixel;
					int lastByte = (bitsPerPixel * right - 1 >> 3) / samplesPerPixel;
					int bytesPerRow = lastByte - firstByte + 1;
					int strip;
					if ( top > 0 ) {
						strip = lookupTable.findIndex(top);
					} else {
						strip = 0;
					}
					int row = top;
					while ( position < pixelCount && row < bottom ) {
						int nextStrip = strip + 1;
						// Here the strip index itself advances, under the same rule as before:
						// exact first row and full width.
						if ( row == lookupTable.offsetAt(nextStrip) && rectRight == right ) {
							strip = nextStrip;
						}
						// rows of a strip that failed to decode are filled
						if ( row < nextBoundary ) {
							int[] positionMemo = { position };
							fillConstant(pixels, pixelCount, (nextBoundary - top) * width, positionMemo);
							position = positionMemo[ 0 ];
							row = position / width + top;
							continue;
						}
						if ( left == rectLeft ) {
							pixelConverter.writeBits(left, row);
						}
						int rowCount;
						if ( firstByte == 0 && lastByte == scaleY ) {
							rowCount = MathOps.minInt(lookupTable.offsetAt(strip + 1) - row, height);
						} else {
							rowCount = 1;
						}
						int nextRow = row + rowCount;
						long endPosition = (nextRow - top) * width;
						long chunkLength = rowCount * bytesPerRow;
						TileInfo[] results = new TileInfo[samplesPerPixel];
						ChunkReader[] chunkReaders = new ChunkReader[samplesPerPixel];
						// One reader per plane, all at the same relative position inside that
						// plane's copy of the strip.
						for ( int plane = 0; plane < samplesPerPixel; plane++ ) {
							long stripOffset = stripOffsets[ plane ][ strip ] & 0xffffffffL;
							int rowOffset = (row - lookupTable.offsetAt(strip)) * rowBytes;
							chunkReaders[ plane ] = new ChunkReader(reader, stripOffset + rowOffset + firstByte, chunkLength);
						}
						while ( true ) {
							for ( int plane = 0; plane < samplesPerPixel; plane++ ) {
								results[ plane ] = chunkReaders[ plane ].readChunk();
							}
							// A failure in any plane counts as failure of the whole strip.
							if ( !ArrayUtils.allMatch(results, new ZeroFilter(this)) ) {
								if ( options == null || options.getPayloadSize() == 0 ) {
									// The message comes from the first plane whose result matches
									// NonZeroFilter.
									int failed = ArrayUtils.indexOfMatch(results, new NonZeroFilter(this));
									throw new SizeException(StringUtils2.concat(
										"Failed to decode the image strip ",
										NumberOps.toRadixString(strip), ". Details: ", results[ failed ].message));
								}
								int end = ((nextBoundary = lookupTable.offsetAt(strip + 1)) - top) * width;
								int[] positionMemo = { position };
								fillConstant(pixels, pixelCount, end, positionMemo);
								position = positionMemo[ 0 ];
							} else {
								// interleave the planes
								byte[] bytes = new byte[(int) (samplesPerPixel * chunkLength)];
								if ( all16Bit ) {
									int index = 0;
									for ( long offset = 0L; offset < chunkLength; offset += 2L ) {
										for ( int plane = 0; plane < samplesPerPixel; plane++ ) {
											bytes[ index++ ] = results[ plane ].data[ (int)offset ];
											bytes[ index++ ] = results[ plane ].data[ (int)(offset + 1L) ];
										}
									}
								} else {
									int index = 0;
									for ( long offset = 0L; offset < chunkLength; offset++ ) {
										for ( int plane = 0; plane < samplesPerPixel; plane++ ) {
											bytes[ index++ ] = results[ plane ].data[ (int)offset ];
										}
									}
								}
								int[] positionMemo = { position };
								pixelConverter.copyTo(bytes, bytes.length, pixels, pixelCount, positionMemo);
								position = positionMemo[ 0 ];
								// After a failure fill there is no continue, so the code advances
								// to the next row span.
								if ( position < endPosition ) {
									continue;
								}
							}
							// The strip is not reassigned here, because the in-place advance above
							// already tracks it.
							row = nextRow;
							break;
						}
					}
				}
			}
			else {
				// Upsampling produces only 8-bit ARGB, so a 16-bit target is refused.
				if ( is16Bit() ) {
                    throw new NotSupportedException(
                        "Upsampling 16-bit TIFF image data is not supported at the moment.");
				}
				int width = tileRect.getWidth();
				int left = tileRect.getLeft();
				int height = tileRect.getHeight();
				int right = tileRect.getRight();
				int top = tileRect.getTop();
				int bottom = tileRect.getBottom();
				int pixelCount = width * height;
				int horizontalSubsampling = imageDecoder.getDecodingOptions().getYCbCrSubsampling()[ 0 ] & 0xffff;
				int verticalSubsampling = 0xffff & imageDecoder.getDecodingOptions().getYCbCrSubsampling()[ 1 ];
				int blocksPerRow = (int)imageDecoder.getDecodingOptions().getImageWidth() / horizontalSubsampling;
				int firstBlockX = left / horizontalSubsampling;
				int lastBlockX = MathOps.maxInt(left, right - 1) / horizontalSubsampling;
				// Only int pixels are possible on this path, so the estimate is 4 bytes per pixel
				// plus the writer's LongMapper share.
				long pixelBytes = pixelCount << 2;
                LongMapper boundaries = TypeUtil.findComponent(writer, LongMapper.class);
                long reserved = boundaries != null ? pixelBytes + boundaries.map(pixelCount) : pixelBytes;
                imageDecoder.checkMemoryLimit(reserved);
				int[] ints = new int[pixelCount];
				int position;
				if ( lastY == top ) {
					int[] positionMemo = { 0 };
					pixelConverter.fill(ints, pixelCount, positionMemo);
					position = positionMemo[ 0 ];
				} else {
					position = 0;
				}
				if ( position < pixelCount ) {
					int firstByte = (left + position) * bitsPerPixel / 8 / samplesPerPixel;
					int lastByte = (bitsPerPixel * right - 1) / 8 / samplesPerPixel;
					int bytesPerRow = lastByte - firstByte + 1;
					int strip = top > 0 ? lookupTable.findIndex(top) : 0;
					int row = top;
					while ( position < pixelCount && row < bottom ) {
						int currentStrip = strip + 1;
						if ( row != lookupTable.offsetAt(currentStrip) || rectRight != right ) {
							currentStrip = strip;
						}
						// rows of a strip that failed to decode are filled
						if ( row < nextBoundary ) {
							int[] positionMemo = { position };
							fillConstant(ints, pixelCount, (nextBoundary - top) * width, positionMemo);
							position = positionMemo[ 0 ];
							row = position / width + top;
							strip = currentStrip;
							continue;
						}
						if ( left == rectLeft ) {
							pixelConverter.writeBits(left, row);
						}
						int blockRow = row / verticalSubsampling;
						int rowCount;
						boolean wholeStrip;
						// Partial-width tiles read one row per pass, and full-width tiles read to
						// the strip end, capped at the tile height.
						if ( firstByte == 0 && lastByte == scaleY ) {
							rowCount = MathOps.minInt(lookupTable.offsetAt(currentStrip + 1) - row, height);
							wholeStrip = true;
						} else {
							rowCount = 1;
							wholeStrip = false;
						}
						int nextRow = row + rowCount;
						int lastBlockRow = (nextRow - 1) / verticalSubsampling;
						int chromaWidth = (lastBlockX - firstBlockX + 1) * horizontalSubsampling;
						int chromaHeight = (lastBlockRow - blockRow + 1) * verticalSubsampling;
						// Byte count for the full-resolution planes, scaled by the converter's
						// readBits() value.
						int lumaLength = pixelConverter.readBits() * (rowCount * bytesPerRow);
						long endPosition = (nextRow - top) * width;
						long chunkLength = lumaLength;
						TileInfo[] results = new TileInfo[samplesPerPixel];
						ChunkReader[] chunkReaders = new ChunkReader[samplesPerPixel];
						for ( int plane = 0; plane < samplesPerPixel; plane++ ) {
							// Planes other than 1 and 2 are stored at full resolution and read
							// like in the non-subsampled path.
							if ( plane != 1 && plane != 2 ) {
								long stripOffset = stripOffsets[ plane ][ currentStrip ] & 0xffffffffL;
								int rowOffset = (row - lookupTable.offsetAt(currentStrip)) * rowBytes;
								chunkReaders[ plane ] = new ChunkReader(reader, stripOffset + rowOffset + firstByte, chunkLength);
							} else {
								// chroma planes are stored subsampled
								long chromaOffset = (stripOffsets[ plane ][ currentStrip ] & 0xffffffffL)
									+ (blockRow * blocksPerRow + firstBlockX)
									- lookupTable.offsetAt(currentStrip) * blocksPerRow / verticalSubsampling;
								chunkReaders[ plane ] = new ChunkReader(reader, chromaOffset, chromaWidth * chromaHeight);
							}
						}
						do {
							for ( int plane = 0; plane < samplesPerPixel; plane++ ) {
								results[ plane ] = chunkReaders[ plane ].readChunk();
							}
							// One failing plane again fails the whole strip. The first plane
							// matching ModeNonZeroFilter supplies the message.
							if ( !ArrayUtils.allMatch(results, new ModeZeroFilter(this)) ) {
								if ( options == null || options.getPayloadSize() == 0 ) {
									int failed = ArrayUtils.indexOfMatch(results, new ModeNonZeroFilter(this));
									throw new SizeException(StringUtils2.concat(
										"Failed to decode the image strip ",
										NumberOps.toRadixString(currentStrip), ". Details: ", results[ failed ].message));
								}
								int end = ((nextBoundary = lookupTable.offsetAt(currentStrip + 1)) - top) * width;
								int[] positionMemo = { position };
								fillConstant(ints, pixelCount, end, positionMemo);
								position = positionMemo[ 0 ];
								break;
							}
							byte[][] planes = new byte[samplesPerPixel][];
							for ( int plane = 0; plane < samplesPerPixel; plane++ ) {
								if ( plane != 1 && plane != 2 ) {
									planes[ plane ] = results[ plane ].data;
								} else {
									// Chroma blocks are replicated to full resolution over the
									// chromaWidth by chromaHeight area. The rows the tile covers
									// are then sliced out.
									byte[] upsampled = new SubsamplerBase(imageDecoder.getDecodingOptions(),
										chromaWidth, chromaHeight).replicate(results[ plane ].data);
									long rowLength = wholeStrip ? chunkLength : bytesPerRow;
									int rows = wholeStrip ? 1 : rowCount;
									boolean reuse = wholeStrip && upsampled.length == rowLength;
									// A whole-strip result of the exact length is used as it is;
									// otherwise the rows are copied one rowLength apart.
									byte[] planeBytes = reuse ? upsampled : new byte[(int)(rows * rowLength)];
									if ( !reuse ) {
										for ( int r = 0; r < rows; r++ ) {
											System.arraycopy(
												upsampled,
												(row + r - blockRow * verticalSubsampling) * chromaWidth
													+ left - firstBlockX * horizontalSubsampling,
												planeBytes, (int)(r * rowLength), (int)rowLength);
										}
									}
									planes[ plane ] = planeBytes;
								}
							}
							// interleave the planes
							byte[] bytes = new byte[(int) (samplesPerPixel * chunkLength)];
							for ( long offset = 0L; offset < chunkLength; offset++ ) {
								for ( long plane = 0L; plane < samplesPerPixel; plane++ ) {
									bytes[ (int)(samplesPerPixel * offset + plane) ] = planes[ (int)plane ][ (int)offset ];
								}
							}
							int[] positionMemo = { position };
							pixelConverter.copyTo(bytes, bytes.length, ints, pixelCount, positionMemo);
							position = positionMemo[ 0 ];
						} while ( position < endPosition );
						row = nextRow;
						strip = currentStrip;
					}
				}
				// Both branches leave the result in pixels for the shared output step below.
				pixels = ints;
			}
            if ( is16Bit() ) {
                long[] pixels16 = (long[])pixels;
				if ( imageDecoder.hasSingleStrip() ) {
					imageDecoder.blendWithBackground(pixels16, 0, pixels16.length);
				}
                // Recorded before output, as in the chunky decoder.
                lastY = scanline;
                ((SpanRenderer)writer).renderBatch(
                    tileRect, 
                    pixels16, 
                    tileRect.getPosition(), 
                    new Point2(tileRect.getRight(), tileRect.getBottom()));
            } else {
                int[] pixels32 = (int[])pixels;
				if ( options == null || options.isVisible()) {
					dispatch(imageDecoder.getDecodingOptions(), pixels32, tileRect, options);
				}
				if ( imageDecoder.hasSingleStrip() ) {
					imageDecoder.compositeOverBackground(pixels32, 0, pixels32.length);
				}

                lastY = scanline;
                writer.shape(
                    tileRect, 
                    pixels32, 
                    tileRect.getPosition(), 
                    new Point2(tileRect.getRight(), tileRect.getBottom() ) 
                );
            }
        }
    }

    /**
     * Decodes whole strips at once, as tiles.
     */
    final static class EagerStripSource extends OperationDispatcher implements PixelConsumer, TileSource {
        private final TextShaper writer;
        private final BinaryReader reader;
        private final TiffStripDecoder imageDecoder;
        /**
         * Lookup table built from the decoding options and passed to each converter created in
         * fetchTile.
         */
        private final int[][] lookupTable;
        /**
         * True for YCbCr data with a bit count other than 7 or 6, in which case strips are
         * upsampled after reading.
         */
        private final boolean unpackSamples;
        private int samplesPerPixel;
        /**
         * Created only when unpackSamples is set; it is unused otherwise.
         */
        private SizedSubsampler subsampler;

        EagerStripSource(
            final TiffStripDecoder imageDecoder, 
            final BinaryReader reader, 
            final TextShaper writer) {
            this.writer = writer;
            this.reader = reader;
            this.imageDecoder = imageDecoder;
            this.lookupTable = AbstractPixelDecoder.buildLookupTable(imageDecoder.getDecodingOptions());
            this.samplesPerPixel = imageDecoder.getDecodingOptions().getSamplesPerPixel() & 0xffff;
                    
            unpackSamples = imageDecoder.getDecodingOptions()
                    .getPhotometricInterpretation() == 6
                    && imageDecoder.getBitCount() != 7
                    && imageDecoder.getBitCount() != 6;
            if ( unpackSamples ) {
                subsampler = SubsamplerBase.createSized(
                    imageDecoder.getDecodingOptions(), 
                    imageDecoder.bitOffset, 
                    imageDecoder.samplesPerPixel);
            }
        }
        
        /**
         * leftX is used as a strip index. The strip is read whole from the file, upsampled if
         * needed, and converted to ARGB ints for the given rectangle.
         */
        @Override
        public final int[] fetchTile(
            final int leftX, 
            final int width, 
            final int topY, 
            final Rect2 rectangle) {
                int[] pixels;
                if ( imageDecoder.getDecodingOptions().getPlanarConfiguration() == 1 ) {
                    // In the code, pixelData supplies the strip's byte count and pixelBuffer
                    // supplies its file offset.
                    long rowOffset = imageDecoder.pixelData[ leftX ] & 0xffffffffL;
                    long endOffset = imageDecoder.pixelBuffer[ leftX ] & 0xffffffffL;
                    byte[] buffer = allocateStrip(rowOffset);
                    reader.copyBytes(buffer, 0, endOffset, rowOffset);
                    // Upsampling replaces the raw bytes only when unpackSamples is set.
                    byte[] byteBuffer = unpackSamples
                            ? subsampler.subsample(buffer) : buffer;

                    int pixelCount = rectangle.getWidth() * rectangle.getHeight();
                    // The count is widened to long before shifting, giving 4 bytes per ARGB pixel.
                    imageDecoder.checkMemoryLimit((long)pixelCount << 2);
                    pixels = new int[pixelCount];
                    
                    BitStream converter = imageDecoder.createConverter(
                        imageDecoder.getDecodingOptions(), lookupTable, rectangle, false
                    );
                    
                    // The conversion starts writing at pixel index 0.
                    int[] filler = new int[]{0};                    
                    converter.copyTo(
                        byteBuffer, 
                        byteBuffer.length, 
                        pixels, 
                        pixelCount, 
                        filler);
                } else {
					byte[][] buffers = new byte[ samplesPerPixel ][];

                    SubsamplerBase subsampler = null;
                    // This local upsampler replicates single chroma planes, unlike the field,
                    // which subsamples interleaved data.
                    if ( unpackSamples ) {
                        subsampler = new SubsamplerBase(imageDecoder.getDecodingOptions(), 
                            imageDecoder.bitOffset, 
                            imageDecoder.samplesPerPixel);
                    }
					// each strip has one sample
					int stripsPerSample = imageDecoder.pixelBuffer.length/samplesPerPixel;
					for ( int plane = 0; plane < samplesPerPixel; plane++ ) {
						int index = stripsPerSample*plane+leftX;
						long sizeInBytes = imageDecoder.pixelData[index] & 0xffffffffL;
						long offsetInFile = imageDecoder.pixelBuffer[index] & 0xffffffffL;
                        
						byte[] data = allocateStrip(sizeInBytes);
						reader.copyBytes(data, 0, offsetInFile, sizeInBytes);

						// Only chroma planes 1 and 2 are replicated, and only when unpackSamples
						// is set.
						if ( plane != 1 && plane != 2 ) {
							buffers[plane] = data;
						} else {
							if ( unpackSamples ) {
								data = subsampler.replicate(data);
							}
							buffers[plane] = data;
						}
					}
					// Bytes taken from each plane, derived from the decoder's bitOffset and
					// samplesPerPixel fields.
					long pixelStride = (long)imageDecoder.bitOffset*imageDecoder.samplesPerPixel;
					byte[] byteBuffer = new byte[(int) (samplesPerPixel * pixelStride)];
					// interleave the planes
					for ( long row = 0; row < pixelStride; row++ ) {
						for ( long sample = 0; sample < samplesPerPixel; sample++ ) {
                            long pos = samplesPerPixel*row + sample;
                            byteBuffer[ (int)pos ] = buffers[ (int)sample ][ (int)row ];
						}
					}
					int size = rectangle.getWidth() * rectangle.getHeight();
					long bytesPerPixel = size << 2;
					// The writer's LongMapper share is added before the memory check, as in the
					// strip decoders.
					LongMapper boundaries = TypeUtil.findComponent(writer, LongMapper.class);
					long reserved = boundaries != null ? bytesPerPixel + boundaries.map(size) : bytesPerPixel;
					imageDecoder.checkMemoryLimit(reserved);
					pixels = new int[ size ];
                    BitStream converter = imageDecoder.createConverter(
                        imageDecoder.getDecodingOptions(), lookupTable, rectangle, false
                    );
                    
                    int[] filler = new int[]{0};                    
					converter.copyTo(
                        byteBuffer, 
                        byteBuffer.length, 
                        pixels, 
                        size,
                        filler
                    );
				}
                return pixels;
        }

        /**
         * Rejects negative counts and counts above Integer.MAX_VALUE - 8 with SizeException, then
         * checks the memory limit before allocating.
         */
        private byte[] allocateStrip(final long byteCount) {
            if ( byteCount < 0L || byteCount > Integer.MAX_VALUE - 8 ) {
                throw new SizeException(StringUtils2.formatInvariant(
                    "Invalid strip byte count {0}",
                    Long.valueOf(byteCount)));
            }
            imageDecoder.checkMemoryLimit(byteCount);
            return new byte[ (int)byteCount ];
        }

        /**
         * Splits the rectangle by the decoder's row size, bit offset and sample count. It passes
         * itself along so the splitter can call back into this object for each piece and the
         * writer.
         */
        @Override
        public final void consume(final Rect2 rectangle) {
            // create a tile splitter for this given writer
            new TileSplitter(
                imageDecoder.getRowBytes(),
                imageDecoder.bitOffset,
                imageDecoder.samplesPerPixel,
                writer).splitRegion(rectangle, this);
        }
    }
}
