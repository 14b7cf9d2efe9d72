/*
 * Abstract Element2 subclass that only forwards its constructor argument upward.
 */
package app.bits.fields;

public abstract class FieldBase extends Element2 {
  protected FieldBase(Element2 dependentField) {
    super(dependentField);
  }
}
