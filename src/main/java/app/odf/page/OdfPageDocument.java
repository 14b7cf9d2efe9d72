/*
 * Opens an ODF drawing package as a zip archive and reads its parts on demand. load must run
 * first: it takes the page size from the first page layout in styles.xml (or A4 when that entry is
 * absent) and converts it to hundredths of an inch. It then collects the draw:page elements of
 * content.xml and merges the children of office:styles and office:automatic-styles into one list,
 * which every style lookup scans. Readers looked up in ReaderRegistry are handed this object
 * together with each node they fill, and getStyle caches the styles it builds by name.
 */
package app.odf.page;

import app.collections2.HashDictionary;
import app.array2.GenericList;
import app.collections2.ResizableList;
import app.model2.NodeArrayNode;
import app.model2.LabelNode;
import app.paint.PaintProxy;
import app.paint.Paint2;
import metadata.DocumentMetadataHandler;
import app.overlay.SvgUtils;
import app.overlay.DrawStyleConverter;
import app.odf.handlers.TypeMappings;
import app.odf.handlers.TagHandlerRegistry;
import app.arrays.Operators;
import app.encoding.TextCodec;
import app.arrays.Disposable;
import app.numeric.MathUtil;
import app.array2.StringUtil;
import xpath.expr.AttributeNode;
import xpath.expr.AttributeList;
import xpath.expr.XmlDocumentImpl;
import xpath.expr.XPathContext;
import xpath.expr.XmlNode;
import xpath.expr.NodeList2;
import archive.tree.ArchiveTree;
import app.file.ByteSink;
import app.file.ByteStream;
import app.tree.node.TreeNode;

import java.util.Iterator;

// Page-level view of an ODF drawing. Reads the page size, the pages and the
// styles from the archive (styles.xml, content.xml, meta.xml) and holds the
// default paint.

public class OdfPageDocument {

    /**
     * The draw:page elements of content.xml in document order; this is null until load has read
     * them, and getPageCount reports 0 while it is null.
     */
    private NodeList2 pageNodes;
    private ArchiveTree archive;
    private Paint2 paint;
    /**
     * Direct children of office:styles in styles.xml, followed by those of office:automatic-styles
     * in content.xml. The list is created in load, so every lookup that iterates it needs load to
     * have run. Every scan stops at the first match, so a name present in both lists resolves to
     * the styles.xml entry.
     */
    private GenericList<XmlNode> namedNodes;
    /**
     * Page size in hundredths of an inch, rounded half-even from centimetres: for A4, 21.0 * 39.4
     * = 827.4 gives 827 and 29.7 * 39.4 = 1170.18 gives 1170.
     */
    private int pageHeight;
    private int pageWidth;
    /**
     * Styles already built by getStyle, keyed by the name exactly as passed in, untrimmed; names
     * that found no node are not stored.
     */
    private final HashDictionary<String, NodeArrayNode> styleCache;

    public OdfPageDocument() {
        styleCache = new HashDictionary<String, NodeArrayNode>();
        new GenericList<>();
    }

    /**
     * Parses one archive entry and runs the query against its root element, with prefix bound to
     * uri on top of the namespaces the document declares; returns null when the entry has no root
     * element.
     */
    private static NodeList2 selectNodes(ArchiveTree tree, String entry, String prefix, String uri, String query) {
        XmlDocumentImpl document = new XmlDocumentImpl();
        document.parseStream(tree.openEntry(entry));
        if (document.getDocumentElement() == null) {
            return null;
        }
        XPathContext context = new XPathContext(document.getSymbolTable());
        context.addNamespace(prefix, uri);
        return document.getDocumentElement().selectNodes(query, context);
    }

    /**
     * Appends the children of each matched container to namedNodes, flattening all containers into
     * one list in order; an empty match adds nothing. Iterators here and below are disposed in
     * finally blocks, so they are released even when a loop returns early.
     */
    private void addStyleNodes(NodeList2 nodes) {
        if (nodes.childCount() <= 0) {
            return;
        }
        Iterator iterator = nodes.nodeIterator();
        try {
            while (iterator.hasNext()) {
                XmlNode node = (XmlNode) iterator.next();
                int index = 0;
                while (index < node.getChildNodes().childCount()) {
                    namedNodes.add(node.getChildNodes().nodeAt(index));
                    index++;
                }
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }
    }

    /**
     * Finds a style node by draw:name after trimming the requested name; the stored attribute is
     * compared as it is, so " a " finds a node named "a" but not the reverse.
     */
    private XmlNode findStyleNode(String name) {
        String trimmed = StringUtil.trim(name);
        GenericList.Enumerator<XmlNode> it = namedNodes.iterate();
        XmlNode node;
        try {
            while (it.hasNext()) {
                node = it.next();
                if (StringUtil.equalsOrSame(SvgUtils.getAttribute(node.getAttributes(), "draw:name"), trimmed)) return node;
            }
        } finally {
            if (Operators.isInstance(it, Disposable.class)) {
                it.dispose();
            }
        }

        return null;
    }

    /**
     * Checks a stream for an ODF drawing or template without keeping it open. The archive must be
     * indexed, must hold styles.xml or content.xml and a mimetype entry, and that entry's decoded
     * text must match the mime type that flavor requires.
     */
    public static boolean isGraphicsFile(ByteStream stream, long flavor) {
        ArchiveTree tree;
        tree = new ArchiveTree(stream);
        try {
            if (!tree.isIndexed()) {
                return false;
            }
            boolean hasStyles = tree.containsEntry("styles.xml");
            boolean hasContent = hasStyles || tree.containsEntry("content.xml");
            boolean hasType = tree.containsEntry("mimetype");
            if (!hasContent || !hasType) {
                return false;
            }
            String mime;
            ByteSink typeEntry = tree.openEntry("mimetype");
            try {
                mime = TextCodec.getInstance().decode(typeEntry.toBytes());
            } finally {
                typeEntry.dispose();
            }

            // Only two flavor values are accepted, each tied to one exact mime string; any other
            // flavor rejects the stream.
            switch ((int) flavor) {
                case 131072:
                    if (!"application/vnd.oasis.opendocument.graphics".equals(mime)) {
                        return false;
                    }
                    break;
                case 2097152:
                    if (!"application/vnd.oasis.opendocument.graphics-template".equals(mime)) {
                        return false;
                    }
                    break;
                default:
                    return false;
            }
            float[] widthRef = {0.0f};
            float[] heightRef = {0.0f};
            // When styles.xml is present, its first page layout must give a positive width and
            // height; without styles.xml the check passes. The size read here is discarded either
            // way.
            return !hasStyles || readPageSize(tree, widthRef, heightRef);
        } finally {
            tree.dispose();
        }
    }

    /**
     * Resolves a style named in style:name, plus its parent chain, into out. Only the first node
     * with that name that has a style:* child is used. Each attribute of that first child is added
     * unless out already holds one with the same name, and after each addition the attributes of
     * the style node's descendants are appended through collectStyleAttributes. The derived style
     * is read before its parent, so its values come first: if A sets draw:fill=solid and its
     * parent B sets draw:fill=none and draw:stroke=solid, A's draw:fill precedes anything from B,
     * and B's own draw:fill is skipped at that level.
     */
    private void applyStyleChain(String name, GenericList<AttributeNode> out, XPathContext context, int flags) {
        GenericList.Enumerator<XmlNode> it = namedNodes.iterate();
        try {
            while (it.hasNext()) {
                XmlNode node = it.next();
                if (!StringUtil.equalsOrSame(SvgUtils.getAttribute(node.getAttributes(), "style:name"), name)) {
                    continue;
                }
                NodeList2 matches = node.selectNodes("style:*", context);
                AttributeList own = null;
                if ((matches == null) || (matches.childCount() <= 0)) {
                    continue;
                }
                own = matches.nodeAt(0).getAttributes();
                if (own != null) {
                    int count = own.size();
                    for (int index = 0; index < count; ++index) {
                        String local;
                        local = own.item(index).getName();
                        GenericList.Enumerator<AttributeNode> atts = out.iterate();
                        boolean present;
                        try {
                            present = false;
                            while (atts.hasNext()) {
                                AttributeNode att = atts.next();
                                if (StringUtil.equalsOrSame(local, att.getName())) {
                                    present = true;
                                    break;
                                }
                            }
                        } finally {
                            if (Operators.isInstance(atts, Disposable.class)) {
                                atts.dispose();
                            }
                        }

                        if (present) {
                            continue;
                        }
                        out.add(own.item(index));
                        this.collectStyleAttributes(node, out, flags);
                    }
                    String parentName;
                    parentName = SvgUtils.getAttribute(node.getAttributes(), "style:parent-style-name");
                    // The chain ends at a style with no style:parent-style-name; a name that
                    // matches no usable node leaves out unchanged.
                    if (StringUtil.isNullOrEmpty(parentName)) {
                        return;
                    }
                    this.applyStyleChain(parentName, out, context, flags);
                    return;
                }
            }
        } finally {
            if (Operators.isInstance(it, Disposable.class)) {
                it.dispose();
            }
        }

    }

    /**
     * Walks the tree depth-first and appends the attributes of every descendant element, without
     * checking names already in out; text:list-style subtrees are skipped unless flags is 2.
     */
    private void collectStyleAttributes(XmlNode node, GenericList<AttributeNode> out, int flags) {
        Iterator iterator = node.getChildNodes().nodeIterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                if (child.getAttributes() == null || (flags != 2 && "text:list-style".equals(child.getName()))) {
                    continue;
                }
                Iterator attributes = child.getAttributes().iterator();
                while (attributes.hasNext()) {
                    out.add((AttributeNode) attributes.next());
                }
                this.collectStyleAttributes(child, out, flags);
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    /**
     * Writes the page size in centimetres into the one-element arrays and reports whether both
     * sides are positive; both outputs start at zero, so a failed read leaves 0.
     */
    private static boolean readPageSize(ArchiveTree tree, float[] widthOut, float[] heightOut) {
        widthOut[0] = 0.0f;
        heightOut[0] = 0.0f;

        if (tree.containsEntry("styles.xml")) {
            NodeList2 layouts = selectNodes(tree, "styles.xml", "style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0", "//style:page-layout-properties");
            // Only the first style:page-layout-properties element counts; if there is none, the
            // size is unknown.
            if (layouts.childCount() <= 0) {
                return false;
            }
            widthOut[0] = SvgUtils.readLength(layouts.nodeAt(0).getAttributes(), "fo:page-width", "cm");
            heightOut[0] = SvgUtils.readLength(layouts.nodeAt(0).getAttributes(), "fo:page-height", "cm");

        } else {
            // A4 in centimetres
            widthOut[0] = 21.0f;
            heightOut[0] = 29.7f;
        }

        return widthOut[0] > 0.0f && heightOut[0] > 0.0f;
    }

    /**
     * Builds a GraphicStyle from the node whose draw:name matches, filled by the reader registered
     * for that type, and caches it under the given name. A name with no node returns null, and
     * every later call scans the list again.
     */
    public NodeArrayNode getStyle(String name) {
        NodeArrayNode style;
        XmlNode node;
        if (styleCache.containsKey(name)) {
            return styleCache.get(name);
        }
        node = findStyleNode(name);
        if (node != null) {
            style = new NodeArrayNode(null);
            TypeMappings.findMapped(style).apply(this, style, node);
            styleCache.add(name, style);

            return style;
        } else {
            return null;
        }
    }

    /**
     * Returns false when the page size is not positive, in which case pages and styles are left
     * unread. Otherwise it returns true only when content.xml has at least one draw:page.
     */
    public boolean load(ByteStream stream) {
        float height;
        float width;
        float[] widthRef = {0.0f};
        float[] heightRef = {0.0f};

        archive = new ArchiveTree(stream);

        boolean ok = readPageSize(archive, widthRef, heightRef);
        width = widthRef[0];

        height = heightRef[0];

        // centimetres to hundredths of an inch
        width *= 39.4F;
        height *= 39.4F;

        if (!ok) {
            return false;
        }

        // Rounding is half-even, so a size ending in exactly .5 goes to the even neighbour.
        pageWidth = Operators.toInt(MathUtil.roundHalfEven(width));
        pageHeight = Operators.toInt(MathUtil.roundHalfEven(height));
        pageNodes = selectNodes(archive, "content.xml", "draw", "urn:oasis:names:tc:opendocument:xmlns:drawing:1.0", "//draw:page");

        ArchiveTree archive = this.archive;
        namedNodes = new GenericList<XmlNode>();
        // styles.xml is added before the automatic styles, which fixes the scan order for every
        // lookup.
        if (this.archive.containsEntry("styles.xml")) {
            this.addStyleNodes(OdfPageDocument.selectNodes(archive, "styles.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:styles"));
        }
        this.addStyleNodes(OdfPageDocument.selectNodes(archive, "content.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:automatic-styles"));

        GenericList<AttributeNode> atts = new GenericList<AttributeNode>();
        // The default paint comes from the textbody style chain with flags 1, which leaves out
        // text:list-style subtrees; if textbody is missing, the converter receives an empty list.
        this.collectTextStyles("textbody", atts, 1);
        paint = DrawStyleConverter.convert(atts, null, this);
        return pageNodes.childCount() > 0;
    }

    /**
     * Same scan as findStyleNode, but on any attribute and with no trimming; returns the first
     * node whose value equals value.
     */
    public XmlNode findNodeByAttribute(String attr, String value) {
        GenericList.Enumerator<XmlNode> it = namedNodes.iterate();
        XmlNode node;
        try {
            while (it.hasNext()) {
                node = it.next();
                if (StringUtil.equalsOrSame(SvgUtils.getAttribute(node.getAttributes(), attr), value)) return node;
            }
        } finally {
            if (Operators.isInstance(it, Disposable.class)) {
                it.dispose();
            }
        }

        return null;
    }

    /**
     * Opens a raw entry from the archive that load stored; this method does not dispose the stream
     * it returns.
     */
    public ByteSink getEntry(String name) {
        return archive.openEntry(name);
    }



    /**
     * Turns each node of input into a shape appended to out. Nodes of type 3 become a TextShape,
     * other nodes are matched by tag name through ShapeFactory with parent passed along, and nodes
     * with no handler are skipped. Each shape is filled by its registered reader before it is
     * added.
     */
    public void buildNodes(NodeList2 input, ResizableList<TreeNode> out, TreeNode parent) {
        Iterator iterator = input.nodeIterator();
        try {
            while (iterator.hasNext()) {
                TreeNode drawable;
                drawable = null;
                XmlNode node = (XmlNode) iterator.next();
                int curr = node.getNodeType();
                if (curr == 3) {
                    drawable = new LabelNode();
                } else {
                    drawable = TagHandlerRegistry.findHandlerByTag(node.getName(), parent);
                }
                if (drawable == null) {
                    continue;
                }
                TypeMappings.findMapped(drawable).apply(this, drawable, node);
                out.add(drawable);
            }
        } finally {
            if (Operators.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

    }

    /**
     * Builds a namespace context from the document that owns the first collected style node, binds
     * the style prefix, and resolves the chain from name; when no style nodes were collected,
     * nothing is added.
     */
    public void collectTextStyles(String name, GenericList<AttributeNode> out, int flags) {
        if (namedNodes.size() > 0) {
            XPathContext context = new XPathContext(namedNodes.get(0).getOwnerDocument().getSymbolTable());
            context.addNamespace("style", "urn:oasis:names:tc:opendocument:xmlns:style:1.0");
            applyStyleChain(name, out, context, flags);
        }
    }

    public int getPageWidth() {
        return pageWidth;
    }

    public int getPageCount() {
        if (pageNodes != null) {
            return pageNodes.childCount();
        }
        return 0;
    }

    /**
     * Fills document properties from meta.xml using the second office-namespace element the query
     * returns; fewer than two matches give empty properties.
     */
    public PaintProxy getMetadata() {
        PaintProxy info = new PaintProxy(null);

        NodeList2 nodes = selectNodes(archive, "meta.xml", "office", "urn:oasis:names:tc:opendocument:xmlns:office:1.0", "//office:*");
        if (nodes.childCount() < 2) {
            return info;
        }
        new DocumentMetadataHandler().apply(this, info, nodes.nodeAt(1));
        return info;
    }

    public void setPaint(Paint2 paint) {
        this.paint = paint;
    }

    public Paint2 getPaint() {
        return paint;
    }

    public int getPageHeight() {
        return pageHeight;
    }

    /**
     * Builds the shapes for one zero-based page: with 3 pages, numbers 0 to 2 are accepted and 3
     * returns null. The page element itself goes through ShapeFactory and its reader, so the array
     * holds that one shape, or is empty when no handler matches the tag.
     */
    public TreeNode[] getPageChildren(int number) {
        if (pageNodes == null) {
            return null;
        }
        if (pageNodes.childCount() - 1 < number) {
            return null;
        }
        GenericList<TreeNode> layers;
        layers = new GenericList<TreeNode>();
        XmlNode current = pageNodes.nodeAt(number);

        TreeNode drawable = TagHandlerRegistry.findHandlerByTag(current.getName(), null);
        if (drawable != null) {
            TypeMappings.findMapped(drawable).apply(this, drawable, current);
            layers.add(drawable);
        }
        return layers.toArray(new TreeNode[0]);
    }
}
