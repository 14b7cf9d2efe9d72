/*
 * Renders a distinguished name, given as a parsed ASN.1 tree, as readable text. The name element
 * holds one child per relative name, and each of those holds attribute pairs whose first child is
 * the type OID and whose second is the value. appendRdn maps known OIDs to short prefixes such as
 * CN= and O=, or falls back to OID. plus the dotted form, then decodes the value by its tag and
 * optionally quotes it. formatName joins relative names in stored order with ", " and quoting on,
 * while formatNameWithSeparator lets the caller reverse the order, choose the separator and turn
 * quoting off.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation;

import app.arrays.StringHelper;
import app.arrays.encoding.CodePage;
import app.arrays.encoding.TextBuffer;
import app.collect.StringIndex;
import app.crypto.digest2.Asn1Helper;
import app.crypto.digest2.TlvElement;

public final class X500NameFormatter {
    /**
     * Attribute type OIDs held as their encoded value bytes and compared against the OID element's
     * value with valueEquals; each maps to one prefix in appendRdn.
     */
    private static byte[] OID_COUNTRY = new byte[] {
        85,
        4,
        6
    };
    private static byte[] OID_ORGANIZATION = new byte[] {
        85,
        4,
        10
    };
    private static byte[] OID_ORG_UNIT = new byte[] {
        85,
        4,
        11
    };
    private static byte[] OID_COMMON_NAME = new byte[] {
        85,
        4,
        3
    };
    private static byte[] OID_LOCALITY = new byte[] {
        85,
        4,
        7
    };
    private static byte[] OID_STATE = new byte[] {
        85,
        4,
        8
    };
    private static byte[] OID_STREET = new byte[] {
        85,
        4,
        9
    };
    private static byte[] OID_DOMAIN_COMPONENT = new byte[] {
        9,
        -110,
        38,
        -119,
        -109,
        -14,
        44,
        100,
        1,
        25
    };
    private static byte[] OID_USER_ID = new byte[] {
        9,
        -110,
        38,
        -119,
        -109,
        -14,
        44,
        100,
        1,
        1
    };
    private static byte[] OID_EMAIL = new byte[] {
        42,
        -122,
        72,
        -122,
        -9,
        13,
        1,
        9,
        1
    };
    private static byte[] OID_DN_QUALIFIER = new byte[] {
        85,
        4,
        46
    };
    private static byte[] OID_TITLE = new byte[] {
        85,
        4,
        12
    };
    private static byte[] OID_SURNAME = new byte[] {
        85,
        4,
        4
    };
    private static byte[] OID_GIVEN_NAME = new byte[] {
        85,
        4,
        42
    };
    private static byte[] OID_INITIALS = new byte[] {
        85,
        4,
        43
    };
    private static final StringIndex KEYWORD_MAP = new StringIndex("C", "O", "OU", "CN", "L", "S", "ST", "E", "DC", "UID", "DNQUALIFIER", "T", "SN", "G", "I");

    /**
     * Appends each attribute of one relative name as prefix and value, separated by ", ". A pair
     * lacking a value or type child appends nothing.
     */
    private static void appendRdn(TextBuffer buf, TlvElement rdn, boolean quote) {
        for (int i = 0; i < rdn.getChildCount(); i++) {
            TlvElement pair = rdn.getChildAt(i);
            TlvElement value = pair.getChildAt(1);
            if (value != null) {
                TlvElement oid = pair.getChildAt(0);
                if (oid != null) {
                    String prefix;
                    if (oid.valueEquals(OID_COUNTRY)) {
                        prefix = "C=";
                    } else if (oid.valueEquals(OID_ORGANIZATION)) {
                        prefix = "O=";
                    } else if (oid.valueEquals(OID_ORG_UNIT)) {
                        prefix = "OU=";
                    } else if (oid.valueEquals(OID_COMMON_NAME)) {
                        prefix = "CN=";
                    } else if (oid.valueEquals(OID_LOCALITY)) {
                        prefix = "L=";
                    } else if (oid.valueEquals(OID_STATE)) {
                        prefix = "S=";
                    } else if (oid.valueEquals(OID_STREET)) {
                        prefix = "STREET=";
                    } else if (oid.valueEquals(OID_DOMAIN_COMPONENT)) {
                        prefix = "DC=";
                    } else if (oid.valueEquals(OID_USER_ID)) {
                        prefix = "UID=";
                    } else if (oid.valueEquals(OID_EMAIL)) {
                        prefix = "E=";
                    } else if (oid.valueEquals(OID_DN_QUALIFIER)) {
                        prefix = "dnQualifier=";
                    } else if (oid.valueEquals(OID_TITLE)) {
                        prefix = "T=";
                    } else if (oid.valueEquals(OID_SURNAME)) {
                        prefix = "SN=";
                    } else if (oid.valueEquals(OID_GIVEN_NAME)) {
                        prefix = "G=";
                    } else if (oid.valueEquals(OID_INITIALS)) {
                        prefix = "I=";
                    } else {
                        buf.appendString("OID.");
                        buf.appendString(Asn1Helper.toOidString(oid));
                        prefix = "=";
                    }

                    buf.appendString(prefix);
                    String text;
                    // Taking every byte at an odd index turns bytes 0,65,0,66 into "AB". The cast
                    // sign-extends a low byte above 127, and values with this tag are never
                    // quoted.
                    if (value.getTag() == 30) {
                        // two bytes per character: keep the low byte of each
                        TextBuffer valueBuf = new TextBuffer();

                        for (int k = 1; k < value.getValue().length; k += 2) {
                            valueBuf.appendChar((char) value.getValue()[k]);
                        }

                        text = valueBuf.toString();
                    } else {
                        // Tag 20 values are read as Latin-1, and every other tag as UTF-8.
                        if (value.getTag() == 20) {
                            text = CodePage.getLatin1().getString(value.getValue());
                        } else {
                            text = CodePage.utf8().getString(value.getValue());
                        }
                        // With quote set, a value that contains any of these characters, or that
                        // starts or ends with a space, is wrapped in double quotes, so a, b
                        // becomes "a, b".
                        char[] cs = new char[] {
                            ',',
                            '+',
                            '"',
                            '\\',
                            '<',
                            '>',
                            ';'
                        };
                        if (quote
                            && (
                                StringHelper.indexOfAnyRange(text, cs, 0, text.length()) >= 0
                                    || StringHelper.endsWith(text, " ")
                                    || StringHelper.startsWithOrdinal(text, " ")
                            )) {
                            text = StringHelper.concatStrings("\"", text, "\"");
                        }
                    }

                    buf.appendString(text);
                    if (i < rdn.getChildCount() - 1) {
                        buf.appendString(", ");
                    }
                }
            }
        }
    }

    /**
     * Quoting is on and relative names keep their stored order; an element with no children gives
     * an empty string.
     */
    public static String formatName(TlvElement rdns) {
        TextBuffer buf = new TextBuffer();

        for (int i = 0; i < rdns.getChildCount(); i++) {
            appendRdn(buf, rdns.getChildAt(i), true);
            if (i < rdns.getChildCount() - 1) {
                buf.appendString(", ");
            }
        }

        return buf.toString();
    }

    /**
     * With reverse set, the last relative name comes first. The separator goes only between
     * relative names, while attributes inside one still use ", ". For children X and Y with
     * separator "/", the result is "Y/X" when reversed and "X/Y" otherwise.
     */
    public static String formatNameWithSeparator(TlvElement rdns, boolean reverse, String separator, boolean quote) {
        TextBuffer buf = new TextBuffer();
        if (reverse) {
            for (int i = rdns.getChildCount() - 1; i >= 0; i--) {
                appendRdn(buf, rdns.getChildAt(i), quote);
                if (i > 0) {
                    buf.appendString(separator);
                }
            }
        } else {
            for (int i = 0; i < rdns.getChildCount(); i++) {
                appendRdn(buf, rdns.getChildAt(i), quote);
                if (i < rdns.getChildCount() - 1) {
                    buf.appendString(separator);
                }
            }
        }

        return buf.toString();
    }
}
