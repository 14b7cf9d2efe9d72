/*
 * Registers four fully qualified type names, as a deformatter, a hash, a formatter and a provider,
 * in the NameTableBase lookup each time an instance is built.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

class ContentWriter extends NameTableBase {
    public ContentWriter() {
        this.registerDeformatter("System.Security.Cryptography.RSAPKCS1SignatureDeformatter");
        this.registerHash("System.Security.Cryptography.SHA1CryptoServiceProvider");
        this.registerFormatter("System.Security.Cryptography.RSAPKCS1SignatureFormatter");
        this.registerProvider("System.Security.Cryptography.RSACryptoServiceProvider");
    }
}
