/*
 * Combines a list of FontSet handlers into one. resolve passes the same certificate and name to
 * every handler in list order and keeps only the latest result, so earlier results are thrown
 * away.
 */
package app.crypto.hmac;

import app.cert.path.CertificateWrapper;
import app.collect.ItemList;
import app.crypto.digest.AsymmetricAlgorithmBase;
import java.util.Iterator;

final class CompositeHandler extends FontSet
{
    private ItemList<FontSet> owner;

    CompositeHandler(ItemList<FontSet> annotation)
    {
        owner = annotation;
    }

    // Asks every handler in turn; the last handler's result is returned.
    @Override
    public final AsymmetricAlgorithmBase resolve(CertificateWrapper certificate, String name)
    {
        // Stays null when the list holds no handlers, so an empty list resolves to null.
        AsymmetricAlgorithmBase result = null;
        Iterator iterator = owner.items.iterator();

        while (iterator.hasNext())
        {
            FontSet handler = (FontSet) iterator.next();
            result = handler.resolve(certificate, name);
        }

        return result;
    }
}
