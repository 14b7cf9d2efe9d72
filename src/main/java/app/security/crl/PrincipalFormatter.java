/*
 * Turns an X.501 Name (a SEQUENCE of RDN SETs) into its text form, such as "C=US, O=Example,
 * CN=Root". The element is re-encoded and read as a TlvElement, and X500NameFormatter writes the
 * text: format(name) keeps the order of the encoding and quotes values that need it, while the
 * four-argument form can reverse the order, choose the separator and turn quoting off.
 */
package app.security.crl;

import BelmeVia.ILil.BelmeVia.Ilii.I1I.ILil.I1I.Iu4e28L.BelmeVia.revocation.X500NameFormatter;
import app.crypto.digest2.TlvElement;
import app.crypto.rsa.Asn1Object;

public final class PrincipalFormatter
{
    private PrincipalFormatter()
    {
    }

    public static String format(Asn1Object name)
    {
        return X500NameFormatter.formatName(new TlvElement(name.getEncoded()));
    }

    public static String format(Asn1Object name, boolean reverse, String separator, boolean quote)
    {
        return X500NameFormatter.formatNameWithSeparator(new TlvElement(name.getEncoded()), reverse, separator, quote);
    }
}
