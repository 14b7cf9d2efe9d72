/*
 * Models the B fill-and-stroke operator as a TreeNode with no operand children; it does no filling
 * or stroking itself and holds only the operator string.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * B -- fill the current path (non-zero winding rule) and then stroke it.
 *
 * <p>The {@code B} operator fills the interior of the current path using the <em>non-zero
 * winding number rule</em>, then strokes the path outline using the
 * current stroke colour, line width, dash pattern, line join, line cap, and miter limit.
 *
 * <p>The non-zero winding rule determines whether a point is inside or outside the path
 * by drawing a ray from that point to infinity and counting the net number of path
 * segments crossed in each direction.  A non-zero result means inside; zero means outside.
 * For complex paths the rule differs from the even-odd rule ({@link FillStrokeEvenOdd} / {@code B*}).
 *
 * <p>No operands are required.
 */
public class FillStroke extends TreeNode {

    /**
     * Uppercase B leaves the path open, while the lowercase b of CloseFillStroke closes it first,
     * so the two constants must not be swapped.
     */
    public FillStroke() {
        super(PdfOperators.fillStroke,false);
    }
}
