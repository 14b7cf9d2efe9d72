package crypto.cipher.suite;

import app.security.crl.CertificateCollection;
import java.util.Iterator;

final class LastMatchFinder extends CharStringHandlerBase
{
    LastMatchFinder(MatchRegistry parent) { owner = parent; }
    private MatchRegistry owner;

    @Override
    public final SuiteMatch findLast(CertificateCollection certPath)
    {
        SuiteMatch last = null;
        for (Iterator iter = owner.matchers.iterator(); iter.hasNext(); )
        {
            CharStringHandlerBase matcher = (CharStringHandlerBase)iter.next();
            last = matcher.findLast(certPath);
        }
        return last;
    }
}
