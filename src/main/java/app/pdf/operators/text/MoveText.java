/*
 * Models the Td operator as a TreeNode whose operands are child PdfValue nodes named x and y.
 */
package app.pdf.operators.text;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code Td} -- move to the start of the next line, offset from the start of
 * the current line.
 *
 * <p>The text matrix is set equal to the new text line matrix.  The line
 * leading ({@code TL}) parameter is not affected.
 *
 * <ul>
 *   <li>{@code x} (operand 0) -- x translation in text space units
 *   <li>{@code y} (operand 1) -- y translation in text space units
 * </ul>
 */
public class MoveText extends TreeNode {

    public MoveText() {
        super(PdfOperators.moveText, false);

    }

    public MoveText(double x, double y) {
        // Runs the no-argument constructor first, so the operator string is set before any
        // operands are added.
        this();
        // Children go in operand order, x then y; MoveText(0, -12) gives x 0 and y -12.
        addChild(new PdfValue("x", PdfObjectFactory.createNumber(x)));
        addChild(new PdfValue("y", PdfObjectFactory.createNumber(y)));
    }
}
