/*
 * A pattern facet of a simple type restriction: a regular expression the values must match. It has
 * no fixed attribute.
 */
package xml.schema.model;

public class PatternFacet extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 8;
    }

    static PatternFacet read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new PatternFacet(), "pattern", false);
    }
}
