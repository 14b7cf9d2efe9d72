/*
 * Pairs an object identifier string with a friendly name. Built from an OID string alone, it fills
 * the name from a fixed table. The copy constructor copies both strings, the two-argument
 * constructor stores whatever it is given, and the no-argument constructor leaves both null.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import psd.error.ArgumentNullException;
import css.keywords.KeywordTable;

public final class Oid {
   /**
    * The first fourteen entries are dotted OIDs at indexes 0 to 13, which nameForOid translates.
    * The friendly names sit at index 14 and above, so looking up a friendly name gets no
    * translation.
    */
   private static final KeywordTable KNOWN_OIDS = new KeywordTable(
           "1.2.840.113549.1.1.1",
           "1.2.840.113549.1.7.1",
           "1.2.840.113549.1.9.3",
           "1.2.840.113549.1.9.4",
           "1.2.840.113549.1.9.5",
           "1.2.840.113549.3.7",
           "2.5.29.19",
           "2.5.29.15",
           "2.5.29.37",
           "2.5.29.14",
           "2.5.29.17",
           "2.16.840.1.113730.1.1",
           "1.2.840.113549.2.5",
           "1.3.14.3.2.26",
           "RSA",
           "PKCS 7 Data",
           "Content Type",
           "Message Digest",
           "Signing Time",
           "3des",
           "Basic Constraints",
           "Key Usage",
           "Enhanced Key Usage",
           "Subject Key Identifier",
           "Subject Alternative Name",
           "Netscape Cert Type",
           "md5",
           "sha1"
   );
   private String oid;
   private String name;

   public Oid() {
   }

   public Oid(Oid oid) {
      if (oid == null) {
         throw new ArgumentNullException("oid");
      } else {
         this.oid = oid.getOid();
         this.name = oid.getName();
      }
   }

   public Oid(String str) {
      if (str == null) {
         throw new ArgumentNullException("oid");
      } else {
         this.oid = str;
         // this.name is still null at this point, so an OID outside the table, such as "1.2.3",
         // leaves the name null.
         this.name = this.nameForOid(str);
      }
   }

   public Oid(String str, String n) {
      // Neither argument is checked for null or looked up in the table.
      this.oid = str;
      this.name = n;
   }

   // Friendly name of a known OID; otherwise the current name.
   private String nameForOid(String oid) {
      switch (KNOWN_OIDS.indexOf(oid)) {
         case 0:
            return "RSA";
         case 1:
            return "PKCS 7 Data";
         case 2:
            return "Content Type";
         case 3:
            return "Message Digest";
         case 4:
            return "Signing Time";
         case 5:
            return "3des";
         case 6:
            return "Basic Constraints";
         case 7:
            return "Key Usage";
         case 8:
            return "Enhanced Key Usage";
         case 9:
            return "Subject Key Identifier";
         case 10:
            return "Subject Alternative Name";
         case 11:
            return "Netscape Cert Type";
         case 12:
            return "md5";
         case 13:
            return "sha1";
         default:
            // Any other index returns the name the object already holds.
            return this.name;
      }
   }

   public final String getName() {
      return this.name;
   }

   public final String getOid() {
      return this.oid;
   }

}
