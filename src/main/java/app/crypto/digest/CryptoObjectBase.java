/*
 * Root type whose `toString` reports the runtime type's simple name under the
 * "System.Security.Cryptography" namespace.
 */
package app.crypto.digest;

import app.arrays.ObjectHelper;

public abstract class CryptoObjectBase
{
    protected CryptoObjectBase()
    {
    }

    /**
     * Returns a string representation of the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString()
    {
        // A name with no dot is kept whole, because lastIndexOf returns -1 and the substring then
        // starts at 0.
        String s = ObjectHelper.typeOf(CryptoObjectBase.this).getFullName();

        return "System.Security.Cryptography"
                + "."
                + s.substring(s.lastIndexOf('.') + 1);
    }
}
