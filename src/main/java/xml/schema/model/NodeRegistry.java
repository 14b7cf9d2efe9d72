/*
 * Keeps an ordered list of schema nodes and, on demand, resolves them into shared lookup tables
 * keyed by name or key. addNode appends a node and discards every table, so resolve must be called
 * again before the maps reflect the new node. resolve runs four passes over a snapshot of the
 * nodes: linking unbuilt nodes, preparing elements, resolving member references against the shared
 * resolutionContext, and finally indexing each node's members. Name queries compare names with
 * null treated as empty, while contains compares by reference.
 */
package xml.schema.model;

import java.util.Iterator;
import app.array2.GuidFormatter;
import app.arrays.NullArgumentException;
import app.array2.ObjectArray;
import app.arrays.StringHelper;
import xml.schema.collections.ItemCollection;
import xml.schema.collections.ItemList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.KeyValueEntry;
import xml.schema.collections.KeyValueTable;
import xml.schema.collections.generic.TypedList;

public class NodeRegistry {

    /**
     * Mapping null to the empty string lets findByName and containsName treat a null name and an
     * empty name as the same key.
     */
    private static String orEmpty(String value) {
        return value != null ? value : "";
    }
    private UriResolverBase loader;
    private ByteOps stateTracker;
    /**
     * Passed to every node's link call and every member's resolveRef call during resolve, so all
     * nodes resolve against one shared context.
     */
    public final MapEntry resolutionContext;
    private BindingMap declMap;
    private BindingMap elementMap;
    private BindingMap scopeIndex;
    private KeyValueTable hashIndex;
    private BindingMap nameIndex;
    private BindingMap typeMap;
    /**
     * Becomes true only at the very end of resolve and is cleared by addNode through reset.
     */
    private boolean resolved;
    private StringTranslator nameTable;
    private ItemList nodes;
    private GuidFormatter factory;
    /**
     * Backing field for getElementMap, which indexNode fills with XmlNodes by name; it is a
     * different map from the elementMap field, which holds KeyedDeclaration entries by key.
     */
    private BindingMap elementMapCache;
    private BindingMap scopeMap;

    public NodeRegistry() {
        // Uses a new AbstractValue as the name table, so the null check in the other constructor
        // never fires on this path.
        this(new getGradientStops.InternTable());
    }

    public NodeRegistry(StringTranslator value) {
        this.loader = new FileUriLoader();
        this.stateTracker = new ByteOps();
        this.resolutionContext = new MapEntry();
        this.elementMap = new BindingMap();
        this.scopeIndex = new BindingMap();
        this.hashIndex = new KeyValueTable();
        this.nameIndex = new BindingMap();
        this.declMap = new BindingMap();
        // The earlier fields are already assigned when this throws, but the exception means the
        // half-built object is never returned.
        if (value == null) {
            throw new NullArgumentException("nameTable");
        }
        this.nameTable = value;
        this.nodes = new ItemList();
        this.factory = GuidFormatter.newGuid();
    }

    /**
     * Goes through the lazy getters for the three cached maps, so this creates any that are still
     * null rather than failing on them.
     */
    private void clearCaches() {
        this.getElementMap().clear();
        this.getTypeMap().clear();
        this.getScopeMap().clear();
        this.declMap.clear();
        this.elementMap.clear();
        this.scopeIndex.clear();
        this.hashIndex.clear();
        this.nameIndex.clear();
    }

    /**
     * Any change to the node list makes both the flag and the tables stale, so they are
     * invalidated together.
     */
    private void reset() {
        this.resolved = false;
        this.clearCaches();
    }

    // Fills the lookup tables from the members of one schema node.
    private void indexNode(SchemaNode schemaNode) {
        // Each loop fills one table from one member category; the key comes from the member itself
        // (name, family name or key), so members sharing a key meet in the same map entry.
        Iterator<?> iterator =  schemaNode.getElements().members().iterator();
        Object next;
        while (iterator.hasNext()) {
            next = iterator.next();
            this.getElementMap().putBinding(((XmlNodes)next).getQualifiedName(), (XmlNodes)next);
        }
        iterator = schemaNode.getFonts().members().iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            this.getTypeMap().putBinding(((FontFactory)next).getFamilyName(), (FontFactory)next);
        }
        iterator = schemaNode.getRecords().members().iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            this.getScopeMap().putBinding(((AbstractRecord)next).getQualifiedName(), (AbstractRecord)next);
        }
        iterator = schemaNode.getArrays().members().iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            this.declMap.putBinding(((NotImplementedArrayException)next).getQualifiedName(), (NotImplementedArrayException)next);
        }
        iterator = schemaNode.getLists().members().iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            this.elementMap.putBinding(((KeyedDeclaration)next).getKey(), (KeyedDeclaration)next);
        }
        // Entries are iterated as a plain Iterable, and each entry's key and value are stored
        // separately through put2 instead of storing the entry object.
        iterator = ((Iterable<?>) schemaNode.getEntries()).iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            this.hashIndex.put2(((KeyValueEntry)next).getKey(), ((KeyValueEntry)next).getValue());
        }
        iterator = schemaNode.getKeyedItems().members().iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            this.nameIndex.putBinding(((ContentParticle)next).prepare(), (ContentParticle)next);
        }
    }

    /**
     * Returns the same node it was given, so a caller can add and keep using it in one expression.
     */
    public SchemaNode addNode(SchemaNode schemaNode) {
        this.nodes.addItem(schemaNode);
        this.reset();
        return schemaNode;
    }

    public BindingMap getTypeMap() {
        if (this.typeMap == null) {
            this.typeMap = new BindingMap();
        }
        return this.typeMap;
    }

    public boolean isResolved() {
        return this.resolved;
    }

    // Links every node, resolves the references of its members and rebuilds the lookup tables.
    public void resolve() {
        // Empties the tables first so entries from an earlier resolve never survive alongside the
        // new ones.
        this.clearCaches();
        // The passes iterate this copy, so any node appended to this.nodes while linking is not
        // visited by these passes.
        final ItemList list = new ItemList();
        list.addCollection(this.nodes);
        // One list is shared by every link call in this resolve, so whatever one node adds to it
        // is seen by the nodes linked after it.
        TypedList<String> defaultGroup = new TypedList<String>();
        Iterator<SchemaNode> iterator = list.iterator();
        SchemaNode next;
        while (iterator.hasNext()) {
            next = iterator.next();
            // Nodes that report isBuilt are skipped here, yet they still go through the prepare,
            // reference and indexing passes below.
            if (!next.isBuilt()) {
                next.link(this.resolutionContext, this, this.loader, defaultGroup);
            }
        }
        iterator = list.iterator();
        while (iterator.hasNext()) {
            // Runs only after every node has been linked, so each element is prepared with all
            // nodes already linked.
            for (XmlNode next2 : iterator.next().getElements().members()) {
                ((XmlNodes) next2).prepare();
            }
        }
        iterator = list.iterator();
        while (iterator.hasNext()) {
            next = iterator.next();
            MapEntry resolutionContext = this.resolutionContext;
            // Applied once per node before that node's members resolve their references.
            next.values.copyTo(next.names);

            for (XmlNode xmlNode: next.getFonts().members()) {
                // Categories resolve in a fixed order (fonts, arrays, records, elements, lists,
                // notations), and the int returned by each resolveRef is summed into
                // applyStyleName.
                next.applyStyleName += ((FontFactory)xmlNode).resolveRef(resolutionContext, next);
            }

            for (XmlNode xmlNode: next.getArrays().members()) {
                next.applyStyleName += ((NotImplementedArrayException)xmlNode).resolveRef(resolutionContext, next);
            }
            for (XmlNode xmlNode: next.getRecords().members()) {
                next.applyStyleName += ((AbstractRecord)xmlNode).resolveRef(resolutionContext, next);
            }
            for (XmlNode xmlNode: next.getElements().members()) {
                next.applyStyleName += ((XmlNodes)xmlNode).resolveRef(resolutionContext, next);
            }
            for (XmlNode xmlNode: next.getLists().members()) {
                next.applyStyleName += ((KeyedDeclaration)xmlNode).resolveRef(resolutionContext, next);
            }
            for (XmlNode xmlNode: next.getNotations().members()) {
                next.applyStyleName += ((SchemaNotation)xmlNode).resolveRef(resolutionContext, next);
            }

            // The sum is dropped once the node is finished, so every node starts the next resolve
            // from zero.
            next.applyStyleName = 0;
        }
        // Indexing comes last, so the tables hold only members whose references have already been
        // resolved.
        iterator = list.iterator();
        while (iterator.hasNext()) {
            this.indexNode(iterator.next());
        }
        this.resolved = true;
    }

    /**
     * Copies every node into the array starting at index n; the array must have room from n onward
     * for size() items.
     */
    final void insertNode(ObjectArray array, final int n) {
        this.nodes.copyToArray(array, n);
    }

    final GuidFormatter getFactory() {
        return this.factory;
    }

    public BindingMap getElementMap() {
        if (this.elementMapCache == null) {
            this.elementMapCache = new BindingMap();
        }
        return this.elementMapCache;
    }

    public ByteOps getStateTracker() {
        return this.stateTracker;
    }

    /**
     * Returns a fresh list each call, in insertion order; it is empty when no node matches, never
     * null.
     */
    public ItemCollection findByName(final String name) {
        final String orEmpty = orEmpty(name);
        final ItemList list = new ItemList();
        for (final SchemaNode schemaNode : (Iterable<SchemaNode>) this.nodes) {
            if (StringHelper.stringEquals(orEmpty(schemaNode.getTargetNamespace()), orEmpty)) {
                list.addItem(schemaNode);
            }
        }
        return list;
    }

    /**
     * Stops at the first match, and unlike findByName it builds no list.
     */
    public boolean containsName(final String name) {
        final String orEmpty = orEmpty(name);
        final Iterator<SchemaNode> iterator = this.nodes.iterator();
        while (iterator.hasNext()) {
            if (StringHelper.stringEquals(orEmpty(iterator.next().getTargetNamespace()), orEmpty)) {
                return true;
            }
        }
        return false;
    }

    public BindingMap getScopeMap() {
        if (this.scopeMap == null) {
            this.scopeMap = new BindingMap();
        }
        return this.scopeMap;
    }

    public ItemCollection getNodeList() {
        return this.nodes;
    }

    /**
     * True when any node with this name, null counting as empty, has its flagged field set.
     */
    final boolean isFlaggedName(final String name) {
        final Iterator<SchemaNode> iterator = this.findByName(name).iterator();
        while (iterator.hasNext()) {
            if (iterator.next().flagged) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares by reference, so a different node object with the same name is not found.
     */
    public boolean contains(final SchemaNode schemaNode) {
        final Iterator<SchemaNode> iterator = this.nodes.iterator();
        while (iterator.hasNext()) {
            if (iterator.next() == schemaNode) {
                return true;
            }
        }
        return false;
    }

    public int size() {
        return this.nodes.size();
    }
}
