package BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation;

import app.crypto.digest2.Asn1Helper;
import app.crypto.digest2.TlvElement;
import app.collect.StringIndex;
import app.arrays.ArrayUtils;
import app.arrays.Attributes;
import app.arrays.BufferHelper;
import app.arrays.MathUtils;
import app.arrays.NullArgumentException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.SystemException;
import app.arrays.UnsupportedMethodException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.crypto.digest.AsymmetricAlgorithmBase;
import app.lib.port.dotnet.core.system.security.cryptography.CryptoException;
import app.crypto.digest.DSAAlgorithm;
import app.lib.port.dotnet.core.system.security.cryptography.DsaVerifier;
import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.SignatureDeformatter;

/**
 * Represents a certificate revocation list (CRL).
 *
 */
public class CertificateRevocationList {
  private static final StringIndex knownSignatureOids = new StringIndex(
    // OID_ISO_SHA1_DSA_SignatureAlgorithm
    "1.2.840.10040.4.3",
    // OID_RSA_MD2RSA
    "1.2.840.113549.1.1.2",
    // OID_RSA_MD5RSA
    "1.2.840.113549.1.1.4",
    // OID_RSA_SHA1RSA
    "1.2.840.113549.1.1.5"
  );
  private byte version;
  private byte[] tbsDigest;
  private String issuer;
  private byte[] signature;
  private Attributes thisUpdate = new Attributes();
  private Attributes nextUpdate = new Attributes();
  private ObjectList revokedCertificates;
  private MacroblockInfo extensions;
  private String sigAlgOid;

  /**
   * Represents a revoked certificate within a CRL.
   */
  public static class RevokedCertificate {
    private byte[] serialNumber;
    private Attributes revocationDate = new Attributes();
    private MacroblockInfo extensions;

    RevokedCertificate(TlvElement element) {
      this.serialNumber = element.getChildAt(0).getValue();
      ArrayUtils.reverse(this.serialNumber);
      this.revocationDate =
        Asn1Helper.parseTime(element.getChildAt(1));
      this.extensions = new MacroblockInfo(element.getChildAt(2));
    }

    /**
     * Gets the extensions.
     *
     * @return A {@link MacroblockInfo} object value.
     */
    public MacroblockInfo getExtensions() {
      return this.extensions;
    }

    /**
     * Gets a byte-array for the certificate's serial number.
     *
     * @return A byte-array containing the serial number.
     */
    public byte[] getSerialNumber() {
      return (byte[])this.serialNumber.clone();
    }

    /**
     * Gets the revocation date.
     *
     * @return An {@link Attributes} object value.
     */
    public Attributes getRevocationDate() {
      return this.revocationDate;
    }
  }

  public CertificateRevocationList(byte[] data) {
    if (data == null) {
      throw new NullArgumentException("crl");
    }
    this.encoded = (byte[])data.clone();
    this.parse();
  }

  private void parse() {
    try {
      TlvElement crl = new TlvElement(this.encoded);
      if ((crl.getTag()) != 48 || crl.getChildCount() != 3) {
        throw new CryptoException("Input data cannot be coded as a valid CRL.");
      }
      TlvElement tbs = crl.getChildAt(0);
      if ((tbs.getTag()) != 48 || tbs.getChildCount() < 3) {
        throw new CryptoException("Input data cannot be coded as a valid CRL.");
      }
      int index = 0;
      if ((tbs.getChildAt(index).getTag()) == 2) {
        this.version = (byte)(tbs.getChildAt(index).getValue()[0] + 1);
        index += 1;
      } else {
        this.version = 1;
      }
      this.sigAlgOid = Asn1Helper.oidFromElement(tbs.getChildAt(index++).getChildAt(0));
      this.issuer = CharUtils.decodeString(tbs.getChildAt(index++));
      this.thisUpdate = Asn1Helper.parseTime(tbs.getChildAt(index++));
      TlvElement element = tbs.getChildAt(index++);
      if (element.getTag() == 23 || element.getTag() == 24) {
        this.nextUpdate = Asn1Helper.parseTime(element);
        element = tbs.getChildAt(index++);
      }
      this.revokedCertificates = new ObjectList();
      if (element != null && element.getTag() == 48) {
        for (int i = 0; i < element.getChildCount(); i++) {
          this.revokedCertificates.addItem(new RevokedCertificate(element.getChildAt(i)));
        }
      } else {
        index--;
      }
      element = tbs.getChildAt(index++);
      if (element != null && ((element.getTag() & 0xFF)) == 160
          && element.getChildCount() == 1) {
        this.extensions = new MacroblockInfo(element.getChildAt(0));
      } else {
        this.extensions = new MacroblockInfo(null);
      }
      String outerOid = Asn1Helper.oidFromElement(crl.getChildAt(1).getChildAt(0));
      if (!StringHelper.equalsNullSafe(this.sigAlgOid, outerOid)) {
        throw new CryptoException(StringHelper.concatStrings(
          "Input data cannot be coded as a valid CRL.",
          " [Non-matching signature algorithms in CRL]"
        ));
      }
      byte[] signatureBits = crl.getChildAt(2).getValue();
      // skip the leading unused-bits byte of the BIT STRING
      this.signature = new byte[signatureBits.length - 1];
      BufferHelper.copyBytes(SystemArray.wrapVector(signatureBits), 1,
          SystemArray.wrapVector(this.signature), 0, this.signature.length);
    } catch (SystemException ex) {
      throw new CryptoException("Input data cannot be coded as a valid CRL.");
    }
  }

  private String getHashAlgorithm() {
    int index = 0;
    if ((index = CertificateRevocationList.knownSignatureOids.indexOf(this.sigAlgOid)) == 0) {
      return "SHA1";
    } else if (index == 1)         {
      return "MD2";
    } else if (index == 2)         {
      return "MD5";
    } else if (index == 3)         {
      return "SHA1";
    } else {
      throw new CryptoException(StringHelper.concatStrings(
        "Unsupported hash algorithm: ", this.sigAlgOid
      ));
    }
  }

  private boolean verifyDsaSignature(DSAAlgorithm dsa) {
    if (!"1.2.840.10040.4.3".equals(this.sigAlgOid)) {
      throw new CryptoException(StringHelper.concatStrings(
        "Unsupported hash algorithm: ", this.sigAlgOid
      ));
    }
    DsaVerifier verifier = new DsaVerifier(dsa);
    verifier.setHashAlgorithm("SHA1");
    TlvElement sequence = new TlvElement(this.signature);
    if (sequence.getChildCount() != 2) {
      return false;
    }
    byte[] r = sequence.getChildAt(0).getValue();
    byte[] s = sequence.getChildAt(1).getValue();
    // r and s are packed into two 20-byte halves
    byte[] rs = new byte[40];
    int i = MathUtils.maxInt(0, r.length - 20);
    int j = MathUtils.maxInt(0, 20 - r.length);
    BufferHelper.copyBytes(SystemArray.wrapVector(r), i,
        SystemArray.wrapVector(rs), j, r.length - i);
    i = MathUtils.maxInt(0, s.length - 20);
    j = MathUtils.maxInt(20, 40 - s.length);
    BufferHelper.copyBytes(SystemArray.wrapVector(s), i,
        SystemArray.wrapVector(rs), j, s.length - i);
    return verifier.verifySignature(this.getTbsDigest(), rs);
  }

  private boolean verifyRsaSignature(RsaAlgorithm rsa) {
    SignatureDeformatter deformatter = new SignatureDeformatter(rsa);
    deformatter.setHashAlgorithm(this.getHashAlgorithm());
    return deformatter.verifySignature(this.getTbsDigest(), this.signature);
  }

  /**
   * Gets the extensions.
   *
   * @return A {@link MacroblockInfo} object value.
   */
  public MacroblockInfo getExtensions() {
    return this.extensions;
  }

  private byte[] encoded;
  /**
   * Gets the revocation entry of a certificate.
   * @param x509 The X.509 certificate to find in the CRL.
   * @return The revoked certificate entry if found, otherwise null.
   */
  public RevokedCertificate getRevokedCertificate(
    DictLookup x509
  ) {
    if (x509 == null) {

      throw new NullArgumentException("x509");
    }
    return this.getRevokedCertificateBySerial(x509.getSerialNumber()
    );
  }

  /**
   * Verifies the signature of this CRL with the given key.
   * @param algorithm  The RSA or DSA key of the issuer.
   * @return true if the signature is valid, otherwise false.
   */
  public boolean isRevoked(AsymmetricAlgorithmBase algorithm) {
    if (algorithm == null) {

      throw new NullArgumentException("aa");
    } else if (algorithm instanceof RsaAlgorithm)       {
      return this.verifyRsaSignature((RsaAlgorithm)algorithm);
    } else if (algorithm instanceof DSAAlgorithm)       {
      return this.verifyDsaSignature((DSAAlgorithm)algorithm);
    } else {
      throw new UnsupportedMethodException(StringHelper.concatStrings(
        "Unknown Asymmetric Algorithm ", algorithm.toString()
      ));
    }
  }

  /**
   * Gets the hash of the signed part of this CRL.
   *
   * @return A byte-array containing the hash.
   */
  public byte[] getTbsDigest() {
    if (this.tbsDigest == null) {
      byte[] tbsBytes = new TlvElement(this.encoded).getChildAt(0)
                     .getEncoded();
      this.tbsDigest = HashAlgorithm.createFromName(this.getHashAlgorithm())
                         .computeHash(tbsBytes);
    }
    return this.tbsDigest;
  }

  /**
   * Gets the revoked certificate structure based on the serial number.
   *
   * @param serialNumber A byte-array containing the serial number of the
   *   certificate.
   * @return A RevokedCertificate object if the certificate is revoked,
   *   otherwise null.
   */
  public RevokedCertificate getRevokedCertificateBySerial(byte[] serialNumber) {
    if (serialNumber == null) {
      throw new NullArgumentException("serialNumber");
    }
    for (int i = 0; i < this.revokedCertificates.size(); i++) {
      RevokedCertificate rc =
        (RevokedCertificate)this.revokedCertificates.getItem(i);
      byte[] rcSNum = rc.getSerialNumber();
      boolean b = true;
      if(rcSNum==null || serialNumber.length != rcSNum.length){
        b = false;
      }
      for (int j = 0; b && (j < serialNumber.length); j++) {
        if (serialNumber[j] != rcSNum[j]) {
          b = false;
        }
      }
      if (b) {
        return rc;
      }
    } //for
    return null;
  }

  /**
   * Gets the next planned update date.
   *
   * @return An {@link Attributes} object value.
   */
  public Attributes getNextUpdate() {
    return this.nextUpdate;
  }

  /**
   * Gets the publisher of this CRL.
   *
   * @return A string containing the textual representation of the issuer.
   */
  public String getIssuer() {
    return this.issuer;
  }

}
