package app.security.crl;

import app.crypto.digest.RsaAlgorithm;
import app.crypto.digest.AsymmetricAlgorithmBase;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import app.crypto.digest.DSAAlgorithm;
import app.crypto.digest.SignatureDeformatter;
import app.array2.ArrayUtils;
import app.array2.DateTime;
import app.array2.MathOps;
import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;
import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.crypto.rsa.Asn1Codec;
import app.crypto.rsa.Asn1Object;
import app.errors.formatted.UnknownKeyFormatException;
import css.keywords.KeywordTable;
import psd.error.ArgumentNullException;
import psd.error.NotSupportedException;
import psd.error.SystemException;

public class X509Crl {
  private static final KeywordTable SIG_OIDS = new KeywordTable("1.2.840.10040.4.3", "1.2.840.113549.1.1.2", "1.2.840.113549.1.1.4", "1.2.840.113549.1.1.5");
  private byte version;
  private byte[] fingerprint;
  private String issuer;
  private byte[] signature;
  private Extensions extensions;
  private String sigAlgOid;
  private GrowableList revokedEntries;
  private DateTime thisUpdate = new DateTime();
  private DateTime nextUpdate = new DateTime();
  private byte[] encoded;
  
  public X509Crl(byte[] input) {
    if(input == null) {
      throw new ArgumentNullException("crl");
    } else {
      this.encoded = input.clone();
      this.parse();
    }
  }
  
  private String sigAlgName() {
    int index = SIG_OIDS.indexOf(this.sigAlgOid);
    switch(index) {
    case 0:
      return "SHA1";
    case 1:
      return "MD2";
    case 2:
      return "MD5";
    case 3:
      return "SHA1";
    default:
      throw new UnknownKeyFormatException(StringUtils2.concatStrings("Unsupported hash algorithm: ", this.sigAlgOid));
    }
  }
  
  private boolean verifyDsa(DSAAlgorithm el) {
    if(!"1.2.840.10040.4.3".equals(this.sigAlgOid)) {
      throw new UnknownKeyFormatException(StringUtils2.concatStrings("Unsupported hash algorithm: ", this.sigAlgOid));
    } else {
      // DSA signs the SHA-1 digest directly
      Asn1Object seq = new Asn1Object(this.signature);
      if(seq.getChildCount() != 2) {
        return false;
      } else {
        byte[] r = seq.getChild(0).getValue();
        byte[] s = seq.getChild(1).getValue();
        // r and s are each right-aligned into a 20-byte half of the buffer
        byte[] rs = new byte[40];
        int offset = MathOps.maxInt(0, r.length - 20);
        int dst = MathOps.maxInt(0, 20 - r.length);
        PrimitiveArrays.copy(ObjectArray.wrapVector(r), offset, ObjectArray.wrapVector(rs), dst, r.length - offset);
        offset = MathOps.maxInt(0, s.length - 20);
        dst = MathOps.maxInt(20, 40 - s.length);
        PrimitiveArrays.copy(ObjectArray.wrapVector(s), offset, ObjectArray.wrapVector(rs), dst, s.length - offset);
        return el.verifySignature(this.getTbsDigest(), rs);
      }
    }
  }
  
  private void parse() {
    try {
      Asn1Object root = new Asn1Object(this.encoded);
      if(root.getTag() == 48 && root.getChildCount() == 3) {
        Asn1Object item1 = root.getChild(0);
        if(item1.getTag() == 48 && item1.getChildCount() >= 3) {
          int idx = 0;
          // the version field is optional
          if(item1.getChild(0).getTag() == 2) {
            this.version = (byte)(item1.getChild(0).getValue()[0] + 1);
            ++idx;
          } else {
            this.version = '\u0001';
          }
          
          int i = idx;
          int idx1 = i + 1;
          this.sigAlgOid = Asn1Codec.oidToString(item1.getChild(i).getChild(0));
          idx = idx1;
          i = idx1;
          idx1 = i + 1;
          this.issuer = PrincipalFormatter.format(item1.getChild(i));
          idx = idx1;
          i = idx1;
          idx1 = i + 1;
          this.thisUpdate = Asn1Codec.decodeTime(item1.getChild(i));
          idx = idx1;
          Asn1Object item2 = item1.getChild(idx1);
          // nextUpdate is optional: present only when the element is a UTCTime or GeneralizedTime
          if(item2.getTag() != 23 && item2.getTag() != 24) {
            ++idx;
          } else {
            this.nextUpdate = Asn1Codec.decodeTime(item2);
            item2 = item1.getChild(idx + 1);
            idx += 2;
          }
          
          this.revokedEntries = new GrowableList();
          if(item2 != null && item2.getTag() == 48) {
            for(int listEntry = 0; listEntry < item2.getChildCount(); ++listEntry) {
              this.revokedEntries.add(new RevokedEntry(item2.getChild(listEntry)));
            }
          } else {
            --idx;
          }
          
          Asn1Object extSeq = item1.getChild(idx);
          if(extSeq != null && (extSeq.getTag() & 255) == 160 && extSeq.getChildCount() == 1) {
            this.extensions = new Extensions(extSeq.getChild(0));
          } else {
            this.extensions = new Extensions(null);
          }
          
          String outerAlgOid = Asn1Codec.oidToString(root.getChild(1).getChild(0));
          if(!StringUtils2.equalsOrSame(this.sigAlgOid, outerAlgOid))
            throw new UnknownKeyFormatException(StringUtils2.concatStrings("Input data cannot be coded as a valid CRL.", " [Non-matching signature algorithms in CRL]"));
          
          // skip the leading unused-bits byte of the BIT STRING
          byte[] sigBits = root.getChild(2).getValue();
          this.signature = new byte[sigBits.length - 1];
          PrimitiveArrays.copy(ObjectArray.wrapVector(sigBits), 1, ObjectArray.wrapVector(this.signature), 0, this.signature.length);
          return;
        } else {
          throw new UnknownKeyFormatException("Input data cannot be coded as a valid CRL.");
        }
      } else {
        throw new UnknownKeyFormatException("Input data cannot be coded as a valid CRL.");
      }
    } catch (SystemException ex) {
      throw new UnknownKeyFormatException("Input data cannot be coded as a valid CRL.");
    }
  }
  
  private boolean verifyWithKey(RsaAlgorithm lockp) {
    SignatureDeformatter sig = new SignatureDeformatter(lockp);
    sig.setHashAlgorithm(this.sigAlgName());
    return sig.verifySignature(this.getTbsDigest(), this.signature);
  }
  
  public RevokedEntry getRevokedCertificate(X509CertificateInfo x509) {
    if(x509 == null) {
      throw new ArgumentNullException("x509");
    } else {
      return this.findRevokedEntry(x509.getSerialNumber());
    }
  }
  
  public DateTime getNextUpdate() {
    return this.nextUpdate;
  }
  
  public boolean verify(AsymmetricAlgorithmBase aa) {
    if(aa == null)
      throw new ArgumentNullException("aa");
    
    if(aa instanceof RsaAlgorithm) {
      return this.verifyWithKey((RsaAlgorithm)aa);
    } else if(aa instanceof DSAAlgorithm) {
      return this.verifyDsa((DSAAlgorithm)aa);
    } else
      throw new NotSupportedException(StringUtils2.concatStrings("Unknown Asymmetric Algorithm ", aa.toString()));
  }
  
  public Extensions getExtensions() {
    return this.extensions;
  }
  
  public RevokedEntry findRevokedEntry(byte[] serialNumber) {
    if(serialNumber == null)
      throw new ArgumentNullException("serialNumber");
    
    for(int i = 0; i < this.revokedEntries.size(); ++i) {
      RevokedEntry re = (RevokedEntry)this.revokedEntries.get4(i);
      byte[] rsn = re.getSerialNumber();
      boolean matched = rsn != null && serialNumber.length == rsn.length;
      if(matched) {
        for(int byt = 0; byt < serialNumber.length; ++byt) {
          if(serialNumber[byt] != rsn[byt]) {
            matched = false;
            break;
          }
        }
      }
      
      if(matched)
        return re;
    }
    
    return null;
  }
  
  public String getIssuer() {
    return this.issuer;
  }
  
  public byte[] getTbsDigest() {
    if(this.fingerprint == null) {
      Asn1Object asn1 = (new Asn1Object(this.encoded)).getChild(0);
      byte[] bytes = asn1.getEncoded();
      DigestEngine engine = DigestEngine.create(this.sigAlgName());
      this.fingerprint = engine.computeHash(bytes);
    }
    
    return this.fingerprint;
  }
  
  public static class RevokedEntry {
    private DateTime revocationDate = new DateTime();
    private byte[] serialNumber;
    private Extensions extensions;
    
    RevokedEntry(Asn1Object item) {
      this.serialNumber = item.getChild(0).getValue();
      ArrayUtils.checkNotEmpty(this.serialNumber);
      this.revocationDate = Asn1Codec.decodeTime(item.getChild(1));
      this.extensions = new Extensions(item.getChild(2));
    }
    
    public Extensions getExtensions() {
      return this.extensions;
    }
    
    public byte[] getSerialNumber() {
      return this.serialNumber.clone();
    }
    
    public DateTime getRevocationDate() {
      return this.revocationDate;
    }
  }
}
