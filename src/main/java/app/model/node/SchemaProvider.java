/*
 * Supplies a LengthedEntry that serves as a schema.
 */
package app.model.node;

public interface SchemaProvider {
   LengthedEntry getSchema();
}
