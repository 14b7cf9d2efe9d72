/*
 * Wraps a `FontRecord`, delegating serialization and size to it and turning it into a `StyledFont`
 * for the renderer on playback. A record must come from the one-argument constructor or from
 * `read` before `write`, `getDataSize` or `playOn` is used. Only `describe` copes with a missing
 * record.
 */
package imaging.resource.blocks;

import app.codec.fields.AbstractValue;
import app.codec3.FontRecord;
import app.codec3.StyledFont;
import app.render.state.GraphicsRenderer;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

import java.io.IOException;

public final class WrappedBlock extends AbstractValue {
    private FontRecord wrapped;

    public WrappedBlock() {
    }

    public WrappedBlock(FontRecord fr) {
        this.wrapped = fr;
    }

    @Override
    public final int write(byte[] bytes, int pos) {
        // Returns whatever end offset the record's own `writeTo` reports.
        return this.wrapped.writeTo(bytes, pos);
    }

    @Override
    public final void playOn(GraphicsRenderer drawer, Metafile metafile, int size) throws MappingException {
        drawer.addObject(new StyledFont(drawer, this.wrapped));
        super.playOn(drawer, metafile, size);
    }

    @Override
    public final int getDataSize() {
        return this.wrapped.getRecordSize();
    }

    @Override
    public final void read(byte[] bytes, int pos, int size) throws MappingException, IOException {
        // A new record replaces any earlier one. The `size` argument is ignored, so the record
        // decides how many bytes it reads from `pos`.
        this.wrapped = new FontRecord();
        this.wrapped.readFrom(bytes, pos);
    }

    /**
     * Returns the family name of a `StyledFont` built from the record, or null when no record has
     * been set.
     */
    public final String describe(GraphicsRenderer drawer) {
        if (this.wrapped != null) {
            return new StyledFont(drawer, this.wrapped).getFamily();
        }
        return null;
    }

    @Override
    public final int getType() {
        return 763;
    }
}
