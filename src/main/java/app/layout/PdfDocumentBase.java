/*
 * Wraps a PdfDocument together with a page collection and helper objects, and writes the result to
 * a stream. Saving goes through saveWithMetadata or writeDocument. These call applyPendingChanges
 * to flush per-page content, annotations and link actions. They then call prepareDocument to prune
 * unused fonts, add a line of text to each page when no restricted or evaluation mode is active,
 * and copy info entries, before PdfDocument.saveTo writes the bytes. A per-thread depth counter
 * marks nested internal work; while it is above zero, the static size checks and list trims are
 * skipped. After dispose, accessors that call checkNotDisposed throw ObjectDisposedException.
 */
package app.layout;

import imaging.exceptions.ImageSaveException;
import pdf.reader.xref.XrefRegistry;
import app.font.model.FontDescriptor2;
import app.font.model.FontDictionary;
import app.font.model.FontModel;
import app.font.model.FontCache;
import app.font.model.FontRepository;
import app.font.model.Type0Font;
import metering.QuotaMeter;
import app.core.runtime.system.usage.CountingStream;
import app.core.runtime.system.usage.UsageHolder;
import app.core.runtime.system.usage.DataUsageTracker;
import app.arrays.AbstractTextBase;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import app.arrays.Disposable;
import app.arrays.ObjectDisposedException;
import app.arrays.OutOfRangeException;
import app.array2.StringUtil;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ArrayStack;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ICollection;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.NetHashtable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream;
import app.file.MemoryStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import xml.schema.model.ReportWriter;
import app.arrays.TypeUtil;
import app.arrays.SystemArray;
import app.paths.layout.PathSegment;
import pdf.factory.PdfObjectFactory;
import app.paths.layout.LineLayout2;
import font.table.FontEntry;
import font.table.FontProgram2;
import app.document.model.DocumentImpl;
import app.document.model.PdfDocument;
import app.document.model.PdfHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree.PdfPage;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.AbstractValue;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfStringModel;
import app.codec.number.CosDocument;
import app.codec.number.PdfObject;
import app.codec.number.PdfString;

import app.collections.generic.GrowableList;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Abstract base holding the document state; every helper receives this instance as its owner, and
 * static helpers reach it again by casting the xref's document.
 */
abstract class PdfDocumentBase implements SignatureContext {
    /**
     * Set by markPendingUpdate; applyPendingChanges does work only while it is true, and clears it
     * afterwards even when a step fails.
     */
    private boolean pendingUpdate;
    /**
     * PageWrapper resources keyed by indirect object number, filled by attachPageResources and read by
     * getPageFromCache.
     */
    private NetHashtable childMap;
    private boolean pendingFlag;
    private PageCollection pageDefaults;
    private AnnotationList annotations;
    private int pageCount;
    /**
     * Set by the ChildCollection constructor during construction, so hasChildPages is true from
     * then on.
     */
    DocumentComponent rootChild;
    /**
     * Once true, checkNotDisposed makes guarded accessors throw, and a repeated dispose does
     * nothing.
     */
    private boolean disposed;
    private boolean closed;
    private PageCopier pageCopier;
    /**
     * Created lazily by getXmpMetadata over the XMP packet; prepareDocument writes its delegate
     * into the document's metadata stream when it holds entries.
     */
    private ColorMapAdapter colorMapAdapter;
    private TextStyle textStyle;
    private AcroForm annotationOps;
    private DocumentInfoMap metadataOps;
    private PageCollection pageTree;
    private FormXObjectBase pageOps;
    private NodeList2 contentOps;
    private UsageHolder usageHolder;
    private String baseUri;
    public final TypedList<DocumentComponent> childCollection;
    private boolean loaded;
    PdfDocument document;
    /**
     * Nesting depth per thread; above zero, the size checks and trims are switched off.
     */
    private static ThreadLocal<Integer> threadDepth;

    public PdfDocumentBase() {
        pendingFlag = false;
        pageCopier = null;
        baseUri = "";
        colorMapAdapter = null;
        childMap = new NetHashtable();
        loaded = false;
        childCollection = new ChildCollection(this);
        usageHolder = null;
        // Only the constructing thread gets an initial depth here; other threads rely on
        // isNestedCall to repair a missing value.
        PdfDocumentBase.threadDepth.set(0);
        this.disposed = false;
        this.closed = false;
        this.document = new DocumentImpl(7, "", "", "");
        // Must run after document is created, because it links that document's xref back to this
        // object; the lines after it create a second set of helpers that replaces the first.
        this.initialize();
        this.pageTree = new PageCollection(this);
        // Removes the first page until none remain, so a new document starts with an empty page
        // collection.
        while (this.pageTree.size() > 0) {
            this.pageTree.removePage(1);
        }
        // Pages flattened at save take this collection as their parent, so overflowing content
        // goes to new pages of the document.
        this.pageDefaults = this.pageTree;
        this.pageOps = new FormXObjectBase(this);
        this.contentOps = new NodeList2(this);
        this.textStyle = new TextStyle(this);
        this.annotationOps = new AcroForm(this);
        this.metadataOps = new DocumentInfoMap(this);
    }

    /**
     * Cuts the list down to its first four items unless the call is nested or a restricted or
     * evaluation mode is active; a list of seven keeps items 0 to 3.
     */
    static void trimChildList(final CosDocument container, final List list) {
        final PdfDocumentBase pdfDocumentBase = (PdfDocumentBase)container.getXref().getDocument();
        if (!isRestrictedMode() && !pdfDocumentBase.isEvaluationMode() && !isNestedCall()) {
            while (list.size() > 4) {
                list.remove(list.size() - 1);
            }
        }
    }

    /**
     * Lowers the depth but never below zero, so an unmatched call has no effect.
     */
    public static void decrementDepth() {
        if (PdfDocumentBase.threadDepth.get() > 0) {
            PdfDocumentBase.threadDepth.set(PdfDocumentBase.threadDepth.get() - 1);
        }
    }

    private void checkNotDisposed() {
        if (this.disposed) {
            throw new ObjectDisposedException("Document");
        }
    }

    /**
     * Throws ImageSaveException with the limit message when exceedsLimit holds; with no nesting
     * and no special mode, n = 5 throws and n = 4 passes.
     */
    static void checkPageLimit(final PdfDocumentBase pdfDocumentBase, final int n) {
        if (exceedsLimit(pdfDocumentBase, n)) {
            throw new ImageSaveException(PdfHelper.getEvaluationLimitMessage());
        }
    }

    /**
     * Same trim as trimChildList, except that a fixed-size collection is left whole.
     */
    static void trimCollection(final PdfDocumentBase pdfDocumentBase, final IIndexedList collection) {
        if (!isRestrictedMode() && !pdfDocumentBase.isEvaluationMode() && !isNestedCall() && !collection.isFixedSize()) {
            while (collection.size() > 4) {
                collection.removeAt(collection.size() - 1);
            }
        }
    }

    static boolean exceedsLimitFor(final CosDocument container, final int n) {
        return exceedsLimit((PdfDocumentBase)container.getXref().getDocument(), n);
    }

    /**
     * Variant of trimCollection, using the same conditions and the same limit of
     * four.
     */
    static void trimArrayList(final PdfDocumentBase pdfDocumentBase, final IIndexedList list) {
        if (!isRestrictedMode() && !pdfDocumentBase.isEvaluationMode() && !isNestedCall() && !list.isFixedSize()) {
            while (list.size() > 4) {
                list.removeAt(list.size() - 1);
            }
        }
    }

    /**
     * True only while the current thread's depth is above zero. A negative depth is reset to zero;
     * if reading fails, as when unboxing a never-set null value throws, the depth is set to zero
     * and false is returned.
     */
    private static boolean isNestedCall() {
        try {
            if (PdfDocumentBase.threadDepth.get() < 0) {
                PdfDocumentBase.threadDepth.set(0);
            }
            return PdfDocumentBase.threadDepth.get() > 0;
        }
        catch (Exception ex) {
            PdfDocumentBase.threadDepth.set(0);
            return PdfDocumentBase.threadDepth.get() > 0;
        }
    }

    /**
     * Records one unit of usage, links the xref to this document so static helpers can cast back
     * to it, and creates the helper objects.
     */
    private void initialize() {
        DataUsageTracker.getInstance().addBytes(1L);
        TypeUtil.castAs(this.document.getDocument().getXref(), XrefRegistry.class).setDocument(this);
        this.pageTree = new PageCollection(this);
        this.pageOps = new FormXObjectBase(this);
        this.contentOps = new NodeList2(this);
        this.textStyle = new TextStyle(this);
        this.annotationOps = new AcroForm(this);
        this.metadataOps = new DocumentInfoMap(this);
        this.annotations = new AnnotationList(this);
        this.pendingUpdate = false;
    }

    /**
     * Restricted when MathUtil reports mode 2 or QuotaMeter reports meter state 1; isEvaluationMode
     * applies the same test.
     */
    private static boolean isRestrictedMode() {
        return MathUtil.getMode() == 2 || QuotaMeter.getMeterState() == 1;
    }

    /**
     * Moves the value under key s into list when it is an indirect object, then deletes the key
     * either way; a missing key changes nothing.
     */
    private static void detachFontFile(final FontDescriptor2 descriptor, final String s, final ObjectList list) {
        final PdfDictionary dict = descriptor.asDictionary();
        if (dict.hasEntry(s)) {
            final PdfStringModel stream = dict.getValueOf(s).asStringModel();
            if (stream != null) {
                list.addItem(stream);
            }
            dict.remove(s);
        }
    }

    /**
     * Core limit test: true only with no nesting, no restricted or evaluation mode, and n greater
     * than four.
     */
    static boolean exceedsLimit(final PdfDocumentBase pdfDocumentBase, final int n) {
        return !isNestedCall() && !isRestrictedMode() && !pdfDocumentBase.isEvaluationMode() && n > 4;
    }

    /**
     * Must be balanced by decrementDepth, usually in a finally block, or the checks stay off on
     * this thread.
     */
    public static void incrementDepth() {
        PdfDocumentBase.threadDepth.set(PdfDocumentBase.threadDepth.get() + 1);
    }

    /**
     * Counts the values that are not PdfObject and checks that count plus one: four such values
     * give 5, which throws when the limit applies, while three give 4 and pass.
     */
    static void checkMapEntries(final PdfDocumentBase pdfDocumentBase, final HashMap map) {
        int n = 0;
        for (final Object next : map.keySet()) {
            if (TypeUtil.castAs(map.get(next), PdfObject.class) == null) {
                ++n;
            }
        }
        checkPageLimit(pdfDocumentBase, n + 1);
    }

    /**
     * Same trim as trimArrayList, with the document taken from the container's xref.
     */
    static void trimObjectList(final CosDocument container, final IIndexedList list) {
        final PdfDocumentBase pdfDocumentBase2 = (PdfDocumentBase)container.getXref().getDocument();
        if (!isRestrictedMode() && !pdfDocumentBase2.isEvaluationMode() && !isNestedCall() && !list.isFixedSize()) {
            while (list.size() > 4) {
                list.removeAt(list.size() - 1);
            }
        }
    }

    /**
     * Array variant of trimArrayList: an array cannot shrink, so the slots after the first four
     * are cleared instead. A null document is judged by the thread's depth and the static modes
     * alone.
     */
    static void accept(final PdfDocumentBase pdfDocumentBase, final SystemArray array) {
        if (!isRestrictedMode() && (pdfDocumentBase == null || !pdfDocumentBase.isEvaluationMode()) && !isNestedCall()
                && array.size() > 4) {
            SystemArray.clear(array, 4, array.size() - 4);
        }
    }

    /**
     * Same as accept, with the document taken from the container's xref.
     */
    static void writeArrayTo(final CosDocument container, final SystemArray array) {
        accept((PdfDocumentBase)container.getXref().getDocument(), array);
    }

    /**
     * Container variant of checkPageLimit, taking the document from the container's xref.
     */
    static void checkPageCount(final CosDocument container, final int n) {
        if (exceedsLimitFor(container, n)) {
            throw new ImageSaveException(PdfHelper.getEvaluationLimitMessage());
        }
    }

    // Counts font selections that are followed by text output and drops those never used.
    private static void collectPageResources(final PageResources pageResources, final NetHashtable netHashtable, final OperatorList list) {
        // Maps each SetFont position to its PendingRef; positions whose ref stays unused are
        // removed at the end.
        final NetHashtable refs = new NetHashtable();
        // Saved font state for SaveState/RestoreState nesting; the initial null entry stands for no font
        // selected at the outer level.
        final ArrayStack stack = new ArrayStack();
        PendingRef pushed = null;
        stack.push(null);
        // Scanning starts at index 1.
        for (int i = 1; i < list.size(); ++i) {
            final DrawOp itemAt = list.getItemAt(i);
            if (itemAt instanceof DrawOp.SaveState) {
                // Saves the currently selected font so that the matching RestoreState brings it back.
                stack.push(pushed);
            }
            else if (itemAt instanceof DrawOp.RestoreState) {
                if (stack.size() > 0) {
                    // A RestoreState on an empty stack leaves the current font unchanged.
                    pushed = (PendingRef)stack.pop();
                }
            }
            else if (itemAt instanceof DrawOp.SetFont) {
                // A new selection replaces the top of the stack, so after a RestoreState the current
                // font is the one set before the matching SaveState.
                pushed = new PendingRef((DrawOp.SetFont)itemAt, i);
                if (!refs.containsKey(pushed.index)) {
                    refs.put2(pushed.index, pushed);
                }
                if (stack.size() > 0) {
                    stack.pop();
                }
                stack.push(pushed);
            }
            // Each text operator counts against the font selected at that point, and the font name
            // is recorded as used under the page's font dictionary.
            if (itemAt instanceof DrawOp.TextOperator && pushed != null) {
                final PendingRef pendingRef = pushed;
                ++pendingRef.refCount;
                if (!netHashtable.containsKey(pageResources.getFontTable().fontDictionary)) {
                    netHashtable.put2(pageResources.getFontTable().fontDictionary, new NetHashtable());
                }
                final NetHashtable netHashtable2 = (NetHashtable)netHashtable.get(pageResources.getFontTable().fontDictionary);
                if (!netHashtable2.containsKey(pushed.target.getFontName())) {
                    netHashtable2.put2(pushed.target.getFontName(), pushed.target.getFontName());
                }
            }
        }
        // Inserting each key at the front reverses the key order; if keys come out ascending,
        // removals run from the highest position down and do not shift positions still to be
        // removed.
        final ObjectList list2 = new ObjectList();
        final Iterator iterator = refs.getKeys().iterator();
        while (iterator.hasNext()) {
            list2.insertItem(0, ((Integer)iterator.next()).intValue());
        }
        final Iterator iterator2 = list2.iterator();
        while (iterator2.hasNext()) {
            final PendingRef pendingRef = (PendingRef)refs.get(((Integer)iterator2.next()).intValue());
            // A selection that never served a text operator is removed from the operator list.
            if (pendingRef.refCount == 0) {
                list.removeItemAt2(pendingRef.index);
            }
        }
    }

    /**
     * Does nothing unless the page has at least one enabled, embedded font resource.
     */
    private static void buildAnnotationAppearances(final PageWrapper page) {
        if (page == null || page.getResources() == null || page.getResources().getFontTable() == null) {
            return;
        }
        boolean b = false;
        final Iterator iterator = page.getResources().getFontTable().iterator();
        while (iterator.hasNext()) {
            final AcroFont resourceFont = (AcroFont)iterator.next();
            if (resourceFont.getFieldDict() != null && resourceFont.getFieldDict().isSubsetted() && resourceFont.getFieldDict().hasToUnicode()) {
                b = true;
                break;
            }
        }
        if (!b) {
            return;
        }
        final OperatorList contentWriter = page.getContentWriter();
        final LineLayout2 splitter = new LineLayout2(page, page.getResources(), contentWriter);
        // An empty or missing content stream ends the method here, after the splitter has been
        // built.
        if (contentWriter == null || contentWriter.isEmpty()) {
            return;
        }
        final LineLayout2.LineResult[] lines = splitter.split(StringUtil.Empty, false);
        try {
            // beginUpdate and the endUpdate in finally bracket all font changes, even when one of
            // them throws.
            splitter.getLineBox().beginBatch();
            for (final LineLayout2.LineResult lineResult : lines) {
                for (final PathSegment run : lineResult.runs) {
                    final FontModel font = run.getContext().getPaint();
                    // Each run drawn with an enabled embedded font is re-bound to that font's
                    // object, or to a descriptor created from its name when there is none, passing
                    // the run's characters.
                    if (font.isSubsetted() && font.hasToUnicode()) {
                        run.resolveFontModel(font.getFontProgram() != null ? font.getFontProgram()
                                : FontProgram2.create(FontRepository.getInstance().getFont(font.getSubsetTag())),
                                true, true, run.getTextBuffer().getPlainText(), 1);
                        run.getContext().getPaint();
                    }
                }
            }
        }
        finally {
            splitter.getLineBox().endBatch();
        }
    }

    public static void prepareDocument(final PageCollection pageCollection) {
        // Unused-font pruning runs only when getPageCount reports exactly one.
        if (pageCollection.document.getPageCount() == 1) {
            // Collect the font names that page and form contents actually use.
            final NetHashtable netHashtable = new NetHashtable();
            for (final PageWrapper page : (Iterable<PageWrapper>)pageCollection) {
                final OperatorList contents = page.getContentWriter();
                collectPageResources(page.getResources(), netHashtable, contents);
                for (final FormXObject formXObject : (Iterable<FormXObject>)page.getResources().getXObjects()) {
                    collectPageResources(formXObject.getResources(), netHashtable, formXObject.getContent());
                }
            }
            // Collects font objects and detached font file streams, which are released through the
            // xref after a dictionary is cleaned.
            final ObjectList list = new ObjectList();
            for (final PdfDictionary pdfDictionary : (ICollection<PdfDictionary>)netHashtable.getKeys()) {
                final ObjectList list2 = new ObjectList();
                final NetHashtable netHashtable2 = (NetHashtable)netHashtable.get(pdfDictionary);
                // Every font name not seen under this dictionary during the scan is scheduled for
                // removal.
                for (final String s : (ICollection<String>)pdfDictionary.getKeys()) {
                    if (!netHashtable2.containsKey(s)) {
                        list2.addItem(s);
                    }
                }
                for (final String s2 : (Iterable<String>)list2) {
                    final PdfObject entry = pdfDictionary.getEntry(s2);
                    PdfStringModel indirectObject;
                    FontModel font;
                    // A direct font entry is first wrapped in a new indirect object added to the
                    // xref, so that createFont can read it the same way as an indirect one.
                    if (entry.isReference()) {
                        indirectObject = entry.asStringModel();
                        font = PdfObjectFactory.createFontModel(indirectObject);
                    }
                    else {
                        indirectObject = PdfObjectFactory.createIndirect(pageCollection.document.getCryptoContext().getDocument(),
                                pageCollection.document.getCryptoContext().getDocument().getXref().getObjectNumberBase(), 0, entry);
                        indirectObject.setValue(entry);
                        pageCollection.document.getCryptoContext().getDocument().getXref().addObject(indirectObject);
                        font = PdfObjectFactory.createFontModel(indirectObject);
                    }
                    if (font != null) {
                        list.addItem(indirectObject);
                        FontDescriptor2 descriptor;
                        // Embedded fonts lose their font file streams from their own descriptor;
                        // otherwise composite fonts use the descendant font's descriptor.
                        if (font.hasToUnicode() && font.getResources() != null) {
                            descriptor = font.getResources();
                            removeFontFiles(list, descriptor);
                        }
                        else if (font instanceof Type0Font) {
                            final Type0Font compositeFont = (Type0Font)font;
                            if (compositeFont.getDescendantFont() != null) {
                                final FontDictionary descendantFont = compositeFont.getDescendantFont();
                                if (descendantFont.getResources() != null) {
                                    descriptor = descendantFont.getResources();
                                    removeFontFiles(list, descriptor);
                                }
                            }
                        }
                    }
                    // The name is removed from the dictionary even when no font could be created.
                    pdfDictionary.remove(s2);
                }
                for (final PdfStringModel removed : (Iterable<PdfStringModel>)list) {
                    pdfDictionary.getXref().removeObject(removed);
                }
            }
        }
        // When isPending is set, each page's embedded-font text runs are re-bound through
        // buildAnnotationAppearances.
        if (pageCollection.document.isPending()) {
            final Iterator iterator = pageCollection.iterator();
            while (iterator.hasNext()) {
                buildAnnotationAppearances((PageWrapper)iterator.next());
            }
        }
        // The text line is added only with no restricted or evaluation mode and no nesting on this
        // thread; the depth is raised so that calls made while adding it skip the limit checks.
        if (!isRestrictedMode() && !pageCollection.document.isEvaluationMode() && PdfDocumentBase.threadDepth.get() <= 0) {
            incrementDepth();
            try {
                // Fixed operator sequence reused for every page; slots 3, 4 and 7 (text matrix,
                // font selection and text) are filled per page.
                final DrawOp[] array = new DrawOp[10];
                array[0] = new DrawOp.SaveState();
                array[1] = new DrawOp.ConcatMatrix(1.0, 0.0, 0.0, 1.0, 0.0, 0.0);
                array[2] = new DrawOp.BeginText();
                String fontName = null;
                array[3] = null;
                array[4] = null;
                array[5] = new DrawOp.SetFillColor(1.0, 0.0, 0.4);
                array[6] = new DrawOp.SetStrokeColor(1.0, 0.0, 0.4);
                array[7] = null;
                array[8] = new DrawOp.EndText();
                array[9] = new DrawOp.RestoreState();
                // Tries three font names in turn and fails with OutOfRangeException if none is
                // available.
                FontEntry font = FontRepository.getInstance().getFont("Arial");
                if (font == null) {
                    font = FontRepository.getInstance().getFont("BPGArial");
                }
                if (font == null) {
                    font = FontRepository.getInstance().getFont("LiberationSans");
                }
                if (font == null) {
                    throw new OutOfRangeException("Arial or LiberationSans font was not found. Please check if your font path is present in Document.getLocalFontPath() if not - add it with Document.addLocalFontPath(string)");
                }
                final FontProgram2 create = FontProgram2.create(font);
                // Distance of the text from the page edge; it is 55 instead of 15 when the
                // document is marked closed.
                int offset = 15;
                if (pageCollection.document.closed) {
                    offset = 55;
                }
                final Iterator iterator = pageCollection.iterator();
                PdfString encodedText = null;
                while (iterator.hasNext()) {
                    final PageWrapper page = (PageWrapper)iterator.next();
                    if (page != null) {
                        // Gives the page model a new ResourceDictionary over the page's current
                        // resources before the font is added.
                        TypeUtil.castAs(page.pageDict.getPageAttributes(), PdfPage.class)
                                .setResources(new AbstractValue(page.getResources().getResourceDictionary()));
                        // Text placement depends on the page rotation.
                        switch (page.getRotation()) {
                            // Rotation 1: the text runs upward from x = offset, y = 10.
                            case 1: {
                                array[3] = new DrawOp.SetTextMatrix(0.0, 1.0, -1.0, 0.0, offset, 10.0);
                                break;
                            }
                            // Rotation 2: upside-down text anchored at x = width - 10, y = offset.
                            case 2: {
                                array[3] = new DrawOp.SetTextMatrix(-1.0, 0.0, 0.0, -1.0, page.getMediaBox().getWidth() - 10.0, offset);
                                break;
                            }
                            // Rotation 3: the text runs downward from x = width - offset, y =
                            // height - 10.
                            case 3: {
                                array[3] = new DrawOp.SetTextMatrix(0.0, -1.0, 1.0, 0.0, page.getMediaBox().getWidth() - offset, page.getMediaBox().getHeight() - 10.0);
                                break;
                            }
                            default: {
                                // Upright text 10 units from the left and offset below the top; a
                                // page 792 high with offset 15 puts it at y = 777.
                                array[3] = new DrawOp.SetTextMatrix(1.0, 0.0, 0.0, 1.0, 10.0, page.getMediaBox().getHeight() - offset);
                                break;
                            }
                        }
                        // One-element arrays carry out-values: the resource name chosen for the
                        // font, and the encoded text.
                        final String[] nameHolder = { fontName };
                        final Type0Font createFont = FontCache.getCache(page.pageDict)
                                .getOrCreateTypeFont(page.pageDict.getPageAttributes().getResources(), create, true, nameHolder);
                        fontName = nameHolder[0];
                        // The text is encoded once with the first page's font resource and reused
                        // on later pages.
                        if (encodedText == null) {
                            final PdfString[] textHolder = { encodedText };
                            createFont.canEncode(PdfHelper.getLicense(page.graphicsState), textHolder);
                            encodedText = textHolder[0];
                        }
                        final DrawOp.ShowText showText = new DrawOp.ShowText();
                        showText.setText(encodedText);
                        array[7] = showText;
                        // Creates the Font subdictionary when the resources have none, so that the
                        // add below has a target.
                        if (page.pageDict.getPageAttributes().getResources().getFonts() == null) {
                            final PdfDictionary fontDictionary = PdfObjectFactory.createDictionary(page.pageDict);
                            page.pageDict.getPageAttributes().getResources().putValue("Font", fontDictionary);
                        }
                        page.pageDict.getPageAttributes().getResources().getFonts().putValue(fontName, createFont);
                        array[4] = new DrawOp.SetFont(fontName, 8.0);
                        final DocumentUpdater editor = new DocumentUpdater(page);
                        // Wrapping the existing content in SaveState/RestoreState restores the
                        // default graphics state before the appended text, so earlier transforms
                        // do not move it.
                        editor.prepend(new DrawOp.SaveState());
                        editor.append(new DrawOp.RestoreState());
                        editor.appendAll(array);
                        editor.save();
                    }
                }
            }
            finally {
                // Runs even when the font lookup throws, keeping the depth balanced.
                decrementDepth();
            }
        }
        final DocumentImpl documentImpl = TypeUtil.castAs(pageCollection.document.getCryptoContext(), DocumentImpl.class);
        final ColorMapAdapter colorMapAdapter = pageCollection.document.colorMapAdapter;
        // Entries gathered in the adapter are written into the document's XMP metadata; the flag
        // passed is the inverse of isDirty.
        if (colorMapAdapter != null && colorMapAdapter.getDelegate().count() > 0) {
            documentImpl.getDocument().setXmpMetadata(colorMapAdapter.getDelegate(), !documentImpl.isDirty());
        }
        // The document's Producer is set to a name built from three fixed strings.
        pageCollection.document.getMetadata().setProducer(StringUtil.concatStrings("Aspose.PDF", " for Android via Java ", "20.11"));
    }

    /**
     * Container variant of checkMapEntries, taking the document from the container's xref.
     */
    static void checkPageMap(final CosDocument container, final HashMap map) {
        checkMapEntries((PdfDocumentBase)container.getXref().getDocument(), map);
    }

    /**
     * Removes key s from the XMP adapter if it is present; an absent key is ignored.
     */
    private void removeMetadataKey(final String s) {
        if (this.getXmpMetadata() != null && this.getXmpMetadata().containsKey(s)) {
            this.getXmpMetadata().removeProperty(s);
        }
    }

    /**
     * Strips all three font file keys from the descriptor, collecting any indirect streams into
     * list.
     */
    private static void removeFontFiles(final ObjectList list, final FontDescriptor2 descriptor) {
        detachFontFile(descriptor, "FontFile", list);
        detachFontFile(descriptor, "FontFile2", list);
        detachFontFile(descriptor, "FontFile3", list);
    }

    /**
     * Applies pending changes first so validation sees the final pages, then delegates to the
     * validator chosen by n.
     */
    public boolean validate(final ReportWriter writer, final int n, final boolean b, final int n2) {
        this.applyPendingChanges();
        return PdfObjectFactory.getValidator(n).accept(writer, n, this, b, n2);
    }

    /**
     * While usageHolder is null, gives the same result as isRestrictedMode.
     */
    final boolean isEvaluationMode() {
        if (this.usageHolder != null) {
            throw null;
        }
        return MathUtil.getMode() == 2 || QuotaMeter.getMeterState() == 1;
    }

    /**
     * Returns null when no resources were attached for this object number.
     */
    final PageResources getPageFromCache(final PdfStringModel indirectObject) {
        this.checkNotDisposed();
        return (PageResources)this.childMap.get(indirectObject.getObjectNumber());
    }

    public boolean isPending() {
        return this.pendingFlag;
    }

    /**
     * Reports the inner document's isLinearized value.
     */
    public boolean isLinearized() {
        return this.document.isLinearized();
    }

    /**
     * Created once on first use and marked initialized; later calls return the same instance.
     */
    public PageCopier getAnnotations() {
        this.checkNotDisposed();
        if (this.pageCopier == null) {
            (this.pageCopier = new PageCopier(TypeUtil.castAs(this.document.getDocument(), CosDocument.class))).setCopyAll(true);
        }
        return this.pageCopier;
    }

    /**
     * Lazily wraps the inner document's XMP packet; removeMetadataKey and prepareDocument both work
     * through it.
     */
    public ColorMapAdapter getXmpMetadata() {
        this.checkNotDisposed();
        if (this.colorMapAdapter == null) {
            this.colorMapAdapter = new ColorMapAdapter(this.document.getDocument().getXmpMetadata());
        }
        return this.colorMapAdapter;
    }

    final UsageHolder getUsageHolder() {
        return this.usageHolder;
    }

    public void writeDocument(final AsyncStream parent) {
        this.applyPendingChanges();
        // The starting position comes from the source file entry when its stream is a
        // CountingStream, and is 0 otherwise.
        final long maxPosition = TypeUtil.isInstance(this.document.getEngine().getDocument().getStream(), CountingStream.class)
                ? TypeUtil.castAs(this.document.getEngine().getDocument().getStream(), CountingStream.class).getMaxPosition()
                : 0L;
        this.checkNotDisposed();
        final AsyncStream output = new CountingStream(parent, maxPosition);
        // A document without pages is saved with the optimized flag off.
        if (this.getPages().size() == 0) {
            this.setOptimized(false);
        }
        // Validation output goes to a throwaway in-memory stream.
        final MemoryStream log = new MemoryStream();
        try {
            final ReportWriter writer = new ReportWriter(log, null);
            // The pdfaid keys are removed only when isLinearized holds and validation with these
            // arguments fails.
            if (this.isLinearized() && !this.validate(writer, 1, true, 1)) {
                this.removePdfAConformanceMetadata();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        finally {
            log.dispose();
        }
        // Pages are prepared after pending changes are applied and before the bytes are written.
        prepareDocument(this.getPages());
        this.document.saveTo(output);
        // Rewinds the output to the start after writing when it can seek.
        if (output.canSeek()) {
            output.seek(0L, 0);
        }
        if (this.isOptimized()) {
            output.flush();
        }
        if (output.canSeek()) {
            output.seek(0L, 0);
        }
        // Records one more unit of usage for each save.
        DataUsageTracker.getInstance().addBytes(1L);
    }

    @Override
    public NameTree getWriterContext() {
        this.checkNotDisposed();
        return this.pageOps;
    }

    /**
     * Runs only after markPendingUpdate; the depth is raised so that the limit checks stay off
     * while pages are rebuilt.
     */
    public void applyPendingChanges() {
        if (!this.pendingUpdate) {
            return;
        }
        incrementDepth();
        try {
            final ObjectList list = new ObjectList();
            final ObjectList list2 = new ObjectList();
            int pageNumber = 1;
            for (int i = 1; i <= this.getPages().size(); ++i) {
                final PageWrapper page = this.getPages().getPage(i);
                // Pages with a page dictionary are handled in the last pass; others holding
                // paragraphs, a crop box or an annotation stream have their contents removed and
                // are rebuilt.
                if (page.getPageDict() != null) {
                    if (page.getPageDict() != null) {
                        list2.addItem(page);
                    }
                }
                else if (page.getParagraphs().getCount() > 0 || page.getContentStream() != null || page.getAnnotationStream() != null) {
                    list.addItem(page);
                    page.removeContents();
                }
            }
            // Processed from the last page back: each page gets pageDefaults as parent unless it
            // is already dirty, is flattened, and loses its paragraphs.
            for (int j = list.size() - 1; j >= 0; --j) {
                final PageWrapper page = TypeUtil.castAs(list.getItem(j), PageWrapper.class);
                if (this.pageDefaults != null && !page.isDirty()) {
                    page.setParent(this.pageDefaults);
                }
                page.flattenAncestors();
                page.getParagraphs().clear();
            }
            // For every page, the crop box and annotation stream dictionaries are flushed, their
            // values passed to the content builder, and then cleared, so each value is emitted
            // once.
            for (int k = 1; k <= this.getPages().size(); ++k) {
                final PageWrapper page2 = this.getPages().getPage(k);
                final ObjectList list3 = new ObjectList();
                if (page2.getContentStream() != null) {
                    for (final AbstractElement element : page2.getContentStream().getContents()) {
                        list3.addItem(element);
                    }
                    page2.getContentStream().getContents().clear();
                }
                if (page2.getAnnotationStream() != null) {
                    for (final AbstractElement element : page2.getAnnotationStream().getContents()) {
                        list3.addItem(element);
                    }
                    page2.getAnnotationStream().getContents().clear();
                }
                page2.getContentBuilder().appendCollection(list3);
                page2.getContentBuilder().save();
                list3.clear();
            }
            // Pages whose dictionary has a color get a leading text item in style 2 with that
            // color, as wide as the box minus the left and right margins; a 595 box with 72
            // margins gives 451.
            for (final PageWrapper page : (Iterable<PageWrapper>)list2) {
                if (page.getPageDict().getColor() != null) {
                    final DataUsageTrackerHelper dataUsageTrackerHelper = new DataUsageTrackerHelper();
                    dataUsageTrackerHelper.setLength(String.valueOf(page.getBox(false).getWidth() - page.getPageAttributes().getMargins().getLeft()
                            - page.getPageAttributes().getMargins().getRight()));
                    final TextState textState = dataUsageTrackerHelper.getDrawCommands().getFirst().getSegment().getTextState();
                    textState.setFontStyle(2);
                    textState.getColor().setValue(page.getPageDict().getColor());
                    page.getParagraphs().insertAt(0, dataUsageTrackerHelper);
                }
                page.flattenAncestors();
            }
            // Links waiting in LineLayout.pendingBySlot under a page number get a GoTo action to
            // the top of that page, using the box height as the y coordinate.
            if (LineLayout.pendingBySlot.size() > 0) {
                TextFlowBox.getDefaultContext().getCounters().clear();
                for (; pageNumber <= this.getPages().size(); ++pageNumber) {
                    if (LineLayout.pendingBySlot.containsKey(pageNumber) && LineLayout.pendingBySlot.get(pageNumber) != null) {
                        final Iterator<LinkAnnotation> enumerator = ((GrowableList<LinkAnnotation>)LineLayout.pendingBySlot.get(pageNumber)).iterator();
                        while (enumerator.hasNext()) {
                            enumerator.next().setAction(new GoToAction(XyzDestination.create(this.getPages().getPage(pageNumber), 0.0,
                                    this.getPages().getPage(pageNumber).getBox(false).getHeight(), 0.0, true)));
                        }
                    }
                }
            }
        }
        finally {
            // Clears the flag, restores the depth and empties the pending links even if a step
            // throws, so a failed pass is not retried.
            this.pendingUpdate = false;
            decrementDepth();
            LineLayout.pendingBySlot.clear();
        }
    }

    @Override
    public PageCollection getPages() {
        this.checkNotDisposed();
        return this.pageTree;
    }

    /**
     * Only marks the document; the work happens on the next applyPendingChanges call, made from
     * writeDocument or validate.
     */
    final void markPendingUpdate(final boolean b) {
        this.pendingUpdate = true;
    }

    @Override
    public void dispose() {
        // A second call does nothing.
        if (!this.disposed) {
            final Disposable current = this.document;
            if (current != null) {
                current.dispose();
                this.document = null;
                // Each cached page is released before the collection is cleared.
                if (this.getPages() != null) {
                    final Iterator iterator = this.getPages().pageMap.getKeys().iterator();
                    while (iterator.hasNext()) {
                        final int intValue = (Integer)iterator.next();
                        ((PageWrapper)this.getPages().pageMap.get(intValue)).close();
                    }
                }
                this.getPages().dispose();
                // Back-references from the helpers to this document are cleared along with this
                // object's own fields.
                this.textStyle.source = null;
                this.textStyle = null;
                final AcroForm acroForm = this.annotationOps;
                acroForm.document = null;
                final XfaSupport owner = acroForm.pathContext;
                if (owner != null) {
                    owner.clearDocument();
                }
                this.annotationOps = null;
                this.contentOps.owner = null;
                this.contentOps = null;
                this.childMap.clear();
                this.childMap = null;
                this.pageTree.document = null;
                this.pageTree = null;
                this.metadataOps = null;
                this.pageCopier = null;
                this.pageOps.resource.dispose();
                this.pageOps.resource = null;
                this.pageOps = null;
            }
            // Set even when the inner document was already null, so guarded accessors throw from
            // now on.
            this.disposed = true;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Removes the three pdfaid keys from the XMP packet; missing keys are skipped.
     */
    public void removePdfAConformanceMetadata() {
        this.removeMetadataKey(StringUtil.concatStrings("pdfaid", ":", "part"));
        this.removeMetadataKey(StringUtil.concatStrings("pdfaid", ":", "amd"));
        this.removeMetadataKey(StringUtil.concatStrings("pdfaid", ":", "conformance"));
    }

    /**
     * Caches the resources by object number, binds them to the object, and marks them dirty when
     * the object is either the Pages node itself or the Resources object it refers to.
     */
    final void attachPageResources(final PdfStringModel indirectObject, final PageResources pageResources) {
        this.checkNotDisposed();
        this.childMap.set(indirectObject.getObjectNumber(), pageResources);
        pageResources.setResourceObject(indirectObject);
        final PdfDictionary dictionary = this.document.getDocument().asDictionary().getEntry("Pages").asDictionary();
        final PdfStringModel pagesObject = this.document.getDocument().asDictionary().getEntry("Pages").asStringModel();
        // Without a Pages dictionary holding Resources, nothing is marked dirty.
        if (dictionary == null || !dictionary.hasEntry("Resources")) {
            return;
        }
        final PdfStringModel resourcesObject = dictionary.getEntry("Resources").asStringModel();
        if (resourcesObject != null && resourcesObject.getObjectNumber() == indirectObject.getObjectNumber()) {
            pageResources.markDirty(true);
        }
        else if (pagesObject != null && pagesObject.getObjectNumber() == indirectObject.getObjectNumber()) {
            pageResources.markDirty(true);
        }
    }

    public DocumentInfoMap getMetadata() {
        this.checkNotDisposed();
        return this.metadataOps;
    }

    /**
     * Opens the file at s in mode 2 and always disposes the stream, even when writing fails.
     */
    public void saveWithMetadata(final String s) {
        this.checkNotDisposed();
        final FileStream fileStream = new FileStream(s, 2);
        try {
            this.writeDocument(fileStream);
        }
        finally {
            fileStream.dispose();
        }
    }

    @Override
    public PdfDocument getCryptoContext() {
        return this.document;
    }

    final boolean hasChildPages() {
        return this.rootChild != null;
    }

    public int getPageCount() {
        return this.pageCount;
    }

    @Override
    public AcroForm getAcroForm() {
        this.checkNotDisposed();
        return this.annotationOps;
    }

    /**
     * Stored as the inner document's dirty flag; isOptimized reads it back, and writeDocument
     * flushes the output when it is set.
     */
    public void setOptimized(final boolean b) {
        this.checkNotDisposed();
        this.document.setDirty(b);
    }

    public boolean isOptimized() {
        this.checkNotDisposed();
        return this.document.isDirty();
    }

    static {
        // No initial value is supplied, so each thread starts with none until the constructor or
        // isNestedCall sets it to zero.
        PdfDocumentBase.threadDepth = new ThreadLocal<Integer>();
        new ReentrantLock();
    }

    public abstract static class DocumentComponent extends AbstractTextBase
    {
    }

    /**
     * One font selection in an operator list: the operator, its position, and how many text
     * operators used it.
     */
    static final class PendingRef
    {
        public DrawOp.SetFont target;
        public int index;
        public int refCount;

        public PendingRef(final DrawOp.SetFont target, final int index) {
            this.target = target;
            this.index = index;
            this.refCount = 0;
        }
    }
}
