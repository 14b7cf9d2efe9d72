/*
 * Record for opcode 104 that decodes a header into a ConfigBlock and, on execute, sets the
 * document's pixel format from the block's kind, leaving the canvas alone.
 */
package codec.transform;

import app.errors.MappingException;
import app.colormap.ByteCodec;
import app.protocol.ConfigBlock;
import app.render.state.LayerCanvas;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;
import app.drawing.records.BaseRecord;
import java.io.IOException;

public class BlendOp extends BaseRecord {

    private ConfigBlock config = new ConfigBlock();

    @Override
    public int getDataSize() {
        return 40;
    }

    @Override
    public int getType() {
        return 104;
    }

    /**
     * Only the two recognized kinds set a pixel format; any other kind leaves the document
     * unchanged.
     */
    @Override
    public void play(final LayerCanvas stateMachine, final Metafile document, final int depth) throws MappingException {
        if (this.config.intB == ConfigBlock.version) {
            document.setPixelFormat(198659);
        } else if (this.config.intB == ConfigBlock.defaultKind) {
            document.setPixelFormat(2498570);
        }

    }

    /**
     * Reads 9 of the 40 bytes: shorts at 0 and 2, an int at 4, and an unsigned byte at 8, so the kind (intB)
     * is always 0 to 255.
     */
    @Override
    public void load(byte[] data, final int offset, final int length) throws MappingException, IOException {
        this.config.shortA = ByteCodec.readShort(data, offset);
        this.config.shortB = ByteCodec.readShort(data, offset + 2);
        this.config.intA = ByteCodec.readInt(data, offset + 4);
        this.config.intB = ByteCodec.readUnsignedByte(data, offset + 8);
    }

    @Override
    public int write(final byte[] buffer, int offset) {
        offset += this.getDataSize();
        return offset;
    }
}
