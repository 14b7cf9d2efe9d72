/*
 * A constraining facet of a simple type restriction (minExclusive, maxExclusive, ...): its value
 * as written in the schema and whether it is fixed. getFacetKind gives the facet's flag. readFacet
 * reads the element of one facet kind for the facet classes.
 */
package xml.schema.model;

import app.arrays.StringHelper;
import app.arrays.SystemException;

public abstract class SchemaFacet extends Color2 {

    private String value;

    private boolean fixed;

    abstract int getFacetKind();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * Reads the facet element named name into facet: its position, the id and value attributes,
     * fixed where the facet kind has it, and at most one annotation. Another element is reported and
     * skipped, and null is returned.
     */
    static <T extends SchemaFacet> T readFacet(SchemaReader reader, MapEntry handler, T facet, String name, boolean hasFixed) {
        String typeName = Character.toUpperCase(name.charAt(0)) + name.substring(1) + "Facet";
        if (!SchemaHelper.readStart(reader, handler, facet, name, typeName)) {
            return null;
        }
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                facet.setId(reader.getValue());
            } else if (hasFixed && "fixed".equals(reader.getName())) {
                SystemException[] failure = new SystemException[1];
                facet.setFixed(SchemaHelper.readBoolAttribute(reader, failure));
                if (failure[0] != null)
                    XmlNode.buildNode(handler, StringHelper.concatStrings(reader.getValue(), " is not a valid value for fixed attribute"), failure[0]);
            } else if ("value".equals(reader.getName())) {
                facet.setValue(reader.getValue());
            } else {
                SchemaHelper.readOtherAttribute(reader, handler, facet, name);
            }
        }
        SchemaHelper.readAnnotationOnly(reader, handler, facet, name, typeName);
        return facet;
    }
}
