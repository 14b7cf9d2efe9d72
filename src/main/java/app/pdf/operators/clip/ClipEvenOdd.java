/*
 * Models the W* clipping operator as an operand-free TreeNode; it differs from ClipNonZero only in
 * the operator string it passes up.
 */
package app.pdf.operators.clip;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code W*} -- modify the current clipping path using the <em>even-odd rule</em>.
 *
 * <p>The {@code W*} operator is identical to {@link ClipNonZero} ({@code W}) in all
 * respects except that it uses the <em>even-odd rule</em> rather than the
 * non-zero winding number rule to determine which regions are inside the path.
 *
 * <p>Under the even-odd rule, a point is considered inside the path if a ray cast
 * from that point to infinity crosses an odd number of path segments.
 *
 * <p>The operator does <em>not</em> consume the current path.  The clipping path
 * is part of the graphics state and is saved/restored by {@code q}/{@code Q}.
 *
 * <p>No operands are required.
 */
public class ClipEvenOdd extends TreeNode {

    /**
     * Takes no arguments because W* has no operands; the node is fully formed once the super call
     * returns.
     */
    public ClipEvenOdd() {
        super(PdfOperators.clipEvenOdd,false);
    }
}
