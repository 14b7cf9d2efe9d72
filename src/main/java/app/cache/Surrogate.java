/*
 * ObjectRecord.resolve replaces the value with the result of resolveObject unless that result is
 * null.
 */
package app.cache;

public interface Surrogate {
  public Object resolveObject(Object obj, PropertyStore d, StateHolder fc, MemberFactory store);

  public void fixupAt(Object obj, PropertyStore d, StateHolder fc);
  
}
