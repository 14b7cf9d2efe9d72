/*
 * Looks up a SchemaProvider from a pair of strings.
 */
package app.model.node;

public interface Resolver {
   SchemaProvider resolve(String first, String second);
}
