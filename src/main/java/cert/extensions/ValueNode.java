/*
 * A list of certificates to search for issuers. selectMatching gives a new list of the ones that
 * match a value: find type 2 a subject name (the text getIssuer of the certificate below gives,
 * ignoring case), 6 a DateTime within the validity period, 14 a subject key identifier in hex
 * (ignoring case); with validOnly only certificates valid now are kept. addIfNew tells whether a
 * certificate is held already.
 */
package cert.extensions;

import app.array2.DateTime;
import app.cert.path.SubjectKeyIdentifierExtension;
import app.collections.CollectionBase;
import app.arrays.TypeUtil;
import psd.error.ArgumentException;

public class ValueNode extends CollectionBase
{
    public ValueNode()
    {
    }

    public ValueNode(final ValueNode certificates)
    {
        add(certificates);
    }

    public ValueNode getItems()
    {
        return this;
    }

    public CertPath get(final int index)
    {
        return (CertPath) get4(index);
    }

    public void add(final CertPath certificate)
    {
        indexOf2(certificate);
    }

    public void add(final ValueNode certificates)
    {
        for (int i = 0; i < certificates.size(); i++)
        {
            add(certificates.get(i));
        }
    }

    public boolean addIfNew(final CertPath certificate)
    {
        for (int i = 0; i < size(); i++)
        {
            if (get(i).isSameCert(certificate))
            {
                return true;
            }
        }
        return false;
    }

    private static String subjectKeyId(final CertPath certificate)
    {
        final SubjectKeyIdentifierExtension ext = TypeUtil.<SubjectKeyIdentifierExtension>castOrNull(certificate.getExtensionSet().getExtension("2.5.29.14"), SubjectKeyIdentifierExtension.class);
        return ext == null ? null : ext.getSubjectKeyIdentifier();
    }

    private static boolean isValidAt(final CertPath certificate, final DateTime time)
    {
        return !DateTime.lessThan(time, certificate.getNotBefore()) && !DateTime.greaterThan(time, certificate.getNotAfter());
    }

    public ValueNode selectMatching(final int findType, final Object findValue, final boolean validOnly)
    {
        final ValueNode result = new ValueNode();
        for (int i = 0; i < size(); i++)
        {
            final CertPath certificate = get(i);
            final boolean matches;
            switch (findType)
            {
                case 2:
                    matches = ((String) findValue).equalsIgnoreCase(certificate.getSubject());
                    break;
                case 6:
                    matches = isValidAt(certificate, (DateTime) findValue);
                    break;
                case 14:
                    matches = ((String) findValue).equalsIgnoreCase(subjectKeyId(certificate));
                    break;
                default:
                    throw new ArgumentException("Unsupported find type: " + findType);
            }
            if (matches && (!validOnly || isValidAt(certificate, DateTime.getNow())))
            {
                result.add(certificate);
            }
        }
        return result;
    }
}
