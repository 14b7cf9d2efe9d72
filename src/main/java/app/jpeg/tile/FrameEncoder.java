/*
 * Writes a WebP image into a RIFF container on the given ByteStream. encode first picks the chunk
 * type from the header flags. Then, holding a lock shared by every instance, it writes the RIFF
 * header with a provisional size and the payload through the VP8X, lossless or lossy path, and
 * finally seeks back to offset 4 to store the real size. The pixel constructor serves the
 * single-image paths, and the frame-array constructor supplies frames for the animation path. Both
 * constructors set nothing when output is null.
 */
package app.jpeg.tile;

import psd.error.NotImplementedException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.array2.ByteConverter;
import app.file.ByteStream;
import renlanix.ChunkTypes;
import encode.writer.AnimationWriter;
import encode.writer.EncoderConfig;
import app.jpeg.tile.FrameBuffer;
import encode.writer.LossyEncoder;
import encode.writer.FontSet;
import image.png.util.BitFlags;

public class FrameEncoder {
    /**
     * Static, so encodes on different outputs also run one at a time.
     */
    private static final Object LOCK = new Object();
    private int[] pixels;
    private Vp8FrameHeader header = new Vp8FrameHeader();
    private ByteStream output;
    private FrameBuffer[] frames;
    private BinaryWriter writer;

    public FrameEncoder(ByteStream output, int[] pixels, Vp8FrameHeader header) {
        init(output, pixels, header);
    }

    public FrameEncoder(ByteStream output, FrameBuffer[] frames, Vp8FrameHeader header){
        if(output!=null) {
            this.output = output;
            this.frames = frames;
            this.header = header;
            this.writer = new BinaryWriter(this.output);
        }
    }

    private void init(ByteStream output, int[] pixels, Vp8FrameHeader header){
        if(output==null){
            return;
        }
        this.output = output;
        this.pixels = pixels;
        this.header = header;
        this.writer = new BinaryWriter(this.output);
    }
    public boolean encode() {
        // Chunk ids are the four ASCII characters read as a big-endian int: "VP8L", "VP8 ", "VP8X".
        if (this.header.hasHasSkipProb())
            this.header.setColorSpace(1448097868);
        else
            this.header.setColorSpace(1448097824);
        // Checked after the first choice so that the skip flag overrides it.
        if (this.header.isSkipFlag()) {
            this.header.setColorSpace(1448097880);
        }
        synchronized (LOCK) {
            // "RIFF", then the size (rewritten below once the payload is written), then "WEBP"
            this.writer.writeInt(1179011410);
            // Provisional size, taken from the stream's current length and byte-reversed; it is
            // overwritten once the payload is in place.
            this.writer.writeInt(ByteUtils.reverseBytes((int) this.output.length3()));
            this.writer.writeInt(1346520407);

            int colorSpace = this.header.getColorSpace();
            switch (colorSpace) {
                case 1448097880:
                    // The chunk id goes through reverseBytes, while the RIFF and WEBP tags are passed
                    // as they are.
                    this.writer.writeInt(ByteUtils.reverseBytes(this.header.getColorSpace()));
                    // Ten payload bytes follow: one flag byte, three reserved zero bytes, then
                    // three bytes each for width and height.
                    this.writer.writeInt(10);
                    this.writer.writeBytes(new byte[]{this.header.packFlags()});
                    this.writer.writeBytes(new byte[]{0, 0, 0});

                    // Dimensions are stored minus one, using the first three bytes from
                    // ByteConverter.intToBytes, so a width of 640 is written as 639.
                    byte[] w = ByteConverter.intToBytes(this.header.getWidth() - 1);
                    this.writer.writeBytesRange(w, 0, 3);
                    byte[] h = ByteConverter.intToBytes(this.header.getFrameHeight() - 1);
                    this.writer.writeBytesRange(h, 0, 3);

                    if (this.header.isSkipFlag()) {
                        AnimationWriter animationWriter = new AnimationWriter(this.output);
                        animationWriter.writeFrames(this.frames, this.header);
                    }
                    // The RIFF size leaves out the 8 bytes of the tag and size field, so a
                    // 1000-byte stream stores 992. The stream is left just after the size field,
                    // not at its end.
                    this.output.setPosition(4L);
                    this.writer.writeInt((int) this.output.length3() - 8);
                    break;
                case 1448097868:
                    EncoderConfig config = new EncoderConfig(0);
                    config.exact = true;
                    // Quality outside (0, 100] falls back to 80, so 0 and 150 both give 80.
                    float l = this.header.getAlphaLevel() > 0.0F && this.header.getAlphaLevel() <= 100.0F ?
                            this.header.getAlphaLevel() : 80.0F;
                    config.quality = l;
                    // Above ten million pixels, as with 4000 × 3000 = 12,000,000, method 0 is
                    // chosen.
                    if(this.header.getFrameHeight()*this.header.getWidth()>10_000_000)
                        config.method = 0;
                    FontSet.create(this.output, config).encode(this.pixels, this.header.getWidth(), this.header.getFrameHeight());
                    this.output.setPosition(4L);
                    this.writer.writeInt((int) this.output.length3() - 8);
                    break;
                case 1448097824:
                    // This path caps quality at 80: anything outside (0, 80], such as 90, becomes
                    // 80.
                    float q = this.header.getAlphaLevel() > 0.0F && this.header.getAlphaLevel() <= 80.0F ?
                            this.header.getAlphaLevel() : 80.0F;
                    LossyEncoder m = new LossyEncoder(this.output, q);
                    m.encode(this.pixels, this.header.getWidth(), this.header.getFrameHeight());
                    this.output.setPosition(4L);
                    this.writer.writeInt((int) this.output.length3() - 8);
                    break;
                default:
                    // Reached only when the header reports an id other than the three handled
                    // above.
                    throw new NotImplementedException("Such type " + BitFlags.nameOfSingle(ChunkTypes.class, colorSpace) + " does not supported!");
            }
        }
        return true;
    }
}
