/*
 * Verifies a PKCS#1 RSA signature against a hash the caller has already computed, by passing the
 * stored key, the digest resolved by name and both byte arrays to RsaPkcs1.verify. The constructor
 * installs the key. setHashAlgorithm must then be called before verifySignature, or verification
 * fails with "Missing hash algorithm."
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import psd.error.ArgumentNullException;
import lib.internal.port.runtime.framework.system.exceptions.security.crypto.CryptoException;
import app.crypto.rsa.Messages;
import app.crypto.rsa.RsaPkcs1;

public class MethodOverride extends VerifierBase {


    private String hashAlgorithm;
    private AsymmetricBlockCipher publicKey;


    public MethodOverride(AsymmetricKey key) {
        setKey(key);
    }


    /**
     * The checks run in a fixed order: missing key, missing algorithm, then a null hash or a null
     * signature. A caller that passes null arrays before setting an algorithm therefore gets a
     * CryptoException, not an ArgumentNullException.
     */
    public boolean verifySignature(byte[] rgbHash, byte[] rgbSignature) {
        AsymmetricBlockCipher pk = publicKey;
        if (pk  == null) {
                 throw new CryptoException(Messages.translate("No public key available."));
        }
        String halg = this.hashAlgorithm;
        if (halg == null) {
                 throw new CryptoException(Messages.translate("Missing hash algorithm."));
        }
        if (rgbHash == null) {
         throw new ArgumentNullException("rgbHash");
    }
        if (rgbSignature == null) {
            throw new ArgumentNullException("rgbSignature");
        }
        return RsaPkcs1.verify(pk,
                DigestEngine.forName(halg),
                rgbHash, rgbSignature);
    }

    /**
     * The cast throws ClassCastException for any key that is not an AsymmetricBlockCipher, and in
     * that case the previous key stays in place.
     */
    @Override
    public void setKey(AsymmetricKey key) {
        if (key == null) {
            throw new ArgumentNullException("key");
        }
        publicKey  = (AsymmetricBlockCipher) key;

    }

    @Override
    public void setHashAlgorithm(String strName) {
        if (strName == null) {
            throw new ArgumentNullException("strName");
        }
        this.hashAlgorithm = strName;
    }
}
