/*
 * Thrown when a sleep or a wait is interrupted.
 */
package app.threading;

import app.arrays.SystemErrorException;

public class InterruptedWaitException extends SystemErrorException
{
  public InterruptedWaitException(String sMessage)
    { super(sMessage); }
}
