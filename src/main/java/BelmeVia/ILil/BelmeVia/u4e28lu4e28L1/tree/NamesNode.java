/*
 * Concrete tree node that reads key/value entries from the Names array and wraps each child
 * through the shared object factory; both choices are final, so subclasses cannot change them.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.PdfStringModel;
import pdf.factory.PdfObjectFactory;

public class NamesNode extends NameTreeNode {
    public NamesNode(PdfStringModel source) {
        super(source);
    }

    @Override
    protected final PageTreeNode wrapKid(PdfStringModel source) {
        return PdfObjectFactory.wrap(source);
    }

    @Override
    protected final String getArrayKey() {
        return "Names";
    }
}
