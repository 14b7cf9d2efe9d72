/*
 * Reads the subject key identifier (2.5.29.14) out of a certificate extension's raw bytes, an
 * OCTET STRING holding the key identifier. The decoding constructor copies the raw data and the
 * critical flag and decodes once; getSubjectKeyIdentifier gives the identifier as upper-case hex,
 * and throws when the extension was badly encoded.
 */
package app.cert.path;

import app.arrays.NullRefException;
import app.crypto.digest.CertificateExtension;
import app.crypto.digest.CryptoException;
import app.crypto.digest2.HexUtil;
import app.crypto.digest2.TlvElement;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.Oid;

public final class SubjectKeyIdentifierExtension extends CriticalExtension {
  private byte[] keyIdentifier;
  private int status;

  public SubjectKeyIdentifierExtension(final CertificateExtension certExt, final boolean critical) {
    if (certExt == null) {
      throw new NullRefException();
    }
    oid = new Oid("2.5.29.14", "Subject Key Identifier");
    rawData = certExt.getRawData();
    super.setCritical(critical);
    status = decode(getRawData());
  }

  // 0 when decoded; 1 for missing or unreadable data; 2 when it is no OCTET STRING.
  private int decode(final byte[] data) {
    if (data == null || data.length == 0) {
      return 1;
    }
    if (data[0] != 4) {
      return 2;
    }
    try {
      keyIdentifier = new TlvElement(data).getValue();
    } catch (RuntimeException ex) {
      return 1;
    }
    return 0;
  }

  public final String getSubjectKeyIdentifier() {
    if (status != 0) {
      throw new CryptoException("Badly encoded extension.");
    }
    return keyIdentifier == null ? null : HexUtil.toHex(keyIdentifier).toUpperCase();
  }
}
