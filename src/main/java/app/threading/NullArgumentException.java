/*
 * Error type for a null argument, with no extra members.
 */
package app.threading;

import app.arrays.SystemErrorException;

public final class NullArgumentException extends SystemErrorException
{
}
