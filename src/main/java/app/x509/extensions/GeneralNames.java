/*
 * Decodes a sequence of X.509 GeneralName entries into string lists, one list per kind, and serves
 * them back as arrays or as multi-line text. The constructor walks the children once and sorts
 * each one by its tag into the RFC 822, DNS, directory, URI or IP list. A list is created only
 * when its first entry arrives, so null means that kind never appeared. getDnsNames and
 * getIpAddresses turn a null list into an empty array, and toString skips null lists. Children
 * with any other tag are dropped without error.
 */
package app.x509.extensions;

import app.arrays.TypeUtil;
import app.array2.Environment;
import app.array2.UnsignedBytes;
import app.collections.GrowableList;
import app.crypto.rsa.Asn1Object;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import app.security.crl.PrincipalFormatter;
import java.util.Iterator;

final class GeneralNames {
   private GrowableList ipAddresses;
   private GrowableList uriNames;
   private GrowableList directoryNames;
   private GrowableList dnsNames;
   private GrowableList rfc822Names;

   /**
    * Within one kind, entries keep the order they have in the sequence.
    */
   public GeneralNames(Asn1Object sequence) {
      for(int i = 0; i < sequence.size(); ++i) {
         // The & 255 in the switch turns the signed byte back into the range 0 to 255 so the cases
         // above 127 can match. The values 129 to 135 are 0x80 plus the choice number, and 164 is
         // the constructed form of choice 4.
         byte tag = sequence.getChild(i).getTag();
         switch(tag & 255) {
         case 129:
            if (this.rfc822Names == null) {
               this.rfc822Names = new GrowableList();
            }

            this.rfc822Names.add(TextCodec.getInstance().decode(sequence.getChild(i).getBytes()));
            break;
         case 130:
            if (this.dnsNames == null) {
               this.dnsNames = new GrowableList();
            }

            this.dnsNames.add(TextCodec.getInstance().decode(sequence.getChild(i).getBytes()));
            break;
         case 132:
         case 164:
            if (this.directoryNames == null) {
               this.directoryNames = new GrowableList();
            }

            // Both directory tag forms read the first child of the tagged element, not its raw
            // bytes, and pass it to PrincipalFormatter.
            this.directoryNames.add(PrincipalFormatter.format(sequence.getChild(i).getChild(0)));
            break;
         case 134:
            if (this.uriNames == null) {
               this.uriNames = new GrowableList();
            }

            this.uriNames.add(TextCodec.getInstance().decode(sequence.getChild(i).getBytes()));
            break;
         case 135:
            if (this.ipAddresses == null) {
               this.ipAddresses = new GrowableList();
            }

            byte[] address = sequence.getChild(i).getBytes();
            // four bytes are IPv4, anything else is written with colons
            String separator = ":";
            if (address.length == 4) {
               separator = ".";
            }

            TextBuilder builder = new TextBuilder();

            // Each byte is formatted on its own, with the separator only between bytes. Four bytes
            // give four fields joined by three dots; sixteen bytes give sixteen fields joined by
            // fifteen colons.
            for(int j = 0; j < address.length; ++j) {
               builder.append(UnsignedBytes.formatDefault(address[j]));
               if (j < address.length - 1) {
                  builder.append(separator);
               }
            }

            this.ipAddresses.add(builder.toString());
            if (this.ipAddresses == null) {
               this.ipAddresses = new GrowableList();
            }
         }
      }

   }

   public final String[] getDnsNames() {
      if (this.dnsNames == null) {
         return new String[0];
      } else {
         // Callers never get null: an empty array stands for no DNS names.
         return TypeUtil.convertArray(this.dnsNames.newArray(TypeUtil.toDescriptor(String.class)), String[].class);
      }
   }

   public final String[] getIpAddresses() {
      if (this.ipAddresses == null) {
         return new String[0];
      } else {
         return TypeUtil.convertArray(this.ipAddresses.newArray(TypeUtil.toDescriptor(String.class)), String[].class);
      }
   }

   @Override
   public final String toString() {
      // Output is grouped by kind in a fixed order, whatever the order in the source: RFC 822,
      // DNS, directory, URL, then IP. Each entry ends with the line separator, and an object with
      // no names yields an empty string.
      TextBuilder builder = new TextBuilder();
      Iterator iterator;
      String name;
      if (this.rfc822Names != null) {
         iterator = this.rfc822Names.iterator();

         while(iterator.hasNext()) {
            name = (String)iterator.next();
            builder.append("RFC822 Name=");
            builder.append(name);
            builder.append(Environment.getLineSeparator());
         }
      }

      if (this.dnsNames != null) {
         iterator = this.dnsNames.iterator();

         while(iterator.hasNext()) {
            name = (String)iterator.next();
            builder.append("DNS Name=");
            builder.append(name);
            builder.append(Environment.getLineSeparator());
         }
      }

      if (this.directoryNames != null) {
         iterator = this.directoryNames.iterator();

         while(iterator.hasNext()) {
            name = (String)iterator.next();
            builder.append("Directory Address: ");
            builder.append(name);
            builder.append(Environment.getLineSeparator());
         }
      }

      if (this.uriNames != null) {
         iterator = this.uriNames.iterator();

         while(iterator.hasNext()) {
            name = (String)iterator.next();
            builder.append("URL=");
            builder.append(name);
            builder.append(Environment.getLineSeparator());
         }
      }

      if (this.ipAddresses != null) {
         iterator = this.ipAddresses.iterator();

         while(iterator.hasNext()) {
            name = (String)iterator.next();
            builder.append("IP Address=");
            builder.append(name);
            builder.append(Environment.getLineSeparator());
         }
      }

      return builder.toString();
   }
}
