/*
 * Value node holding one owned size object; the no-argument constructor sets the base width to 9,
 * and visitLink updates the kept instance rather than replacing it.
 */
package app.node;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.Size;

public final class LinkNode2 extends ValueNode2 {
    private Size link = new Size();

    public LinkNode2() {
        super(9);
    }

    public LinkNode2(final TableDirectory node2) {
        super(node2);
    }

    public final Size getLink() {
        return link;
    }

    public final void visitLink(final Size size) {
        size.copyTo(link);
    }
}
