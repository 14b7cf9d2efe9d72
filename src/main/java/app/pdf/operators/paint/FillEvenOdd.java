/*
 * Models the f* fill operator as an operand-free TreeNode; it extends TreeNode directly, not
 * FillBase, so it shares no constructor with f or F.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * f* -- fill the current path using the even-odd rule.
 *
 * <p>The {@code f*} operator fills the interior of the current path using the
 * <em>even-odd rule</em> to determine which regions are inside.  The even-odd rule
 * draws a ray from a point to infinity and counts path crossings: an even number
 * means the point is outside; an odd number means it is inside.  This differs from
 * the non-zero winding rule (used by {@link FillBase} / {@code f}).
 *
 * <p>No operands are required.
 */
public class FillEvenOdd extends TreeNode {

    /**
     * The operator string is the two-character f*, read from PdfOperators.
     */
    public FillEvenOdd() {
        super(PdfOperators.fillEvenOdd, false);
    }
}
