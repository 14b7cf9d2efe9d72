/*
 * Holds an int style and a Packet, the rendered image of a texture brush. The value is read
 * through pushState and set through applyStyleName.
 */
package css.values.brush;

import app.color.Packet;
import app.render.emf.Duplicable;

public class HatchBrushRecord extends Duplicable {

  private int style;
  private Packet value;

  public void setStyle(int style) {
    this.style = style;
  }

  public int getStyle() {
    return this.style;
  }

  public Packet pushState() {
    return this.value;
  }

  public void applyStyleName(Packet value) {
    this.value = value;
  }

}
