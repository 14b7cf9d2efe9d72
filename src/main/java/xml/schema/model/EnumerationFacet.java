/*
 * An enumeration facet of a simple type restriction: one of the values the type allows. It has no
 * fixed attribute.
 */
package xml.schema.model;

public class EnumerationFacet extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 16;
    }

    static EnumerationFacet read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new EnumerationFacet(), "enumeration", false);
    }
}
