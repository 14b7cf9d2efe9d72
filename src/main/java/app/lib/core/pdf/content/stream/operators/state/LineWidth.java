/*
 * Models the w operator, which sets the line width, as a TreeNode; the operand constructor adds
 * width as named children in operand order.
 */
package app.lib.core.pdf.content.stream.operators.state;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code w} -- sets the line width.
 */
public class LineWidth extends TreeNode {

    public LineWidth() {
        super(PdfOperators.lineWidth, false);
    }

    public LineWidth(double width) {
        this();
        addChild(new PdfValue("width", PdfObjectFactory.createNumber(width)));
    }
}
