package app.cache;

import app.array2.JavaType;

/**
 * Represents an interface for a property converter.
 */
public abstract interface ValueConverter2
{
  /**
   * Converts the specified value to the given type.
   *
   * @param value the value to convert
   * @param type the type to convert to
   * @return the converted value.
   */
  public abstract Object toValue(Object value, JavaType type);

  /**
   * Converts the specified object to its text representation.
   *
   * @param obj the value to convert
   * @return the text that represents the value.
   */
  public abstract String toText(Object obj);
}
