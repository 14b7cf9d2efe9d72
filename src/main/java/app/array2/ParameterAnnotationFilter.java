/*
 * Copyable holder for an optional value whose present flag decides equality, hashing and text
 * output. Copying shares the value reference rather than duplicating it.
 */
package app.array2;

import css.values.Copyable;
import image.png.util.Registered;

@Registered
public class ParameterAnnotationFilter<T> extends Copyable<ParameterAnnotationFilter<T>> {

  private Object value;
  private boolean present;

  public ParameterAnnotationFilter() {}

  public final boolean isPresent() {
    return present;
  }

  public ParameterAnnotationFilter<T> copy() {

    final var copy = new ParameterAnnotationFilter<T>();
    copyTo(copy);
    return copy;
  }

  public void copyTo(ParameterAnnotationFilter<T> target) {

    target.present = present;
    target.value = value;
  }

  @Override
  public void copyToObject(Object target) {
    copyTo((ParameterAnnotationFilter) target);
  }

  @Override
  public Object copyObject() {
    return copy();
  }

  @Override
  public boolean equals(Object obj) {
    // other is true when obj is null or an absent filter, and false for a present filter or any
    // non-filter object.
    var other = obj == null
        ? true
        : !(obj instanceof ParameterAnnotationFilter)
            ? false
            : !((ParameterAnnotationFilter<?>) obj).present;

    // An absent holder equals only null or another absent holder.
    if (!present) {
      return other;
    } else if (other) {
      return false;
    } else {

      // When both are present the values are compared; a non-filter obj is compared with value
      // directly, so a holder of "x" equals the string "x".
      return obj instanceof ParameterAnnotationFilter
          ? value.equals(((ParameterAnnotationFilter<?>) obj).value)
          : value.equals(obj);
    }
  }

  @Override
  public int hashCode() {
    // Absent holders hash to 0 and print as an empty string, in line with their mutual equality.
    return !present ? 0 : value.hashCode();
  }

  @Override
  public String toString() {
    return !present ? "" : value.toString();
  }

  @Override
  public Object clone() {
    return copy();
  }
}
