/*
 * Abstract base for nodes in a parsed schema tree. Each node holds its position, name, parent
 * link, attributes, depth and two GUIDs. Errors and warnings about a node are reported through
 * XmlParser.defineProperty: buildNode and appendChild report errors (appendChild also counts them
 * in depth), while addText reports a warning. findAncestor walks parent links to the nearest
 * SchemaNode. countSubtree and acceptVisitor return 0 here.
 */
package xml.schema.model;

import app.xml.SchemaItem;

public abstract class XmlNode implements SchemaItem {

    int depth = 0;

    app.array2.GuidFormatter  values = new app.array2.GuidFormatter();

    app.array2.GuidFormatter  names = new app.array2.GuidFormatter();

    private BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList attributes = new BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList();

    /**
     * Starts null and is never allocated in this class.
     */
    BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList children = null;

    private int line;

    private int column;

    public XmlNode sibling;

    public boolean dirty;

    private String name;

    private XmlNode parent;

    /**
     * Location of the schema document the node was read from, set by the readers.
     */
    private String sourceUri;

    boolean hidden;

    protected XmlNode() {
        super();

        // Seeds values from the empty GUID before any addValue call adds to it.
        app.array2.GuidFormatter.Empty.copyTo(this.values);
    }

    /**
     * Starts at the parent rather than this node, so a node never returns itself; running out of
     * parents throws SystemException with name, line and column in the message.
     */
    final SchemaNode findAncestor() {
        XmlNode node;

        node = getParent();
        while (node != null) {
            if (node instanceof SchemaNode) {
                return (SchemaNode) node;
            }
            node = node.getParent();
        }
        throw new app.arrays.SystemException(app.arrays.StringHelper.formatMessage("INTERNAL ERROR: Parent object is not set properly : {0} ({1},{2})", getName(), Integer.valueOf(getLine()), Integer.valueOf(getColumn())));
    }

    final void addValue(app.array2.GuidFormatter str) {
        // A value equal to the empty GUID is rejected with OutOfRangeException before anything
        // is copied into values.
        if (str.equals(app.array2.GuidFormatter.Empty)) {
            throw new app.arrays.OutOfRangeException("value must not be empty");
        }
        str.copyTo(this.values);
    }

    /**
     * Carries over position, name and depth only; parent, attributes and values are left out.
     */
    void copyInto(XmlNode ded) {
        ded.setLine(getLine());
        ded.setColumn(getColumn());
        ded.setName(getName());
        ded.depth = this.depth;
    }

    int countSubtree(final MapEntry iter, final SchemaNode stop) {
        return 0;
    }

    int acceptVisitor(final MapEntry iterator, final SchemaNode stop) {
        return 0;
    }

    /**
     * The validation pass as the schema set runs it once every schema is compiled: it resolves the
     * references the node makes to other components and returns the errors it found.
     */
    public final int resolveRef(final MapEntry handler, final SchemaNode schema) {
        return acceptVisitor(handler, schema);
    }

    static void buildNode(final MapEntry iter, String tag, final app.arrays.SystemException hull) {
        // Defines a node with no owning node and no parent object.
        buildNodeFull(iter, tag, hull, null, null);
    }

    private static void buildNodeFull(final MapEntry iter, String tag, final app.arrays.SystemException hull, XmlNode node, final Object par) {
        XmlParser.defineProperty(iter, hull, tag, node, null, null, 0);
    }

    public String getName() {
        return this.name;
    }

    public XmlNode getParent() {
        return this.parent;
    }

    public int getLine() {
        return this.line;
    }

    public int getColumn() {
        return this.column;
    }

    public void setName(String newValue) {
        this.name = newValue;
    }

    public void setParent(XmlNode newValue) {
        this.parent = newValue;
    }

    public void setLine(int newValue) {
        this.line = newValue;
    }

    public void setColumn(int newValue) {
        this.column = newValue;
    }

    public String getSourceUri() {
        return this.sourceUri;
    }

    public void setSourceUri(String newValue) {
        this.sourceUri = newValue;
    }

    public BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList    getAttributes() {
        return this.attributes;
    }

    void attachParent(XmlNode elem) {
        setParent(elem);
    }

    final void addText(final MapEntry iter, String text) {
        // Passes 1 as the last argument, where buildNodeFull passes 0.
        XmlParser.defineProperty(iter, null, text, this, null, null, 1);
    }

    public final void appendChild(final MapEntry iter, String tag) {
        // Depth goes up before the child is defined, and once for every appendChild call on this
        // node.
        this.depth++;
        XmlNode.buildNodeFull(iter, tag, null, this, null);
    }

    final boolean matchesName(final app.array2.GuidFormatter name) {
        boolean match;

        match = app.array2.GuidFormatter.matches(this.names, name);
        return match;
    }

}
