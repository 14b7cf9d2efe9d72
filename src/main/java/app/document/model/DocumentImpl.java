/*
 * Implements PdfDocument on top of a CacheProvider created by the factory, and nearly every query
 * delegates to that engine's registry. The info object and page tree are built lazily on first
 * access and cached in fields. The constructor fills in metadata, loads the page tree, then
 * registers this object in the document context and creates a change tracker. saveTo clears
 * disposed fonts and moves the Encrypt entry before handing the stream to the engine.
 */
package app.document.model;

import app.arrays.Attributes;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import app.bitstream.CacheProvider;
import app.codec.number.CosDocument;
import app.codec.number.PdfStringModel;
import app.collect.Types;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.Document;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.NameTree;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfArray;
import app.font.model.FontCache;
import pdf.factory.PdfObjectFactory;
import pdf.reader.xref.ObjectReferenceCounter;

public class DocumentImpl implements PdfDocument {
    private NameTree pageTree = null;
    private CacheProvider engine = null;
    private DocumentInfo info = null;
    /**
     * Set by ensureContext at the end of construction.
     */
    private ObjectReferenceCounter changeTracker = null;

    public DocumentImpl(int cache, String author, String subject, String title) {
        // Must come first, because getInfo and getPages both read from the engine's registry.
        engine = PdfObjectFactory.createProvider(cache);
        getInfo().setAuthor(author);
        // Each date gets its own copy of the current time.
        getInfo().setCreationDate(Attributes.now().copy());
        getInfo().setModificationDate(Attributes.now().copy());
        ((DocumentInfoImpl) getInfo()).setProducer("Contoso Corp.");
        getInfo().setSubject(subject);
        getInfo().setTitle(title);
        // Touching element 1 goes through getPages, so the page tree is resolved and cached before
        // the context is set up.
        getPages().getElement(1);
        ensureContext();
    }

    private void removeEncryption() {
        // Move the trailer's Encrypt entry to the cross-reference table when the document is not encrypted
        if (!engine.getDocument().getCrypto().isEncryptionEnabled()) {
            if (engine.getDocument().getTrailer2().hasEntry("Encrypt")) {
                engine.getDocument().getXref().setEncryptDict(engine.getDocument().getTrailer2().getEntry("Encrypt"));
                engine.getDocument().getTrailer2().remove("Encrypt");
            }
        }
    }

    private void ensureContext() {
        // The EngineDocument entry is written only when absent, so an existing entry is kept,
        // while the tracker is replaced on every call.
        if (getDocument().getContext().getAttribute("EngineDocument") == null)
            getDocument().getContext().setAttribute("EngineDocument", this);

        this.changeTracker = new ObjectReferenceCounter(this);
    }

    @Override
    public void saveTo(AsyncStream stream) {
        // Disposed fonts are removed from the document's font cache before the stream reaches the
        // engine.
        FontCache.getCache(getDocument()).removeDisposed();

        // Runs before addListener, so when the trailer holds Encrypt on an unencrypted document
        // the entry is already moved when the engine receives the stream.
        removeEncryption();
        engine.addListener(stream);

    }

    public ObjectReferenceCounter getChangeTracker() {
        return changeTracker;
    }

    @Override
    public boolean isLinearized() {
        return getEngine().getRegistry().isLinearized();
    }

    @Override
    public PdfArray getPages() {
        if (pageTree == null) {
            // Resolves the catalog's Pages entry once; later calls return the cached tree.
            pageTree = PdfObjectFactory.asPdfArray(getDocument().asDictionary().getValueOf("Pages").asStringModel());
        }
        return pageTree;
    }

    @Override
    public void dispose() {
        // Guarded so that dispose does nothing when no engine exists.
        if (engine != null) engine.dispose();
    }

    @Override
    public CacheProvider getEngine() {
        return engine;
    }

    @Override
    public DocumentInfo getInfo() {
        if (info == null) {
            // When the registry has no info object, one is created at object number 0 with a fresh
            // reference and registered, so that createDocumentInfo has an object to read.
            if (engine.getRegistry().getInfo() == null) {
                CosDocument engineDoc = Types.cast(engine.getDocument(), CosDocument.class);

                PdfStringModel ref = PdfObjectFactory.createObject(engineDoc, engine.getRegistry().getXref().getObjectNumberBase(), 0, PdfObjectFactory.createReference(engineDoc));
                engine.getRegistry().setInfo(ref);

            }
            info = PdfObjectFactory.createDocumentInfo(engine.getRegistry());
        }
        return this.info;
    }

    @Override
    public Document getDocument() {
        return engine.getRegistry().getCatalog();
    }

    @Override
    public Document getCatalog() {
        return getDocument();
    }

    @Override
    public void setDirty(boolean value) {
        engine.getRegistry().setModified(value);
    }

    @Override
    public boolean isDirty() {
        return engine.getRegistry().isModified();
    }

}
