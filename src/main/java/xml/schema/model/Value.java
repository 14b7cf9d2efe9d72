/*
 * The minLength facet of a simple type restriction: the least length of a value.
 */
package xml.schema.model;

public class Value extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 2;
    }

    static Value read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new Value(), "minLength", true);
    }
}
