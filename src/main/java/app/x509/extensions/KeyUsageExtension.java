/*
 * Holds key-usage flags as an int and converts them to and from a DER BIT STRING. parseValue
 * wraps usageBits in a BIT STRING inside a new OCTET STRING value, and validate reads the BIT
 * STRING content back into usageBits. hasUsage tests masks, and toString lists the flags it finds,
 * followed by the number.
 */
package app.x509.extensions;

import app.array2.Convert;
import app.array2.Environment;
import app.array2.NumberOps;
import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.crypto.rsa.Asn1Object;
import app.encoding.TextBuilder;
import app.security.crl.X509Extension;
import psd.error.ArgumentException;

public class KeyUsageExtension extends X509Extension {
   private int usageBits;

   public KeyUsageExtension(X509Extension extension) {
      super(extension);
   }

   @Override
   protected final void parseValue() {
      Asn1Object octetString = this.value = new Asn1Object((byte)4);
      // Example: the top set bit of 0xA0 is bit 7, so the loop shifts eight times and unusedBits
      // ends at 7, giving the content {7, 0xA0}.
      int bits = this.usageBits;
      if ((bits & 0xffff) > 0) {
         // count down the unused bits until the highest set bit reaches bit 15
         int unusedBits = 15;
         int count;
         while (true) {
            count = unusedBits & 0xff;
            if (count <= 0 || (bits & 0xffff & 0x8000) == 32768) {
               break;
            }
            bits <<= 1;
            unusedBits--;
            unusedBits = (byte)unusedBits;
         }

         int usage = this.usageBits;
         // Above 255, count drops by 8 and the low byte goes first. For 0x0880 the loop stops with
         // count 11, so the content is {3, 0x80, 0x08}.
         if (usage > 255) {
            count -= 8;
            this.value.addChild(new Asn1Object((byte)3, new byte[]{(byte)count, (byte)usage, (byte)(usage >> 8)}));
         } else {
            this.value.addChild(new Asn1Object((byte)3, new byte[]{(byte)unusedBits, (byte)usage}));
         }
      } else {
         octetString.addChild(new Asn1Object((byte)3, new byte[]{7, 0}));
      }

   }

   @Override
   protected final void validate() {
      Asn1Object bitString = new Asn1Object(this.value.getBytes());
      if (bitString.getTag() != 3) {
         throw new ArgumentException("Invalid KeyUsage extension");
      } else {
         // the first content byte holds the number of unused bits
         for(int i = 1; i < bitString.getBytes().length; ++i) {
            // Bytes are shifted in big-endian onto usageBits. {3, 0x80, 0x08} yields 0x8008, and
            // more than four bytes push the earliest ones out of the int.
            this.usageBits = (this.usageBits << 8) + (bitString.getBytes()[i] & 0xff);
         }

      }
   }

   public boolean hasUsage(int usage) {
      int mask = Convert.toInt32(usage);
      // True only when every bit of the mask is set. A mask of 0 is always true.
      return (this.usageBits & mask) == mask;
   }

   @Override
   public String toString() {
      TextBuilder builder = new TextBuilder();
      // Flags are checked from 128 down to 1 and then 2048, and " , " is written only after the
      // first name.
      if (this.hasUsage(128)) {
         builder.append("Digital Signature");
      }

      if (this.hasUsage(64)) {
         if (builder.length() > 0) {
            builder.append(" , ");
         }

         builder.append("Non-Repudiation");
      }

      if (this.hasUsage(32)) {
         if (builder.length() > 0) {
            builder.append(" , ");
         }

         builder.append("Key Encipherment");
      }

      if (this.hasUsage(16)) {
         if (builder.length() > 0) {
            builder.append(" , ");
         }

         builder.append("Data Encipherment");
      }

      if (this.hasUsage(8)) {
         if (builder.length() > 0) {
            builder.append(" , ");
         }

         builder.append("Key Agreement");
      }

      if (this.hasUsage(4)) {
         if (builder.length() > 0) {
            builder.append(" , ");
         }

         builder.append("Certificate Signing");
      }

      if (this.hasUsage(2)) {
         if (builder.length() > 0) {
            builder.append(" , ");
         }

         builder.append("CRL Signing");
      }

      if (this.hasUsage(1)) {
         if (builder.length() > 0) {
            builder.append(" , ");
         }

         builder.append("Encipher Only ");
      }

      if (this.hasUsage(2048)) {
         if (builder.length() > 0) {
            builder.append(" , ");
         }

         builder.append("Decipher Only");
      }

      builder.append("(");
      builder.append(NumberOps.formatWith(this.usageBits, "X2", CallContext.getProvider()));
      builder.append(")");
      builder.append(Environment.LINE_SEPARATOR);
      return builder.toString();
   }
}
