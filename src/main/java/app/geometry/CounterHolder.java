/*
 * Holds a private static counter for getCounter; nothing in this class assigns it.
 */
package app.geometry;

import css.values.MethodMarker;

public final class CounterHolder
{
  private static int counter;

  @MethodMarker
  public static int getCounter()
  {
    return counter;
  }
}
