/*
 * Holds an int style and an AbstractValue. The value is read through pushState and set through
 * applyStyleName.
 */
package css.values.brush;

import app.color.AbstractValue;
import app.render.emf.Duplicable;

public class HatchBrushRecord extends Duplicable {

  private int style;
  private AbstractValue value;

  public void setStyle(int style) {
    this.style = style;
  }

  public int getStyle() {
    return this.style;
  }

  public AbstractValue pushState() {
    return this.value;
  }

  public void applyStyleName(AbstractValue value) {
    this.value = value;
  }

}
