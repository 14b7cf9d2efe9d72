/*
 * Keeps an ordered list of schemas and, on request, compiles them into shared lookup tables of
 * their global components. Adding a schema through addSchema clears every table and the compiled
 * flag, so lookups stay empty until compile runs again. compile moves every schema through four
 * ordered phases: compiling, resolving attribute references, running the applyStyleName passes
 * against the shared context, and finally indexing. Because indexing comes last, the tables are
 * built only from schemas that have been through every phase. Namespace lookups treat a null
 * target namespace as the empty string.
 */
package xpath.expr;

import app.array2.GuidFormatter;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.collections.Hashtable2;
import app.collections.MapEntry;
import app.collections.SizedCollection;
import app.collections2.ResizableList;
import psd.error.ArgumentNullException;
import java.util.Iterator;

/**
 * Holds a set of schemas and the global components compiled from them.
 */
public class DataSink {
    /**
     * Lazily created tables of global elements and attributes.
     */
    private ObjectMap primaryMap, attributes;
    /**
     * Whether the set has been compiled since the last change.
     */
    private boolean compiled;

    /**
     * Lazily created table of global types.
     */
    private ObjectMap types;
    /**
     * Handed to every schema's compileTo as the resolver; it is a UriResolver, which reads content
     * only for file URIs.
     */
    private EntityContext resolver = new UriResolver();
    private NameRegistry names = new NameRegistry();
    /**
     * Every schema shares this one node: compileTo and every applyStyleName pass receive it,
     * rather than a node per schema.
     */
    public final CompositeNode context = new CompositeNode();
    /**
     * As indexComponents fills them, groups holds AttributeGroup items and attributeGroups holds
     * ModelGroup items; only compile refills them.
     */
    private ObjectMap groups = new ObjectMap(), attributeGroups = new ObjectMap();
    private ObjectMap notations = new ObjectMap();
    private ObjectMap identities = new ObjectMap();
    /**
     * Filled from each schema's getEntries with replaceEntry, in schema order.
     */
    private Hashtable2 prefixes = new Hashtable2();
    private TextCodec nameTable;
    private GrowableList schemas;
    private GuidFormatter schemaFactory;

    //region Init
    public DataSink() {
        this(new DefaultTextCodec());
    }

    public DataSink(TextCodec nameTable) {
        // A null name table is rejected here, so nameTable is never null after construction.
        if (nameTable == null)
            throw new ArgumentNullException("nameTable");
        this.nameTable = nameTable;
        schemas = new GrowableList();
        schemaFactory = GuidFormatter.getInstance().getDefaultFormat();
    }
    //endregion

    /**
     * Marks the set as not compiled and clears the compiled tables.
     */
    private void reset() {
        compiled = false;
        // Clearing the tables as well as the flag means lookups never return components compiled
        // before the change.
        clearTables();
    }

    private static String nullToEmpty(String value) {
        // Lets hasSchemaNamed and findSchemas treat a missing namespace and "" alike; for example,
        // a schema with a null target namespace matches a query for "".
        return value == null ? "" : value;
    }

    //region Methods
    /**
     * Clears the compiled items collections maintained by the schema.
     */
    private void clearTables() {
        // Goes through the getters rather than the fields, so the lazily created maps exist before
        // clear is called and no null field is touched.
        getElements().clear();
        getAttributes().clear();
        getTypes().clear();
        groups.clear();
        attributeGroups.clear();
        notations.clear();
        prefixes.clear();
        identities.clear();
    }

    /**
     * Adds the global components of the given schema to the compiled tables.
     */
    private void indexComponents(CharStringSource schema) {
        // Schemas are indexed in list order, so when two schemas share a key the later schema's
        // put runs last.
        for (SchemaItem e : schema.getAttributes().getItems()) {
            // Global AttributeUse items are keyed by getKey into the getElements table.
            getElements().put(((AttributeUse) e).getKey(), (AttributeUse) e);
        }
        for (SchemaItem e : schema.getPaths().getItems()) {
            // PathList items go into the getAttributes table and are keyed by getName, not getKey.
            getAttributes().put(((PathList) e).getName(), (PathList) e);
        }
        for (SchemaItem e : schema.getContentNodes().getItems()) {
            getTypes().put(((ContentNode) e).getKey(), (ContentNode) e);
        }
        for (SchemaItem e : schema.getAttributeGroups().getItems()) {
            groups.put(((AttributeGroup) e).getKey(), (AttributeGroup) e);
        }
        for (SchemaItem e : schema.getModelGroups().getItems()) {
            attributeGroups.put(((ModelGroup) e).getKey(), (ModelGroup) e);
        }
        for (MapEntry e : (Iterable<MapEntry>) schema.getEntries()) {
            prefixes.replaceEntry(e.getKey(), e.getValue());
        }
        for (SchemaItem e : schema.getIdentities().getItems()) {
            identities.put(((IdentityConstraint) e).getKey(), (IdentityConstraint) e);
        }
    }

    /**
     * Copies all schema objects from the supplied collection into an array.
     */
    final void addEntry(ObjectArray array, int index) {
        // Copies the schemas list, in its own order, into array starting at index.
        schemas.copyInto(array, index);
    }

    /**
     * Adds a schema and marks the set as not compiled.
     */
    public CharStringSource addSchema(CharStringSource schema) {
        // The return value of indexOf2 is discarded; findSchemas uses the same call to place a
        // schema in its result list.
        schemas.indexOf2(schema);
        // Every call clears the compiled tables, even when the same schema is added twice.
        reset();
        return schema;
    }

    /**
     * Determines whether a given schema is in the collection of schemas.
     */
    public boolean containsSchema(CharStringSource schema) {
        for (Iterator i = schemas.iterator(); i.hasNext();) {
            // Matches by reference identity, so a different but equal schema object is not found.
            if ((CharStringSource) i.next() == schema) {
                return true;
            }
        }
        return false;
    }

    final GuidFormatter getSchemaFactory() {
        return this.schemaFactory;
    }

    /**
     * Gets a collection of element declarations and element names.
     */
    public ObjectMap getElements() {
        if (primaryMap == null) {
            primaryMap = new ObjectMap();
        }
        return (primaryMap);
    }
    //endregion

    /**
     * Compiles all schemas in the set and rebuilds the global component tables.
     */
    public void compile() {
        // Starts from empty tables so nothing from an earlier compile survives.
        clearTables();
        GrowableList list = new GrowableList();
        // Works on a separate list filled from schemas, so the loops below walk a fixed snapshot
        // of the set.
        list.addRange(schemas);
        // The same bp list is shared by every compileTo call in this run and dropped when compile
        // returns.
        ResizableList<ComponentRef> bp = new ResizableList();
        for (CharStringSource schema : (Iterable<CharStringSource>) list) {
            // Schemas that are already compiled are not compiled again, but they still take part
            // in every later phase.
            if (!schema.isCompiled()) {
                schema.compileTo(context, this, resolver, bp);
            }
        }
        // Runs only after every schema in the list has been through the compile step, and it
        // covers all of them, including those skipped above.
        for (Iterator i = list.iterator(); i.hasNext();) {
            for (SchemaItem attrUse : ((CharStringSource) i.next()).getAttributes().getItems()) {
                ((AttributeUse) attrUse).resolveReferences();
            }
        }
        for (CharStringSource n : (Iterable<CharStringSource>) list) {
            final CompositeNode sourceGraph = context;
            n.enterStyle.apply(n.pushState);
            for (SchemaItem path : n.getPaths().getItems()) {
                // Each pass adds its returned count to the schema's applyStyleName, in the fixed
                // order paths, attribute groups, content nodes, attribute uses, model groups,
                // wildcards.
                n.applyStyleName += ((PathList) path).applyStyleName(sourceGraph, n);
            }
            for (SchemaItem item : n.getAttributeGroups().getItems()) {
                n.applyStyleName += ((AttributeGroup) item).applyStyleName(sourceGraph, n);
            }
            for (SchemaItem cg : n.getContentNodes().getItems()) {
                n.applyStyleName += ((ContentNode) cg).applyStyleName(sourceGraph, n);
            }
            for (SchemaItem attrUse : n.getAttributes().getItems()) {
                n.applyStyleName += ((AttributeUse) attrUse).applyStyleName(sourceGraph, n);
            }
            for (SchemaItem item : n.getModelGroups().getItems()) {
                n.applyStyleName += ((ModelGroup) item).applyStyleName(sourceGraph, n);
            }
            for (SchemaItem wildcard : n.getWildcards().getItems()) {
                n.applyStyleName += ((WildcardNode) wildcard).applyStyleName(sourceGraph, n);
            }
            // The running total is cleared once this schema's passes end, so it never carries into
            // the next compile.
            n.applyStyleName = 0;
        }
        // Indexing runs last, after every pass above, so the tables are filled from fully
        // processed schemas.
        for (Iterator i = list.iterator(); i.hasNext();) {
            indexComponents((CharStringSource) i.next());
        }
        // Set only after every phase completes without throwing.
        this.compiled = true;
    }

    public boolean hasSchemaNamed(String namespaceUri) {
        // Both sides go through nullToEmpty before equalsOrSame compares them.
        namespaceUri = nullToEmpty(namespaceUri);
        for (Iterator i = schemas.iterator(); i.hasNext();) {
            if (StringUtils2.equalsOrSame(nullToEmpty(((CharStringSource) i.next()).getTargetNamespace()), namespaceUri)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets a collection of data type declarations.
     */
    public ObjectMap getTypes() {
        if (types == null) {
            types = new ObjectMap();
        }
        return (types);
    }

    /**
     * Gets a collection of global attribute names and attribute declarations.
     */
    public ObjectMap getAttributes() {
        if (attributes == null) {
            attributes = new ObjectMap();
        }
        return (attributes);
    }

    /**
     * Gets the number of schemas in the schema collection.
     */
    public int getSchemaCount() {
        return (schemas.size());
    }

    /**
     * Returns the name registry used by this set.
     */
    public NameRegistry getNameRegistry() {
        return names;
    }

    /**
     * Returns true if any schema with the given target namespace has its {@code isRoot} flag set.
     */
    final boolean hasRootSchema(String targetNamespace) {
        // Goes through findSchemas, so a null targetNamespace matches schemas whose target
        // namespace is null or empty.
        for (Iterator i = findSchemas(targetNamespace).iterator(); i.hasNext();) {
            if (((CharStringSource) i.next()).isRoot) {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets a value indicating whether all of the schema objects in the collection are compiled.
     */
    public boolean isCompiled() {
        return compiled;
    }

    /**
     * Returns the stored set of schemas.
     */
    public SizedCollection getSchemas() {
        // Returns the internal list itself, so anything added through it bypasses addSchema and
        // does not clear the compiled tables.
        return (schemas);
    }

    /**
     * Returns a set of schemas that belongs to the specified targetNamespace.
     */
    public SizedCollection findSchemas(String targetNamespace) {
        targetNamespace = nullToEmpty(targetNamespace);
        GrowableList schemaSet = new GrowableList();
        for (CharStringSource schema : (Iterable<CharStringSource>) schemas) {
            if (StringUtils2.equalsOrSame(nullToEmpty(schema.getTargetNamespace()), targetNamespace)) {
                // Matching schemas are collected in a new list, so changing the result does not
                // change the set.
                schemaSet.indexOf2(schema);
            }
        }
        return (schemaSet);
    }
}
