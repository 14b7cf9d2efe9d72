/*
 * Static helper methods that forward calls to PDF document, writer, layout and XMP schema types,
 * mostly passing their arguments straight through and returning the callee's result. Several of
 * them cast a SignatureContext or the document of a PageResources to PdfDocumentBase, which throws
 * ClassCastException for any other implementation. The class keeps no state, so the methods can be
 * called in any order.
 */
package app.layout;

import java.util.HashMap;
import app.arrays.Attributes;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.IIndexedList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.codec.number.CosDocument;
import app.crypto.cache.ObjectCache;
import app.font.model.FontModel;
import app.core.runtime.system.usage.UsageHolder;
import xml.schema.model.DocumentImpl;
import xml.schema.model.ElementNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.XmlNode;

public class ElementHelper {
    public static boolean isMarked(SignatureContext context) {
        // The cast only verifies that the context is a document.
        PdfDocumentBase base = (PdfDocumentBase) context;
        return false;
    }

    /**
     * Returns the usage holder of the context, which must be a PdfDocumentBase.
     */
    public static UsageHolder getFirstChild(SignatureContext context) {
        PdfDocumentBase base = (PdfDocumentBase) context;
        return base.getUsageHolder();
    }

    /**
     * Tests bit value 4 of the writer's version; for example, version 5 (binary 101) gives true
     * and version 3 (binary 011) gives false.
     */
    public static boolean isReadOnly(PdfWriter writer) {
        return ((writer.getVersion() & 4) != 0);
    }

    /**
     * Returns whatever MemoryUtil.computeChunkCount computes for the argument, unchanged.
     */
    public static int bitCount(long arg) {
        return MemoryUtil.computeChunkCount(arg);
    }

    public static void finish(NameTree tree) {
        // Resolves every entry of the tree in place; nothing is returned.
        tree.resolveAll();
    }

    public static TextLayout2 buildLayoutItem(FitChart chart, Bounds bounds,
                                             PageWrapper page, boolean firstFlag, int firstCount, int secondCount, boolean secondFlag) {

        return LineLayout.createLayoutItem(chart, bounds, true, 2, 2, true);
    }

    public static ObjectCache<String, XmpPdfaExtensions> getSchemaCache(NodeImpl node) {
        // Parses the extension schemas found under the node into a cache keyed by string.
        return XmpPdfaExtensions.parseSchemas(node);
    }

    public static void ensureResources(PdfWriter writer, XmlNode item,
                                       SignatureContext context, boolean flag) {

    }

    /**
     * Tests bit value 1 of the writer's version, independently of isReadOnly; version 5 sets both
     * bits, so it counts as hidden and read-only.
     */
    public static boolean isHidden(PdfWriter writer) {
        return ((writer.getVersion() & 1) != 0);
    }

    public static XmlAttributeInfo[] getChildrenArray(XmlAttributeSet node) {
        return node.getObjectArray();
    }

    public static void advance(PdfDocumentBase document, int count) {
        // The page-limit check is done by PdfDocumentBase itself, with the count passed unchanged.
        PdfDocumentBase.checkPageLimit(document, count);
    }

    public static void processRecord(PageResources resources, FontModel firstFont, FontModel secondFont, CosDocument cosDocument) {
        PdfDocumentBase document = ((PdfDocumentBase) resources.getDocument());
    }

    public static void addItem(PdfDocumentBase document, IIndexedList list) {
        PdfDocumentBase.trimCollection(document, list);
    }

    public static void drawSegment(BoxEdges edges, Size2D firstSize, Size2D secondSize, ObjectList list, int index) {
        Table2.drawCellBorders(edges, firstSize, secondSize, list, index);
    }

    public static ElementNode lookupEntry(DocumentImpl target) {
        // Builds a new RDF description element that belongs to the target document.
        return XmpPdfaExtensions.createRdfDescription(target);
    }

    public static void setName(PdfWriter writer, String name) {
        writer.addName(name);
    }

    public static XmlAttributeInfo createValue(String prefix, String arg1, String arg2, Object arg3) {
        return new XmlAttributeInfo(prefix, arg1, arg2, arg3);
    }

    public static ElementNode resolveEntry(XmpPdfaExtensions info, DocumentImpl doc) {
        // Converts the extension info into an element of the given document.
        return info.toXmlElement(doc);
    }

    public static void storeEntry(XmpPdfaExtensions ext, DocumentImpl target, ElementNode node) {
        // Writes the extension data into the target document under the given node.
        ext.writeTo(target, node);
    }

    public static XmlAttributeInfo getPayload(XmlAttributeSet value) {
        return value.getObjectValue();
    }

    public static ElementNode lookupRecord(DocumentImpl node) {
        // Builds the extension schema element inside the given document.
        return XmpPdfaExtensions.createExtensionSchemaElement(node);
    }

    public static void paintElement(AbstractElement element, PageWrapper page, Bounds module) {
        // Painting draws nothing when the element has no owner.
        element.paint(page,module);
    }

    public static boolean isEmptyElement(PageResources resources) {
        PdfDocumentBase document = (PdfDocumentBase) resources.getDocument();
        // Returns the document's hasChildPages result as it stands.
        return document.hasChildPages();
    }

    public static XmlAttributeInfo combine(XmlAttributeInfo context, XmlAttributeSet value) {
        // Passing a XmlAttributeSet selects a different XmlAttributeInfo constructor than wrapValue's
        // Object argument, even though both take the same context.
        return new XmlAttributeInfo(context, value);
    }

    public static SignatureContext getOwnerNode(PageResources resources) {
        return resources.getDocument();
    }

    public static Attributes getCurrentNode(XmlAttributeSet value) {
        return value.getValueNode();
    }

    public static Attributes toDateTime(XmlAttributeSet value) {
        return value.getValueNode();
    }

    public static void assignCoordinate(AbstractElement target, double[] xPositions, double[] yPositions, double value, double width, boolean assingHeight) {
        // The static AbstractElement method writes only the first slot of one of the two arrays,
        // so each array needs at least one element.
        AbstractElement.assignCoordinate(xPositions, yPositions, value, width, assingHeight);
    }

    public static void attachEntry(NodeImpl node, XmpPdfaExtensions info) {
        // Updates the descriptor under the node from the extension info.
        XmpPdfaExtensions.updateDescriptor(node, info);
    }

    public static XmlAttributeInfo wrapValue(XmlAttributeInfo context, Object value) {
        return new XmlAttributeInfo(context, value);
    }

    public static boolean isIndexValid(PdfDocumentBase document, int index) {
        // Returns PdfDocumentBase.exceedsLimit for the index as it stands.
        return PdfDocumentBase.exceedsLimit(document, index);
    }

    public static void setAttributes(PdfDocumentBase document, HashMap map) {
        // The entries of the map are checked against the page limit of the document.
        PdfDocumentBase.checkMapEntries(document, map);
    }

    public static XmlAttributeInfo createNamedNode(String namespace, String prefix, String value, XmlAttributeSet node) {
        // The four arguments go to the XmlAttributeInfo constructor in the order given.
        return new XmlAttributeInfo(namespace, prefix, value, node);
    }
}
