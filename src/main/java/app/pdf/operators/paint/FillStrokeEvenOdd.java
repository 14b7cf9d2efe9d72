/*
 * Models the B* operator as an operand-free TreeNode, the even-odd counterpart of FillStroke.
 */
package app.pdf.operators.paint;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * B* -- fill the current path with the even-odd rule and stroke it.
 *
 * <p>The {@code B*} operator fills the current path as {@link FillEvenOdd}
 * ({@code f*}) does and then strokes it as {@link Stroke2} ({@code S}) does.
 *
 * <p>No operands are required.
 */
public class FillStrokeEvenOdd extends TreeNode {

    /**
     * Passes B*, not the lowercase b* used by CloseFillStrokeEvenOdd.
     */
    public FillStrokeEvenOdd() {
        super(PdfOperators.fillStrokeEvenOdd, false);
    }
}
