/*
 * Fixes the keyed map's key type to Integer, with a null default.
 */
package tables;

public class AnnotationFilter<T> extends KeyedMap<Integer,T> {
}
