/*
 * Preconfigured description naming the RSA PKCS#1 formatter and deformatter, SHA-1 hash provider
 * and RSA key provider classes, all as fully qualified type names set through the inherited
 * setters.
 */
package app.crypto.digest;

/**
 * Signature description for RSA PKCS#1 signatures with SHA-1.
 */
class RsaSha1SignatureDescription extends SignatureDescription
{
    /**
     * Initializes a new instance of the {@link RsaSha1SignatureDescription} class.
     */
    public RsaSha1SignatureDescription()
    {
        super();

        super.setDeformatterName("System.Security.Cryptography.RSAPKCS1SignatureDeformatter");

        super.setHashAlgorithm("System.Security.Cryptography.SHA1CryptoServiceProvider");

        super.setFormatterName("System.Security.Cryptography.RSAPKCS1SignatureFormatter");

        super.setKeyAlgorithm("System.Security.Cryptography.RSACryptoServiceProvider");
    }
}
