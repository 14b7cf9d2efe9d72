/*
 * The MD4 of this digest family, used when no MD4 of it is registered by name: the bytes go to the
 * Md4Digest of app.crypto.digest2, which does the hashing.
 */
package app.crypto.rsa;

import app.crypto.digest2.Md4Digest;

final class MethodOverride extends DigestBase {
    private final Md4Digest md4 = new Md4Digest();

    @Override
    protected void updateBlock(byte[] data, int offset, int count) {
        md4.transformBlock(data, offset, count, null, 0);
    }

    @Override
    protected byte[] computeDigest() {
        md4.transformFinalBlock(new byte[0], 0, 0);
        return md4.getHash();
    }

    @Override
    public void reset() {
        md4.reset();
    }
}
