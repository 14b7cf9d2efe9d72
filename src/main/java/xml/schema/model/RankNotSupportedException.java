/*
 * A simple type of a schema: the datatype its values have (getRank).
 */
package xml.schema.model;

class RankNotSupportedException extends Color2 {
    private DatatypeBase datatype;

    public DatatypeBase getRank() {
        return datatype;
    }

    void setRank(DatatypeBase value) {
        datatype = value;
    }
}
