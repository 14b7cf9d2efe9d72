/*
 * Models the b* painting operator as an operand-free TreeNode; only the operator string separates
 * it from CloseFillStroke, which passes b.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * b* -- close, fill (even-odd), and stroke the current path.
 *
 * <p>The {@code b*} operator closes the path (connecting the last point back to the
 * first with a straight line), fills the enclosed region using the
 * <em>even-odd rule</em>, and then strokes the closed boundary.
 *
 * <p>The even-odd rule tests whether a point is inside the path by drawing a
 * ray from that point in any direction and counting path-segment crossings: an odd
 * number means inside, an even number means outside.  This differs from the
 * non-zero winding rule ({@link CloseFillStroke}, which uses {@code b}).
 *
 * <p>No operands are required.
 */
public class CloseFillStrokeEvenOdd extends TreeNode {

    /**
     * Nothing is added after the super call, so the node holds only the b* string and the same
     * false flag as the other painting nodes.
     */
    public CloseFillStrokeEvenOdd() {
        super(PdfOperators.closeFillStrokeEvenOdd, false);
    }
}
