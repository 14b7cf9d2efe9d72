/*
 * An attribute declaration of a schema (xs:attribute). A global one is compiled under its name
 * qualified by the schema's target namespace (getFamilyName) into the schema's attribute table; a
 * local one, in a type or an attribute group, declares the attribute by name or refers to a
 * global one (ref). read takes it from a schema reader: name or ref, type or an inline simple
 * type, use, default or fixed value, form.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.SystemException;

public class FontFactory extends Color2 {

    /** use: not given, optional, prohibited, required. */
    static final int USE_NONE = 0, USE_OPTIONAL = 1, USE_PROHIBITED = 2, USE_REQUIRED = 3;

    /** form: not given, qualified, unqualified. */
    static final int FORM_NONE = 0, FORM_QUALIFIED = 1, FORM_UNQUALIFIED = 2;

    private BitReader2 qualifiedName;

    private BitReader2 refName = BitReader2.EMPTY;

    private BitReader2 schemaTypeName = BitReader2.EMPTY;

    private RankNotSupportedException schemaType;

    private int use;

    private int form;

    private String defaultValue;

    private String fixedValue;

    /** The qualified name; null until the declaration is compiled. */
    public BitReader2 getFamilyName() {
        return qualifiedName;
    }

    public BitReader2 getRefName() {
        return refName;
    }

    /** The simple type given inline; null when none is. */
    public RankNotSupportedException getSchemaType() {
        return schemaType;
    }

    public int getUse() {
        return use;
    }

    public int getForm() {
        return form;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getFixedValue() {
        return fixedValue;
    }

    /**
     * Reads an xs:attribute element and an annotation and a simple type inside it. Attributes of
     * no or of the schema namespace that an attribute declaration does not have are reported,
     * those of other namespaces kept. Another element is reported and skipped, and null is
     * returned.
     */
    static FontFactory read(SchemaReader reader, MapEntry handler) {
        FontFactory attribute = new FontFactory();
        if (!SchemaHelper.readStart(reader, handler, attribute, "attribute", "Attribute")) {
            return null;
        }
        while (reader.moveToNextAttribute()) {
            String name = reader.getName();
            if ("id".equals(name)) {
                attribute.setId(reader.getValue());
            } else if ("name".equals(name)) {
                attribute.setName(reader.getValue());
            } else if ("ref".equals(name) || "type".equals(name)) {
                SystemException[] failure = new SystemException[1];
                BitReader2 value = SchemaHelper.readQNameAttribute(reader, failure);
                if (failure[0] != null) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getValue(), " is not a valid value for ", name, " attribute"), failure[0]);
                }
                if ("ref".equals(name)) {
                    attribute.refName = value;
                } else {
                    attribute.schemaTypeName = value;
                }
            } else if ("use".equals(name)) {
                attribute.use = keyword(reader.getValue(), "optional", "prohibited", "required");
                if (attribute.use == USE_NONE) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getValue(), " is not a valid value for use attribute"), null);
                }
            } else if ("form".equals(name)) {
                attribute.form = keyword(reader.getValue(), "qualified", "unqualified");
                if (attribute.form == FORM_NONE) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getValue(), " is not a valid value for form attribute"), null);
                }
            } else if ("default".equals(name)) {
                attribute.defaultValue = reader.getValue();
            } else if ("fixed".equals(name)) {
                attribute.fixedValue = reader.getValue();
            } else {
                SchemaHelper.readOtherAttribute(reader, handler, attribute, "attribute");
            }
        }
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return attribute;
        }
        // 1: annotation may follow, 2: simpleType may follow, 3: all read
        int level = 1;
        while (reader.readNextElement()) {
            // 15 marks an end element.
            if (reader.getNodeType() == 15) {
                if (!"attribute".equals(reader.getLocalName())) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :2: XmlSchemaAttribute.Read, name=", reader.getName()), null);
                }
                break;
            }
            if (level <= 1 && "annotation".equals(reader.getLocalName())) {
                Rect2 annotation = Rect2.read(reader, handler);
                if (annotation != null) {
                    attribute.setAnnotation(annotation);
                }
                level = 2;
            } else if (level <= 2 && "simpleType".equals(reader.getLocalName())) {
                attribute.schemaType = RankNotSupportedException.read(reader, handler);
                level = 3;
            } else {
                reader.raiseInvalidElementError();
            }
        }
        return attribute;
    }

    /** 1 for the first of the keywords, 2 for the second ...; 0 for any other text. */
    private static int keyword(String value, String... keywords) {
        for (int i = 0; i < keywords.length; i++) {
            if (keywords[i].equals(value)) {
                return i + 1;
            }
        }
        return 0;
    }

    @Override
    void attachParent(XmlNode parent) {
        super.attachParent(parent);
        if (schemaType != null) {
            schemaType.attachParent(this);
        }
    }

    /**
     * A declaration at the top of the schema (its parent is the schema) is filed under its name. A
     * local one has a name, qualified when its form says so, or a ref to a global one, not both.
     * type and an inline simple type exclude each other, as default and fixed do, and a default
     * needs an optional use.
     */
    @Override
    int countSubtree(MapEntry handler, SchemaNode schema) {
        // already compiled for this schema set
        if (app.array2.GuidFormatter.equal(values, schema.values)) {
            return 0;
        }
        if (getParent() instanceof SchemaNode) {
            qualifiedName = SchemaHelper.compileGlobalName(this, handler, schema, schema.getFonts());
        } else {
            if (!refName.isEmpty()) {
                if (getName() != null) {
                    appendChild(handler, "name and ref must not be present together");
                }
                if (!schemaTypeName.isEmpty() || schemaType != null) {
                    appendChild(handler, "type and simpleType must not be present with ref");
                }
                qualifiedName = refName;
            } else if (getName() == null) {
                appendChild(handler, "Either name or ref must be present");
            } else if (!SchemaHelper.isNCName(getName()) || "xmlns".equals(getName())) {
                appendChild(handler, "attribute name must be NCName and not xmlns");
            } else {
                qualifiedName = new BitReader2(getName(), form == FORM_QUALIFIED ? schema.getTargetNamespace() : "");
            }
            SchemaHelper.compileId(getId(), this, schema.getEntries(), handler);
            schema.values.copyTo(values);
        }
        if (!schemaTypeName.isEmpty() && schemaType != null) {
            appendChild(handler, "attribute can't have both a type and a simpleType");
        }
        if (defaultValue != null && fixedValue != null) {
            appendChild(handler, "default and fixed must not be present together");
        }
        if (defaultValue != null && use != USE_NONE && use != USE_OPTIONAL) {
            appendChild(handler, "use must be optional when default is present");
        }
        if (schemaType != null) {
            depth += schemaType.countSubtree(handler, schema);
        }
        return depth;
    }
}
