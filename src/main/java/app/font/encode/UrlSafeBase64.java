/*
 * Computes an HMAC-SHA1 of the bytes under the key and returns it as URL-safe Base64: + becomes -,
 * / becomes _, and trailing = padding is trimmed. The finally block disposes of the HMAC even when
 * hashing throws.
 */
package app.font.encode;

import app.crypto.digest.HashAlgorithm;
import app.crypto.digest.HmacSha1;
import app.array2.StringUtils2;
import app.array2.Convert;

public class UrlSafeBase64
{
    public static String encode(byte[] key, byte[] bytes) {
        HashAlgorithm hmac = new HmacSha1(key);

        try {
            byte[] hashed = hmac.computeHash(bytes);
            String base64 = Convert.toBase64String(hashed);
            base64 = base64.replace("+", "-").replace("/", "_");
            return StringUtils2.trimEndChars(base64, '=');

        } finally {
            hmac.dispose();
        }
    }
}
