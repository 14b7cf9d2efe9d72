/*
 * Stores a pen's colour plus two shorts, `flags` and `mode`, serialises them to a fixed 10-byte
 * layout and rebuilds a drawing `Pen` from them on playback. The layout is the flags short, the
 * mode short, a second copy of mode, then a 4-byte colour. `write` and `read` both rely on that
 * layout, and `getDataSize` returns its length.
 */
package imaging.resource.blocks;

import app.canvas.ArgbColor;
import app.canvas.Pen;
import app.colormap.ByteCodec;
import app.codec.fields.AbstractValue;
import app.render.state.GraphicsRenderer;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.awt.Color;
import java.io.IOException;

public final class ColorBlock extends AbstractValue {
    private Color color;
    private short flags;
    private short mode;

    public ColorBlock() {
    }

    public ColorBlock(Pen pen) {
        // The colour may end up null when the pen's brush colour has no AWT form.
        this.color = ArgbColor.toAwtColorOrNull(pen.getBrushColor());
        // line join and end cap bits are combined with the dash style
        int x = 0;
        switch (pen.getLineJoin()) {
        case 0:
            x = 8192;
            break;
        case 1:
            x = 4096;
            break;
        }
        switch (pen.getEndCap()) {
        case 0:
            x |= 512;
            break;
        case 1:
            x |= 256;
            break;
        }
        // For example, join 1, an end cap other than 0 or 1, and dash style 3 give 4096 | 3 =
        // 4099.
        this.flags = (short) (x | pen.getDashStyle());
        // The pen's width is cast to a short, dropping any fractional part.
        this.mode = (short) pen.getWidth();
    }

    public ColorBlock(Color color) {
        // Flags and mode stay 0 with this constructor.
        this.color = color;
    }

    @Override
    public final int write(byte[] bytes, int pos) {
        ByteCodec.writeShort(bytes, pos, this.flags);
        int pos2 = pos + 2;
        ByteCodec.writeShort(bytes, pos2, this.mode);
        pos = pos2 + 2;
        ByteCodec.writeShort(bytes, pos, this.mode);
        pos2 = pos + 2;
        ByteCodec.writeColor(bytes, pos2, this.color);
        // The 4-byte colour follows the three shorts, so the returned offset is `pos + 10`.
        return pos2 + 4;
    }

    @Override
    public final void playOn(GraphicsRenderer drawer, Metafile metafile, int size) throws MappingException {
        drawer.addObject(new app.image.bmp.Pen(app.image.bmp.Pen.createStroke(this.flags, this.mode), this.color));
        super.playOn(drawer, metafile, size);
    }

    @Override
    public final int getDataSize() {
        return 10;
    }

    @Override
    public final void read(byte[] bytes, int pos, int size) throws MappingException, IOException {
        this.flags = ByteCodec.readShort(bytes, pos);
        int pos2 = pos + 2;
        this.mode = ByteCodec.readShort(bytes, pos2);
        // The read skips the duplicate mode short at `pos + 4` and takes the colour from `pos +
        // 6`, matching where `write` writes it.
        this.color = ByteCodec.readColor(bytes, pos2 + 4);
    }

    @Override
    public final int getType() {
        return 762;
    }
}
