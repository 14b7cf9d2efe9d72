/*
 * Models the j operator, which sets the line join style, as a TreeNode with no operand children;
 * operands read from a content stream are added by readFrom.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code j} -- sets the line join style.
 */
public class LineJoin extends TreeNode {

    public LineJoin() {
        super(PdfOperators.lineJoin, false);
    }
}
