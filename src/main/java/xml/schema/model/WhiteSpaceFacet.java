/*
 * The whiteSpace facet of a simple type restriction: preserve, replace or collapse.
 */
package xml.schema.model;

public class WhiteSpaceFacet extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 32;
    }

    static WhiteSpaceFacet read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new WhiteSpaceFacet(), "whiteSpace", true);
    }
}
