/*
 * Models the W clipping operator as a TreeNode that holds only the operator string from
 * PdfOperators and never gets operand children, so the node is complete as soon as it is
 * constructed.
 */
package app.pdf.operators.clip;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code W} -- modify the current clipping path using the <em>non-zero winding number rule</em>.
 *
 * <p>The new clipping path is the intersection of the current clipping path and the
 * path currently under construction.  The operator does <em>not</em> consume the path
 * under construction; a subsequent path painting operator ({@code n}, {@code f},
 * {@code S}, etc.) must still be issued to end the path.
 *
 * <p>Under the non-zero winding number rule a point is inside the path if a ray cast
 * from that point to infinity crosses a net (counting direction) non-zero number of
 * path segments.  The rule differs from the even-odd rule ({@link ClipEvenOdd}) for
 * self-intersecting paths and nested subpaths.
 *
 * <p>Example content stream excerpt:
 * <pre>
 *   0 0 200 150 re          % build a rectangular path
 *   W n                     % set non-zero clip and end path without painting
 * </pre>
 *
 * <p>The clipping path is part of the graphics state and is saved and restored by
 * {@code q}/{@code Q}.
 *
 * <p>No operands are required.
 */
public class ClipNonZero extends TreeNode {

    /**
     * Constructs a {@code ClipNonZero} node with no operands.
     * The {@code W} operator takes no parameters from the content stream.
     */
    public ClipNonZero() {
        // Every operator node here passes false, including MoveText, which does add operand
        // children afterwards, so the flag does not signal whether operands follow.
        super(PdfOperators.clipNonZero,false);
    }
}
