package app.pdf.operators.text;

import app.pdf.operators.PdfOperators;
import app.pdf.operators.content.TreeNode;

/** T* — move to start of next text line (equivalent to {@code 0 -TL Td}). */
public class NextLine extends TreeNode {
    /** Constructs a {@code NextLine} node. */
    public NextLine() { super(PdfOperators.nextLine, false); }
}
