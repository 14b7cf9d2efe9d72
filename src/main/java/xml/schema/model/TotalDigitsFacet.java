/*
 * The totalDigits facet of a simple type restriction: how many digits a decimal value may have.
 */
package xml.schema.model;

public class TotalDigitsFacet extends SchemaFacet {

    @Override
    final int getFacetKind() {
        return 1024;
    }

    static TotalDigitsFacet read(SchemaReader reader, MapEntry handler) {
        return readFacet(reader, handler, new TotalDigitsFacet(), "totalDigits", true);
    }
}
