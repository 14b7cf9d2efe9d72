/*
 * Models the DP operator, which designates a marked-content point with a property list, as a
 * TreeNode with no operand children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code DP} -- designates a marked-content point with a property list.
 */
public class MarkedPointProps extends TreeNode {

    public MarkedPointProps() {
        super(PdfOperators.markPointProps, false);
    }
}
