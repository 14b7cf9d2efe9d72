/*
 * Export options for SVG output: an optional decoder table used to write the document, a flag
 * passed on to the SVG generator, and the render settings, which are kept as the options'
 * listener canvas where the exporters read them.
 */
package BelmeVia.ILil.BelmeVia.Ilii.jpeg;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.ImageOptions;
import svg.loader.DefaultSvgDecoder;

public class FrameState extends ImageOptions {

    private DefaultSvgDecoder table;
    private boolean enabled = false;

    public FrameState() {
    }

    private FrameState(final FrameState state) {
        super(state);
        this.table = state.table;
        this.enabled = state.enabled;
    }

    public final DefaultSvgDecoder getTable() {
        return this.table;
    }

    public final void setTable(DefaultSvgDecoder value) {
        this.table = value;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /** The settings are the canvas that SvgExporter reads back through getListener. */
    public final void setSettings(Canvas2 value) {
        this.setListener(value);
    }

    @Override
    protected final Object newInstance() {
        return new FrameState(this);
    }
}
