/*
 * Turns a parsed font record into AWT fonts for drawing. initFrom maps the record's height, size,
 * weight, posture and face name onto a TextAttribute map, derives a base font from a fallback
 * metric font, may rescale its width, and keeps a rotated copy. The style and decoration flags and
 * the sizes go into fields that the getters expose. applyTo installs one of the two stored fonts
 * on the renderer's Graphics. Every field is set during construction and is never changed
 * afterwards.
 */
package app.codec3;

import app.render.state.GraphicsRenderer;
import app.canvas.Font2;
import app.canvas.EmfPen;
import app.array2.Copyable;
import app.arrays.TypeUtil;
import font.fallback.FontFallback;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.awt.geom.AffineTransform;
import java.util.HashMap;

public final class StyledFont implements Copyable {

    /**
     * Taken from the record's reserved1 byte through TypeUtil.unsignedValue; the name-based
     * constructor sets it to 1.
     */
    private int charset;

    /** Font family used for drawing */
    private String family;

    private boolean strikeout;

    private boolean underline;

    private boolean nonAntialiased = false;

    private boolean antialiased = false;

    private boolean clearType = false;

    private float escapement;

    /** Rotated font to use during drawing */
    private Font rotatedFont;

    private Font baseFont;

    public StyledFont(final GraphicsRenderer codec, final BinaryRecord binary) {

        // The binary's header record supplies every font setting.
        initFrom(codec, binary.header);
    }

    public StyledFont(final GraphicsRenderer codec, final FontRecord font) {

        initFrom(codec, font);
    }

    /*
     * Builds the font directly from a family name, size and style
     */
    public StyledFont(final String name, final int size, final int style) {

        final EmfPen emfFont = EmfPen.create(name, style, size);
        // With no record there is no height, so escapement is zero and both fonts are the same
        // object; applyTo then installs the same font for any mode.
        this.escapement = 0;
        this.baseFont = this.rotatedFont = emfFont.getFont();
        this.family = name;
        this.charset = 1;
    }

    private void initFrom(final GraphicsRenderer codec, final FontRecord font) {

        final int height = font.height;

        // Example: a height of 120 gives a point size of 12.0.
        escapement = height / 10f;

        // This value is later used as the rotation angle in radians; baseline 130 with height 120
        // gives 1.0.
        final float halfLeading = (font.baseline - height) / 10f;

        // The byte FontRecord keeps as charset is the quality: 3 non-antialiased, 4 antialiased, 5
        // ClearType.
        switch (font.charset)
        {
        case 3:
            this.nonAntialiased = true;
            break;
        case 4:
            this.antialiased = true;
            break;
        case 5:
            this.clearType = true;
            break;
        default:
            break;
        }

        final HashMap<TextAttribute, Object> attributes = new HashMap<TextAttribute, Object>();

        // The same value is also passed to decodeFaceName when the record kept raw face bytes.
        final int portrait = TypeUtil.unsignedValue(font.reserved1, 6);

        this.charset = portrait;

        this.family = font.faceName;

        if (this.family == null)
        {
            // faceName is null when readFrom met a negative byte and kept the raw bytes, so the
            // renderer decodes them.
            this.family = codec.decodeText(portrait, font.faceBytes);
        }

        // A non-empty name is used as given; an empty name falls through to a generic family
        // chosen by the pitch byte, and stays empty if no case matches.
        if (!"".equals(this.family))
        {
            attributes.put(TextAttribute.FAMILY, this.family);
        }
        else
        {
            // No face name: pick a generic family from the high bits of the pitch byte
            switch (font.pitch & 0xF0)
            {
            case 48:

                this.family = "monospaced";
                break;

            case 64:

                this.family = "script";
                break;

            case 32:
                this.family = "sansserif";
                break;

            case 80:
                this.family = "decorative";
                break;

            case 16:
                this.family = "serif";
                break;

            default:
                this.family = "";
                break;
            }

            attributes.put(TextAttribute.FAMILY, this.family);
        }

        Float size = null;

        int fontSize = font.size;

        if (fontSize > 0)
        {
            // Example: size 24 gives 20f, size -12 gives 12f, and size 0 sets no SIZE and also
            // skips the width scaling below.
            size = fontSize / 1.2f;
        }
        else if (fontSize < 0)
        {
            size = (float) (-fontSize);
        }

        if (size != null)
        {
            attributes.put(TextAttribute.SIZE, size);
        }

        if (font.weight != 0)
        {
            // Maps the weight onto AWT steps; for example 250 gives EXTRA_LIGHT, 450 REGULAR, 650
            // DEMIBOLD and 950 ULTRABOLD. A weight of 0 leaves WEIGHT unset.
            attributes.put(
                    TextAttribute.WEIGHT,
                    font.weight < 400 ? (font.weight < 300 ? TextAttribute.WEIGHT_EXTRA_LIGHT
                            : TextAttribute.WEIGHT_DEMILIGHT) : font.weight < 700 ? (font.weight < 500 ? TextAttribute.WEIGHT_REGULAR
                                    : font.weight < 600 ? TextAttribute.WEIGHT_MEDIUM : TextAttribute.WEIGHT_DEMIBOLD)
                                    : font.weight < 800 ? TextAttribute.WEIGHT_BOLD
                                            : font.weight < 900 ? TextAttribute.WEIGHT_EXTRABOLD
                                                    : TextAttribute.WEIGHT_ULTRABOLD);
        }

        attributes.put(TextAttribute.POSTURE, font.italic != 0 ? TextAttribute.POSTURE_OBLIQUE : TextAttribute.POSTURE_REGULAR);

        attributes.put(TextAttribute.KERNING, TextAttribute.KERNING_ON);

        // The underline and strikeout flags come from the record's underline and strikeout bytes,
        // while the posture above uses the italic byte.
        this.underline = font.underline != 0;

        this.strikeout = font.strikeout != 0;

        final Font2 fontMetric = FontFallback.createMetrics(this.family);

        final EmfPen emfFont = new EmfPen(fontMetric, 16f);

        // Replaces the requested family with the family name of the metric font that FontFallback
        // resolved, so the derived font uses that family.
        attributes.put(TextAttribute.FAMILY, fontMetric.getFamily2());

        // The attributes are applied on top of a 16-point font built from the fallback metrics.
        this.baseFont = emfFont.getFont().deriveFont(attributes);

        // Scale the glyph width to the requested average character width
        if (font.width != 0 && size != null)
        {
            final Graphics g = codec.getGraphics();

            // Measures the already derived base font, so the average below reflects the requested
            // family, size and weight.
            final FontMetrics fontMetrics = g.getFontMetrics(baseFont);

            final int[] charWidths = fontMetrics.getWidths();

            float charWidth = 0;

            for (int i = 0; i < charWidths.length; i++)
            {
                charWidth += charWidths[i];
            }

            charWidth = charWidth / charWidths.length;

            // Example: a record width of 10 against an average character width of 8 gives a WIDTH
            // factor of 1.25.
            attributes.put(TextAttribute.WIDTH, (font.width / charWidth));

            // Re-derives from the current base font with the full attribute map, now including
            // WIDTH.
            this.baseFont = (this.baseFont.deriveFont(attributes));
        }

        // Rotated variant, only when the angle is noticeable
        this.rotatedFont = ((Math.abs(halfLeading) > 0.05) ? baseFont.deriveFont(AffineTransform.getRotateInstance(halfLeading)) : baseFont);
    }

    public final int getCharset() {

        return charset;
    }

    public final String getFamily() {

        return family;
    }

    public final boolean isNonAntialiased() {

        return nonAntialiased;
    }

    public final boolean isAntialiased() {

        return antialiased;
    }

    public final boolean isClearType() {

        return clearType;
    }

    public final boolean isStrikeout() {

        return strikeout;
    }

    public final boolean isUnderline() {

        return underline;
    }

    public final void applyTo(final GraphicsRenderer codec, final int angleDegrees) {

        // mode 2 selects the rotated font
        final Font selectedFont = (angleDegrees == 2) ? getRotatedFont() : getBaseFont();

        codec.getGraphics().setFont(selectedFont);
    }

    public final Font getRotatedFont() {

        return rotatedFont;
    }

    public final float getEscapement() {

        return escapement;
    }

    public final Font getBaseFont() {

        return baseFont;
    }
}
