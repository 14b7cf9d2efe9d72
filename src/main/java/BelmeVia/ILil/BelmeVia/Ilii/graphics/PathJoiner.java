/*
 * Wraps one DrawContext and feeds it pairs of colors converted from Color2 ARGB values to
 * ArgbColor.
 */
package BelmeVia.ILil.BelmeVia.Ilii.graphics;

import image.png.util.Registered;
import app.canvas.ArgbColor;
import app.image.metafile.DrawContext;

/**
 * Joins two passed values.
 */
@Registered
public final class PathJoiner {

    public final DrawContext joiner;

    // Constructors.
    public PathJoiner() {
        this.joiner = new DrawContext();
    }

    // Methods.
    /**
     * Joins two passed values.
     *
     * @param background Background value.
     * @param overlay Overlay value.
     */
    public final void join(Color2 background, Color2 overlay) {
        // Nothing is returned; whatever combine produces stays in the public joiner context.
        this.joiner.combine(
                ArgbColor.fromArgb(background.getArgb()),
                ArgbColor.fromArgb(overlay.getArgb()));
    }
}
