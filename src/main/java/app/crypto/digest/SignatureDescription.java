/*
 * Mutable holder for the four names that describe a signature scheme: key algorithm, hash
 * algorithm, formatter and deformatter. The setters store values as given, with no checks and with
 * null allowed, and `toString` reports the type name under the "System.Security.Cryptography"
 * namespace.
 */
package app.crypto.digest;

import app.arrays.ObjectHelper;

/**
 * Contains information about the properties of a digital signature.
 */
public class SignatureDescription
{
    /**
     * Represents the class name of the key algorithm.
     */
    private String keyAlgorithm;
    /**
     * Represents the class name of the hash algorithm.
     */
    private String hashAlgorithm;
    /**
     * Represents the deformatter name of the digital signature.
     */
    private String deformatterName;
    /**
     * Represents the formatter name of the digital signature.
     */
    private String formatterName;

    /**
     * Initializes a new instance of the {@link SignatureDescription} class.
     */
    public SignatureDescription()
    {
    }

    /**
     * Assigns directly, so any string, including null or empty, is stored without validation.
     */
    public void setFormatterName(final String value)
    {
        formatterName = value;
    }

    public void setDeformatterName(final String value)
    {
        deformatterName = value;
    }

    public void setHashAlgorithm(final String value)
    {
        hashAlgorithm = value;
    }

    public void setKeyAlgorithm(final String value)
    {
        keyAlgorithm = value;
    }

    /**
     * Returns a string representation of the current object.
     *
     * @return A string that represents the current object.
     */
    @Override
    public String toString()
    {
        // Keeps the part after the last dot of the type's full name, so a subclass reports its own
        // simple name.
        String s = ObjectHelper.typeOf(SignatureDescription.this).getFullName();

        return "System.Security.Cryptography"
                + "."
                + s.substring(s.lastIndexOf('.') + 1);
    }
}
