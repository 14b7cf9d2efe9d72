/*
 * Represents one GIF image block as a raster filter: it holds the frame's position, size, packed
 * descriptor flags and index bit depth, and resolves the palette that applies, either its own or
 * the parent image's. Transparency is tracked through the HeaderSegment placed directly before the
 * frame in the parent GifImage's block list. On save, writeStreamImpl emits the image descriptor
 * and an optional local palette, then calls writeFrame, which drives the nested PixelEncoder over
 * the visible area, interlaced or row by row. PixelEncoder maps ARGB pixels to palette indices in
 * a buffer and passes them to an LZW code encoder. A palette change runs onBeforeSourceChange and
 * then onSourceChanged.
 */
package app.image.segment;

import app.errors2.OverflowException;
import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IndexFailure;
import app.file.ByteStream;
import app.gif.block.GifImage;
import app.gif.block.RenderSink;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.AbstractRasterImage;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.DisposableResource;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.EffectFilter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageState;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.PixelConverter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Point2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.RowWriter;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextLayout2;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.TextShaper;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;
import psd.error.NotImplementedException;
import app.geometry.InterlacePasses;
import app.geometry.PaletteWrapper;
import app.geometry.PixelConsumer;
import imaging.lib.engine.core.internal.common.gif.GifFrameReader;
import imaging.lib.engine.core.internal.common.gif.GifIo;
import icc.stream.NumberWriter;
import app.codec.bitio.BufferedBitEncoder;
import app.codec.bitio.DiffLzwEncoder;
import app.array2.MathOps;
import app.cache.array.Allocators;
import css.values.quantize.BitDepthTable;
import app.arrays.TypeUtil;
import app.core.lib.common.threads.ThreadFlag;

/// <summary>
/// Represents raster image GIF frame.
/// </summary>
public final class GifFrame extends EffectFilter implements RenderSink {
    //~ Instance fields --------------------------------------------------------

    private byte flags;
    /**
     * Frame position inside the logical screen; writeStreamImpl keeps only its low 16 bits when
     * building the descriptor.
     */
    private int left;
    private int top;
    private byte bitsPerPixel; //Bits per pixel, 2..8.
    /**
     * Frame size; the constructor masks it to 16 bits and processPixels can replace it later.
     */
    private int width;
    private int height;

    //~ Constructors -----------------------------------------------------------

    /**
     * Initializes a new instance of the GifFrame class without image body parts (used for decoding).
     * @param width The Width of a logical screen, in pixels.
     * @param height The Height of a logical screen, in pixels.
     */
    public GifFrame(int width, int height) {
        // Decoding entry point: delegates with no reader, no palette and 8 bits per pixel.
        this(0, 0, width, height);
    }

    private GifFrame(int left, int top, int width, int height) {
        this(null, 0, 0, width, height, null, false, false, (byte) 8);
    }

    /// <summary>
    /// Initializes a new instance of the GifFrame class with image body parts (used for encoding).
    /// </summary>
    /// <param name="left">The left corner of the image body.</param>
    /// <param name="top">The top corner of the image body.</param>
    /// <param name="width">The Width of the image body.</param>
    /// <param name="height">The Height of the image body.</param>
    /// <param name="palette">The palette color map.</param>
    /// <param name="sorted">If set to <c>true</c> the palette colors will be assorted by their occurrence in image body.</param>
    /// <param name="interlaced">If set to <c>true</c> read a frame in interlaced mode.</param>
    /// <param name="bitsPerPixel">Number of color bits (2..8).</param>
    public GifFrame(int left, int top, int width, int height, TextLayout2 palette, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        // Position, size, palette, sort and interlace choices and bit depth are forwarded; the
        // frame starts with no reader.
        this(null, left, top, width, height, palette, sorted, interlaced, bitsPerPixel);
    }

    /**
     * The palette goes to the superclass first, because the flags below are packed from the same
     * palette.
     */
    private GifFrame(GifFrameReader reader, int left, int top, int width, int height, TextLayout2 palette, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        super(palette);


        // Sizes are kept to the unsigned 16-bit range of the descriptor fields, e.g. 70000 becomes
        // 70000 & 0xFFFF = 4464.
        width &= 0xFFFF;
        height &= 0xFFFF;
        this.flags = packFlags(palette, sorted, interlaced);
        this.left = left;
        this.top = top;
        // Out-of-range depths are clamped rather than rejected, unlike setBitsPerPixel: (byte) -1
        // reads as 255 and becomes 8, while 0 or 1 become 2.
        int value = bitsPerPixel & 0xFF;
        if (value > 8) {
            this.bitsPerPixel = 8;
        } else {
            if (value >= 2) {
                this.bitsPerPixel = bitsPerPixel;
            } else {
                this.bitsPerPixel = 2;
            }

        }

        this.width = width;
        this.height = height;
        // With a reader, pixels are loaded on demand, and the reader is given this frame as its
        // control extension.
        if (reader != null) {
            this.setCallbackChecked(reader);
            reader.setControlExtension(this);
        }

    }

    /**
     * Writes the 0x2C separator, then the four rectangle values as unsigned 16-bit numbers through
     * NumberWriter, then the packed flags byte, in the order the descriptor requires.
     */
    public static void writeImageDescriptor(SubStream stream, Rect2 rect, byte flags) {
        stream.writeByte((byte) 0x2c);
        NumberWriter writer = new NumberWriter(stream);
        writer.writeUInt16(rect.getLeft());
        writer.writeUInt16(rect.getTop());
        writer.writeUInt16(rect.getWidth());
        writer.writeUInt16(rect.getHeight());
        stream.writeByte(flags);
    }

    /**
     * The frame's own palette wins, then the parent's. When both are null it throws instead of
     * returning null, so every caller that needs pixels gets a usable palette.
     */
    public static TextLayout2 selectPalette(TextLayout2 framePalette, TextLayout2 parentPalette) {
        TextLayout2 palette = framePalette;
        if (framePalette == null) {
            if (parentPalette != null) {
                palette = parentPalette;
            } else {
                palette = null;
            }
        }

        if (palette == null) {
            throw new OverflowException("Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
        }
        return palette;
    }

    /**
     * Builds the descriptor flags byte. A palette sets 0x80 and stores in the low bits how many
     * halvings take its size down to 2; sorted adds 0x20 and interlaced adds 0x40.
     */
    public static byte packFlags(TextLayout2 palette, boolean sorted, boolean interlaced) {
        int packed = 0;
        byte bits = 0;
        if (palette != null) {
            // A single entry is rejected at once, because the halving loop below never runs for it
            // and would accept it.
            if (palette.getSize() == 1) {
                throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            }

            // Worked example: 256 entries halve to 128, 64, 32, 16, 8, 4 and 2, so bits is 7, and
            // the size is recovered as 2^(7+1). For 6 entries, 6 halves to 3, which is odd and
            // above 2, so it throws.
            for (int count = palette.getSize(); count > 2; ++bits) {
                if ((count & 1) == 1) {
                    throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
                }

                count >>= 1;
            }

            packed = bits & 0xFF;
            packed = packed | 0x80;
            packed &= 0xFF;
            bits = (byte) packed;
        }

        packed = bits;
        if (sorted) {
            packed = bits & 0xFF | 0x20;
        }

        bits = (byte) packed;
        packed = bits;
        if (interlaced) {
            packed = bits & 0xFF | 0x40;
        }

        bits = (byte) packed;
        return bits;
    }

    /**
     * Stores the palette's getBreak result for the given color as the level of the preceding
     * HeaderSegment and enables it. When there is none, a new HeaderSegment is created.
     */
    private void updateTransparentIndex(int color, TextLayout2 palette) {
        HeaderSegment control = this.getLocalPaletteFrame();
        if (control == null) {
            if (this.getContainer() instanceof GifImage) {
                RenderSink[] blocks = ((GifImage) this.getContainer()).getBlocks();

                // The new segment is inserted at this frame's current index, because
                // getLocalPaletteFrame only recognises a HeaderSegment placed directly before the
                // frame.
                for (int index = 0; index < blocks.length; ++index) {
                    if (blocks[index] == this) {
                        GifImage image = (GifImage) this.getContainer();
                        HeaderSegment created = new HeaderSegment();
                        created.setLevel((byte) palette.getBreak(color));
                        created.setEnabled(true);
                        image.insertBlock(index, created);
                        break;
                    }
                }
            } else {
                // A detached frame has no block list to put the segment in, so the transparent
                // color cannot be stored.
                throw new AppFailure("The block does not belong to any image and transparent color could not be set.");
            }
        } else {
            control.setLevel((byte) palette.getBreak(color));
            control.setEnabled(true);
        }

    }

    /**
     * Resolves through selectPalette, so it throws OverflowException when neither the frame nor
     * its parent has a palette.
     */
    private TextLayout2 getEffectivePalette() {
        TextLayout2 parentPalette;
        if (this.getContainer() != null) {
            parentPalette = this.getContainer().getColorPalette();
        } else {
            parentPalette = null;
        }

        return selectPalette(this.getDataSource(), parentPalette);
    }

    /**
     * Writes an image frame data.
     * @param image Image to save.
     * @param stream SubStream to write data to.
     * @param palette Color palette.
     * @param bitsPerPixel Number bits per color index (from 2 to 8).
     * @param interlaced If set to <c>true</c> the writer creates a frame in interlaced mode.
     * @param rect Subrectangle of an image to save.
     * @param maxDiff The maximum difference to store pixel as repeated, from 0 to 1000, 0 to turn off the optimization.
     */
    public static void writeFrame(AbstractRasterImage image, SubStream stream, TextLayout2 palette, byte bitsPerPixel, boolean interlaced, Rect2 rect, int maxDiff) {
        // maxDiff is checked before anything is written, so an invalid call leaves the stream
        // untouched.
        if (palette == null) {
            throw new ArgumentNullException("palette");
        }
        if (maxDiff < 0 || maxDiff > 1000) {
            throw new ArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
        }
        // The bit depth byte comes before the LZW data and is written even when no pixel of the
        // rectangle is visible.
        stream.writeByte(bitsPerPixel);
        Rect2 frame = rect.copy();
        PixelEncoder encoder = new PixelEncoder(image, stream, palette, bitsPerPixel & 0xFF, frame, maxDiff);
        try {
            // Only the part of the rectangle that lies inside the image is visited. The encoder,
            // however, is sized for the whole copied rectangle.
            Rect2 intersection = Rect2.intersection(image.getBounds(), frame);
            if (intersection.getWidth() > 0 && intersection.getHeight() > 0) {
                // The source rectangle is visible.
                if (interlaced) {
                    InterlacePasses.processRectangle(intersection, image.getWidth(), image.getHeight(), encoder, image);
                } else {
                    InterlacePasses.processDefault(intersection, encoder, image);
                }
            }
            // Passing true flushes only if pixels are still owed. When the callbacks already
            // reached zero, PixelEncoder has flushed itself, and flushing twice would repeat the
            // trailing codes.
            encoder.flushPixels(true);
        } finally {
            // Closing in finally releases the encoder's resources even when encoding is
            // interrupted or fails.
            encoder.close();
        }
    }

    /**
     * Creates new instance of the GifFrame class for encoding or decoding.
     * @param reader Optional reader to read pixels from source on demand.
     * @param left The left corner of the subrectangle.
     * @param top The top corner of the subrectangle.
     * @param width The Width of the subrectangle.
     * @param height The Height of the subrectangle.
     * @param palette The color palette.
     * @param sorted A value indicating whether the <paramref name="palette"/> is sorted.
     * @param interlaced A value indicating whether the data is interlaced.
     * @param bitsPerPixel The bits per pixel, range from 2 to 8.
     */
    public static GifFrame createFrame(GifFrameReader reader, int left, int top, int width, int height, TextLayout2 palette, boolean sorted, boolean interlaced, byte bitsPerPixel) {
        return new GifFrame(reader, left, top, width, height, palette, sorted, interlaced, bitsPerPixel);
    }

    /**
     * Gets a current active palette depending on whether this block is attched to parent.
     */
    @Override
    public final TextLayout2 getColorPalette() {
        // An attached frame always reports the parent's palette, even when that palette is null;
        // getEffectivePalette instead prefers the frame's own.
        return this.getContainer() != null ? this.getContainer().getColorPalette() : this.getDataSource();
    }

    /**
     * Sets the bits per pixel value (2..8).
     */
    public final void setBitsPerPixel(byte value) {
        // Unlike the constructor, this setter throws for values outside 2..8, reading the byte as
        // unsigned, so (byte) -1 counts as 255 and is too big.
        this.checkNotDisposed();
        int bits = value & 0xFF;
        if (bits > 8) {
            throw new ArgumentOutOfRangeException("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
        }
        if (bits < 2) {
            throw new ArgumentOutOfRangeException("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
        }
        this.bitsPerPixel = value;
    }

    /**
     * Gets the transparent color of the frame, or the default color when there is none.
     */
    @Override
    public final Color2 getColorModel() {
        // The transparent color is the effective palette entry at the preceding HeaderSegment's
        // level. An index at or beyond the palette size gives the default color instead of
        // throwing.
        HeaderSegment control = this.getLocalPaletteFrame();
        if (control == null) {
            return Color2.getDefault();
        } else {
            TextLayout2 palette = this.getEffectivePalette();
            int index = control.getLevel() & 0xFF;
            return palette != null && index < palette.getSize() ? Color2.fromIndex(palette.getLineWidth(index)) : Color2.getDefault();
        }
    }

    @Override
    public final long getEstimatedBytes() {
        // A constant estimate, whatever the frame's size.
        return 4;
    }

    /**
     * Gets a value indicating whether palette color map is sorted in order of occurrence in the image body.
     */
    public final boolean isSorted() {
        this.checkNotDisposed();
        // Reads the 0x20 bit set by packFlags for a sorted palette.
        return (this.flags & 0xFF & 0x20) != 0;
    }

    /**
     * Gets a pixel format for image frames.
     */
    @Override
    public final int getPixelFormat() {
        this.checkNotDisposed();
        // The stored byte is returned as unsigned, in the 2..8 range.
        return this.bitsPerPixel & 0xFF;
    }

    /**
     * Gets a value indicating whether the frame has a transparent color.
     */
    @Override
    public final boolean isTransparent() {
        HeaderSegment control = this.getLocalPaletteFrame();
        // A frame without a preceding HeaderSegment is never transparent, whatever its palette
        // holds.
        return control == null ? false : control.isEnabled();
    }

    /**
     * Gets a height of the image.
     */
    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    /**
     * Gets a value indicating whether the frame data is interlaced.
     */
    public final boolean isInterlaced() {
        this.checkNotDisposed();
        // Reads the 0x40 bit that packFlags sets; writeStreamImpl uses it to choose the interlaced
        // pass order.
        return (this.flags & 0xFF & 0x40) != 0;
    }

    @Override
    public final void notifyChanged(ByteStream stream) {
    }

    /**
     * Gets the left corner of the image.
     */
    public final int getLeft() {
        this.checkNotDisposed();
        return this.left;
    }

    @Override
    protected final void onSourceChanged(TextLayout2 oldPalette, TextLayout2 newPalette) {
        // Repacks the flags from the new palette, so the local-palette bit and size follow it
        // while the sort and interlace bits are copied from the current flags.
        this.flags = packFlags(newPalette, (this.flags & 0xFF & 0x20) > 0, (this.flags & 0xFF & 0x40) > 0);
        // The depth is only recomputed when there is a palette to take it from.
        TextLayout2 palette = newPalette != null ? newPalette : (this.getContainer() != null ? this.getContainer().getColorPalette() : null);
        if (palette != null) {
            // Goes through the validating setter, so a depth outside 2..8 from BitDepthTable would
            // throw here.
            this.setBitsPerPixel((byte) BitDepthTable.bitsForPalette(palette));
        }

        // The superclass is notified only after flags and depth match the new palette.
        super.onSourceChanged(oldPalette, newPalette);
    }

    /**
     * Returns the block directly before this frame in the parent GifImage when it is a
     * HeaderSegment; otherwise, or when detached, it returns null. Blocks further back are never
     * examined.
     */
    public final HeaderSegment getLocalPaletteFrame() {
        boolean isInGifImage;
        if (TypeUtil.isInstance(this.getContainer(), GifImage.class)) {
            isInGifImage = true;
        } else {
            isInGifImage = false;
        }

        HeaderSegment result;
        if (isInGifImage) {
            RenderSink[] blocks = TypeUtil.findInstance(this.getContainer(), GifImage.class).getBlocks();
            result = null;

            for (int index = 0; index < blocks.length; ++index) {
                if (blocks[index] == this) {
                    RenderSink previous;
                    if (index > 0) {
                        // The loop index is decremented only to read the previous block, and the
                        // loop exits right after, so the change to index has no other effect.
                        previous = blocks[--index];
                        if (TypeUtil.isInstance(previous, HeaderSegment.class)) {
                            return (HeaderSegment) previous;
                        }
                    }
                    break;
                }
            }
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Gets a bits per pixel value.
     */
    public final byte getBitsPerPixelByte() {
        this.checkNotDisposed();
        return this.bitsPerPixel;
    }
    /**
     * Forwards the palette to the parent when attached and reports whether it did; a detached
     * frame ignores it.
     */
    @Override
    public final boolean attachIfPresent(TextLayout2 palette) {
        boolean attached;
        if (this.getContainer() != null) {
            attached = true;
        } else {
            attached = false;
        }

        if (attached) {
            this.getContainer().setPalette(palette);
        }

        return attached;
    }

    /**
     * Gets the top corner of the image.
     */
    public final int getTop() {
        this.checkNotDisposed();
        return this.top;
    }

    /**
     * Replaces the stored size without the 16-bit masking the constructor applies.
     */
    @Override
    protected final void processPixels(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected final void onBeforeSourceChange(TextLayout2 oldPalette, TextLayout2 newPalette) {
        // Runs before the palette is swapped, so getColorModel still reads the color from the old
        // palette; its index is then looked up in the new palette, keeping the same transparent
        // color.
        if (this.isTransparent()) {
            this.updateTransparentIndex(this.getColorModel().getArgb(), newPalette == null ? this.getEffectivePalette() : newPalette);
        }

        super.onBeforeSourceChange(oldPalette, newPalette);
    }

    @Override
    protected final void writeStreamImpl(ByteStream output) {
        this.checkNotDisposed();
        SubStream stream = new SubStream(output);
        Rect2 rect;

        try {
            // Left and top keep only their low 16 bits, matching the masked width and height.
            rect = new Rect2(this.left & '\uffff', '\uffff' & this.top, this.width, this.height);
            writeImageDescriptor(stream, rect, this.flags);
            // Only a palette owned by the frame is written after the descriptor; a frame using the
            // parent's palette writes none here, and its 0x80 flag stays clear.
            TextLayout2 palette = this.getDataSource();
            if (palette != null) {
                GifIo.writePalette(stream, palette);
            }

            // The pixel data uses the effective palette and maxDiff 0, which chooses the plain
            // BufferedBitEncoder over the whole frame bounds.
            writeFrame(this, stream, this.getEffectivePalette(), this.bitsPerPixel, this.isInterlaced(), this.getBounds(), 0);
        } finally {
            stream.close();
        }

    }

    /**
     * Collects palette indices for one rectangle and feeds them to a code encoder. ARGB rows
     * arrive through shape and already-indexed rows through convertUnpalettized. remainingPixels
     * counts down from width times height; when it reaches zero, the trailing codes are flushed.
     */
    final static class PixelEncoder extends DisposableResource implements PixelConsumer, RowWriter, TextShaper, PixelConverter {
        private final AbstractRasterImage owner;
        private final PaletteWrapper colorMap;
        private final SubStream lzwBuffer;
        private final BufferedBitEncoder codeEncoder;
        private final byte[] pixelBuffer;
        private int pixelOffset;
        private final Rect2 bounds = new Rect2();
        private int remainingPixels;

        public PixelEncoder(AbstractRasterImage image, SubStream stream, TextLayout2 palette, int bitsPerPixel, Rect2 rect, int maxDiff) {
            this.owner = image;
            this.colorMap = new PaletteWrapper(palette);
            // A separate SubStream over the same underlying stream as the caller's, rewound before
            // use; write appends to it.
            this.lzwBuffer = new SubStream(stream.getStream());
            this.lzwBuffer.rewind();
            BufferedBitEncoder encoder;
            // A positive maxDiff selects DiffLzwEncoder, which also receives the palette and the
            // transparent index; -1 means no preceding HeaderSegment.
            if (maxDiff > 0) {
                GifFrame frame = TypeUtil.findInstance(image, GifFrame.class);
                int transparentIndex;
                if (frame != null && frame.getLocalPaletteFrame() != null) {
                    transparentIndex = frame.getLocalPaletteFrame().getLevel() & 255;
                } else {
                    transparentIndex = -1;
                }
                encoder = new DiffLzwEncoder(this, bitsPerPixel, maxDiff, palette, transparentIndex);
            } else {
                encoder = new BufferedBitEncoder(this, bitsPerPixel);
            }

            this.codeEncoder = encoder;
            // The encoder is started before any pixel is passed to it.
            this.codeEncoder.start();
            rect.copyTo(this.bounds);
            this.remainingPixels = rect.getWidth() * rect.getHeight();
            // The buffer holds the whole rectangle, e.g. 40 by 30 gives 1200 bytes. It is emptied
            // into the encoder when full, and at the final flush.
            this.pixelBuffer = (byte[]) Allocators.getAllocator(0).allocate(byte.class, rect.getWidth() * rect.getHeight());
        }

        @Override
        public final void consume(Rect2 rect) {
            // Image areas arrive as ARGB rows in shape, which maps each colour to its palette index.
            this.owner.renderTo(rect, this);
        }

        @Override
        public final void shape(Rect2 rect, int[] pixels, Point2 start, Point2 end) {
            byte[] buffer = this.pixelBuffer;
            int offset = this.pixelOffset;
            PaletteWrapper map = this.colorMap;
            int length = pixels.length;
            // Only as many pixels as fit in the buffer are taken in the first pass.
            int count = MathOps.minInt(buffer.length - offset, length);
            GifFrame frame = TypeUtil.findInstance(this.owner, GifFrame.class);
            int transparentIndex;
            if (frame != null && frame.getLocalPaletteFrame() != null) {
                transparentIndex = frame.getLocalPaletteFrame().getLevel() & 255;
            } else {
                transparentIndex = -1;
            }

            int source = 0;
            ThreadFlag flag = ThreadFlag.current();

            while (true) {
                int i;
                int next;
                if (transparentIndex == -1) {
                    for (i = 0; i < count; ++i) {
                        if (flag != null && flag.isFlag()) {
                            throw new IndexFailure("The operation has been interrupted.");
                        }

                        next = source + 1;
                        buffer[offset] = (byte) map.getBreak(pixels[source]);
                        ++offset;
                        source = next;
                    }
                } else {
                    // When a transparent index exists, only an ARGB of exactly 0 is written as
                    // that index; any other value, even another fully transparent one, goes
                    // through the palette lookup.
                    for (i = 0; i < count; ++i) {
                        int value;
                        interruptCheck:
                        {
                            if (flag != null) {
                                if (flag.isFlag()) {
                                    break interruptCheck;
                                }
                            }

                            next = source + 1;
                            source = pixels[source];
                            int nextOffset = offset + 1;
                            // A zero ARGB value is written as the transparent index.
                            if (source == 0) {
                                buffer[offset] = (byte) transparentIndex;
                            } else {
                                value = map.getBreak(source);
                                buffer[offset] = (byte) value;
                            }

                            offset = nextOffset;
                            source = next;
                            continue;
                        }

                        throw new IndexFailure("The operation has been interrupted.");
                    }
                }

                // A full buffer is encoded and reused from offset 0 before the rest of the pixels
                // is copied.
                if (buffer.length - offset == 0) {
                    this.codeEncoder.encode(buffer, offset);
                    offset = 0;
                }

                // Worked example: with a 100-byte buffer, offset 90 and 25 pixels, the first pass
                // copies 10 and encodes the full buffer. The second copies 15, then count is
                // min(85, 0) = 0, so the method returns with pixelOffset 15.
                count = MathOps.minInt(buffer.length - offset, pixels.length - source);
                if (count <= 0) {
                    this.pixelOffset = offset;
                    // The whole input length is subtracted, and reaching exactly zero triggers the
                    // final flush.
                    this.remainingPixels -= pixels.length;
                    if (this.remainingPixels == 0) {
                        this.flushPixels(false);
                    }

                    return;
                }
            }
        }

        @Override
        public final void convert(Rect2 rect, byte[] pixels, Point2 start, Point2 end, ImageState state) {
            // Byte pixels with an image state are not accepted on this path.
            throw new NotImplementedException();
        }

        //~ Methods ----------------------------------------------------------------
        @Override
        public final void writeRow(int row) {
        }

        @Override
        public final void flush() {
        }

        @Override
        public final void write(byte[] data, int length) {
            // Appends the first length bytes of data to lzwBuffer.
            this.lzwBuffer.writeRange(data, 0, length);
        }

        /**
         * Converts indexed by palette pixels to indexed by GIF frame pixels.
         * @param rect Area where the <paramref name="pixels"/> array contains pixels.
         * @param pixels Indexed source pixels by palette colors.
         * @param start Top left pixels corner of the <paramref name="pixels"/> array.
         * @param end Top left corner of the source image which is used to calculate of the <paramref name="pixels"/> array.
         */
        @Override
        public final void convertUnpalettized(Rect2 rect, byte[] pixels, Point2 start, Point2 end) {
            // Already-indexed pixels skip pixelBuffer and go straight to the encoder, so
            // pixelOffset is unchanged.
            this.codeEncoder.encode(pixels, pixels.length);
            this.remainingPixels -= pixels.length;
            if (this.remainingPixels == 0) {
                // Only the trailing codes are flushed here.
                this.codeEncoder.flushPrefix(this.bounds.getHeight());
            }
        }

        /**
         * With false it always flushes; with true it flushes only while pixels are still owed, so
         * writeFrame does not repeat a flush already done from shape.
         */
        public final void flushPixels(boolean onlyIfRemaining) {
            if (!onlyIfRemaining || this.remainingPixels > 0) {
                // The partly filled buffer is encoded up to pixelOffset, and the trailing codes
                // are flushed using the rectangle's height.
                this.codeEncoder.encode(this.pixelBuffer, this.pixelOffset);
                this.codeEncoder.flushPrefix(this.bounds.getHeight());
            }

        }

        @Override
        protected final void releaseResources() {
            // lzwBuffer is released before the superclass releases its own resources;
            // codeEncoder is not disposed here.
            this.lzwBuffer.dispose();
            super.releaseResources();
        }
    }
}
