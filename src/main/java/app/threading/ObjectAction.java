/*
 * Callback type that runs with a single object argument.
 */
package app.threading;

import app.arrays.AbstractTextBase;

public abstract class ObjectAction extends AbstractTextBase
{
  public abstract void execute(Object paramObject);
}
