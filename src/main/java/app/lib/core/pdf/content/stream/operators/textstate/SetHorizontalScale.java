/*
 * Models the Tz operator, which sets the horizontal scaling, as a TreeNode whose operand
 * constructor adds the value as its only child; operands read from a content stream are added by
 * readFrom.
 */
package app.lib.core.pdf.content.stream.operators.textstate;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code Tz} -- sets the horizontal scaling.
 */
public class SetHorizontalScale extends TreeNode {

    public SetHorizontalScale() {
        super(PdfOperators.horizontalScale, false);
    }

    public SetHorizontalScale(double scale) {
        this();
        addChild(new PdfValue("scale", PdfObjectFactory.createNumber(scale)));
    }
}
