/*
 * The X.509 Basic Constraints extension (2.5.29.19): validate reads the SEQUENCE inside the
 * extension value, an optional BOOLEAN cA followed by an optional INTEGER pathLenConstraint. isCa
 * tells whether the certificate may issue others; the path length is -1 when none is given.
 */
package app.x509.extensions;

import app.crypto.rsa.Asn1Codec;
import app.crypto.rsa.Asn1Object;
import app.security.crl.X509Extension;
import psd.error.ArgumentException;

public class BasicConstraints extends X509Extension {
   private boolean ca;
   private int pathLenConstraint;

   public BasicConstraints(X509Extension extension) {
      super(extension);
   }

   @Override
   protected final void validate() {
      // Runs inside the base constructor, before this class's field initializers would.
      pathLenConstraint = -1;
      Asn1Object sequence = new Asn1Object(this.value.getContent());
      if (sequence.getTag() != 48) {
         throw new ArgumentException("Invalid BasicConstraints extension");
      }
      int index = 0;
      Asn1Object element = sequence.get(index++);
      if (element != null && element.getTag() == 1) {
         ca = (element.getValue()[0] & 0xff) == 0xff;
         element = sequence.get(index++);
      }
      if (element != null && element.getTag() == 2) {
         pathLenConstraint = Asn1Codec.integerValue(element);
      }
   }

   public boolean isCa() {
      return ca;
   }

   public int getPathLenConstraint() {
      return pathLenConstraint;
   }
}
