/*
 * Builds a tree node for the rectangle operator; the four-argument constructor appends corner and
 * size as real-valued named operands.
 */
package app.shape.geometry;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Rectangle — operator node for {@code PdfOperators.rectangle}.
 */
public class Rectangle2 extends TreeNode {

    public Rectangle2() {
        super(PdfOperators.rectangle, false);
    }

    public Rectangle2(double x, double y, double width, double height) {
        this();
        // Operands follow the PDF re order x, y, width, height; for example (10, 20, 100, 50)
        // spans x 10 to 110 and y 20 to 70, and negative sizes are passed through unchecked.
        addChild(new app.pdf.operators.content.PdfValue("x", PdfObjectFactory.createNumber(x)));
        addChild(new app.pdf.operators.content.PdfValue("y", PdfObjectFactory.createNumber(y)));
        addChild(new app.pdf.operators.content.PdfValue("width", PdfObjectFactory.createNumber(width)));
        addChild(new app.pdf.operators.content.PdfValue("height", PdfObjectFactory.createNumber(height)));
    }
}
