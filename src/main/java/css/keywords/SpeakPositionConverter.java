/*
 * Converts between horizontal sound-position keywords and SpeakPosition constants. tryParse passes
 * the word through StringUtils2.toLower, finds its slot in an eleven-entry table and writes the
 * matching constant into element 0 of the caller's SpeakPosition array. toKeyword takes a value's
 * getIndex and returns the keyword with the same number. Both methods throw ArgumentException for
 * input outside the known set, so success is signalled only by true and failure only by the
 * exception.
 */
package css.keywords;

import psd.error.ArgumentException;
import css.keywords.SpeakPosition;
import app.array2.StringUtils2;
import css.values.CssValue;
import css.keywords.KeywordTable;

// Maps horizontal sound position keywords to values and back.
final class SpeakPositionConverter extends KeywordParser {

    /**
     * Positions run from left to right: slots 0 to 8 cover 'left-side' through 'right-side', and
     * slots 9 and 10 hold the relative 'leftwards' and 'rightwards'. Every slot is a case label
     * below, so the order must not change without updating both switches.
     */
    private static final KeywordTable keywords = new KeywordTable(
            "left-side",
            "far-left",
            "left",
            "center-left",
            "center",
            "center-right",
            "right",
            "far-right",
            "right-side",
            "leftwards",
            "rightwards");


    @Override
    public final boolean tryParse(String word, CssValue[] value) {
        // The store into element 0 needs an array of length one or more, of SpeakPosition type.
        SpeakPosition[] f = (SpeakPosition[]) value;
        // For example, a word that StringUtils2.toLower turns into 'center-right' is found at slot
        // 5 and stored as CENTER_RIGHT.
        switch (keywords.indexOf(StringUtils2.toLower(word))) {
            case 0 -> {
                f[0] = SpeakPosition.LEFT_SIDE;
                return true;
            }
            case 1 -> {
                f[0] = SpeakPosition.FAR_LEFT;
                return true;
            }
            case 2 -> {
                f[0] = SpeakPosition.LEFT;
                return true;
            }
            case 3 -> {
                f[0] = SpeakPosition.CENTER_LEFT;
                return true;
            }
            case 4 -> {
                f[0] = SpeakPosition.CENTER;
                return true;
            }
            case 5 -> {
                f[0] = SpeakPosition.CENTER_RIGHT;
                return true;
            }
            case 6 -> {
                f[0] = SpeakPosition.RIGHT;
                return true;
            }
            case 7 -> {
                f[0] = SpeakPosition.FAR_RIGHT;
                return true;
            }
            case 8 -> {
                f[0] = SpeakPosition.RIGHT_SIDE;
                return true;
            }
            case 9 -> {
                f[0] = SpeakPosition.LEFTWARDS;
                return true;
            }
            case 10 -> {
                f[0] = SpeakPosition.RIGHTWARDS;
                return true;
            }

        }

        // Reached for any indexOf result outside 0 to 10.
        throw new ArgumentException("token");
    }


    @Override
    public final String toKeyword(CssValue m) {
        // Here getIndex numbers match table slots one to one: index 5 returns 'center-right', the
        // same word that slot 5 parses.
        switch (((SpeakPosition) m).getIndex()) {
            case 0 -> {
                return "left-side";
            }
            case 1 -> {
                return "far-left";
            }
            case 2 -> {
                return "left";
            }
            case 3 -> {
                return "center-left";
            }
            case 4 -> {
                return "center";
            }
            case 5 -> {
                return "center-right";
            }
            case 6 -> {
                return "right";
            }
            case 7 -> {
                return "far-right";
            }
            case 8 -> {
                return "right-side";
            }
            case 9 -> {
                return "leftwards";
            }
            case 10 -> {
                return "rightwards";
            }
        }

        // Only getIndex values outside 0 to 10 reach this throw.
        throw new ArgumentException("value");
    }


}
