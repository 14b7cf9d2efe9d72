/*
 * Wraps a SHA-512 MessageDigest as an incremental digest. hashCore feeds byte ranges to the engine
 * and sets hashState to 1, and hashFinal returns the engine's result and sets hashState back to 0.
 */
package app.crypto.digest;

import java.security.MessageDigest;

public final class SHA512Digest extends FontFactory {
  private MessageDigest engine = CryptoConfig.digest("SHA-512");

  @Override
  protected final void disposeCore(boolean disposing) {
    super.disposeCore(disposing);
  }

  @Override
  protected final void hashCore(byte[] rgb, int ib, int cb) {
    this.hashState = 1;
    this.engine.update(rgb, ib, cb);
  }

  @Override
  protected final byte[] hashFinal() {
    this.hashState = 0;
    return this.engine.digest();
  }

  @Override
  public final void reset() {
    // Resets only the engine, so hashState keeps whatever value hashCore or hashFinal last set.
    this.engine.reset();
  }
}
