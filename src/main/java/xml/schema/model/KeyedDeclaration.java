/*
 * A named model group of a schema (xs:group): compiled under its name qualified by the schema's
 * target namespace (getKey) into the schema's group table.
 */
package xml.schema.model;

public class KeyedDeclaration extends Color2 {

    private BitReader2 qualifiedName;

    /** The qualified name; null until the group is compiled. */
    public BitReader2 getKey() {
        return qualifiedName;
    }

    @Override
    int countSubtree(MapEntry handler, SchemaNode schema) {
        // already compiled for this schema set
        if (app.array2.GuidFormatter.equal(values, schema.values)) {
            return 0;
        }
        qualifiedName = SchemaHelper.compileGlobalName(this, handler, schema, schema.getLists());
        return depth;
    }
}
