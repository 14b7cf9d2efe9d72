/*
 * Wraps a subjectAltName extension. validate parses the value bytes and, if the outer tag is a
 * SEQUENCE, builds GeneralNames, to which the accessors and toString then delegate.
 */
package app.x509.extensions;

import app.arrays.TypeUtil;
import app.crypto.rsa.Asn1Object;
import app.security.crl.X509Extension;
import psd.error.ArgumentException;

public class SubjectAlternativeNameExtension extends X509Extension {
   private GeneralNames generalNames;

   public SubjectAlternativeNameExtension(X509Extension extension) {
      super(extension);
   }

   @Override
   protected final void validate() {
      Asn1Object sequence = new Asn1Object(this.value.getBytes());
      // 48 is the DER SEQUENCE tag 0x30. Any other tag raises ArgumentException before
      // generalNames is set.
      if (TypeUtil.getBits(Byte.valueOf(sequence.getTag()), 6) != 48) {
         throw new ArgumentException("Invalid SubjectAltName extension");
      } else {
         this.generalNames = new GeneralNames(sequence);
      }
   }

   /**
    * generalNames is assigned only in validate, so validate must have succeeded before any of
    * these calls.
    */
   public String[] getIpAddresses() {
      return this.generalNames.getIpAddresses();
   }

   public String[] getDnsNames() {
      return this.generalNames.getDnsNames();
   }

   @Override
   public String toString() {
      return this.generalNames.toString();
   }
}
