/*
 * Gives typed access to the Dests, EmbeddedFiles and JavaScript entries of a names dictionary.
 * Each entry is wrapped through the object factory on first request and the wrapper is cached. An
 * absent entry returns null and is looked up again on every call.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.PdfObject;
import pdf.factory.PdfObjectFactory;

public class CatalogNames extends app.codec.number.WrappedDictionary implements NamesDictionary {
    private PageTreeNode dests;
    private PageTreeNode embeddedFiles;
    private PageTreeNode javaScript;

    public CatalogNames(app.codec.number.PdfDictionary dictionary) {
        super(dictionary);
    }

    public CatalogNames(app.codec.number.CosDocument document) {
        super(document);
    }

    @Override
    public PageTreeNode getDests() {
        if (this.dests == null && hasEntry("Dests")) {
            this.dests = PdfObjectFactory.wrap(getValueOf("Dests").asStringModel());
        }
        return this.dests;
    }

    @Override
    public PageTreeNode getEmbeddedFiles() {
        if (this.embeddedFiles == null && hasEntry("EmbeddedFiles")) {
            this.embeddedFiles = PdfObjectFactory.wrap(getValueOf("EmbeddedFiles").asStringModel());
        }
        return this.embeddedFiles;
    }

    @Override
    public PageTreeNode getJavaScript() {
        if (this.javaScript == null && hasEntry("JavaScript")) {
            PdfObject valueOf = getValueOf("JavaScript");
            // Unlike Dests and EmbeddedFiles, a direct JavaScript value is first made indirect
            // through the factory, using a number from the cross-reference table, so wrap always
            // receives an indirect object.
            this.javaScript = PdfObjectFactory.wrap(valueOf.isReference() ? valueOf.asStringModel() : PdfObjectFactory.makeIndirect(this, getXref().getObjectNumberBase(), 0, valueOf));
        }
        return this.javaScript;
    }
}
