/*
 * Builds a tree node for the moveTo operator; the two-argument constructor appends the target
 * coordinates as real-valued named operands.
 */
package app.shape.geometry;

import pdf.factory.PdfObjectFactory;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * Point — operator node for {@code PdfOperators.moveTo}.
 */
public class Point2 extends TreeNode {

    public Point2() {
        super(PdfOperators.moveTo, false);
    }

    public Point2(double x, double y) {
        this();
        // These operand names are upper-case X and Y, unlike the lower-case x and y that Vertex
        // uses.
        addChild(new app.pdf.operators.content.PdfValue("X", PdfObjectFactory.createNumber(x)));
        addChild(new app.pdf.operators.content.PdfValue("Y", PdfObjectFactory.createNumber(y)));
    }
}
