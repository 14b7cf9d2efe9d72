/*
 * The maxLength facet of a simple type restriction: the greatest length of a value.
 */
package xml.schema.model;

public class Descriptor extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 4;
    }

    static Descriptor read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new Descriptor(), "maxLength", true);
    }
}
