/*
 * Session factory whose openSession always returns null, whatever sessions are available; the
 * outer argument is not stored.
 */
package app.crypto.hmac;

import app.crypto.digest2.revocation.CodePageEncoding;

final class NullSessionFactory2 extends SessionFactory
{
    NullSessionFactory2(SessionManager outer)
    {
    }

    @Override
    public final SessionHandle openSession(CodePageEncoding available)
    {
        return null;
    }
}
