/*
 * Models the Q operator, which restores the graphics state saved by the matching q, as a TreeNode
 * with no operand children; operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code Q} -- restores the graphics state saved by the matching q.
 */
public class RestoreState extends TreeNode {

    public RestoreState() {
        super(PdfOperators.restoreState, false);
    }
}
