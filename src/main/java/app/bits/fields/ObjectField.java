/*
 * Holds one AffineTransform2 reference beside the RegisterSubBase state, and the setter and getter
 * share that field with no checks.
 */
package app.bits.fields;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.graphics.AffineTransform2;

public class ObjectField extends RegisterSubBase {
  private AffineTransform2 reference;

  public ObjectField(Element2 dependentField) {
    super(dependentField);
  }

  public final void setReference(AffineTransform2 value) {
    reference = value;
  }

  public final AffineTransform2 getReference() {
    return reference;
  }
}
