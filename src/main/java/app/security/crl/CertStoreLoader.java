/*
 * Loads certificates from the "*.cer" files and revocation lists from the "*.crl" files of a
 * directory on first request, then caches them in fields. Each getter loads its list only while
 * the field is null, so later calls return the same collection. A file that cannot be read or
 * parsed is skipped rather than failing the whole load.
 */
package app.security.crl;

import app.crypto.digest.DigestOptions;
import app.crypto.digest.DigestSigner;
import app.crypto.digest.RsaKeyProvider;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.crypto.digest2.HexUtil;
import app.crypto.digest2.KeyPairStore;
import app.file.FileStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation.CertStoreLocator;
import psd.error.SystemException;

public class CertStoreLoader {
  private GrowableList crls;
  private CertificateCollection certs;
  private String path;
  private boolean crlEnabled;
  
  CertStoreLoader(String path, boolean crlEnabled) {
    this.path = path;
    this.crlEnabled = crlEnabled;
  }
  
  /**
   * Sizes the buffer from the stream length, cast to int, and reads it in one call; dispose runs
   * in the finally block even when reading throws.
   */
  private static byte[] readFileBytes(String filepath) {
    FileStream r = FileUtils2.openFile(filepath);
    byte[] data;
    try {
      int len = (int)r.length3();
      data = new byte[len];
      r.readBytes(data, 0, len);
      r.close();
    }finally {
      if(r != null) {
        r.dispose();
      }
    }
    return data;
  }
  
  /**
   * Returns true when the directory already exists or was just created; with force false, a
   * SystemException yields false instead of propagating.
   */
  private static boolean ensureExists(String dir, boolean force) {
    try {
      if(Directory.exists(dir))
        return true;
      else {
        Directory.createDirectory(dir);
        return Directory.exists(dir);
      }
    } catch (SystemException ex) {
      if(force) {
        throw ex;
      } else {
        return false;
      }
    }
  }
  
  private CertificateCollection loadCertificates(String subdir) {
    CertificateCollection coll = new CertificateCollection();
    String dir = Alignment.combinePath(this.path, subdir);
    // Both loaders pass force as false, so a missing or uncreatable directory gives an empty
    // collection.
    if(!ensureExists(dir, false))
      return coll;
    
    String[] files = Directory.getFiles(dir, "*.cer");
    if(files != null && files.length > 0)
      for(String f : files) {
        // Any exception for one file is swallowed, so only that file is left out.
        try {
          byte[] data = readFileBytes(f);
          X509CertificateInfo cert = new X509CertificateInfo(data);
          DigestOptions keys = new DigestOptions();
          // The hex form of the certificate's TBS digest names the key-store entry looked up for
          // this certificate.
          keys.label = HexUtil.toHex(cert.getTbsDigest());
          // Mode 1 is chosen only when the loader's path begins with the system store path.
          if(StringUtils2.startsWith(this.path, CertStoreLocator.getSystemStorePath())) {
            keys.setMode(1);
          }
          KeyPairStore ks = new KeyPairStore(keys);
          // attach the stored private key, if there is one, to the certificate
          if(ks.exists()) {
            if(cert.getRsaKey() != null) {
              cert.setRsaKey(new RsaKeyProvider(keys));
            } else if(cert.getPublicKey() != null) {
              cert.setPublicKey(new DigestSigner(keys));
            }
          }
          
          coll.add(cert);
        } catch (Exception ignored) {
        }
      }
    
    return coll;
  }
  
  private GrowableList loadCrls(String subdir) {
    GrowableList col = new GrowableList();
    String dir = Alignment.combinePath(this.path, subdir);
    if(!ensureExists(dir, false))
      return col;
    
    String[] files = Directory.getFiles(dir, "*.crl");
    if(files != null && files.length > 0)
      for(String f : files) {
        try {
          byte[] data = readFileBytes(f);
          col.add(new X509Crl(data));
        } catch (Exception ignored) {
        }
      }
    
    return col;
  }
  
  public CertificateCollection getCertificates() {
    // Null marks "not yet loaded", so the directory is scanned at most once per loader.
    if(this.certs == null) {
      this.certs = this.loadCertificates(this.path);
    }
    
    return this.certs;
  }
  
  public GrowableList getCrls() {
    // With CRLs disabled, every call installs a fresh empty list, so the null check below never
    // triggers a load.
    if(!this.crlEnabled) {
      this.crls = new GrowableList();
    }
    
    if(this.crls == null) {
      this.crls = this.loadCrls(this.path);
    }
    
    return this.crls;
  }
}
