/*
 * Supplies a LengthedEntry that holds the sheet's rules.
 */
package app.model.node;

public interface SchemaProvider {
   LengthedEntry getRules();
}
