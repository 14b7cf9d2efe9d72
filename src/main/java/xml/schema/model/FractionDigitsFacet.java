/*
 * The fractionDigits facet of a simple type restriction: how many digits a decimal value may have
 * after the point.
 */
package xml.schema.model;

public class FractionDigitsFacet extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 2048;
    }

    static FractionDigitsFacet read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new FractionDigitsFacet(), "fractionDigits", true);
    }
}
