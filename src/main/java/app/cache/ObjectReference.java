/*
 * resolveReference may return another reference; ObjectRecord.resolve follows at most 100 calls.
 */
package app.cache;

public interface ObjectReference {
 public Object resolveReference(StateHolder ds);
}
