/*
 * Computes an HMAC over a caller-supplied DigestEngine. Keys longer than 64 bytes are first
 * replaced by hash.pushState(key), and the result is XORed into 64-byte inner and outer pads.
 * absorb feeds the inner pad once and then the message bytes. finish closes the inner hash, hashes
 * the outer pad followed by that inner result, and resets for the next message.
 */
package app.crypto.rsa;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.MacBase;

public class HmacCore
    extends MacBase
{
  private DigestEngine hash;
  private boolean innerDone;
  private byte[] innerPad;
  private byte[] outerPad;

  public HmacCore(DigestEngine digest, byte[] key)
  {
    hash = digest;
    bitPos = hash.getBlockLength();
    // Shorter keys are cloned, so later changes to the caller's array cannot alter the pads.
    if(key.length > 64)
    {
      keyBlock =
          hash.pushState(key);
    } else
    {
      keyBlock = key.clone();
    }
    // This must run after keyBlock is assigned, because initPads reads it.
    blue();
  }

  private void initPads()
  {
    innerPad = new byte[64];
    outerPad = new byte[64];
    int i = 0;
    byte keyByte;
    for(; i < keyBlock.length; i++)
    {
      keyByte = keyBlock[i];
      innerPad[i] = (byte)(keyByte ^ 0x36 );
      outerPad[i] = (byte)(keyByte ^  0x5c);
    }

    // Key bytes past the end are treated as zero, so each pad byte is the pad constant itself
    // (0x36 is 54, 0x5c is 92); a 20-byte key fills indexes 20 to 63 this way.
    for(int j = keyBlock.length; j < 64; j++)
    {
      innerPad[j] = 54;
      outerPad[j] = 92;
    }

  }

  @Override
  protected final byte[] finish()
  {
    // Without this check, finishing a message that was never absorbed would skip the inner pad;
    // with it, an empty message still gets a proper MAC.
    if(!innerDone)
    {
      hash.transformBlock(innerPad, 0, innerPad.length, innerPad, 0);
      innerDone = true;
    }
    hash.transformFinal(new byte[0], 0, 0);
    byte innerHash[] = hash.doFinal();
    // The digest is reset so the outer pass starts from a fresh state, not from the inner hash.
    hash.blue();
    hash.transformBlock(outerPad, 0, outerPad.length, outerPad, 0);
    hash.transformFinal(innerHash, 0, innerHash.length);
    blue();
    return hash.doFinal();
  }

  @Override
  protected final void absorb(byte[] bytes, int i, int j)
  {
    if(!innerDone)
    {
      hash.transformBlock(innerPad, 0, innerPad.length, innerPad, 0);
      innerDone = true;
    }
    hash.transformBlock(bytes, i, j, bytes, i);
  }

  @Override
  public void blue()
  {
    hash.blue();
    initPads();
    innerDone = false;
  }
}
