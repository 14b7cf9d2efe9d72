/*
 * Root type whose `toString` reports the runtime type's simple name under the
 * "System.Security.Cryptography" namespace.
 */
package app.crypto.digest;

import app.arrays.ObjectHelper;

public abstract class CryptoAlgorithmBase
{
    protected CryptoAlgorithmBase()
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
        // Everything after the last dot of the full name is kept; a name with no dot yields -1 + 1
        // = 0 and is kept whole, so `a.b.Foo` becomes `System.Security.Cryptography.Foo`.
        String s = ObjectHelper.typeOf(CryptoAlgorithmBase.this).getFullName();

        return "System.Security.Cryptography"
                + "."
                + s.substring(s.lastIndexOf('.') + 1);
    }
}
