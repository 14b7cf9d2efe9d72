/*
 * Creates the AWT font that FontFallbackRegistry tests a family with. The family is resolved
 * through the given font source, following name aliases as Font2 does, and the font carries the
 * resolved family's name, so the caller can tell a substitute from the family it asked for. A
 * family the source cannot give yields the default font.
 */
package font.fallback;

import java.awt.Font;

import app.canvas.EmfPen;
import app.canvas.Font2;
import app.lib.core.system.internal.impl.text.FontResourceBase;

final class GlyphFactory {
    private GlyphFactory() {
    }

    static Font createFont(String familyName, float size, FontResourceBase source) {
        Font2 family;
        try {
            family = new Font2(familyName, source);
        } catch (RuntimeException e) {
            family = Font2.getDefaultFont();
        }
        // The pen's size is in points, as the AWT font takes it.
        return EmfPen.toAwtFont(new EmfPen(family, size));
    }
}
