/*
 * The attribute wildcard of a schema (xs:anyAttribute) in a type or an attribute group: the
 * namespaces it lets attributes come from (##any, ##other, or a list of URIs, ##targetNamespace and
 * ##local) and how their content is processed. read takes it from a schema reader; countSubtree
 * parses the namespace list into its WildcardType against the schema's target namespace.
 */
package xml.schema.model;

import app.arrays.StringHelper;

public class Wildcard extends Color2 {

    /** processContents: not given, skip, lax, strict. */
    static final int PROCESS_NONE = 0, PROCESS_SKIP = 1, PROCESS_LAX = 2, PROCESS_STRICT = 3;

    /** The namespace attribute as written; null means ##any. */
    private String namespace;

    private int processContents;

    private final WildcardType wildcard = new WildcardType(this);

    public int getProcessContents() {
        return processContents;
    }

    /** Whether an attribute of namespace ns may stand under the wildcard, once it is compiled. */
    public boolean allowsNamespace(String ns) {
        return wildcard.allowsNamespace(ns, null, false);
    }

    /**
     * Reads an xs:anyAttribute element and an annotation inside it. Attributes of no or of the
     * schema namespace other than id, namespace and processContents are reported, those of other
     * namespaces kept. Another element is reported and skipped, and null is returned.
     */
    static Wildcard read(SchemaReader reader, MapEntry handler) {
        Wildcard any = new Wildcard();
        if (!SchemaHelper.readStart(reader, handler, any, "anyAttribute", "AnyAttribute")) {
            return null;
        }
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                any.setId(reader.getValue());
            } else if ("namespace".equals(reader.getName())) {
                any.namespace = reader.getValue();
            } else if ("processContents".equals(reader.getName())) {
                String value = reader.getValue();
                any.processContents = "skip".equals(value) ? PROCESS_SKIP : "lax".equals(value) ? PROCESS_LAX
                        : "strict".equals(value) ? PROCESS_STRICT : PROCESS_NONE;
                if (any.processContents == PROCESS_NONE) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings(value, " is not a valid value for processContents attribute"), null);
                }
            } else {
                SchemaHelper.readOtherAttribute(reader, handler, any, "anyAttribute");
            }
        }
        SchemaHelper.readAnnotationOnly(reader, handler, any, "anyAttribute", "AnyAttribute");
        return any;
    }

    @Override
    int countSubtree(MapEntry handler, SchemaNode schema) {
        // already compiled for this schema set
        if (app.array2.GuidFormatter.equal(values, schema.values)) {
            return 0;
        }
        wildcard.targetNamespace = schema.getTargetNamespace() == null ? "" : schema.getTargetNamespace();
        wildcard.processContents = processContents;
        wildcard.parseNamespaces(namespace, handler);
        SchemaHelper.compileId(getId(), this, schema.getEntries(), handler);
        schema.values.copyTo(values);
        return depth;
    }
}
