/*
 * An attribute declaration of a schema (xs:attribute). A global one is compiled under its name
 * qualified by the schema's target namespace (getFamilyName) into the schema's attribute table.
 */
package xml.schema.model;

public class FontFactory extends Color2 {

    private BitReader2 qualifiedName;

    /** The qualified name; null until the declaration is compiled. */
    public BitReader2 getFamilyName() {
        return qualifiedName;
    }

    @Override
    int countSubtree(MapEntry handler, SchemaNode schema) {
        // already compiled for this schema set
        if (app.array2.GuidFormatter.equal(values, schema.values)) {
            return 0;
        }
        qualifiedName = SchemaHelper.compileGlobalName(this, handler, schema, schema.getFonts());
        return depth;
    }
}
