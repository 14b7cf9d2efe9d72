package app.crypto.hmac;

import app.cert.path.CertificateWrapper;
import app.crypto.digest.AsymmetricAlgorithmBase;
import java.util.Iterator;

final class CompositeHandler extends FontSet
{
    private FieldAnnotation owner;

    CompositeHandler(FieldAnnotation annotation)
    {
        owner = annotation;
    }

    // Asks every handler in turn; the last handler's result is returned.
    @Override
    public final AsymmetricAlgorithmBase resolve(CertificateWrapper certificate, String name)
    {
        AsymmetricAlgorithmBase result = null;
        Iterator iterator = owner.handlers.iterator();

        while (iterator.hasNext())
        {
            FontSet handler = (FontSet) iterator.next();
            result = handler.resolve(certificate, name);
        }

        return result;
    }
}
