package app.font.encode;

import app.cipher.ValueNode;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import app.array2.StringUtils2;
import app.array2.Convert;

public class UrlSafeBase64
{
    public static String encode(byte[] key, byte[] bytes) {
        DigestEngine hmac = new ValueNode(key);

        try {
            byte[] hashed = hmac.pushState(bytes);
            String base64 = Convert.toBase64String(hashed);
            base64 = base64.replace("+", "-").replace("/", "_");
            return StringUtils2.trimEndChars(base64, '=');

        } finally {
            hmac.dispose();
        }
    }
}
