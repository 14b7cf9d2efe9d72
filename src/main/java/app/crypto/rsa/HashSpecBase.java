/*
 * Abstract BlockCipher base that declares block sizes as KeySizes(64, 64, 0) and key sizes as
 * KeySizes(40, 2048, 8); pushState ignores its input and getOutput always returns an empty array.
 */
package app.crypto.rsa;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.BlockCipher;
import app.crypto.digest.KeySizes;

public abstract class HashSpecBase
extends BlockCipher
{
  private static KeySizes[] blockSpecs = {
      new KeySizes(
      64,
      64,
      0
  ) };

  private static KeySizes[] keySpecs = {
      new KeySizes(
      40,
      2048,
      8
  ) };

  @Override
  public void pushState(byte[] b) {

  }

  @Override
  public byte[] getOutput() {
    return new byte[0];
  }

  public HashSpecBase() {
    // 0x80 is 128, so subclasses that derive byte lengths from bitSize >> 3 get 16.
    bitSize = 0x80;
    LOCK = 64;
    blockLength = 64;
    blockSpecArr = blockSpecs;
    keySpecArr = keySpecs;
  }
}
