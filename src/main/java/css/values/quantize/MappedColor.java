/*
 * Mutable holder for one color's replacement, which starts as the color itself.
 */
package css.values.quantize;

public class MappedColor {

  private int value;

  public MappedColor(int clo) {
    value = clo;
  }

  public int getValue() {
    return value;
  }

  public void setValue(int value2) {
    value = value2;
  }
}
