/*
 * Models the BMC operator, which begins a marked-content sequence with the given tag, as a
 * TreeNode; the operand constructor adds tag as named children in operand order.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code BMC} -- begins a marked-content sequence with the given tag.
 */
public class BeginMarkedContent extends TreeNode {

    public BeginMarkedContent() {
        super(PdfOperators.beginMarkedContent, false);
    }

    public BeginMarkedContent(String tag) {
        this();
        addChild(new PdfValue("tag", PdfObjectFactory.createName(tag)));
    }
}
