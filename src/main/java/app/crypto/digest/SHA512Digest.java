/*
 * Wraps a Ref.HashEngine as an incremental digest. hashCore feeds byte ranges to the engine and
 * sets state to 1, and hashFinal returns the engine's result and sets state back to 0.
 */
package app.crypto.digest;

public final class SHA512Digest extends Disposable {
  private Ref.HashEngine engine = new Ref.HashEngine();

  @Override
  protected final void dispose(boolean disposing) {
    super.dispose(disposing);
  }

  @Override
  protected final void hashCore(byte[] rgb, int ib, int cb) {
    this.state = 1;
    this.engine.update(rgb, ib, cb);
  }

  @Override
  protected final byte[] hashFinal() {
    this.state = 0;
    return this.engine.doFinal();
  }

  @Override
  public final void reset() {
    // Resets only the engine, so state keeps whatever value hashCore or hashFinal last set.
    this.engine.reset();
  }
}
