/*
 * Tells FontFallback.isPlainText which characters need complex text layout: characters written
 * right to left, combining marks, and the characters of the scripts whose glyphs reorder, join or
 * stack around their neighbours (the Indic and Southeast Asian scripts, Tibetan and Mongolian).
 * Text made only of other characters can be drawn one glyph per character, left to right.
 */
package font.fallback;

final class CharStringTree {
    private CharStringTree() {
    }

    static boolean isComplexCodePoint(int cp) {
        byte direction = Character.getDirectionality(cp);
        if (direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || direction == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC)
            return true;
        int type = Character.getType(cp);
        if (type == Character.NON_SPACING_MARK || type == Character.ENCLOSING_MARK
                || type == Character.COMBINING_SPACING_MARK)
            return true;
        switch (Character.UnicodeScript.of(cp)) {
            case DEVANAGARI:
            case BENGALI:
            case GURMUKHI:
            case GUJARATI:
            case ORIYA:
            case TAMIL:
            case TELUGU:
            case KANNADA:
            case MALAYALAM:
            case SINHALA:
            case THAI:
            case LAO:
            case TIBETAN:
            case MYANMAR:
            case KHMER:
            case MONGOLIAN:
                return true;
            default:
                return false;
        }
    }
}
