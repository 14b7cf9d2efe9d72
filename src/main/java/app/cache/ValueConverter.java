/*
 * Converts between objects and text through Convert, using changeType for typed values and
 * toStringValue for text.
 */
package app.cache;

import app.array2.Convert;
import app.array2.JavaType;
import psd.error.ArgumentNullException;

public class ValueConverter implements ValueConverter2 {

  public Object toValue(Object s, JavaType toT) {
    return Convert.changeType(s, toT.getRuntimeClass());
  }

  public String toText(Object value)  {
    // A null value is rejected before anything is passed to Convert.
    if(value == null) {
      throw new ArgumentNullException("value is null.");
    }
    String result = Convert.toStringValue(value);
    return result;
 }
}
