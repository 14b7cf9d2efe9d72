/*
 * Session factory whose create always returns null, whatever sessions are available; the
 * outer argument is not stored.
 */
package app.crypto.hmac;

import core.internal.engine.pdf.runtime.system.security.cryptography.x509.AbstractValue;
import crypto.cipher.suite.SuiteMatch;

final class NullSessionFactory2 extends SessionFactory
{
    NullSessionFactory2(SessionManager outer)
    {
    }

    @Override
    public final SuiteMatch create(AbstractValue available)
    {
        return null;
    }
}
