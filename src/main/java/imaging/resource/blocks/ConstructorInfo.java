/*
 * Carries a short value that, on playback, is handed to the renderer as the object slot to clear before the
 * superclass playback runs.
 */
package imaging.resource.blocks;

import app.codec.fields.ShortValue;
import app.render.state.GraphicsRenderer;
import app.errors.MappingException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.u4e28iLL.wmf.Metafile;

public final class ConstructorInfo extends ShortValue {
    public ConstructorInfo() {
    }

    public ConstructorInfo(int s) {
        // The int is passed to `ShortValue` unchanged; any narrowing happens there.
        super(s);
    }

    @Override
    public final void playOn(GraphicsRenderer drawer, Metafile metafile, int size) throws MappingException {
        // The object slot is cleared first, before the superclass playback runs.
        drawer.clearObject(this.value);
        super.playOn(drawer, metafile, size);
    }

    @Override
    public final int getType() {
        return 496;
    }
}
