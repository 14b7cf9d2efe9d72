/*
 * Maps algorithm names to implementations. createFromName accepts a short name ("MD5", "SHA256",
 * "RSA") or the same name behind the "System.Security.Cryptography." prefix, case-insensitive,
 * and returns a new instance, or null for a name it doesn't know. MD2, MD5, SHA-1, SHA-384 and SHA-512
 * run on the JDK's MessageDigest; the other names load the classes of this package by name, so a
 * class that isn't there also gives null. encodeOid gives the DER encoding (tag 6, length,
 * content) of a dotted OID string, and mapNameToOid the OID of a named hash.
 */
package app.crypto.digest;

import app.arrays.NullArgumentException;
import app.crypto.digest2.NamedDigest;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class CryptoConfig
{
    /**
     * The prefix is stored in upper case because names are trimmed and upper-cased before the
     * prefix test, so "system.security.cryptography.md5" reduces to "MD5".
     */
    private static final String PREFIX = "SYSTEM.SECURITY.CRYPTOGRAPHY.";

    /**
     * Names whose implementation is a class of this code base, loaded when asked for.
     */
    private static final Map<String, String> CLASSES = new HashMap<String, String>();

    /**
     * Keys must be upper case to match the upper-cased lookup. Hyphenated and plain spellings are
     * both listed because createFromName, unlike mapNameToOid, keeps hyphens in the name.
     */
    static
    {
        CLASSES.put("SHA256", "app.crypto.digest.Sha256Digest");
        CLASSES.put("SHA-256", "app.crypto.digest.Sha256Digest");
        CLASSES.put("SHA256MANAGED", "app.crypto.digest.Sha256Digest");
        CLASSES.put("MD4", "app.crypto.digest2.Md4Digest");
        CLASSES.put("HMAC", "app.crypto.digest.HmacSha1");
        CLASSES.put("HMACSHA1", "app.crypto.digest.HmacSha1");
        CLASSES.put("HMACMD5", "app.crypto.digest.HmacMd5");
        CLASSES.put("RANDOMNUMBERGENERATOR", "app.crypto.digest.SecureRandomGenerator");
        CLASSES.put("RSA", "app.crypto.digest.RsaKeyProvider");
        CLASSES.put("DSA", "app.crypto.digest.DigestSigner");
        CLASSES.put("RIJNDAEL", "app.crypto.digest.SymmetricProvider");
        CLASSES.put("AES", "app.crypto.digest.SymmetricProvider");
    }

    private CryptoConfig()
    {
    }

    public static Object createFromName(final String name)
    {
        if (name == null)
        {
            throw new NullArgumentException("name");
        }
        String key = name.trim().toUpperCase(Locale.ROOT);
        if (key.startsWith(PREFIX))
        {
            key = key.substring(PREFIX.length());
        }
        // The JDK-backed names are tested before the map. MD2 and SHA-1 share the generic JdkHash,
        // while MD5, SHA-384 and SHA-512 get their own subclasses.
        if ("MD5".equals(key))
        {
            return new Md5();
        }
        if ("MD2".equals(key))
        {
            return new JdkHash("MD2");
        }
        if ("SHA".equals(key) || "SHA1".equals(key) || "SHA-1".equals(key))
        {
            return new JdkHash("SHA-1");
        }
        if ("SHA384".equals(key) || "SHA-384".equals(key))
        {
            return new JdkSha384();
        }
        if ("SHA512".equals(key) || "SHA-512".equals(key))
        {
            return new JdkSha512();
        }
        // An unknown name gives null rather than an exception, so callers must check the result.
        String className = CLASSES.get(key);
        if (className == null)
        {
            return null;
        }
        try
        {
            // Each call builds a new instance through the no-argument constructor. A missing
            // class, no such constructor, an inaccessible one or a failing static initialiser all
            // land in the catch and give null.
            return Class.forName(className).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | LinkageError ex)
        {
            return null;
        }
    }

    /**
     * The OID of a hash algorithm named as createFromName takes it, or null for another name.
     */
    public static String mapNameToOid(final String name)
    {
        if (name == null)
        {
            throw new NullArgumentException("name");
        }
        String key = name.trim().toUpperCase(Locale.ROOT);
        if (key.startsWith(PREFIX))
        {
            key = key.substring(PREFIX.length());
        }
        // Hyphens are removed only here, so "SHA-256" and "SHA256" both map to one OID. A name
        // such as "SHA256MANAGED" that createFromName accepts still gives null.
        switch (key.replace("-", ""))
        {
            case "MD2": return "1.2.840.113549.2.2";
            case "MD4": return "1.2.840.113549.2.4";
            case "MD5": return "1.2.840.113549.2.5";
            case "SHA":
            case "SHA1": return "1.3.14.3.2.26";
            case "SHA256": return "2.16.840.1.101.3.4.2.1";
            case "SHA384": return "2.16.840.1.101.3.4.2.2";
            case "SHA512": return "2.16.840.1.101.3.4.2.3";
            default: return null;
        }
    }

    public static byte[] encodeOid(final String oid)
    {
        if (oid == null)
        {
            throw new NullArgumentException("oid");
        }
        String[] parts = oid.split("\\.");
        // At least two arcs are needed because the first two are packed into one value.
        if (parts.length < 2)
        {
            throw new AbstractValue("Invalid OID: " + oid);
        }
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        try
        {
            // The first two arcs share one value, 40 * first + second.
            writeArc(content, new BigInteger(parts[0]).multiply(BigInteger.valueOf(40)).add(new BigInteger(parts[1])));
            // For "1.2.840.113549" the content is 2A (40*1+2=42), 86 48 (840 = 6*128+72) and 86 F7
            // 0D (113549 = 6*16384+119*128+13).
            for (int i = 2; i < parts.length; i++)
            {
                writeArc(content, new BigInteger(parts[i]));
            }
        }
        catch (NumberFormatException ex)
        {
            // A non-numeric arc and a negative one (writeArc throws NumberFormatException) both
            // surface as AbstractValue.
            throw new AbstractValue("Invalid OID: " + oid, ex);
        }
        byte[] body = content.toByteArray();
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        result.write(6);
        // Under 128 content bytes the DER short form is one length byte; longer content uses the
        // long form, a count byte with bit 0x80 set followed by the length bytes.
        if (body.length < 0x80)
        {
            result.write(body.length);
        }
        else
        {
            byte[] len = BigInteger.valueOf(body.length).toByteArray();
            // BigInteger.toByteArray adds a leading zero when the top bit is set; for a 200-byte
            // body it gives 00 C8, so the zero is skipped and 81 C8 is written.
            int start = len[0] == 0 ? 1 : 0;
            result.write(0x80 | (len.length - start));
            result.write(len, start, len.length - start);
        }
        result.write(body, 0, body.length);
        return result.toByteArray();
    }

    // Writes one arc in base 128, high groups first, each but the last with bit 0x80 set.
    private static void writeArc(final ByteArrayOutputStream out, final BigInteger value)
    {
        if (value.signum() < 0)
        {
            throw new NumberFormatException("negative arc");
        }
        // The group count is the bit length divided by 7, rounded up, with a floor of 1 so that
        // arc 0 still writes one 00 byte; 840 has 10 bits and needs (10+6)/7 = 2 groups.
        int groups = Math.max(1, (value.bitLength() + 6) / 7);
        for (int g = groups - 1; g >= 0; g--)
        {
            // Shifting by whole groups and masking with 0x7F takes one 7-bit group; for 840 and g
            // = 1 that is 6, written as 0x86.
            int b = value.shiftRight(g * 7).intValue() & 0x7F;
            out.write(g == 0 ? b : (b | 0x80));
        }
    }

    /**
     * The checked NoSuchAlgorithmException becomes AbstractValue, so a JDK lacking the algorithm
     * fails when the hash object is built, not on first use.
     */
    static MessageDigest digest(final String algorithm)
    {
        try
        {
            return MessageDigest.getInstance(algorithm);
        }
        catch (NoSuchAlgorithmException ex)
        {
            throw new AbstractValue(algorithm + " is not available", ex);
        }
    }

    private static final class JdkHash extends HashAlgorithm
    {
        private final MessageDigest md;

        JdkHash(final String algorithm)
        {
            this.md = digest(algorithm);
            // hashSize is in bits, so SHA-1's 20-byte digest gives 160.
            this.hashSize = this.md.getDigestLength() * 8;
        }

        @Override
        protected void hashCore(final byte[] buffer, final int offset, final int count)
        {
            this.md.update(buffer, offset, count);
        }

        @Override
        protected byte[] hashFinal()
        {
            // MessageDigest.digest also resets the digest, so the same object can hash a new
            // message afterwards.
            return this.md.digest();
        }

        @Override
        public void reset()
        {
            this.md.reset();
        }
    }

    private static final class Md5 extends NamedDigest
    {
        /**
         * The digest is fetched in the field initialiser, so an unavailable MD5 fails in the
         * constructor with AbstractValue.
         */
        private final MessageDigest md = digest("MD5");

        @Override
        protected void hashCore(final byte[] buffer, final int offset, final int count)
        {
            this.md.update(buffer, offset, count);
        }

        @Override
        protected byte[] hashFinal()
        {
            return this.md.digest();
        }

        @Override
        public void reset()
        {
            this.md.reset();
        }
    }

    private static final class JdkSha384 extends Sha384
    {
        /**
         * Hashing goes to the JDK SHA-384 digest in place of the base class's own hashing, through
         * the same three overrides JdkHash uses.
         */
        private final MessageDigest md = digest("SHA-384");

        @Override
        protected void hashCore(final byte[] buffer, final int offset, final int count)
        {
            this.md.update(buffer, offset, count);
        }

        @Override
        protected byte[] hashFinal()
        {
            return this.md.digest();
        }

        @Override
        public void reset()
        {
            this.md.reset();
        }
    }

    private static final class JdkSha512 extends FontFactory
    {
        /**
         * Like JdkSha384, this delegates to a JDK digest, here SHA-512, fetched when the object is
         * constructed.
         */
        private final MessageDigest md = digest("SHA-512");

        @Override
        protected void hashCore(final byte[] buffer, final int offset, final int count)
        {
            this.md.update(buffer, offset, count);
        }

        @Override
        protected byte[] hashFinal()
        {
            return this.md.digest();
        }

        @Override
        public void reset()
        {
            this.md.reset();
        }
    }
}
