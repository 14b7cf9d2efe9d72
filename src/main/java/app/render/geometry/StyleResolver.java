/*
 * Maps a Color2 to an ArgbColor by checking its forms in a fixed order: table index, then name,
 * then empty, with raw ARGB as the fallback. An index therefore wins whenever several forms are
 * present.
 */
package app.render.geometry;

import app.canvas.ArgbColor;
import BelmeVia.ILil.BelmeVia.Ilii.graphics.Color2;

public final class StyleResolver {
    public static ArgbColor resolveStyle(Color2 color2) {
        ArgbColor color = null;

        if (color2.hasIndex()) {
            color = ArgbColor.fromTableIndex(color2.getIndex());
        } else if (color2.hasName()) {
            color = ArgbColor.parse(color2.getName());
        } else if (color2.isEmpty()) {
            color = ArgbColor.EMPTY;
        } else {
            color = ArgbColor.fromArgb(color2.getArgb());
        }

        return color;
    }
}
