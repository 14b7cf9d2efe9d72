/*
 * Models the TJ operator, which shows text strings with individual glyph positioning, as a
 * TreeNode with no operand children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.text;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code TJ} -- shows text strings with individual glyph positioning.
 */
public class ShowTextArray extends TreeNode {

    public ShowTextArray() {
        super(PdfOperators.showTextArray, false);
    }
}
