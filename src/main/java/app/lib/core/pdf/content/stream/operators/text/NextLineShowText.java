/*
 * Models the ' operator, which moves to the next line and shows a text string, as a TreeNode with
 * no operand children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.text;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code '} -- moves to the next line and shows a text string.
 */
public class NextLineShowText extends TreeNode {

    public NextLineShowText() {
        super(PdfOperators.nextLineShowText, false);
    }
}
