/*
 * Lazily loads *.cer certificates and *.crl revocation lists from a directory and caches each
 * collection in a field on the first getter call. Each file is read whole into memory and parsed.
 * Any failure on one file is swallowed, so broken files are skipped and the rest still load. For
 * certificates, a key provider is attached when a DigestValidator accepts the options built from
 * the certificate's identifier.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation;

import app.lib.port.dotnet.core.security.pki.x509.common.DigestValidator;
import app.crypto.digest2.HexUtil;
import app.arrays.StringHelper;
import app.arrays.SystemException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.Directory;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.FileStream;
import app.lib.port.dotnet.core.system.fileio.PropertyBase;
import app.crypto.digest.DigestOptions;
import app.lib.port.dotnet.core.system.security.cryptography.DsaKeyProvider;
import app.crypto.digest.RsaKeyProvider;

public class CertificateStoreLoader {
  private String path;
  private ObjectList crls;
  private CodePageEncoding certificates;
  /**
   * When false, getCrls always hands back an empty list and never reads the disk.
   */
  private boolean crlsEnabled;

  CertificateStoreLoader(String path, boolean crlsEnabled) {
    this.path = path;
    this.crlsEnabled = crlsEnabled;
  }

  /**
   * dispose runs in the finally block, so the stream is released even when the read throws.
   */
  private static byte[] readFile(String name) {
    FileStream impl = FileHelper.openDefault(name);
    try {
      int tmp = (int)impl.getLength();
      byte[] buf = new byte[tmp];
      impl.read(buf, 0, tmp);
      impl.closeStream();
      return buf;
    }
    finally {
      if (impl != null) {
        impl.dispose();
      }
    }
  }

  private CodePageEncoding loadCertificates(String localPath) {
    CodePageEncoding result =  new CodePageEncoding();

    String dirPath = PropertyBase.combinePath(path, localPath);
    // A directory that is missing and cannot be created yields an empty collection rather than an
    // exception.
    if(!isValidPath(dirPath, false)){ return result; }

    String[] files = Directory.getFiles(dirPath, "*.cer");
    if (files != null && files.length > 0) {
      for (String s : files) {
        try {
          byte[] data = readFile(s);
          DictLookup list = new DictLookup(data);
          DigestOptions options = new DigestOptions();
          // The label is the hex form of the certificate identifier and is shared by the validator
          // and by whichever key provider is built.
          options.label = HexUtil.toHex(list.getIdentifier());

          // Mode 1 is set only when the configured path starts with the system store path.
          if (StringHelper.startsWithOrdinal(path,CertStoreLocator.getSystemStorePath())) {
            options.setMode(1);
          }

          DigestValidator validator = new DigestValidator(options);
          boolean isLocal = validator.isValid();
          // Keys are attached only when validation passes, and RSA is checked before DSA. The
          // certificate is added to the result either way.
          if(isLocal) {
            if (list.getRsaKey() != null) {
              RsaKeyProvider kp = new RsaKeyProvider(options);
              list.attachRsaKey(kp);
            } else if (list.getDsaKey() != null) {
              DsaKeyProvider kp = new DsaKeyProvider(options);
              list.attachSigner(kp);
            }
          }

          result.add(list);
        }catch(Exception e){ // prevent caller from failing if any Read failed
        }
      }
    }

    return result;
  }

  /**
   * Returns true if the directory exists. Otherwise it tries to create it and re-checks. A
   * SystemException is rethrown or turned into false depending on the flag.
   */
  private static boolean isValidPath(String path, boolean throwException) {
    try {
      if (Directory.exists(path)) {
        return true;
      }
      Directory.create(path);
      return Directory.exists(path);
    } catch (SystemException exc) {
      if (throwException) {
        throw exc;
      }
      return false;
    }
  }

  private ObjectList loadCrls(String localPath) {
    ObjectList result =  new ObjectList();

    String dirPath = PropertyBase.combinePath(path, localPath);
	  if(!isValidPath(dirPath, false)){ return result; }

	  String[] files = Directory.getFiles(dirPath, "*.crl");
	  if (files != null && files.length > 0) {
	    for (String s : files) {
        try {
          byte[] data = readFile(s);
          result.addItem(new CertificateRevocationList(data));
        }catch(Exception e){ // prevent caller from failing if any Read failed
        }
      }
    }

    return result;
  }

  /**
   * Gets the configured certificate revocation lists.
   *
   * @return The CRLs.
   */
  public ObjectList getCrls() {
    // A fresh empty list replaces any cached one on every call while disabled.
    if (!crlsEnabled) {
      this.crls = new ObjectList();
    }
    if (this.crls == null) {
      this.crls = loadCrls(this.path);
    }
    return this.crls;
  }

  /**
   * Gets the certificates of the directory store (specified by configured path).
   *
   * @return The certificates.
   */
  public CodePageEncoding getCertificates() {
    // Loaded once, so later changes on disk are not seen by this instance.
    if (this.certificates == null) {
      this.certificates = loadCertificates(this.path);
    }
    return this.certificates;
  }

}
