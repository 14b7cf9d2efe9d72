/*
 * Wraps a leaf node of the page tree and reads or writes entries of its page dictionary: boxes,
 * resources, rotation, annotations and content streams. Box and resource lookups check the page
 * dictionary first, then walk up parent nodes through findInheritedValue, and then fall back to a
 * default. Their results stay in the cache fields until clearCache is called. setBounds and
 * getResources write new entries into the page dictionary and refresh the matching cache, while
 * getSpan, getKey and getBorder re-read the dictionary on every call.
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.tree;

import app.codec.number.ArrayNode;
import app.codec.number.ObjectUtils;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNumber;
import app.codec.number.PdfObject;
import app.codec.number.PdfStringModel;
import app.bitstream.ByteCharHelper;
import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ResourceProvider;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.collect.Types;
import pdf.factory.PdfObjectFactory;

/**
 * Represents page catalog (leaf node) of catalog tree.
 */
public class PdfPage implements Cell {
    /**
     * Lazily filled caches. They are not refreshed when the page dictionary is changed elsewhere,
     * so clearCache is needed after such changes.
     */
    private RectangleBounds cachedArtBox;
    private RectangleBounds cachedBleedBox;
    private RectangleBounds cachedMediaBox;
    private RectangleBounds cachedCropBox;
    private ResourceProvider cachedResources;
    private NameTree pageTreeNode;

    /**
     * Creates instance to wrap page dictionary.
     *
     * @param node page tree node of a page
     */
    public PdfPage(NameTree node) {
        // The node must be non-null and a leaf, because getPageDict casts its owner straight to a
        // dictionary.
        if (node == null)
            throw new NullArgumentException("pageTreeNode");
        if (!node.isLeaf())
            throw new OutOfRangeException("Parameter pageTreeNode should be page.");
        pageTreeNode = node;
    }

    /**
     * Looks up the key in the parent nodes of the page tree.
     */
    private PdfObject findInheritedValue(String key) {
        NameTree node = pageTreeNode;
        // The walk starts at the parent, never at the page itself, so callers check the page's own
        // entry first. It stops with null at the root (no parent) or at a node whose owner is a
        // null object.
        do {
            node = node.getParentNode();
            if (node == null || node.getTarget().isNull())
                break;
            PdfDictionary dict = Types.<PdfDictionary>castTo(node.getTarget(), PdfDictionary.class);
            if (dict.hasEntry(key))
                return dict.getValueOf(key);
        }
        while (true);
        return null;
    }

    private PdfDictionary getPageDict() {
        return (PdfDictionary) pageTreeNode.getTarget();
    }

    private PdfObject getArrayAttribute(String key) {
        // Returns the value after ObjectUtils.unwrapValue, which callers then convert with
        // toArray, asDictionary or asNumber.
        return ObjectUtils.unwrapValue(getPageDict().getValueOf(key));
    }

    private boolean hasOwnEntry(String key) {
        return getPageDict().hasEntry(key);
    }

    /**
     * Unlike findInheritedValue, this includes the page itself and returns the node holding the
     * key, not its value. It returns null when no node up to the root has the key.
     */
    public PdfObject findNodeWithEntry(String key) {
        NameTree node = pageTreeNode;
        while (node != null) {
            PdfDictionary dict = Types.<PdfDictionary>castTo(node.getTarget(), PdfDictionary.class);
            if (dict.hasEntry(key))
                return node;
            node = node.getParentNode();
        }
        return null;
    }

    /**
     * Gets PDF contents object.
     *
     * @return the Contents entry, or null if the page has none
     */
    @Override
    public PdfObject getKey() {
        // Returns the unwrapped value, while getContentStream returns the raw entry through
        // getEntry.
        if (hasOwnEntry("Contents"))
            return getArrayAttribute("Contents");
        return null;
    }

    /**
     * Gets page MediaBox dimension. If inheritance is applied the page may not
     * have an own MediaBox. In this case returns the MediaBox of a parent node;
     * if none is found, a default paper size is applied.
     *
     * @return the MediaBox
     */
    @Override
    public RectangleBounds getMediaBox() {
        // Resolution order is own entry, then inherited entry, then the default size, and the
        // first hit is cached.
        if (cachedMediaBox == null) {
            if (hasOwnEntry("MediaBox"))
                cachedMediaBox = PdfObjectFactory.createRectangle(getArrayAttribute("MediaBox").toArray());
            if (cachedMediaBox == null) {
                PdfObject box = findInheritedValue("MediaBox");
                if (box != null)
                    cachedMediaBox = PdfObjectFactory.createRectangle(box.toArray());
            }
            // applyPaperSize fills cachedMediaBox through setBounds and also writes a MediaBox
            // entry into the page, so later lookups find the default as the page's own entry.
            if (cachedMediaBox == null)
                applyPaperSize(4);
        }
        return cachedMediaBox;
    }

    /**
     * Gets the raw Contents entry of the page.
     *
     * @return the Contents entry
     */
    public PdfObject getContentStream() {
        return getPageDict().getEntry("Contents");
    }

    /**
     * Sets the annotations of the page.
     *
     * @param annotations annotation array
     */
    @Override
    public void addAnnotation(ArrayNode annotations) {
        // Replaces any existing Annots entry instead of appending to it.
        getPageDict().putValue("Annots", annotations);
    }

    /**
     * Resources to access. Inherited from a parent node if the page has none;
     * if none is found, new resources are created and stored in the page.
     *
     * @return the page resources
     */
    @Override
    public ResourceProvider getResources() {
        if (this.cachedResources != null)
            return this.cachedResources;

        PdfDictionary resDict = null;
        // An own entry wins over an inherited one. An inherited dictionary is wrapped but not
        // copied into the page.
        if (hasOwnEntry("Resources")) {
            resDict = getArrayAttribute("Resources").asDictionary();
        } else {
            PdfObject res = findInheritedValue("Resources");
            if (res != null)
                resDict = res.asDictionary();
        }
        if (resDict != null) {
            this.cachedResources = PdfObjectFactory.wrapResources(resDict);
        } else {
            // When nothing is found, a new dictionary is created and stored in the page.
            // hasOwnEntry is then true on later calls, so after clearCache the same resources are
            // found rather than created again.
            this.cachedResources = PdfObjectFactory.wrapResources(PdfObjectFactory.newDictionaryFor(pageTreeNode));
            this.cachedResources.setOwner(pageTreeNode);
            this.getPageDict().putValue("Resources", this.cachedResources);
        }
        return this.cachedResources;
    }

    /**
     * Replaces the page resources: they are written into the page's own Resources entry and
     * become the cached resources.
     *
     * @param resources the new page resources
     */
    public void setResources(ResourceProvider resources) {
        this.getPageDict().putValue("Resources", resources);
        this.cachedResources = resources;
    }

    /**
     * Gets the CropBox of the page, inherited from a parent node if the page
     * has none. If no CropBox is found the MediaBox is returned.
     */
    @Override
    public RectangleBounds copyValue() {
        // A miss on both lookups leaves the cache null, so every call on a page without any
        // CropBox repeats the lookup and returns the MediaBox.
        if (this.cachedCropBox == null && hasOwnEntry("CropBox")) {
            PdfObject box = getArrayAttribute("CropBox");
            cachedCropBox = PdfObjectFactory.createRectangle(box.toArray());
        } else if (cachedCropBox == null) {
            PdfObject box = findInheritedValue("CropBox");
            if (box != null)
                cachedCropBox = PdfObjectFactory.createRectangle(box.toArray());
        }
        RectangleBounds rect = cachedCropBox;
        if (rect == null) {
            return getMediaBox();
        } else {
            return rect;
        }
    }

    /**
     * Applies a pre defined paper size.
     *
     * @param i paper size code
     */
    public void applyPaperSize(int i) {
        // Single-element arrays serve as output parameters for the width and height.
        double[] widtPt = {0.0}, heightPt = {0.0};
        ByteCharHelper.applyPaperSize(i, widtPt, heightPt);
        setBounds(widtPt[0], heightPt[0]);
    }

    /**
     * Sets page dimensions.
     *
     * @param widthPt  Width in points
     * @param heightPt Height in points
     */
    @Override
    public void setBounds(double widthPt, double heightPt) {
        // The box is always anchored at the origin. For example, setBounds(612, 792) builds [0 0
        // 612 792].
        ArrayNode arr = PdfObjectFactory.createArray(getPageDict());
        arr.appendAll(PdfObjectFactory.createInt(0), PdfObjectFactory.createInt(0),
                PdfObjectFactory.createReal(widthPt), PdfObjectFactory.createReal(heightPt));
        PdfObject box = getPageDict().getValueOf("MediaBox");
        // When the stored MediaBox value reports isReference, the new array is written through its
        // indirect object instead of replacing the entry.
        if (box != null && box.isReference()) {
            box.asStringModel().setValue(arr);
        } else {
            getPageDict().putEntry("MediaBox", arr);
        }
        // Keeps the cache in step with the array just written, so getMediaBox needs no lookup
        // afterwards.
        cachedMediaBox = PdfObjectFactory.createRectangle(arr);
    }

    /**
     * Gets the page rotation, inherited from a parent node if the page has none.
     *
     * @return the rotation, or null if none is set
     */
    @Override
    public PdfNumber getSpan() {
        // Not cached, so changes to Rotate are seen on the next call.
        if (hasOwnEntry("Rotate"))
            return getArrayAttribute("Rotate").asNumber();
        PdfObject rotate = findInheritedValue("Rotate");
        if (rotate != null)
            return rotate.asNumber();
        return null;
    }

    /**
     * Clear all internal caches to force reload from objects next time.
     */
    public void clearCache() {
        this.cachedResources = null;
        this.cachedCropBox = null;
        this.cachedBleedBox = null;
        this.cachedArtBox = null;
        this.cachedMediaBox = null;
    }


    /**
     * Adds a content stream.
     *
     * @param index   Index of content to modify
     * @param content New content for parameter index
     */
    public void insertContent(int index, PdfStringModel content) {
        if (index < 0)
            throw new OutOfRangeException("contentIndex");
        // This branch handles Contents that holds several streams. When index is within the count,
        // the stream at that index is removed from the xref, and the new content is always
        // appended at the end.
        if (getKey().isArray()) {
            ArrayNode arr = getKey().toArray();
            if (index < arr.getCount()) {
                PdfStringModel old = arr.get(index).asStringModel();
                getPageDict().getXref().removeObject(old);
            }
            arr.add(content);
        } else if (index == 0) {
            PdfStringModel old = getPageDict().getValueOf("Contents").asStringModel();
            getPageDict().getXref().removeObject(old);
            getPageDict().putEntry("Contents", content);
        } else {
            // For any other index, the single stream and the new content are put together into a
            // new two-element Contents array.
            PdfStringModel old = getPageDict().getValueOf("Contents").asStringModel();
            ArrayNode arr = PdfObjectFactory.createArray(this.getPageDict());
            arr.add(old);
            arr.add(content);
            getPageDict().putEntry("Contents", arr);
        }
    }

    /**
     * Gets page annotations in raw array.
     */
    @Override
    public ArrayNode getBorder() {
        if (hasOwnEntry("Annots"))
            return getArrayAttribute("Annots").toArray();
        return null;
    }

    /**
     * Sets the content of the page if it has none, otherwise passes it to
     * {@link #insertContent(int, PdfStringModel)}.
     *
     * @param node content to add
     */
    @Override
    public void setParent(PdfStringModel node) {
        // Three cases: no Contents yet, Contents with several streams, or a single stream.
        if (getKey() == null) {
            getPageDict().putValue("Contents", node);
        } else if (getKey().isArray()) {
            // Passes the stream count, so insertContent only appends and removes no stream.
            insertContent(getKey().toArray().getCount(), node);
        } else {
            insertContent(0, node);
        }
    }
}
