/*
 * Writes an animation to the stream, starting with one header block and then one frame chunk per
 * FrameBuffer. Each frame is first encoded into a temporary ByteSink, because the chunk size
 * written before the frame fields depends on the encoded length. Each frame chunk holds a
 * four-byte tag, a four-byte size, five three-byte fields, one flag byte and the encoded data. The
 * decoder argument supplies the header fields and picks, through hasHasSkipProb, the encoder used
 * for every frame.
 */
package encode.writer;

import app.codec.endian.FloatBits;
import bytewriter.ByteWriter;
import app.jpeg.tile.ByteUtils;
import app.jpeg.tile.Vp8FrameHeader;
import app.jpeg.tile.FrameBuffer;
import app.array2.Convert;
import app.file.ByteSink;
import app.file.ByteStream;

/**
 * Writes animation chunks and frames to a stream
 */
public class AnimationWriter {
    /**
     * Output stream
     */
    private final ByteStream stream;

    /**
     * Creates a writer over the given stream
     *
     * @param stream The output stream
     */
    public AnimationWriter(ByteStream stream) {
        this.stream = stream;
    }

    /**
     * Writes the ANIM chunk, then an ANMF chunk for each frame
     *
     * @param frames The frames to write
     * @param decoder Source of the ANIM fields and of the encoder choice
     */
    public void writeFrames(FrameBuffer[] frames, Vp8FrameHeader decoder) {
        // Write ANIM
        // The tag is written as a four-character code, and the header fields after it through
        // a little-endian writer on the same stream.
        stream.write(ByteUtils.fourCc(1095649613), 0, 4);
        ByteWriter writer = new ByteWriter(this.stream, FloatBits.LITTLE_ENDIAN);
        writer.writeInt(6);
        writer.writeInt(decoder.getFrameWidth());
        writer.writeShort(decoder.getFrameOffsetX());
        for (FrameBuffer frame : frames) {
            ByteSink sinkBuffer = new ByteSink();
            try {
                // Encode
                if (decoder.hasHasSkipProb()) {
                    new FontSet(sinkBuffer)
                            .encode(frame.getPixels(), frame.getWidth(), frame.getHeight());
                } else {
                    new Deflater(sinkBuffer)
                            .encode(frame.getPixels(), frame.getWidth(), frame.getHeight(), false);
                }
                // The 16 covers the frame fields written after the size: five three-byte fields
                // plus one flag byte. For example, 1000 encoded bytes give a size of 1016.
                int chunkSize = (int) sinkBuffer.length() + 16;
                // Write ANMF
                stream.write(ByteUtils.fourCc(1095650630), 0, 4);
                stream.write(ByteUtils.toBytes(chunkSize), 0, 4);
                // [3] - offset / 2
                stream.write(ByteUtils.toBytes(frame.getOffsetX() / 2), 0, 3);
                // [3] - offset / 2
                stream.write(ByteUtils.toBytes(frame.getOffsetY() / 2), 0, 3);
                // [3] - size - 1
                stream.write(ByteUtils.toBytes(frame.getWidth() - 1), 0, 3);
                // [3] - size - 1
                stream.write(ByteUtils.toBytes(frame.getHeight() - 1), 0, 3);
                // [3] - duration
                stream.write(ByteUtils.toBytes(frame.getDuration()), 0, 3);
                frame.setBlendMode(frame.getBlendMode());
                // Bit 0 holds isDisposed and bit 1 holds isNoBlend. For example, a
                // disposed frame without blending gives 1 + 2 = 3.
                byte flag = (byte) (Convert.toInt32FromBoolean(frame.isDisposed()) +
                        (Convert.toInt32FromBoolean(frame.isNoBlend()) << 1));
                stream.write(new byte[]{flag}, 0, 1);
                // Write Frame Buffer
                sinkBuffer.writeTo(stream);
            } finally {
                // Runs even if encoding or a write throws, so each frame's sink is always released
                // before the loop moves on or the exception leaves the method.
                sinkBuffer.dispose();
            }
        }
    }
}
