/*
 * Handler that runs every handler in its owner's items on the certificate path. Each result
 * replaces the previous one, so only the last is returned, and null when the list is empty.
 */
package crypto.cipher.suite;

import app.security.crl.CertificateCollection;
import image.png.util.ElementList;
import java.util.Iterator;

final class LastMatchFinder extends CharStringHandlerBase
{
    LastMatchFinder(ElementList<CharStringHandlerBase> parent) { owner = parent; }
    private ElementList<CharStringHandlerBase> owner;

    @Override
    public final SuiteMatch resolve(CertificateCollection certPath)
    {
        SuiteMatch last = null;
        for (Iterator iter = owner.items.iterator(); iter.hasNext(); )
        {
            CharStringHandlerBase matcher = (CharStringHandlerBase)iter.next();
            last = matcher.resolve(certPath);
        }
        return last;
    }
}
