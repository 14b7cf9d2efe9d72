/*
 * The extension of a simple content (xs:extension in xs:simpleContent): a base type, simple or of
 * simple content, that the complex type extends by attributes, attribute groups and an attribute
 * wildcard. read takes it from a schema reader; countSubtree compiles its attributes and
 * acceptVisitor resolves the base type into value.
 */
package xml.schema.model;

import app.arrays.ObjectHelper;
import app.arrays.StringHelper;
import app.arrays.SystemException;
import java.util.Iterator;

public class CodecOptions extends ValueHolder {

    private BitReader2 baseTypeName = BitReader2.EMPTY;

    /** attribute and attributeGroup children in document order. */
    private final NodeList2 attributes = new NodeList2();

    private Wildcard anyAttribute;

    @Override
    final BitReader2 getBaseType() {
        return baseTypeName;
    }

    /** An extension, not a restriction, of its base. */
    @Override
    final boolean isNillable() {
        return true;
    }

    /**
     * Reads an xs:extension element: its base and id, then an annotation, attributes and attribute
     * groups, and an anyAttribute, in this order; a child out of order is skipped without a message.
     * Another element is reported and skipped, and null is returned.
     */
    static CodecOptions read(SchemaReader reader, MapEntry handler) {
        CodecOptions extension = new CodecOptions();
        if (!SchemaHelper.readStart(reader, handler, extension, "extension", "SimpleContentExtension")) {
            return null;
        }
        while (reader.moveToNextAttribute()) {
            if ("base".equals(reader.getName())) {
                SystemException[] failure = new SystemException[1];
                extension.baseTypeName = SchemaHelper.readQNameAttribute(reader, failure);
                if (failure[0] != null) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getValue(), " is not a valid value for base attribute"), failure[0]);
                }
            } else if ("id".equals(reader.getName())) {
                extension.setId(reader.getValue());
            } else {
                SchemaHelper.readOtherAttribute(reader, handler, extension, "extension");
            }
        }
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return extension;
        }
        // 1: annotation may follow, 2: attributes, 3: anyAttribute, 4: all read
        int level = 1;
        while (reader.readNextElement()) {
            // 15 marks an end element.
            if (reader.getNodeType() == 15) {
                if (!"extension".equals(reader.getLocalName())) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings("Should not happen :2: XmlSchemaSimpleContentExtension.Read, name=", reader.getName()), null);
                }
                break;
            }
            String name = reader.getLocalName();
            if (level <= 1 && "annotation".equals(name)) {
                Rect2 annotation = Rect2.read(reader, handler);
                if (annotation != null) {
                    extension.setAnnotation(annotation);
                }
                level = 2;
            } else if (level <= 2 && ("attribute".equals(name) || "attributeGroup".equals(name))) {
                Color2 attribute = "attribute".equals(name) ? FontFactory.read(reader, handler) : AttributeGroupRef.read(reader, handler);
                if (attribute != null) {
                    extension.attributes.add(attribute);
                }
                level = 2;
            } else if (level <= 3 && "anyAttribute".equals(name)) {
                extension.anyAttribute = Wildcard.read(reader, handler);
                level = 4;
            } else {
                reader.skipToEnd();
            }
        }
        return extension;
    }

    @Override
    final void attachParent(XmlNode parent) {
        super.attachParent(parent);
        if (anyAttribute != null) {
            anyAttribute.attachParent(this);
        }
        for (Iterator it = attributes.iterator(); it.hasNext();) {
            ((XmlNode) it.next()).attachParent(this);
        }
    }

    /**
     * Compiles the wildcard and each attribute or attribute group, and adds their error counts to
     * depth; the base must be named. Returns 0 with no work when this node already holds the
     * schema's compilation id.
     */
    @Override
    final int countSubtree(MapEntry handler, SchemaNode schema) {
        if (app.array2.GuidFormatter.matches(values, schema.values)) {
            return 0;
        }
        if (baseTypeName.isEmpty()) {
            appendChild(handler, "base must be present, as a QName");
        }
        if (anyAttribute != null) {
            depth += anyAttribute.countSubtree(handler, schema);
        }
        for (Iterator it = attributes.iterator(); it.hasNext();) {
            XmlNode attribute = (XmlNode) it.next();
            if (attribute instanceof FontFactory || attribute instanceof AttributeGroupRef) {
                depth += attribute.countSubtree(handler, schema);
            } else {
                appendChild(handler, ObjectHelper.typeOf(attribute) + " is not valid in this place::SimpleContentExtension");
            }
        }
        SchemaHelper.compileId(getId(), this, schema.getEntries(), handler);
        schema.values.copyTo(values);
        return depth;
    }

    /**
     * Resolves the base into value: a type of the schema set, else a built-in simple type. A base
     * in a namespace that a schema of the set has but that names no type there is reported.
     */
    @Override
    final int acceptVisitor(MapEntry handler, SchemaNode schema) {
        if (matchesName(schema.names)) {
            return depth;
        }
        XmlNode type = schema.findType(baseTypeName);
        if (baseTypeName.isEmpty()) {
            // reported by countSubtree
        } else if (type != null) {
            type.acceptVisitor(handler, schema);
            value = type;
        } else if (SchemaHelper.isBuiltInType(baseTypeName)) {
            value = RankNotSupportedException.getType(baseTypeName);
        } else if (!schema.isNamespaceAbsent(baseTypeName.getNamespace())) {
            appendChild(handler, StringHelper.concatStrings("Referenced base schema type ", baseTypeName.toString(), " was not found in the corresponding schema."));
        }
        schema.names.copyTo(names);
        return depth;
    }
}
