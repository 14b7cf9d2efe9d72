/*
 * Models one X.509 extension as an OID, a critical flag and an ASN.1 value node. An extension is
 * built either by copying another extension or from a DER SEQUENCE of OID, an optional BOOLEAN and
 * an OCTET STRING. When the octet string holds raw bytes, those bytes are re-parsed into a single
 * child node if possible. Both constructors end with validate(), and getValue() calls parseValue()
 * lazily when value is null; both are subclass hooks. toString renders the value as hex-dump lines
 * through appendHexLine.
 */
package app.security.crl;

import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.crypto.rsa.Asn1Object;
import app.crypto.rsa.Asn1Codec;
import app.array2.UnsignedBytes;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.array2.Convert;
import app.text.collation.CultureInfo;
import app.encoding.TextBuilder;
import java.util.Arrays;

public class X509Extension {

    protected X509Extension() {
        critical = false;
    }

    public X509Extension(X509Extension extension) {
        if (extension == null)
            throw new ArgumentNullException("extension");
        // The source's value must be an OCTET STRING (tag 4) with exactly one child, the shape the
        // sequence constructor produces after unwrapping. getValue() is used here, so the source's
        // parseValue() hook may run.
        if (extension.getValue() == null || extension.getValue().getTag() != 4 || extension.getValue().size() != 1)
            throw new ArgumentException(StringUtils2.formatInvariant("Invalid X.509 extension."));
        oid = extension.getOid();
        critical = extension.isCritical();
        value = extension.getValue();
        validate();
    }

    public X509Extension(Asn1Object sequence) {
        if (sequence.getTag() != 48 || sequence.size() < 2)
            throw new ArgumentException(StringUtils2.formatInvariant("Invalid X.509 extension."));
        if (sequence.get(0).getTag() != 6)
            throw new ArgumentException(StringUtils2.formatInvariant("Invalid X.509 extension."));
        oid = Asn1Codec.oidToString(sequence.get(0));
        // Critical only when element 1 is a BOOLEAN (tag 1) whose first content byte is 0xFF. In a
        // two-element sequence, element 1 is the value itself, its tag is not 1, and critical
        // stays false.
        critical = sequence.get(1).getTag() == 1 && (sequence.get(1).getBytes()[0] & 0xff) == 255;
        // The value is always the last element, so the same line covers sequences with and without
        // the BOOLEAN.
        value = sequence.get(sequence.size() - 1);
        // An octet string with content but no children is parsed as nested ASN.1 and replaced by
        // that one child. Any parse failure is swallowed, leaving the raw bytes as they were.
        if (value.getTag() == 4 && value.bitLength() > 0 && value.size() == 0) {
            try {
                Asn1Object ext = new Asn1Object(value.getBytes());
                value.setContent(null);
                value.addChild(ext);
            } catch (Exception ex) {
            }
        }
        validate();
    }

    // Appends one hex-dump line: up to eight hex bytes followed by their characters.
    private void appendHexLine(TextBuilder sb, int lineBytes, int offset) {
        // offs advances through the hex column, while offset is kept untouched so the character
        // column restarts from the same byte.
        int offs = offset;
        byte[] buf = value.getBytes();
        for (int j = 0; j < 8; j++) {
            if (j < lineBytes) {
                sb.append(UnsignedBytes.formatLocalizedWith(buf[offs], "X2", CultureInfo.getCurrent()));
                sb.append(" ");
                offs++;
            } else
                sb.append("   ");
        }
        sb.append("  ");
        while (lineBytes-- > 0) {
            byte b = buf[offset++];
            // Bytes below 0x20 print as '.'.
            if ((b & 0xff) < ' ')
                sb.append(".");
            else
                sb.appendChar(Convert.toChar(b));
        }
        sb.append(UserDirs.lineSeparator);
    }

    protected void parseValue() {
    }

    protected void validate() {
    }

    public boolean isCritical() {
        return critical;
    }

    public String getOid() {
        return oid;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        X509Extension other = o instanceof X509Extension ? (X509Extension) o : null;
        if (other == null)
            return false;
        // Equality checks critical, then oid, then value element by element. hashCode stays
        // consistent with this because equal objects always share an oid.
        if (critical != other.critical)
            return false;
        if (!StringUtils2.equalsOrSame(oid, other.oid))
            return false;
        return sameNode(value, other.value);
    }

    // Compares two nodes by tag, content bytes and children, recursively.
    private static boolean sameNode(Asn1Object a, Asn1Object b) {
        if (a.getTag() != b.getTag() || a.bitLength() != b.bitLength() || a.size() != b.size())
            return false;
        if (a.bitLength() > 0 && !Arrays.equals(a.getBytes(), b.getBytes()))
            return false;
        for (int i = 0; i < a.size(); i++) {
            if (!sameNode(a.get(i), b.get(i)))
                return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return oid.hashCode();
    }

    public Asn1Object getValue() {
        if (value == null)
            parseValue();
        return value;
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();
        // i counts full eight-entry lines and lastline holds the remainder; bitLength 20 gives i=2
        // and lastline=20-16=4. The final call always runs, so a remainder of 0 still emits one
        // blank-padded line.
        int i = value.bitLength() >> 3;
        int lastline = value.bitLength() - (i << 3);
        int offs = 0;
        for (int j = 0; j < i; j++) {
            appendHexLine(sb, 8, offs);
            offs += 8;
        }

        appendHexLine(sb, lastline, offs);
        return sb.toString();
    }

    private boolean critical;
    protected String oid;
    protected Asn1Object value;
}
