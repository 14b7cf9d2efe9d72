/*
 * Mutable box for one int, read and written through accessors.
 */
package xpath.program;

public class IntHolder {

  public final int getValue() {
    return value;
  }

  public final void setValue(int value) {
    this.value = value;
  }

  private int value;

}
