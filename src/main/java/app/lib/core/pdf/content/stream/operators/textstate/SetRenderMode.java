/*
 * Models the Tr operator, which sets the text rendering mode, as a TreeNode whose operand
 * constructor adds the value as its only child; operands read from a content stream are added by
 * readFrom.
 */
package app.lib.core.pdf.content.stream.operators.textstate;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;
import pdf.factory.PdfObjectFactory;

/**
 * {@code Tr} -- sets the text rendering mode.
 */
public class SetRenderMode extends TreeNode {

    public SetRenderMode() {
        super(PdfOperators.renderMode, false);
    }

    public SetRenderMode(int mode) {
        this();
        addChild(new PdfValue("mode", PdfObjectFactory.createNumber(mode)));
    }
}
