/*
 * Thread body type with one run method taking no arguments.
 */
package app.threading;

import app.arrays.AbstractTextBase;

public abstract class ThreadStart extends AbstractTextBase
{
  public abstract void run();
}
