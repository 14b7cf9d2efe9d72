/*
 * Computes a combined MD5 and SHA-1 keyed hash in a padded two-pass style. Data reaches both
 * digests through hashCore, and hashFinal finishes each digest with the key and the 0x36 pad, then
 * hashes key, 0x5c pad and that inner result. The output is 36 bytes, the MD5 value followed by
 * the SHA-1 value, and computeMac can RSA-sign it. reset rebuilds the pads and clears both
 * digests, and hashFinal calls it so one object can be reused.
 */
package app.crypto.hmac;

import app.arrays.BufferHelper;
import app.arrays.SystemArray;
import app.crypto.digest.CryptoException;
import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest2.RsaDigestSigner;

public class Md5Sha1Hmac extends HashAlgorithm
{
    private HashAlgorithm md5Digest;
    private HashAlgorithm sha1Digest;
    private byte[] sha1InnerPad;
    private byte[] sha1OuterPad;
    private byte[] md5InnerPad;
    private byte[] md5OuterPad;
    private byte[] input;
    private boolean initialized;

    public Md5Sha1Hmac(byte[] key)
    {
        md5Digest = HashAlgorithm.createFromName("MD5");
        sha1Digest = HashAlgorithm.createFromName("SHA1");
        // hashSize works out to 16 + 20 = 36; the key is kept as given and fed in before each pad.
        hashSize = md5Digest.getHashSize() + sha1Digest.getHashSize();
        input = key;
        reset();
    }

    public byte[] computeMac(RsaAlgorithm key)
    {
        // A null key throws; otherwise the value from getHash is signed under the MD5SHA1
        // identifier.
        if (key == null) throw new CryptoException("missing key");

        RsaDigestSigner signer = new RsaDigestSigner(key);
        signer.setDigestAlgorithm("MD5SHA1");
        return signer.sign(getHash());
    }

    @Override
    protected final void hashCore(byte[] array, int ibStart, int cbSize)
    {
        if (!initialized) initialized = true;
        md5Digest.transformBlock(array, ibStart, cbSize, array, ibStart);
        sha1Digest.transformBlock(array, ibStart, cbSize, array, ibStart);
    }

    @Override
    protected final byte[] hashFinal()
    {
        if (!initialized) initialized = true;

        // MD5 inner hash: data, key, pad 1
        md5Digest.transformBlock(input, 0, input.length, input, 0);
        // MD5 gets the 48-byte pads held in the sha1-named fields, while SHA-1 below gets the
        // 40-byte pads held in the md5-named fields.
        md5Digest.transformFinalBlock(sha1InnerPad, 0, sha1InnerPad.length);

        // Read before reset, since the outer pass must start from an empty MD5 state and this
        // inner value is one of its inputs.
        byte[] hashA = md5Digest.getHash();
        md5Digest.reset();

        // MD5 outer hash: key, pad 2, inner hash
        md5Digest.transformBlock(input, 0, input.length, input, 0);
        md5Digest.transformBlock(sha1OuterPad, 0, sha1OuterPad.length, sha1OuterPad, 0);
        md5Digest.transformFinalBlock(hashA, 0, hashA.length);

        // SHA-1 inner hash: data, key, pad 1
        sha1Digest.transformBlock(input, 0, input.length, input, 0);
        sha1Digest.transformFinalBlock(md5InnerPad, 0, md5InnerPad.length);

        byte[] hashB = sha1Digest.getHash();
        sha1Digest.reset();

        // SHA-1 outer hash: key, pad 2, inner hash
        sha1Digest.transformBlock(input, 0, input.length, input, 0);
        sha1Digest.transformBlock(md5OuterPad, 0, md5OuterPad.length, md5OuterPad, 0);
        sha1Digest.transformFinalBlock(hashB, 0, hashB.length);
        reset();

        // MD5 result followed by SHA-1 result
        byte[] hash = new byte[16 + 20];

        BufferHelper.copy(SystemArray.wrapVector(md5Digest.getHash()), 0,
                SystemArray.wrapVector(hash), 0, 16);

        BufferHelper.copy(SystemArray.wrapVector(sha1Digest.getHash()), 0,
                SystemArray.wrapVector(hash), 16, 20);
        return hash;
    }

    @Override
    public void reset()
    {
        md5Digest.reset();
        sha1Digest.reset();

        // The pads are reallocated on every reset: 48 bytes each for the MD5 passes and 40 each
        // for the SHA-1 passes.
        sha1InnerPad = new byte[48];
        sha1OuterPad = new byte[48];

        for (int i = 0; i < 48; i++)
        {
            sha1InnerPad[i] = 0x36;
            sha1OuterPad[i] = 0x5c;
        }

        md5InnerPad = new byte[40];
        md5OuterPad = new byte[40];

        for (int i = 0; i < 40; i++)
        {
            md5InnerPad[i] = 0x36;
            md5OuterPad[i] = 0x5c;
        }

        initialized = false;
    }
}
