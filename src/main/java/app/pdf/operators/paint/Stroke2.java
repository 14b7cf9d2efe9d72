/*
 * Models the S stroke operator as a TreeNode with no operand children.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * S -- stroke the current path.
 *
 * <p>Draws the boundary of the current path using the current stroke colour, line width,
 * dash pattern, line join style, line cap style, and miter limit from the graphics state.
 *
 * <p>An open subpath is not closed by this operator; use {@code s} ({@link CloseStroke})
 * to close and stroke in a single operation.
 *
 * <p>No operands are required.
 */
public class Stroke2 extends TreeNode {

    /**
     * Uses PdfOperators.stroke, uppercase S; the lowercase s close-and-stroke string belongs to
     * CloseStroke.
     */
    public Stroke2() {
        super(PdfOperators.stroke, false);
    }
}
