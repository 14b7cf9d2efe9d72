/*
 * Holds a fixed keyword table and a short list of value names. The constructor fills the list in
 * the order all, none, cols, rows, groups and then records the owning sheet.
 */
package app.html.engine.core.css.internal.cssom;

import app.collections2.ResizableList;
import css.keywords.KeywordTable;

final class ValueValidator {
    private final static KeywordTable VALID_VALUES = new KeywordTable("A", "FONT", "BASEFONT", "IMG", "Table", "TD", "TH", "TR",
            "P", "DIV", "H1", "rows", "cols", "none", "all");
    /**
     * The capacity of 5 matches the five values the constructor adds.
     */
    private ResizableList<String> validValues = new ResizableList<String>(5);
    private StyleSheet owner;

    public ValueValidator(StyleSheet stylesheet) {
        validValues.add5("all");
        validValues.add5("none");
        validValues.add5("cols");
        validValues.add5("rows");
        validValues.add5("groups");
        owner = stylesheet;
    }
}
