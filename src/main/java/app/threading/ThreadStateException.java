/*
 * Thrown when a managed thread is started in a state that forbids it.
 */
package app.threading;

import app.arrays.SystemErrorException;

public class ThreadStateException extends SystemErrorException
{
  public ThreadStateException()
    { super("Thread State Error"); }

  public ThreadStateException(String sMessage)
    { super(sMessage); }
}
