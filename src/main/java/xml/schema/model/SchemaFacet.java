/*
 * A constraining facet of a simple type restriction (minExclusive, maxExclusive, ...): its value
 * as written in the schema and whether it is fixed. getFacetKind gives the facet's flag.
 */
package xml.schema.model;

public abstract class SchemaFacet extends Color2 {

    private String value;

    private boolean fixed;

    abstract int getFacetKind();

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isFixed() {
        return fixed;
    }

    public void setFixed(boolean fixed) {
        this.fixed = fixed;
    }
}
