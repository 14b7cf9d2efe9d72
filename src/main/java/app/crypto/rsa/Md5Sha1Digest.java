/*
 * The MD5SHA1 hash of TLS 1.0 RSA signatures: every byte goes to an MD5 and a SHA-1 digest, and
 * the result is the 16-byte MD5 value followed by the 20-byte SHA-1 value, 36 bytes in all.
 */
package app.crypto.rsa;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;

final class Md5Sha1Digest extends DigestEngine {
  private final DigestEngine md5 = DigestEngine.create("MD5");
  private final DigestEngine sha1 = DigestEngine.create("SHA1");

  Md5Sha1Digest() {
    bitPos = md5.getHashSize() + sha1.getHashSize();
  }

  @Override
  protected void updateBlock(byte[] data, int offset, int count) {
    md5.transformBlock(data, offset, count, null, 0);
    sha1.transformBlock(data, offset, count, null, 0);
  }

  @Override
  protected byte[] computeDigest() {
    md5.transformFinalBlock(new byte[0], 0, 0);
    sha1.transformFinalBlock(new byte[0], 0, 0);
    byte[] first = md5.getHash();
    byte[] second = sha1.getHash();
    byte[] result = new byte[first.length + second.length];
    System.arraycopy(first, 0, result, 0, first.length);
    System.arraycopy(second, 0, result, first.length, second.length);
    return result;
  }

  @Override
  public void reset() {
    md5.reset();
    sha1.reset();
  }
}
