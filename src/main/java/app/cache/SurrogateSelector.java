/*
 * Type that ObjectRecord.resolve tests for to take its constructor-lookup path.
 */
package app.cache;

public interface SurrogateSelector {
  public void applyFixup(PropertyStore d, StateHolder fc);
}
