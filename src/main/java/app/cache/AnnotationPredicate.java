/*
 * Value object holding a key name, an owning type and a value, with equality and hashing field by
 * field so that equal predicates act as the same key. Every copy path (copy, clone, copyAsObject,
 * copyInto) goes through copyTo, which shares the three field references rather than duplicating
 * them.
 */
package app.cache;

import app.array2.JavaType;
import app.array2.ObjectUtil;
import css.values.Copyable;

public class AnnotationPredicate extends Copyable<AnnotationPredicate>
{
  private static boolean $assertionsDisabled = true;
  private String keyName;
  private JavaType owner;
  private Object value;
  public AnnotationPredicate ()
  {
  }
  AnnotationPredicate (String keyName, JavaType owner, Object value)
  {
    this.keyName = keyName;
    this.owner = owner;
    this.value = value;
  }
  public String getKeyName ()
  {
    return keyName;
  }
  @Override
  public Object copyAsObject ()
  {
    return copy();
  }
  public Object getValue ()
  {
    return value;
  }
  @Override
  public Object clone ()
  {
    return copy();
  }
  @Override
  public boolean equals (Object obj)
  {
    // The flag starts true and the shown code never changes it, so this check does not fire; a
    // null argument reaches the next test and the method returns false.
    if (!$assertionsDisabled && obj == null)
      throw new AssertionError();
    if (ObjectUtil.isSame(null, obj))
      return false;
    if (ObjectUtil.isSame(this, obj))
      return true;
    if (!(obj instanceof AnnotationPredicate))
      return false;
    AnnotationPredicate pred = (AnnotationPredicate)obj;
    return ObjectUtil.equalsSafe(pred.keyName, keyName) &&
      ObjectUtil.equalsSafe(pred.owner, owner) &&
        ObjectUtil.equalsSafe(pred.value, value);
  }
  @Override
  public int hashCode ()
  {
    // Combines the field hashes as (keyName*31 + owner)*31 + value, counting a null field as 0, so
    // objects that are equal under equals get the same hash.
    return (((keyName != null)? keyName.hashCode(): 0) * 31 +
      ((owner != null)? owner.hashCode(): 0)) * 31 +
        ((value != null)? value.hashCode(): 0);
  }
  public AnnotationPredicate copy ()
  {
    AnnotationPredicate obj = new AnnotationPredicate();
    copyTo(obj);
    return obj;
  }
  @Override
  public void copyInto (Object set)
  {
    // A target that is not an AnnotationPredicate makes the cast throw ClassCastException.
    copyTo((AnnotationPredicate)set);
  }
  public void copyTo (AnnotationPredicate set)
  {
    set.keyName = keyName;
    set.owner = owner;
    set.value = value;
  }
  public JavaType getOwner ()
  {
    return owner;
  }
}
