/*
 * The root object of one schema document. Every schema object read from the document has it as
 * its outermost parent, which is where XmlNode.findAncestor stops, and a NodeRegistry keeps the
 * schema documents it resolves together. The top-level objects of the document are its items;
 * link compiles them into the schema's tables of global components (elements, attributes, types,
 * attribute groups, groups, notations, identity constraints), where the schema set indexes them.
 */
package xml.schema.model;

import app.arrays.RequestInfo;
import xml.schema.collections.KeyValueTable;
import xml.schema.collections.generic.TypedList;

public class SchemaNode extends XmlNode {

    private String targetNamespace;

    /** The top-level objects of the document, in document order. */
    private final NodeList2 items = new NodeList2(this);

    private final SchemaTable elements = new SchemaTable();

    private final SchemaTable attributes = new SchemaTable();

    private final SchemaTable types = new SchemaTable();

    private final SchemaTable attributeGroups = new SchemaTable();

    private final SchemaTable groups = new SchemaTable();

    /** The notations declared by the schema, by qualified name. */
    private final SchemaTable notations = new SchemaTable();

    private final SchemaTable identityConstraints = new SchemaTable();

    /** The ids of the schema's objects, each with the object. */
    private final KeyValueTable ids = new KeyValueTable();

    /** Set by link when its items compiled without an error. */
    private boolean built;

    /** An include, import or redefine of the schema names a document that is not in its set. */
    public boolean flagged;

    /** The errors the validation pass of the schema set counts for the schema. */
    int applyStyleName;

    /** The schema set the schema was last compiled for; null before. */
    private NodeRegistry set;

    public String getTargetNamespace() {
        return targetNamespace;
    }

    public void setTargetNamespace(String value) {
        targetNamespace = value;
    }

    public NodeList2 getItems() {
        return items;
    }

    public SchemaTable getElements() {
        return elements;
    }

    /** The global attribute declarations. */
    public SchemaTable getFonts() {
        return attributes;
    }

    /** The named simple and complex types. */
    public SchemaTable getRecords() {
        return types;
    }

    /** The attribute groups. */
    public SchemaTable getArrays() {
        return attributeGroups;
    }

    /** The named model groups. */
    public SchemaTable getLists() {
        return groups;
    }

    public SchemaTable getNotations() {
        return notations;
    }

    /** The key, keyref and unique constraints. */
    public SchemaTable getKeyedItems() {
        return identityConstraints;
    }

    public KeyValueTable getEntries() {
        return ids;
    }

    public boolean isBuilt() {
        return built;
    }

    /**
     * Compiles the schema for the schema set: the schema takes the set's compilation id, its tables
     * are filled from its items, and its location joins the documents handled in this pass.
     * An include, import or redefine is satisfied by a document of the set (by location, or for an
     * import without one by namespace); when none is there the schema is flagged.
     */
    void link(MapEntry handler, NodeRegistry set, UriResolverBase loader, TypedList<String> handled) {
        // The items keep the compilation id they were compiled with and are not compiled twice for
        // one set, so the tables are emptied only when the schema is compiled for another set.
        if (!app.array2.GuidFormatter.equal(values, set.getFactory())) {
            addValue(set.getFactory());
            elements.clear();
            attributes.clear();
            types.clear();
            attributeGroups.clear();
            groups.clear();
            notations.clear();
            identityConstraints.clear();
            ids.clear();
        }
        flagged = false;
        this.set = set;
        String location = locate(loader, null, getSourceUri());
        if (location != null && !handled.contains(location)) {
            handled.add(location);
        }
        int errors = 0;
        for (int i = 0; i < items.size(); i++) {
            XmlNode item = items.get(i);
            item.attachParent(this);
            if (item instanceof ValueRecord) {
                if (!isInSet((ValueRecord) item, set, loader, location)) {
                    flagged = true;
                }
                continue;
            }
            errors += item.countSubtree(handler, this);
            if (item instanceof Color2 && ((Color2) item).getId() != null) {
                ids.put2(((Color2) item).getId(), item);
            }
        }
        built = errors == 0;
    }

    /** The named type under name in this schema or another of its set; null when there is none. */
    XmlNode findType(BitReader2 name) {
        XmlNode type = types.get(name);
        if (type == null && set != null) {
            for (Object node : set.getNodeList()) {
                type = ((SchemaNode) node).getRecords().get(name);
                if (type != null) {
                    break;
                }
            }
        }
        return type;
    }

    /** True when no schema of the set (of this schema alone before it is compiled) has the namespace. */
    boolean isNamespaceAbsent(String namespace) {
        if (set != null) {
            return !set.containsName(namespace);
        }
        String own = targetNamespace == null ? "" : targetNamespace;
        return !own.equals(namespace == null ? "" : namespace);
    }

    private boolean isInSet(ValueRecord external, NodeRegistry set, UriResolverBase loader, String base) {
        if (external.getSchemaLocation() == null) {
            return external instanceof XmlSchemaImport && set.containsName(((XmlSchemaImport) external).getNamespace());
        }
        String location = locate(loader, base, external.getSchemaLocation());
        for (Object node : set.getNodeList()) {
            if (location != null && location.equals(locate(loader, null, ((SchemaNode) node).getSourceUri()))) {
                return true;
            }
        }
        return false;
    }

    /** The absolute location of uri, taken against base; null when there is none. */
    private static String locate(UriResolverBase loader, String base, String uri) {
        if (uri == null) {
            return null;
        }
        RequestInfo resolved = loader.resolve(base == null ? null : loader.resolve(null, base), uri);
        return resolved.toString();
    }
}
