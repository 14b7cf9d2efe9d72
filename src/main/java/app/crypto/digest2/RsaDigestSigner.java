/*
 * Signs an already computed hash with an RSA key. The constructor stores the key through setKey,
 * and setDigestAlgorithm must choose the hash algorithm before sign can succeed. sign checks the
 * key, the digest and the input, then passes all three to FontParseError.signHash, which produces
 * the result.
 */
package app.crypto.digest2;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.crypto.digest.AsymmetricAlgorithmBase;
import app.crypto.digest.CryptoAlgorithmBase;
import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.CryptoException;
import app.collect.StringIndex;
import app.collect.Types;

public class RsaDigestSigner extends CryptoAlgorithmBase
{
    private static final StringIndex md5Sha1Algorithm = new StringIndex("MD5SHA1");

    private HashAlgorithm digest;
    private RsaAlgorithm key;

    public RsaDigestSigner(AsymmetricAlgorithmBase asymmetricKey)
    {
        setKey(asymmetricKey);

    }

    public void setKey(AsymmetricAlgorithmBase asymmetricKey)
    {
        // Rejects non-RSA keys before the cast, so a wrong key type never replaces the stored key.
        if (!Types.isInstanceOf(asymmetricKey, RsaAlgorithm.class))
        {
            throw new OutOfRangeException("Specfied key is not an RSA key");
        }
        this.key = Types.castTo(asymmetricKey, RsaAlgorithm.class);
    }

    public byte[] sign(byte[] hash)
    {
        // The fields are read into locals once, so the null checks and the signHash call use the
        // same references.
        RsaAlgorithm local_key = key;
        if (local_key == null)
        {
            throw new CryptoException("The key is a null reference");
        }
        HashAlgorithm local_hash = digest;
        if (local_hash == null)
        {
            throw new CryptoException("The hash algorithm is a null reference.");
        }
        if (hash == null)
        {
            throw new NullArgumentException("The rgbHash parameter is a null reference.");
        }
        return FontParseError.signHash(local_key, local_hash, hash);
    }

    public void setDigestAlgorithm(String digestAlgName)
    {
        // A zero result from indexOf selects a LockProvider; any other result looks the algorithm
        // up by name through HashAlgorithm.createFromName.
        HashAlgorithm digestObj = md5Sha1Algorithm.indexOf(digestAlgName) != 0 ? HashAlgorithm.createFromName(digestAlgName) : new LockProvider();
        digest = digestObj;
    }


}
