/*
 * Declares a provider whose bounds and reset calls return a provider, ending in lock().
 */
package BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources;

public interface LockProvider
{
  LockProvider withBounds(double x1, double y1, double x2, double y2);
  LockProvider reset();
  LockHandle lock();
}
