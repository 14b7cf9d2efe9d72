/*
 * Models the Tj operator, which shows a text string, as a TreeNode whose only operand is the
 * string to show.
 */
package app.lib.core.pdf.content.stream.operators.text;

import app.codec.number.PdfString;
import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.PdfValue;
import app.pdf.operators.content.TreeNode;

/**
 * {@code Tj} -- shows a text string.
 */
public class ShowText extends TreeNode {

    public ShowText() {
        super(PdfOperators.showText, false);
    }

    public ShowText(PdfString text) {
        this();
        addChild(new PdfValue("text", text));
    }
}
