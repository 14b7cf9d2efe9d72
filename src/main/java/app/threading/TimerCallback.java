/*
 * Timer callback type that receives the state given at construction.
 */
package app.threading;

import app.arrays.AbstractTextBase;

public abstract class TimerCallback extends AbstractTextBase
{
  public abstract void execute(Object paramObject);
}
