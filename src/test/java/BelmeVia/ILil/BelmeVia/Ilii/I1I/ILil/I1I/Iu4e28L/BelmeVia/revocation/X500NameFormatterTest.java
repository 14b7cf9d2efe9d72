/*
 * Checks how X500NameFormatter.formatName renders a DER-encoded name read as a TlvElement.
 */
package BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation;

import static org.junit.Assert.assertEquals;

import app.crypto.digest2.TlvElement;

import org.junit.Test;

public class X500NameFormatterTest {
    @Test
    public void aValueStartingWithACommaIsQuoted() {
        // SEQUENCE { SET { SEQUENCE { OID 2.5.4.3, UTF8String ",a" } } }
        byte[] name = {0x30, 0x0D, 0x31, 0x0B, 0x30, 0x09, 0x06, 0x03, 0x55, 0x04, 0x03, 0x0C, 0x02, ',', 'a'};
        // A leading comma would otherwise read as a separator, so the value is put in double
        // quotes.
        assertEquals("CN=\",a\"", X500NameFormatter.formatName(new TlvElement(name)));
    }
}
