/*
 * Holds one or more XMP schema nodes, read from an xpacket stream or built from a format template,
 * and exposes the properties of the selected node as a string-keyed dictionary. Construction fills
 * the nodes list: parse and loadTree walk a parsed tree, and collectXpacketNodes wraps each
 * element that directly follows an xpacket begin instruction carrying the fixed id marker. Every
 * dictionary operation goes through getSelectedNode, which selects the first node on first use, so
 * selectNode decides which schema get, setProperty, removeProperty and iteration act on.
 * serializeTo writes one node, chosen by index, between begin and end xpacket instructions.
 */
package app.schema.pattern;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import xml.schema.model.XmlStreamReader;
import app.arrays.encoding.Utf8Codec;
import app.bitstream.ByteCharHelper;
import app.collect.Types;
import app.collections.generic.Entry;
import app.collections.generic.GrowableList;
import app.collections.generic.IDictionary;
import app.collections.generic.IDictionaryIterator;
import java.util.List;
import app.layout.XmlAttributeInfo;
import app.layout.XmlAttributeSet;
import app.layout.ElementHelper;
import app.layout.XmpPdfaExtensions;
import app.pdf.pdfa.validation.ConformanceChecker;
import app.pdf.pdfa.validation.PdfaValidator;
import xml.schema.model.DocumentImpl;
import xml.schema.model.NamedValueNode;
import xml.schema.model.NodeImpl;
import xml.schema.model.WriterSettings;
import xml.schema.model.XmlWriter;

import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class that represents an xpacket metadata stream.
 */
public class XmpPacket implements IDictionary<String, XmlAttributeSet>
{
    /* *
    * Logger.
    * */
    private static final Logger LOG = Logger.getLogger(XmpPacket.class.getName());

    /**
     * The schema node that dictionary calls act on; it stays null until selectNode runs, either
     * called directly or from getSelectedNode.
     */
    private ChildLookup document;
    /**
     * Owner document shared by every RdfSchema and by created property nodes; loadTree replaces it
     * with a fresh one before collecting nodes.
     */
    private MacroblockInfo workDocument = null;
    /**
     * Every schema found, in document order; index 0 is the node selected by default.
     */
    private GrowableList<ChildLookup> nodes = new GrowableList<ChildLookup>();  
    private Object lock = new Object();

    static
    {
        // Records from this logger are not forwarded to parent handlers, so the INFO messages
        // logged while parsing reach only this logger's own handlers.
        LOG.setUseParentHandlers(false);
    }
    
    /**
     * Creates a packet with one empty schema node.
     */
    public XmpPacket()
    {
         // The empty schema is built on workDocument so that properties added later share the same
         // owner document.
         workDocument = new MacroblockInfo();
         this.nodes.addItem(new RdfSchema(workDocument));
    }
    
    /**
     * Builds the packet for a file and a PDF/A format.
     * 
     * @param attributes File attributes.
     * @param uriVersion PDF/A format.
     */
    public XmpPacket(java.io.File attributes, int uriVersion)
    {
        DocumentImpl doc = new MacroblockInfo();
        String uri = "";
        
        // When pdfFormatLevel returns 0, the template is filled with the file path as a URI, the
        // PDF part and the level letter; otherwise only the path goes into the shorter template.
        if (ConformanceChecker.pdfFormatLevel(uriVersion) == 0)
        {
            uri = StringHelper.formatMessage(BitReader.prefixesWithPart,
                attributes.toURI().toString(),
                PdfaValidator.getPdfPart(uriVersion),
                ConformanceChecker.levelLetter(uriVersion));
        }
        else
        {
            uri = StringHelper.formatMessage(BitReader.prefixes,
                    attributes.toURI().toString());
        }

        // The filled template is searched like a read stream, so only elements preceded by an
        // xpacket begin instruction with the id marker become schemas.
        doc.parseFragment(uri);
        loadTree(doc);
    }

    /**
     * Reads an existing xpacket stream.
     * 
     * @param stream Xpacket stream.
     */
    public XmpPacket(AsyncStream stream)
    {
        // Set before parse because, if loading throws before loadTree runs, the fallback empty
        // schema is built on this document.
        this.workDocument = new MacroblockInfo();
        this.parse(stream);
    }
    
    private ChildLookup getSelectedNode()
    {
        // Selects index 0 on first use; with an empty list document stays null and null is
        // returned.
        if(this.document == null && nodes.size() > 0)
        {
            this.selectNode(0);
        }
        return this.document;
    }

    private void parse(AsyncStream stream)
    {
        XmlStreamReader reader = new XmlStreamReader(stream, null);
        try
        {
            // Any exception while loading, malformed XML included, is logged at INFO and
            // swallowed, leaving whatever nodes were already collected.
            MacroblockInfo tree = new MacroblockInfo();
            try
            {
                tree.parseDocument(reader);
                loadTree(tree);
                // When no xpacket-framed node was found, every top-level node of type 1 becomes a
                // schema of its own, so a bare metadata document is still accepted; nodes that
                // fail to wrap are logged and skipped.
                if (nodes.size() == 0)
                {
                    for(NodeImpl node : (Iterable<NodeImpl>) tree.getChildNodes())
                    {
                        if(node.getNodeType() == 1)
                        {
                            try
                            {
                                nodes.addItem(new RdfSchema(node, workDocument));
                            } catch (SystemException ex)
                            {
                                   LOG.log(Level.INFO, "Exception occur", ex);
                            }
                        }
                    }
                }
            } catch (Exception e)
            {
                LOG.log(Level.INFO, "Exception occur", e);
            }
        }
        finally
        {
            // Runs on both success and failure, so the reader is always disposed.
            reader.dispose();
        }

        // Guarantees at least one schema, so after this constructor getSelectedNode never returns
        // null.
        if (nodes.size() == 0)
        {
            nodes.addItem(new RdfSchema(workDocument));
        }
    }

    // Adds every node that directly follows an xpacket begin instruction; descends into the others.
    private void collectXpacketNodes(NodeImpl node, MacroblockInfo workDoc)
    {
        ChildLookup xpacket = null;
        // The node itself is tested first: if it matches, it becomes one schema and its subtree is
        // not searched, so packets nested inside it are not collected separately.
        NodeImpl preNode = node.getPreviousSibling();
        if (preNode != null)
        {
            if (preNode instanceof NamedValueNode && "xpacket".equals(((NamedValueNode) preNode).getName()))
            {
                if (ByteCharHelper.contains(preNode.getNodeData(),"W5M0MpCehiHzreSzNTczkc9d"))
                {
                    xpacket = new RdfSchema(node, workDoc);
                    this.nodes.addItem(xpacket);
                    return;
                }
            }
        }

        // Children are checked in order. A matching child is added and skipped; any other child
        // that has children is searched recursively. For root > [instruction, A, B > [instruction,
        // C]], the list gets A and then C.
        for(NodeImpl child : (Iterable<NodeImpl>) node.getChildNodes())
        {
            preNode = child.getPreviousSibling();
            if (preNode != null)
            {
                if (preNode instanceof NamedValueNode && "xpacket".equals(((NamedValueNode) preNode).getName()))
                {
                    if (ByteCharHelper.contains(preNode.getNodeData(), "W5M0MpCehiHzreSzNTczkc9d"))
                    {
                        xpacket = new RdfSchema(child, workDoc);
                        this.nodes.addItem(xpacket);
                        continue;
                    }
                }
            }
            if (child.hasChildNodes())
            {
                collectXpacketNodes(child, workDoc);
            }
        }
    }

    private void loadTree(DocumentImpl tree)
    {
        this.workDocument = new MacroblockInfo();
        for (NodeImpl node : (Iterable<NodeImpl>) tree.getChildNodes())
        {
            // Top-level nodes of type 7 are skipped, so document-level instructions are seen only
            // as preceding siblings and never descended into.
            if (node.getNodeType() != 7)
            {
                collectXpacketNodes(node, this.workDocument);
            }
        }
    }

    /**
     * Copy schema to xpacket stream.
     * 
     * @param writer Xmp metadata stream.
     * @param xml Xmp schema.
     */
    private static void writePacket(XmlWriter writer, ChildLookup xml)
    {
        DocumentImpl doc = new MacroblockInfo();
        // The begin instruction carries the same id marker that collectXpacketNodes looks for, so
        // a written packet can be read back by parse.
        doc.createProcessingInstruction("xpacket", StringHelper.formatMessage("begin=\"{0}\" id=\"W5M0MpCehiHzreSzNTczkc9d\"", '\ufeff')).acceptVisitor(writer);

        xml.buildNode().acceptVisitor(writer);

        // The end instruction follows the schema's root node, closing the packet.
        doc.createProcessingInstruction("xpacket", "end=\"r\"").acceptVisitor(writer);  
    }

    public int count()
    {
        if (this.getSelectedNode() == null)
        {
            return 0;
        }
        return this.getKeys().size();
    }

    /**
     * RdfSchema nodes resolve the prefix through findNamespaceUri; any other node falls back to
     * getNamespaceOfPrefix.
     */
    public String lookupNamespace(String prefix)
    {
        if (Types.is(this.getSelectedNode(), RdfSchema.class))
        {
            return Types.as(this.getSelectedNode(), RdfSchema.class).lookupNamespace(prefix, false);
        }
        return this.getSelectedNode().lookupCode(prefix);
    }

    @Override
    public boolean containsKey(Object key)
    {
       return this.containsProperty((String) key);
    }

    public boolean removeProperty(String key)
    {
        if (key == null)
        {
            throw new NullArgumentException("key");
        }
        
        // Only the first item whose name equals key is removed, scanning the selected node in item
        // order; if none matches, the method returns false.
        IDictionaryIterator<IndexedItem> iterator = getSelectedNode().itemIterator();
        while (iterator.hasNext())
        {
            IndexedItem item = (IndexedItem) iterator.next();
            if (StringHelper.equalsNullSafe(item.getObject().getName(), key))
            {
                this.getSelectedNode().removeItem(item);
                return true;
            }
        }
        return false;
    }
    
    public void serializeTo(AsyncStream stream, int index)
    {
        // The index is into the nodes list and does not depend on selectNode. The settings below
        // give one-space indentation, newline line ends and no XML declaration, so output begins
        // with the xpacket instruction; close-output is off, leaving the stream to the caller.
        ChildLookup xml = this.nodes.getItem(index);
        WriterSettings settings = new WriterSettings();
        settings.setIndent(true);
        settings.setOmitDeclaration(true);
        settings.setIndentChars(" ");
        settings.setNewLineChars("\n");
        settings.setEncoding(new Utf8Codec(false));
        settings.setCloseOutput(false);
        XmlWriter writer = XmlWriter.create(stream, settings);
        writePacket(writer, xml);
        writer.close();  
    }
    
    public IDictionary<String, XmpPdfaExtensions> getPacketNodes()
    {
        RdfSchema root = Types.as(this.getSelectedNode(), RdfSchema.class);
        // Returns null instead of throwing when the selected node is not an RdfSchema.
        if (root == null)
        {
            return null;      
        }
        return root.getSchemaNodes();
    }
    
    public void setProperty(String key, XmlAttributeSet value)
    {
        if (key == null)
        {
            throw new NullArgumentException("key");
        }
    
        if (value == null)
        {
            throw new NullArgumentException("value");
        }
    
        // The key must have exactly one colon: "dc:title" splits into "dc" and "title", while
        // "title" or "a:b:c" throw OutOfRangeException.
        String[] args = StringHelper.splitChar(key, ':');
        if (args.length != 2)
        {
            throw new OutOfRangeException("Key is not valid.");
        }
    
        // The prefix must already be known to the selected node, for example through
        // registerNamespace; a null or empty URI is rejected.
        String urn = this.getSelectedNode().lookupCode(args[0]);
        if (urn == null || StringHelper.equalsNullSafe(urn, StringHelper.EMPTY))
        {
            throw new OutOfRangeException("Unknown prefix. Need to call method RegisterNamespaceURI");
        }
    
        XmlAttributeInfo unit = ElementHelper.createNamedNode(args[0], args[1], urn, value);
        // Adds a node without removing an existing property of the same name; replaceProperty
        // removes first.
        this.getSelectedNode().addItem(XmpNodeBase.createQualifierNode(unit, this.getSelectedNode(), this.workDocument));
    }
    
    @Override
    public IDictionaryIterator<Entry<String, XmlAttributeSet>> getEnumerator()
    {
        // Entries come from the node selected at the time of this call.
        return new PropertyIterator(getSelectedNode());
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Iterator iterator()
    {
        return this.getEnumerator();
    }
    
    public List<String> getKeys()
    {
        GrowableList<String> properties = new GrowableList<String>();
        IDictionaryIterator<IndexedItem> iterator = getSelectedNode().itemIterator();
        while (iterator.hasNext())
        {
            // Names follow item order; a name that appears on several items is listed once per
            // item.
            properties.addItem(((IndexedItem) iterator.next()).getObject().getName());
        }
        return properties;
    }
        
    public int nodeCount()
    {
        return this.nodes.size();  
    }
    
    public void selectNode(int index)
    {
        // The selection persists, and every later dictionary call uses this node until it is
        // changed.
        this.document = this.nodes.getItem(index);
    }
    
    public void registerNamespace(String prefix, String uri)
    {
        this.getSelectedNode().setPair(prefix, uri);
    }
    
    public boolean containsProperty(String key)
    {
        // Reports false instead of failing when no node can be selected.
        if (this.getSelectedNode() == null)
        {
            return false;
        }
        IDictionaryIterator<IndexedItem> iterator = this.getSelectedNode().itemIterator();
        while (iterator.hasNext())
        {
           if (StringHelper.equalsNullSafe(((IndexedItem) iterator.next()).getObject().getName(), key))
           {
                return true;
           }
        }
        return false;
    }

    @Override
    public XmlAttributeSet get(Object name)
    {
        String key = (String) name;
        if (key == null)
        {
             throw new NullArgumentException("key");
        }
        
        // A missing key gives null rather than an exception; the lookup is repeated to fetch the
        // value.
        if (this.getSelectedNode().findChild(key) == null)
        {
            return null;
        }
        return this.getSelectedNode().findChild(key).getObject().getLanguage();
    }

    public void replaceProperty(String key, XmlAttributeSet value)
    {
        if (key == null)
        {
             throw new NullArgumentException("key");
        }
    
        // Removing first makes the new value replace the old one rather than duplicate it; a null
        // value simply deletes the key.
        this.removeProperty(key);
    
        if (value != null)
        {
            this.setProperty(key, value);
        }
    }

    /**
     * Adapts a schema node's item iterator into read-only name and value entries.
     */
    final static class PropertyIterator implements IDictionaryIterator
    {
        private ChildLookup source;
        private IDictionaryIterator<IndexedItem> iterator;
        /**
         * Initializes a new instance of the PropertyIterator class by using the collection to iterate over.
         * @param source Schema node whose properties are iterated.
         */
        public PropertyIterator(ChildLookup source)  
        {
            this.source = source;
            // The item iterator is taken once at construction, and reset rewinds that same
            // iterator.
            this.iterator = source.itemIterator();
        }

        @Override
        public final void dispose()
        {
        }

        @Override
        public final boolean hasNext()
        {
            return this.iterator.hasNext();
        }

        @Override
        public final Object next()
        {
            XmlAttributeInfo item = ((IndexedItem) this.iterator.next()).getObject();
            // Each call builds a new Entry from the property's name and value.
            return new Entry<String, XmlAttributeSet>(item.getName(), item.getLanguage());
        }

        @Override
        public final void remove()
        {
            // Removal through the iterator is not supported; use removeProperty instead.
            throw new UnsupportedOperationException();
        }

        @Override
        public final void reset()
        {
            this.iterator.reset();
        }
    }
}
