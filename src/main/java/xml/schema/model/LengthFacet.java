/*
 * The length facet of a simple type restriction: the exact length of a value (characters, octets
 * or list items).
 */
package xml.schema.model;

public class LengthFacet extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 1;
    }

    static LengthFacet read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new LengthFacet(), "length", true);
    }
}
