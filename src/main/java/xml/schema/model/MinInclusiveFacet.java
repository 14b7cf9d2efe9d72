/*
 * The minInclusive facet of a simple type restriction: the least value the type allows.
 */
package xml.schema.model;

public class MinInclusiveFacet extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 512;
    }

    static MinInclusiveFacet read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new MinInclusiveFacet(), "minInclusive", true);
    }
}
