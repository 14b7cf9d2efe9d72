/*
 * A reference to an attribute group (xs:attributeGroup ref="...") in a type or another attribute
 * group: the qualified name of the group whose attributes stand in its place. read takes it from a
 * schema reader; countSubtree checks that the reference is there.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.SystemException;

public class AttributeGroupRef extends Color2 {

    private BitReader2 refName = BitReader2.EMPTY;

    public BitReader2 getRefName() {
        return refName;
    }

    /**
     * Reads an xs:attributeGroup reference and an annotation inside it. Attributes of no or of the
     * schema namespace other than id and ref are reported, those of other namespaces kept. Another
     * element is reported and skipped, and null is returned.
     */
    static AttributeGroupRef read(SchemaReader reader, MapEntry handler) {
        AttributeGroupRef group = new AttributeGroupRef();
        if (!SchemaHelper.readStart(reader, handler, group, "attributeGroup", "AttributeGroupRef")) {
            return null;
        }
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                group.setId(reader.getValue());
            } else if ("ref".equals(reader.getName())) {
                SystemException[] failure = new SystemException[1];
                group.refName = SchemaHelper.readQNameAttribute(reader, failure);
                if (failure[0] != null) {
                    XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getValue(), " is not a valid value for ref attribute"), failure[0]);
                }
            } else {
                SchemaHelper.readOtherAttribute(reader, handler, group, "attributeGroup in this context");
            }
        }
        SchemaHelper.readAnnotationOnly(reader, handler, group, "attributeGroup", "AttributeGroupRef");
        return group;
    }

    @Override
    int countSubtree(MapEntry handler, SchemaNode schema) {
        // already compiled for this schema set
        if (app.array2.GuidFormatter.equal(values, schema.values)) {
            return 0;
        }
        if (refName.isEmpty()) {
            appendChild(handler, "ref must be present");
        }
        SchemaHelper.compileId(getId(), this, schema.getEntries(), handler);
        schema.values.copyTo(values);
        return depth;
    }
}
