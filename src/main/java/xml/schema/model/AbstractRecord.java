/*
 * A type of a schema, simple or complex. A named one, declared at the top of the schema, is
 * compiled under its name qualified by the schema's target namespace into the schema's type table.
 */
package xml.schema.model;

public abstract class AbstractRecord extends Color2 {

    private BitReader2 qualifiedName;

    /** The qualified name; null for an anonymous type and until the type is compiled. */
    public BitReader2 getQualifiedName() {
        return qualifiedName;
    }

    void setQualifiedName(BitReader2 value) {
        qualifiedName = value;
    }

    @Override
    int countSubtree(MapEntry handler, SchemaNode schema) {
        // already compiled for this schema set
        if (app.array2.GuidFormatter.equal(values, schema.values)) {
            return 0;
        }
        qualifiedName = SchemaHelper.compileGlobalName(this, handler, schema, schema.getRecords());
        return depth;
    }
}
