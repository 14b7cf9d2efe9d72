package app.crypto.digest;

import app.arrays.ObjectHelper;

/**
 * Abstract random source with two byte-filling operations. Instances come from `CryptoConfig` by
 * name, and `create` uses the standard RandomNumberGenerator name.
 */
public abstract class RandomNumberGenerator
{
    protected RandomNumberGenerator()
    {
    }

    /**
     * Creates and returns an instance of the default implementation of
     * <b>RandomNumberGenerator</b>.
     *
     * @return An instance of the default implementation of this class.
     */
    public static RandomNumberGenerator create()
    {
        String name = "System.Security.Cryptography.RandomNumberGenerator";

        return RandomNumberGenerator.fromName(name);
    }

    /**
     * Creates a particular implementation of the RandomNumberGenerator class.
     *
     * @param name The name to search the mappings for.
     */
    public static RandomNumberGenerator fromName(final String name)
    {
        // The cast throws `ClassCastException` if the name maps to a type that is not a
        // `RandomNumberGenerator`.
        final RandomNumberGenerator rng = (RandomNumberGenerator) CryptoConfig.createFromName(name);

        return rng;
    }

    public abstract void nextBytes(final byte[] data);

    public abstract void getBytes(final byte[] data);

    /**
     * Returns a string representation of the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString()
    {
        // Keeps the text after the last dot of the type's full name and prefixes it with the
        // "System.Security.Cryptography" namespace.
        String s = ObjectHelper.typeOf(RandomNumberGenerator.this).getFullName();

        return "System.Security.Cryptography"
                + "."
                + s.substring(s.lastIndexOf('.') + 1);
    }
}
