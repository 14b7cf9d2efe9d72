/*
 * Describes DSA signing by naming the formatter, deformatter, SHA-1 hash and key provider types,
 * all set as fixed names in the constructor.
 */
package app.crypto.digest;

class DsaAlgorithmMappings extends SignatureDescription {

    public DsaAlgorithmMappings() {
        this.setDeformatterName("System.Security.Cryptography.DSASignatureDeformatter");
        this.setHashAlgorithm("System.Security.Cryptography.SHA1CryptoServiceProvider");
        this.setFormatterName("System.Security.Cryptography.DSASignatureFormatter");
        this.setKeyAlgorithm("System.Security.Cryptography.DSACryptoServiceProvider");
    }
}
