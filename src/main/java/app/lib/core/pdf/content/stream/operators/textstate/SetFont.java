/*
 * Models the Tf operator, which selects the font resource with the given name and the font size,
 * as a TreeNode; the operand constructor adds name and size as named children in operand order.
 */
package app.lib.core.pdf.content.stream.operators.textstate;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code Tf} -- selects the font resource with the given name and the font size.
 */
public class SetFont extends TreeNode {

    public SetFont() {
        super(PdfOperators.setFont, false);
    }

    public SetFont(String name, double size) {
        this();
        addChild(new PdfValue("name", PdfObjectFactory.createName(name)));
        addChild(new PdfValue("size", PdfObjectFactory.createNumber(size)));
    }
}
