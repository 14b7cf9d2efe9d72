/*
 * A simple type of a schema: the datatype its values have (getRank).
 */
package xml.schema.model;

class RankNotSupportedException extends AbstractRecord {
    private DatatypeBase datatype;

    public DatatypeBase getRank() {
        return datatype;
    }

    void setRank(DatatypeBase value) {
        datatype = value;
    }
}
