/*
 * The Pattern color space (type id 512), in which a fill or stroke names a pattern resource
 * instead of giving components. A coloured pattern, such as a shading, needs no underlying space,
 * so the base color space is the Pattern name itself unless one was given.
 */
package colorspace;

import app.codec.number.PdfNamed;
import app.codec.number.PdfObject;

/**
 * Implementation class for Pattern color space.
 */
public final class PatternColorSpace extends ColorSpace2 {
    private final PdfObject base;

    /**
     * @param base the underlying color space of an uncoloured pattern, or null for a coloured one
     */
    public PatternColorSpace(PdfObject base) {
        this.base = base;
    }

    @Override
    public final int getTypeId() {
        return 512;
    }

    @Override
    public final PdfObject getBaseColorSpace() {
        return base == null ? getColorSpace() : base;
    }

    /**
     * A pattern is selected by name alone, with no component values.
     */
    @Override
    public final int getComponentCount() {
        return 0;
    }
}
