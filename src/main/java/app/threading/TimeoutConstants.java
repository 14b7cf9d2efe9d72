/*
 * Shared timeout sentinel where -1 means wait with no time limit.
 */
package app.threading;

public class TimeoutConstants
{
  public static int INFINITE = -1;
}
