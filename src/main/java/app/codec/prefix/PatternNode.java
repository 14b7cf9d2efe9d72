/*
 * A pattern dictionary segment (ITU-T T.88, 7.4.4 and 6.7): a flags byte (MMR, template), the
 * pattern width and height and the largest gray-scale value, then one collective bitmap holding
 * all the patterns side by side, which is cut into the patterns.
 */
package app.codec.prefix;

final class PatternNode extends CodeNode {

    private final int patternWidth;
    private final int patternHeight;
    private final Bitmap2[] patterns;

    PatternNode(TableHeader segment) {
        super(segment);
        int flags = readInt(1);
        boolean mmr = (flags & 0x01) != 0;
        int template = (flags >> 1) & 0x03;
        patternWidth = readInt(1);
        patternHeight = readInt(1);
        int grayMax = readInt(4);
        if (patternWidth <= 0 || patternHeight <= 0 || grayMax < 0
                || (long) (grayMax + 1) * patternWidth * patternHeight > Integer.MAX_VALUE - 8) {
            throw new app.arrays.SystemException("Invalid pattern dictionary");
        }
        int count = grayMax + 1;
        byte[] atX = { (byte) -patternWidth, -3, 2, -2 };
        byte[] atY = { 0, -1, -2, -2 };
        if (!mmr) {
            bitPos.setTableA(template, null);
            bitPos.getCharTree().start(dataEnd());
        }
        Bitmap2 collective = GenericRegionDecoder.decode(bitPos, mmr, count * patternWidth, patternHeight,
                template, false, false, null, atX, atY, (int) (dataEnd() - bitPos.getPosition()));
        patterns = new Bitmap2[count];
        for (int i = 0; i < count; i++) {
            patterns[i] = collective.subBitmap(i * patternWidth, 0, patternWidth, patternHeight);
        }
    }

    int getPatternWidth() {
        return patternWidth;
    }

    int getPatternHeight() {
        return patternHeight;
    }

    /** Number of patterns. */
    int getPatternCount() {
        return patterns.length;
    }

    /** The pattern of the given gray-scale value. */
    Bitmap2 getPattern(int index) {
        return patterns[index];
    }
}
