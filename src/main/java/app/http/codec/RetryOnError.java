package app.http.codec;

import app.cert.path.CertificateWrapper;

/**
 Accepts when a default proxy is set, or when the error code
 is 0 or -2146762495.
 */

 final class RetryOnError implements AuthPredicate
{
    @Override
    public final boolean matches( ClientConnection request,
                            CertificateWrapper serverCertificate,
                            SchemeHandlerRegistry chain,
                            int policyErrors)
    {
        if ( ServicePointManager.getDefaultProxy()!=null )
        return true;
        return ( policyErrors == -2146762495
                     || policyErrors == 0 );
    }
}
