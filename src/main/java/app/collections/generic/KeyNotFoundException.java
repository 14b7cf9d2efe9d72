/*
 * Exception for a dictionary lookup of an absent key, carrying a fixed message.
 */
package app.collections.generic;

import app.arrays.SystemErrorException;

public class KeyNotFoundException extends SystemErrorException
{
    public KeyNotFoundException()
    {
        super("The given key was not present in the dictionary.");
    }
}
