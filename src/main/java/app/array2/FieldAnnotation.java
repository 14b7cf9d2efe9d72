/*
 * SchemeInfo subclass for the built-in schemes; the second constructor sets the inherited scheme field.
 */
package app.array2;

final class FieldAnnotation extends SchemeInfo {
  public FieldAnnotation() {}
  
  public FieldAnnotation(String text) {
    this.scheme = text;
  }
}
