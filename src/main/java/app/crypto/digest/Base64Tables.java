/*
 * The Base64 alphabet of RFC 4648 and its reverse: decodeTable maps each ASCII code to the six-bit
 * value of its symbol, and to -1 for a byte that is no Base64 symbol ('=' included).
 */
package app.crypto.digest;

final class Base64Tables {
   static final byte[] encodeTable =
      "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes(java.nio.charset.StandardCharsets.US_ASCII);

   static final byte[] decodeTable = new byte[123];

   static {
      java.util.Arrays.fill(decodeTable, (byte) -1);
      for (int i = 0; i < encodeTable.length; i++) {
         decodeTable[encodeTable[i]] = (byte) i;
      }
   }

   private Base64Tables() {
   }
}
