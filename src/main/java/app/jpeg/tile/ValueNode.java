/*
 * Decodes the lossy VP8 frame of a WebP file ("VP8 " chunk) into a FrameBuffer. The VP8 decoding
 * itself is handed to the WebP reader of the served imageio-webp package: the chunk is wrapped in
 * a minimal RIFF/WEBP container and read through Image I/O. The frame comes back in format 1 with
 * its pixels set and its alpha plane opaque, so an ALPH chunk decoded afterwards overwrites the
 * alpha plane and getPixels applies it.
 */
package app.jpeg.tile;

import app.file.ByteStream;
import app.lib.core.internal.failures.IoFailure;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;
import javax.imageio.ImageIO;

public final class ValueNode {
    private final BitReader reader;
    private final Vp8FrameHeader header;

    private ValueNode(BitReader reader, Vp8FrameHeader header) {
        this.reader = reader;
        this.header = header;
    }

    /** Opens a decoder on the reader, which stands at the start of the chunk's payload. */
    public static ValueNode open(BitReader reader, Vp8FrameHeader header) {
        return new ValueNode(reader, header);
    }

    /**
     * Reads the chunk's payload of the given length, and the pad byte after an odd length, and
     * decodes it into the target frame, or into a new one when the target is null.
     */
    public FrameBuffer decodeLayer(int length, FrameBuffer target) {
        byte[] payload = this.reader.readBytes(length);
        if ((length & 1) != 0) {
            ByteStream stream = this.reader.getStream();
            stream.setPosition(stream.position() + 1);
        }
        BufferedImage image;
        try {
            image = ImageIO.read(new ByteArrayInputStream(wrap(payload)));
        } catch (IOException e) {
            throw new IoFailure("Invalid VP8 data");
        }
        if (image == null) {
            throw new IoFailure("Invalid VP8 data");
        }
        FrameBuffer frame = target != null ? target : new FrameBuffer();
        int width = image.getWidth();
        int height = image.getHeight();
        frame.setDimensions(width, height, 1);
        Arrays.fill(frame.getBuffers()[3], (byte) 0xff);
        frame.setPixels(image.getRGB(0, 0, width, height, null, 0, width));
        return frame;
    }

    /** Nothing is held between frames. */
    public void dispose() {
    }

    // RIFF header, "WEBP", then the single "VP8 " chunk with its little-endian length and pad byte.
    private static byte[] wrap(byte[] payload) {
        int chunk = payload.length + (payload.length & 1);
        byte[] file = new byte[20 + chunk];
        putTag(file, 0, "RIFF");
        putLE(file, 4, 12 + chunk);
        putTag(file, 8, "WEBP");
        putTag(file, 12, "VP8 ");
        putLE(file, 16, payload.length);
        System.arraycopy(payload, 0, file, 20, payload.length);
        return file;
    }

    private static void putTag(byte[] data, int offset, String tag) {
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) tag.charAt(i);
        }
    }

    private static void putLE(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >> 8);
        data[offset + 2] = (byte) (value >> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }
}
