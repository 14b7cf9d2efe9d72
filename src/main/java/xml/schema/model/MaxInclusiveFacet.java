/*
 * The maxInclusive facet of a simple type restriction: the greatest value the type allows.
 */
package xml.schema.model;

public class MaxInclusiveFacet extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 64;
    }

    static MaxInclusiveFacet read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new MaxInclusiveFacet(), "maxInclusive", true);
    }
}
