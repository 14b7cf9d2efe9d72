/*
 * Random byte source backed by java.security.SecureRandom. nextBytes fills a buffer directly, and
 * getBytes fills it with non-zero bytes only.
 */
package app.crypto.digest;

import app.arrays.NullArgumentException;
import java.security.SecureRandom;

public final class SecureRandomGenerator
  extends RandomNumberGenerator
{
  private SecureRandom rng = new SecureRandom();
  
  @Override
  public final void nextBytes(byte[] data)
  {
    if (data == null) {
      throw new NullArgumentException("data");
    }
    this.rng.nextBytes(data);
  }
  
  // Fills data with random bytes that are all non-zero.
  @Override
  public final void getBytes(byte[] data)
  {
    if (data == null) {
      throw new NullArgumentException("data");
    }
    int i2 = 0;
    // Each round draws twice data.length fresh bytes and copies only the non-zero ones, so filling
    // can take several rounds. For length 4, 8 bytes are drawn, and if 3 are non-zero, a second
    // round fills the last slot.
    byte[] bytes = new byte[2 * data.length];
    while (i2 < data.length)
    {
      this.rng.nextBytes(bytes);
      int i1 = 0;
      while ((i1 < bytes.length) && (i2 != data.length))
      {
        byte b = bytes[i1];
        if (b != 0)
        {
          data[i2] = b;
          i2++;
        }
        i1++;
      }
    }
  }
}
