/*
 * Immutable holder for a single int, fixed by the constructor.
 */
package app.layout;

public final class IntBox
{
  private int value;
  
  public IntBox(int i)
  {
    this.value = i;
  }
  
  public final int getValue()
  {
    return this.value;
  }

}
