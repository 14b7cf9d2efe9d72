/*
 * Models the Ts operator, which sets the text rise, as a TreeNode with no operand children;
 * operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.textstate;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code Ts} -- sets the text rise.
 */
public class SetTextRise extends TreeNode {

    public SetTextRise() {
        super(PdfOperators.textRise, false);
    }
}
