/*
 * Produces a 36-byte combined digest from parallel MD5 and SHA-1 streams, keyed by the bytes given
 * at construction, and can sign that digest with an RSA key. Data arriving through updateBlock
 * feeds both engines. computeDigest then finishes each engine with a two-pass padded construction,
 * and reset rebuilds the pads so the object can be reused.
 */
package crypto.cipher.suite;

public class Md5Sha1Digest extends BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine {

    private BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine md5Digest = BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine.create("MD5");
    private BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine sha1Digest = BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine.create("SHA1");
    private boolean dirty;

    private byte[] outerPadMd5;
    private byte[] innerPadSha1;
    private byte[] outerPadSha1;
    private byte[] innerPadMd5;
    /**
     * Holds the key material mixed into both passes of each digest, stored exactly as it was
     * passed to the constructor.
     */
    private byte[] input;

    public Md5Sha1Digest(byte[] bytes) {
        // The output size is the sum of both engines' hash sizes, 16 + 20 = 36, which matches the
        // buffer that computeDigest returns.
        bitPos = md5Digest.getHashSize() + sha1Digest.getHashSize();
        input = bytes;
        reset();
    }

    @Override
    protected final byte[] computeDigest() {
        if (!dirty) {
            dirty = true;
        }

        // The first MD5 pass appends the key and then 48 bytes of 0x36 after whatever updateBlock
        // already fed in, which gives the inner hash.
        md5Digest.transformBlock(input, 0, input.length, input, 0);
        md5Digest.transformFinalBlock(innerPadSha1, 0, innerPadSha1.length);
        final byte[] array = md5Digest.getHash();
        md5Digest.reset();

        // The second MD5 pass starts from a reset engine and hashes the key, then 48 bytes of
        // 0x5C, then the inner hash.
        md5Digest.transformBlock(input, 0, input.length, input, 0);
        md5Digest.transformBlock(outerPadSha1, 0, outerPadSha1.length, outerPadSha1, 0);

        md5Digest.transformFinalBlock(array, 0, array.length);

        // SHA-1 repeats the same two passes, but with 40-byte pads instead of 48-byte ones.
        sha1Digest.transformBlock(input, 0, input.length, input, 0);
        sha1Digest.transformFinalBlock(innerPadMd5, 0, innerPadMd5.length);

        final byte[] array2 = sha1Digest.getHash();
        sha1Digest.reset();

        sha1Digest.transformBlock(input, 0, input.length, input, 0);
        sha1Digest.transformBlock(outerPadMd5, 0, outerPadMd5.length, outerPadMd5, 0);
        sha1Digest.transformFinalBlock(array2, 0, array2.length);

        // Rebuilding the pads and clearing dirty here lets the next digest start without the
        // caller having to call reset.
        reset();

        // 16 bytes of the MD5 hash followed by 20 bytes of the SHA-1 hash
        final byte[] buf = new byte[36];

        app.array2.PrimitiveArrays.copy(app.array2.ObjectArray.wrapVector(md5Digest.getHash()), 0, app.array2.ObjectArray.wrapVector(buf), 0, 16);
        app.array2.PrimitiveArrays.copy(app.array2.ObjectArray.wrapVector(sha1Digest.getHash()), 0, app.array2.ObjectArray.wrapVector(buf), 16, 20);

        return buf;
    }

    @Override
    protected final void updateBlock(byte[] bytes, int i, int i2) {
        if (!dirty) {
            dirty = true;
        }
        // Both engines receive identical bytes, so the two halves of the combined result cover the
        // same data.
        md5Digest.transformBlock(bytes, i, i2, bytes, i);
        sha1Digest.transformBlock(bytes, i, i2, bytes, i);
    }

    @Override
    public void reset() {
        md5Digest.reset();
        sha1Digest.reset();

        innerPadSha1 = new byte[48];
        outerPadSha1 = new byte[48];

        int i;
        for (i = 0; i < 48; ++i) {
            innerPadSha1[i] = 0x36;
            outerPadSha1[i] = 0x5C;
        }

        innerPadMd5 = new byte[40];
        outerPadMd5 = new byte[40];

        for (i = 0; i < 40; ++i) {
            innerPadMd5[i] = 0x36;
            outerPadMd5[i] = 0x5C;
        }

        dirty = false;
    }

    public byte[] macOf(app.crypto.digest.RsaAlgorithm key) {
        if (key == null) {
            throw new app.crypto.digest.CryptoException("missing key");
        }
        // The algorithm name MD5SHA1 tells the signer how to treat the hash it is given, which
        // here is this object's combined result from getHash.
        app.crypto.digest2.RsaDigestSigner formatter = new app.crypto.digest2.RsaDigestSigner(key);
        formatter.setDigestAlgorithm("MD5SHA1");
        return formatter.sign(getHash());
    }
}
