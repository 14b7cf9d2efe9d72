/*
 * Abstract SHA-384 base: it sets a 384-bit hash size and resolves implementations through
 * `CryptoConfig`, with `create` using the standard SHA384 name.
 */
package app.crypto.digest;

public abstract class Sha384 extends HashAlgorithm
{
    protected Sha384()
    {
        // Set in the base constructor, so it is already 384 before any subclass constructor body
        // runs.
        hashSize = 384;
    }

    /**
     * Creates an instance of the default implementation of the SHA384 algorithm.
     *
     * @return Algorithm instance.
     */
    public static Sha384 create()
    {
        String name = "System.Security.Cryptography.SHA384";

        return fromName(name);
    }

    /**
     * Creates an instance of the specified implementation of the SHA384 algorithm.
     *
     * @param name
     *         The name of the implementation of the SHA384 class to use.
     *
     * @return Algorithm instance.
     */
    public static Sha384 fromName(final String name)
    {
        // A registration for a type that is not a `Sha384` fails here with `ClassCastException`.
        final Sha384 algorithm = (Sha384) CryptoConfig.createFromName(name);

        return algorithm;
    }

}
