/*
 * Reads an SVG element's display attribute, maps its keyword to an integer code, and turns that
 * code into the visibility of the matching scene node. applyDisplay trims the raw value and calls
 * parseDisplay, which lowercases it and looks it up in a fixed keyword table. Only the code for
 * none hides the node, and every other known keyword makes it visible.
 */
package app.css2;

import app.chart.layout.SceneNode;
import svg.element2.SvgElement;
import css.keywords.KeywordTable;
import psd.error.FormatException;
import app.array2.StringUtils2;

/**
 * Parses <code>display</code> attribute.
 */
public final class DisplayParser {
    /**
     * Order matters here: parseDisplay switches on the position keywords.indexOf returns, so
     * inserting or reordering entries shifts the code of every keyword after that point.
     */
    private static final KeywordTable keywords = new KeywordTable("inline", "block", "list-item", "run-in", "compact", "table", "inline-table", "table-row-group", "table-header-group", "table-footer-group",
            "table-row", "table-column-group", "table-column", "table-cell", "table-caption", "inherit", "none");

    /**
     * Applies '<code>display</code>' property to <code>SceneNode</code> object.
     *
     * @param sceneNode  The scene node.
     * @param svgElement The svg element.
     */
    public static void applyDisplay(SceneNode sceneNode, SvgElement svgElement) {
        // Without a display attribute the node's visibility is left as it was.
        if (svgElement.attributes.containsKey("display")) {
            String display = StringUtils2.trim(svgElement.attributes.get("display").toString());
            // A one-element array serves as an out parameter, so parseDisplay can return both its
            // success flag and the code.
            int[] parsed = new int[]{0};
            // Example: " None " is trimmed here, lowercased to "none" in parseDisplay, found at
            // position 16 and stored as 15, so the node is hidden; "inherit" yields 16 and leaves
            // the node visible.
            if (parseDisplay(display, parsed)) {
                // 15 is the parsed value of "none"
                sceneNode.setVisible(parsed[0] != 15);
            }
        }
    }

    /**
     * Parses specified string as 'display' value.
     *
     * @param text   The text.
     * @param result The result.
     * @return true if parse is succeeded.
     */
    public static boolean parseDisplay(String text, int[] result) {
        // Lowercasing makes the match case-insensitive. The text is not trimmed in this method.
        text = StringUtils2.toLower(text);
        switch (keywords.indexOf(text)) {
            case 0:
                result[0] = 0;
                return true;
            case 1:
                result[0] = 1;
                return true;
            case 2:
                result[0] = 2;
                return true;
            case 3:
                result[0] = 3;
                return true;
            case 4:
                result[0] = 4;
                return true;
            case 5:
                result[0] = 5;
                return true;
            case 6:
                result[0] = 6;
                return true;
            case 7:
                result[0] = 7;
                return true;
            case 8:
                result[0] = 8;
                return true;
            case 9:
                result[0] = 9;
                return true;
            case 10:
                result[0] = 10;
                return true;
            case 11:
                result[0] = 11;
                return true;
            case 12:
                result[0] = 12;
                return true;
            case 13:
                result[0] = 13;
                return true;
            case 14:
                result[0] = 14;
                return true;
            // The last two positions are swapped: inherit, at 15, yields 16 and none, at 16,
            // yields 15, which is the code applyDisplay tests against.
            case 15:
                result[0] = 16;
                return true;
            case 16:
                result[0] = 15;
                return true;
            default:
                // An unknown keyword throws FormatException instead of returning false, so
                // applyDisplay passes that exception on to its own caller.
                throw new FormatException("Invalid token.");
        }
    }
}
