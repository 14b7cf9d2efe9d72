/*
 * Writes a comment extension: the introducer and label bytes, then the text's encoded bytes passed
 * to the writer from FrameDecoderFactory.create(0).
 */
package app.image.segment;

import app.encoding.TextCodec;
import app.file.ByteStream;
import app.gif.block.BaseRenderHandler;
import imaging.lib.engine.core.internal.common.gif.FrameDecoderFactory;
import psd.error.ArgumentNullException;

public final class CommentSegment extends BaseRenderHandler {
    /**
     * The " " default is always replaced, because the only constructor assigns the given text.
     */
    private String text = " ";

    public CommentSegment(String text) {
        this.text = text;
    }

    @Override
    public final void draw(ByteStream stream) {
        if (stream == null) throw new ArgumentNullException("stream");
        stream.writeByte((byte) (33)); // = 33 (extension introducer)
        stream.writeByte((byte) (254)); // = 254 (comment extension label)
        byte[] commentData = TextCodec.getInstance().getBytes(this.text);
        FrameDecoderFactory.create(0).write(commentData, stream);
    }

}
