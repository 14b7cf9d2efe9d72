/*
 * Maps characters and strings to lower and upper case for one culture. It uses ASCII fast paths
 * and culture-specific overrides, with CharCaseTables as the fallback for everything else. The
 * constructor sets isTurkish when the culture's enum value is 31 or 44, which changes how 'I' and
 * 'i' are mapped; an enum value of 127 or a null culture skips all overrides. The list separator
 * and name are built lazily and cached, and equality and hashing use only lcid and the culture.
 */
package lib.core.common.ported.system.runtime.calendars;

import app.array2.CharCaseTables;
import psd.error.ArgumentNullException;

public class CultureTextInfo {

    private int lcid;
    private int dataIndex;
    private boolean isRightToLeft;
    private String listSeparator;
    private String englishName;
    private CallContext cultureInfo;
    private boolean isTurkish;
    private TextInfoData textInfoData;

    /**
     * Calls the source's getters, which fill the source's lazy caches first, so both objects end
     * up holding the same separator and name.
     */
    private CultureTextInfo(CultureTextInfo cultureTextInfo) {
        this.lcid = cultureTextInfo.lcid;
        this.dataIndex = cultureTextInfo.dataIndex;
        this.isRightToLeft = cultureTextInfo.isRightToLeft;
        this.listSeparator = cultureTextInfo.getListSeparator();
        this.englishName = cultureTextInfo.getName();
        this.cultureInfo = cultureTextInfo.cultureInfo;
        this.isTurkish = cultureTextInfo.isTurkish;
        this.textInfoData = cultureTextInfo.textInfoData;
    }

    CultureTextInfo(CallContext cultureInfo, int lcid, TextInfoData dataRecord) {
        if (dataRecord == null) {
            throw new ArgumentNullException("data");
        }
        if (cultureInfo == null) {
            throw new ArgumentNullException("CultureInfo");
        }
        this.lcid = lcid;
        this.cultureInfo = cultureInfo;
        this.textInfoData = dataRecord;
        int enumValue = cultureInfo.getEnumValue();
        if (enumValue == 31 || enumValue == 44) {
            this.isTurkish = true;
        }
    }

    /**
     * Maps each char separately, so the result has the same length as the input; a null str fails
     * at toCharArray.
     */
    public String toLowerCase(String str) {
        StringBuilder sb = new StringBuilder();
        char[] chars = str.toCharArray();

        int i = 0;

        while (i < chars.length) {
            sb.append(this.toLowerChar(chars[i++]));
        }
        return sb.toString();
    }

    public char toLowerChar(char ch) {
        char cc = ch;

        // Code points below 64 and from 97 to 127 are returned unchanged. 64 and 91 to 96 fall
        // through to the checks below and the table.
        if (cc < 64 || (96 < cc && cc < 128)) {
            return cc;
        }

        // 'A' to 'Z' shift up by 32, except 'I' in a Turkish culture, which falls through to the
        // checks below.
        if (65 <= cc && cc <= 90 && (!this.isTurkish || cc != 73)) {
            return (char) (cc + 32);
        }

        if (this.cultureInfo != null && this.cultureInfo.getEnumValue() != 127) {
            // In a Turkish culture 'I' becomes code point 305; elsewhere it goes to the table.
            if (cc == 73) {
                if (this.isTurkish) {
                    return 305;
                }

                cc = CharCaseTables.toLower(cc);
                return cc;
            }

            if (cc == 304) {
                return 105;
            }

            // These three code points map to the next one, for example 453 to 454.
            if (cc == 453 || cc == 456 || cc == 459) {
                return (char) (cc + 1);
            }

            if (cc == 498) {
                return 499;
            }

            switch (cc) {
                case 978:
                    return 965;
                case 979:
                    return 973;
                case 980:
                    return 971;
            }

            cc = CharCaseTables.toLower(cc);
            return cc;
        }

        cc = CharCaseTables.toLower(cc);
        return cc;
    } // toLowerChar

    public char toUpperChar(char c) {
        char cc = c;

        // Everything below '`' (96), including 'A' to 'Z' and the digits, is returned as is.
        if (cc < '`') {
            return cc;
        }

        if ('a' <= cc && cc <= 'z' && (!this.isTurkish || cc != 'i')) {
            return (char) (cc - 32);
        }

        if (this.cultureInfo == null || this.cultureInfo.getEnumValue() == 127) {
            return CharCaseTables.toUpper(cc);
        }

        // A Turkish 'i' becomes 0x130 (304), the reverse of the lowercase mapping of 304 to 'i'.
        if (cc == 'i') {
            if (this.isTurkish) {
                return 0x130;
            }
            return CharCaseTables.toUpper(cc);
        }

        if (cc == 305) { // ı
            return 'I';
        }

        // 453, 456, 459 and 498 step down by one, undoing the lowercase mapping; the remaining
        // cases map to fixed targets.
        switch (cc) {
            case 453:
            case 456:
            case 459:
                return (char) (cc - 1);
            case 498:
                return (char) (cc - 1);
            case 912:
                return '\u03aa';
            case 944:
                return '\u03ab';
            case 976:
                return '\u0392';
            case 977:
                return '\u0398';
            case 981:
                return '\u03a6';
            case 982:
                return '\u03a0';
            case 1008:
                return '\u039a';
            case 1009:
                return '\u03a1';
        }

        return CharCaseTables.toUpper(cc);
    } // toUpperChar

    public String getListSeparator() {
        if (this.listSeparator == null) {
            // Built from the data record's symbol on first use and then cached, so later calls
            // return the same String.
            this.listSeparator = Character.toString(this.textInfoData.symbol);
        }

        return this.listSeparator;
    } // getListSeparator

    public int getLcid() {
        return this.lcid;
    } // getLcid

    @Override
    public Object clone() {
        return new CultureTextInfo(this);
    } // clone

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj != null) {
            // Requires the exact class, so a subclass instance never equals a CultureTextInfo.
            if (CultureTextInfo.class == obj.getClass()) {
                CultureTextInfo tag = (CultureTextInfo) obj;
                if (this.lcid != tag.lcid) {
                    return false;
                }

                // isTurkish, textInfoData and the cached strings are not compared. hashCode
                // returns lcid, which equal objects always share.
                if (this.cultureInfo != null ? !this.cultureInfo.equals(tag.cultureInfo) : tag.cultureInfo != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    } // equals

    @Override
    public int hashCode() {
        return this.lcid;
    }

    public String getName() {
        if (this.englishName == null) {
            // Cached after the first call. The public constructor rejects a null cultureInfo, so
            // this lookup always has a culture to read.
            this.englishName = this.cultureInfo.getName();
        }

        return this.englishName;
    } // getName

    @Override
    public String toString() {
        return "TextInfo - " + this.lcid;
    }

    public static class TextInfoData {
        private int value1;
        private int value2;
        private int value3;
        private int value4;
        private char symbol;

        public TextInfoData(int value1, int value2, int value3, int value4, char symbol) {
            this.value1 = value1;
            this.value2 = value2;
            this.value3 = value3;
            this.value4 = value4;
            this.symbol = symbol;
        }

    }

}
