/*
 * Builds a tree node for the curveToY operator; the four-argument constructor appends x1, y1, x3,
 * y3 as real-valued named operands.
 */
package app.shape.geometry;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Triangle — operator node for {@code PdfOperators.curveToY}.
 */
public class Triangle extends TreeNode {

    /**
     * Constructs a new Triangle node.
     */
    public Triangle() {
        super(PdfOperators.curveToY, false);
    }

    public Triangle(double x1, double y1, double x3, double y3) {
        this();
        // No x2/y2 child is added because for the PDF y operator the second control point
        // coincides with the end point, so only the first control point and end point are stored,
        // in that order.
        addChild(new app.pdf.operators.content.PdfValue("x1", PdfObjectFactory.createNumber(x1)));
        addChild(new app.pdf.operators.content.PdfValue("y1", PdfObjectFactory.createNumber(y1)));
        addChild(new app.pdf.operators.content.PdfValue("x3", PdfObjectFactory.createNumber(x3)));
        addChild(new app.pdf.operators.content.PdfValue("y3", PdfObjectFactory.createNumber(y3)));
    }
}
