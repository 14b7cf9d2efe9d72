/*
 * Abstract digest base. Both factories ask CryptoConfig for the named algorithm and fall back to a
 * new MethodOverride whenever that lookup gives no DigestBase, and the constructor sets bitPos to
 * 128.
 */
package app.crypto.rsa;

import app.crypto.digest.CryptoConfig;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;

public abstract class DigestBase extends DigestEngine
{

  public static DigestBase createMd4() {
    return getInstance("MD4");
  }

  public static DigestBase getInstance(String name) {
    Object hash;
    if( !((hash=CryptoConfig.createFromName(name)) instanceof DigestBase) )
      hash =
        new MethodOverride();
    return (DigestBase)hash;
  }

  protected DigestBase() {
    bitPos = 128;
  }
}
