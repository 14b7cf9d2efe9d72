/*
 * Registers four fully qualified type names, as a deformatter, a hash, a formatter and a provider,
 * in the SignatureDescription each time an instance is built.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.crypto.digest.SignatureDescription;

class ContentWriter extends SignatureDescription {
    public ContentWriter() {
        this.setDeformatterName("System.Security.Cryptography.RSAPKCS1SignatureDeformatter");
        this.setHashAlgorithm("System.Security.Cryptography.SHA1CryptoServiceProvider");
        this.setFormatterName("System.Security.Cryptography.RSAPKCS1SignatureFormatter");
        this.setKeyAlgorithm("System.Security.Cryptography.RSACryptoServiceProvider");
    }
}
