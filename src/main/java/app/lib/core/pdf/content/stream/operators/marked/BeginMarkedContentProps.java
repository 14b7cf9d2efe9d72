/*
 * Models the BDC operator, which begins a marked-content sequence with a tag and a property list,
 * as a TreeNode with no operand children; operands read from a content stream are added by
 * readFrom.
 */
package app.lib.core.pdf.content.stream.operators.marked;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/**
 * {@code BDC} -- begins a marked-content sequence with a tag and a property list.
 */
public class BeginMarkedContentProps extends TreeNode {

    public BeginMarkedContentProps() {
        super(PdfOperators.beginMarkedContentProps, false);
    }
}
