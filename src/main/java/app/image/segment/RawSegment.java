/*
 * Writes an extension whose label byte comes from the caller, followed by the raw data bytes
 * passed to the writer from FrameDecoderFactory.create(0).
 */
package app.image.segment;

import app.file.ByteStream;
import app.gif.block.BaseRenderHandler;
import imaging.lib.engine.core.internal.common.gif.FrameDecoderFactory;
import psd.error.ArgumentNullException;

public final class RawSegment extends BaseRenderHandler {
    private byte type;
    private byte[] data;

    public RawSegment(byte type, byte[] data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public final void draw(ByteStream stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        stream.writeByte((byte) (0x21)); // = 33 (extension introducer)
        stream.writeByte(type);
        // With no data, a single zero byte is written in place of the data block.
        if ((data == null)) {
            stream.writeByte((byte) (0)); // = 0 (size)
            return;
        }
        FrameDecoderFactory.create(0).write(data, stream);
    }
}
