/*
 * Decodes a RIFF-wrapped still or animated image from a ByteStream into packed int pixels. decode
 * checks the container magic and the four-byte tag, then, under a lock shared by all instances,
 * walks the chunks in stream order. Each chunk fills the shared Vp8FrameHeader or appends a
 * FrameBuffer for an image or animation frame. An alpha chunk is only located at first and is
 * decoded when the next image chunk arrives. Animated streams then link each frame to the buffer
 * it draws over, and the first frame's pixels are returned, rendered first when the callback
 * passes LayerFilter.
 */
package app.jpeg.tile;

import app.array2.ObjectArray;
import app.bitmap.codec.TileRenderer;
import app.collections.BitVector;
import app.file.ByteStream;
import app.geometry.ImageCacheRegistry;
import app.geometry.LayerFilter;
import app.net.layout.VP8LDecoder;
import renlanix.ChunkTypes;
import css.values.ComponentLookup;
import image.frame.AnimatedImage;
import image.png.util.BitFlags;
import app.lib.core.internal.failures.IoFailure;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Dimensioned;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Rect2;
import app.jpeg.tile.FrameBuffer;
import psd.error.SystemException;

import java.util.Arrays;

public class Vp8Decoder implements Dimensioned {
    private final ByteStream source;
    private final BitReader bitReader;
    /**
     * Filled chunk by chunk; later chunks depend on flags that earlier ones set, such as the skip
     * flag from the extended header and the key-frame flag from an alpha chunk.
     */
    private Vp8FrameHeader header;
    /**
     * One slot per decoded image or animation frame; every case writes only the last slot, which
     * allocateMacroblocks has just added.
     */
    private FrameBuffer[] macroblocks;
    /**
     * Static, so chunk parsing is serialized across every decoder instance, not just this one.
     */
    private static final Object LOCK = new Object();
    /**
     * Offset of the pending alpha payload, saved by the alpha case and read back by the next
     * key-frame image chunk.
     */
    private long partitionStart;

    /**
     * Only meaningful right after readRiffHeader, which leaves the stream at this tag.
     */
    private boolean readWebpTag() {
        int signature = bitReader.readInt(true);
        return signature == 0x57454250;
    }

    public Vp8Decoder(ByteStream source) {
        if (source == null) {
            throw new SystemException("Source is null");
        }
        this.source = source;
        this.bitReader = new BitReader(source);
        this.header = new Vp8FrameHeader();
    }

    private int[] decodeChunks() {
        // Each pass reads one chunk header (type, then a little-endian length) and dispatches on
        // the type; cases that end in continue skip the reader reset at the bottom.
        while (source.position() < source.length()) {
            int chunkType = bitReader.readInt(true);
            boolean isValid = true;

            // The chunk type is kept in the colorSpace field, and the switch reads it back through
            // getColorSpace.
            header.setColorSpace(chunkType);
            // A type not accepted by this check stops decoding with IoFailure before its length is
            // read.
            if (!BitFlags.hasValue(ComponentLookup.typeOf(ChunkTypes.class), header.getColorSpace())) {
                isValid = false;
            } else {
                // filterEnabled is true only while the current chunk is the VP8L type;
                // hasHasSkipProb exposes it.
                header.setFilterEnabled(header.getColorSpace() == 0x5650384C);
                header.setLength(bitReader.readLEInt());
            }

            if (!isValid) {
                throw new IoFailure("Invalid VP8 header");
            }

            switch (header.getColorSpace()) {
                case 0x414C5048: // "ALPH"
                    // Payloads are padded to an even size, so an odd length rounds up: a length of
                    // 7 gives 8.
                    header.setFrameStart(header.getLength() + (header.getLength() & 1));
                    byte quantTag = bitReader.readBytes(1)[0];
                    header.parseQuantTag(quantTag);
                    header.setKeyFrame(true);

                    // remember where the alpha data starts and skip over it for now
                    ByteStream pos = bitReader.getStream();
                    long partitionStart = pos.position();
                    this.partitionStart = partitionStart;
                    // getFrameSize returns the padded length set above; subtracting the tag byte
                    // already read means a length of 7 seeks 7 bytes past partitionStart, onto the
                    // next chunk.
                    pos.setPosition(partitionStart + (header.getFrameSize() - 1));
                    continue;

                case 0x414E494D: // "ANIM"
                    header.getLength();
                    // The int becomes frameWidth, later used to fill the animation background; the
                    // short is stored as alphaFilterShort.
                    header.setFrameWidth(bitReader.readInt());
                    header.setAlphaFilterShort((short) bitReader.readUShortDefault());
                    continue;

                case 0x414E4D46: { // "ANMF"
                    header.getLength();
                    // The frame slot is added here, so the nested image chunk skips allocation
                    // when the skip flag is set.
                    allocateMacroblocks();
                    macroblocks[macroblocks.length - 1] = new FrameBuffer();
                    FrameBuffer frame = macroblocks[macroblocks.length - 1];
                    // Offsets are stored halved, so a stored 5 gives 10; sizes are stored minus
                    // one, so 99 means 100.
                    frame.setX(bitReader.readUInt24() << 1);
                    frame.setY(bitReader.readUInt24() << 1);
                    frame.setWidth(bitReader.readUInt24() + 1);
                    frame.setHeight(bitReader.readUInt24() + 1);
                    frame.setDuration(bitReader.readUInt24());
                    BitVector frameFlags = bitReader.readBitVector(8, false);
                    frame.setBlend(!frameFlags.get(1));
                    frame.setDispose(frameFlags.get(0));
                    // Only the frame fields are consumed, so the next pass reads the image chunk
                    // nested in this frame.
                    continue;
                }

                case 0x56503820: // "VP8 "
                    if (!header.isSkipFlag()) {
                        allocateMacroblocks();
                    }

                    ValueNode alphaNode = ValueNode.open(bitReader, header);
                    try {
                        macroblocks[macroblocks.length - 1] = alphaNode.decodeLayer(header.getLength(), macroblocks[macroblocks.length - 1]);

                        // Set only by a preceding alpha chunk: the stream jumps to the saved
                        // payload, alpha is written into the same frame, the position is restored
                        // and the flag cleared so later image chunks do not reuse it.
                        if (header.isKeyFrame()) {
                            long currentPos = source.position();
                            source.setPosition(this.partitionStart);
                            VP8LDecoder decoder = VP8LDecoder.create(bitReader, header);
                            decoder.writeOutput(macroblocks[macroblocks.length - 1]);
                            source.setPosition(currentPos);
                            header.setKeyFrame(false);
                        }

                        // Without the skip flag the single image sets the canvas size; with it the
                        // size read from the extended header stays.
                        if (!header.isSkipFlag()) {
                            header.setFrameOffsetX(macroblocks[macroblocks.length - 1].getWidth());
                            header.setFrameHeight(macroblocks[macroblocks.length - 1].getHeight());
                        }
                    } finally {
                        alphaNode.dispose();
                    }
                    break;

                case 0x5650384C: // "VP8L"
                    if (!header.isSkipFlag()) {
                        allocateMacroblocks();
                    }
                    // endPos uses the padded length, so the stream lands on the next chunk however
                    // much the decoder consumed.
                    header.setLength(header.getLength() + (header.getLength() & 1));
                    long endPos = source.position() + header.getLength();

                    VP8LDecoder imageDecoder = new VP8LDecoder(this.source, header);
                    macroblocks[macroblocks.length - 1] = imageDecoder.decode(macroblocks[macroblocks.length - 1]);
                    if (!header.isSkipFlag()) {
                        header.setFrameOffsetX(macroblocks[macroblocks.length - 1].getWidth());
                        header.setFrameHeight(macroblocks[macroblocks.length - 1].getHeight());
                    }
                    source.setPosition(endPos);
                    break;

                case 0x56503858: // "VP8X"
                    // Four bytes are read but only the first is parsed; its bit 1 becomes the skip
                    // flag that switches on animation handling.
                    byte tagBits = bitReader.readBytes(4)[0];
                    header.parseFrameTag(tagBits);
                    header.setFrameOffsetX(1 + bitReader.readUInt24());
                    header.setFrameHeight(1 + bitReader.readUInt24());
                    continue;

                case 0x584D5020: // "XMP "
                    header.setFrameSize(header.getLength() + (header.getLength() & 1));
                    source.setPosition(source.position() + header.getFrameStart());
                    continue;

                default:
                    continue;
            }
            bitReader.reset();
        }

        // Builds a canvas-sized background filled with the value from the animation chunk, then
        // links each frame to the buffer it is drawn over.
        if (header.isSkipFlag()) {
            FrameBuffer previousBuffer = new FrameBuffer();
            previousBuffer.setWidth(header.getWidth());
            previousBuffer.setHeight(header.getFrameHeight());
            int[] packedPixels = new int[previousBuffer.getWidth() * previousBuffer.getHeight()];
            previousBuffer.fillPixels(packedPixels);
            Arrays.fill(packedPixels, header.getFrameWidth());

            FrameBuffer currentBuffer = previousBuffer;
            // A frame after a disposed one links to the background: with frames 0, 1, 2 and only
            // frame 1 disposed, frames 0 and 2 get the background and frame 1 gets frame 0.
            for (int i = 0; i < macroblocks.length; i++) {
                if (currentBuffer.isDisposed()) {
                    currentBuffer = previousBuffer;
                }
                macroblocks[i].setPrevious(currentBuffer);
                currentBuffer = getMacroblocks()[i];
            }
        }

        // Needs at least one slot; a stream with no image or frame chunk leaves macroblocks null
        // and this throws NullPointerException.
        if (getMacroblocks()[0].getPixels() == null) {
            getMacroblocks()[0].fillPixels(getMacroblocks()[0].getBackground());
        }

        // release sits in finally so the renderer is freed even when renderInts throws.
        if (LayerFilter.isEmptyLayer(callback)) {
            TileRenderer.store(this, callback);
            try {
                TileRenderer.acquire(this).renderInts(
                    this,
                    this.getBounds(),
                    getMacroblocks()[0].getPixels(),
                    null,
                    ImageCacheRegistry.acquire(this)
                );
            } finally {
                TileRenderer.release(this);
            }
        }

        return getMacroblocks()[0].getPixels();
    }

    /**
     * Grows by one through resizeArray, which replaces the array inside the wrapper, so the result
     * is read back from holder[0]; the new last slot is null until the caller fills it.
     */
    private void allocateMacroblocks() {
        if (macroblocks == null) {
            macroblocks = new FrameBuffer[1];
            return;
        }

        FrameBuffer[][] holder = {macroblocks};
        ObjectArray.resizeArray(holder, 1 + macroblocks.length);
        macroblocks = holder[0];
    }

    /**
     * Rewinds first, so it works after any earlier reads; the size field is read and discarded.
     */
    private boolean readRiffHeader() {
        source.setPosition(0L);
        int magic = bitReader.readInt(true);
        if (magic != 0x52494646) {
            return false;
        }
        bitReader.readLEInt();
        return true;
    }

    private AnimatedImage callback;

    public void setCallback(AnimatedImage callback) {
        this.callback = callback;
    }

    public FrameBuffer[] getMacroblocks() {
        return macroblocks;
    }

    final Vp8FrameHeader getHeader() {
        return header;
    }

    /**
     * Both dimensions come from header fields set by the extended header or a single image chunk,
     * and stay zero until decode runs.
     */
    @Override
    public int getHeight() {
        return header.getFrameHeight();
    }

    @Override
    public int getWidth() {
        return header.getWidth();
    }

    /**
     * Only chunk parsing runs under the lock; the two header reads before it are not serialized.
     */
    public int[] decode() {
        if (!readRiffHeader()) {
            throw new IoFailure("Invalid RIFF header");
        } else if (!readWebpTag()) {
            throw new IoFailure("Invalid WEBP header");
        } else {
            synchronized (LOCK) {
                return decodeChunks();
            }
        }
    }

    /**
     * Leaves the stream just after the tag; decode can still follow because readRiffHeader
     * rewinds.
     */
    public boolean isValidWebp() {
        return readRiffHeader() && readWebpTag();
    }

    @Override
    public Rect2 getBounds() {
        return new Rect2(0, 0, header.getWidth(), header.getFrameHeight());
    }
}
