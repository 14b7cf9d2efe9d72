/*
 * Models the MP operator, which designates a marked-content point, as a TreeNode with no operand
 * children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code MP} -- designates a marked-content point.
 */
public class MarkedPoint extends TreeNode {

    public MarkedPoint() {
        super(PdfOperators.markPoint, false);
    }
}
