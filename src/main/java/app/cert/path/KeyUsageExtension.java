/*
 * Reads a key usage value out of a certificate extension's raw bytes. The decoding constructor
 * copies the raw data and the critical flag, runs decodeKeyUsage once and keeps the returned
 * status code. getUsage returns the decoded value only when that status is 0 or 4, and throws for
 * any other status. decodeKeyUsage stores its result in the usage field only after passing it
 * through sanitizeUsage.
 */
package app.cert.path;

import app.arrays.NullRefException;
import app.crypto.digest.CertificateExtension;
import app.crypto.digest.CryptoException;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.Oid;
import app.crypto.digest2.TlvElement;
import app.collect.Types;

public final class KeyUsageExtension extends CriticalExtension {
  private int usage;
  private int status;

  public KeyUsageExtension() {
    // The no-argument form decodes nothing, so status and usage both stay 0 and getUsage returns
    // 0.
    oid = new Oid("2.5.29.15", "Key Usage");
  }

  public KeyUsageExtension(final CertificateExtension certExt, final boolean critical) {
    if (certExt == null) {
      throw new NullRefException();
    }
    oid = new Oid("2.5.29.15", "Key Usage");
    rawData = certExt.getRawData();
    super.setCritical(critical);
    status = decodeKeyUsage(getRawData());
  }

  /**
   * @return the usage
   */
  public final int getUsage() {
    // 0: decoded; 4: data too short to carry usage bits
    if (status != 0 && status != 4) {
      throw new CryptoException("Badly encoded extension.");
    }
    return usage;
  }

  public final int sanitizeUsage(final int usage) {
    // Any bit outside the mask 0x80ff zeroes the whole value: 0x0180 masks to 0x0080, which
    // differs, so 0 is returned, while 0x8001 passes unchanged.
    if ((0x80ff & usage) != usage) {
      return 0;
    }
    return usage;
  }

  /**
   * Decodes the key usage bits from the raw extension data.
   *
   * @return 0 on success, otherwise a non-zero status code
   */
  public final int decodeKeyUsage(final byte[] data) {
    if (data == null || data.length == 0) {
      return 1;
    }
    if (Types.getDouble(Byte.valueOf(data[0]), 6) != 3) {
      return 2;
    }
    // Data of length 1 or 2 gives status 3, but length exactly 3 gives 4, which getUsage accepts
    // while usage keeps its earlier value.
    if (data.length < 3) {
      return 3;
    }
    if (data.length < 4) {
      return 4;
    }
    TlvElement tlv = null;

    // Get actual key usage bitstring
    try {
      tlv = new TlvElement(data);
      int usg = 0;

      // Starting at index 1 skips the first value byte; each later byte, after Types.getDouble, is
      // shifted in eight bits at a time, so the earliest byte ends up most significant.
      for (int idx = 1; idx < tlv.getValue().length; idx++) {
        usg = (usg << 8) + Types.getDouble(tlv.getValue()[idx], 6);
      }
      usage = sanitizeUsage(usg);
    } catch (RuntimeException ex) {
      // Any runtime failure while parsing the TLV becomes status 1, and usage keeps its previous
      // value.
      return 1;
    }
    return 0;
  }
}
