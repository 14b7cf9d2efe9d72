/*
 * Resolver that ignores its handler and answers null for every certificate chain.
 */
package crypto.cipher.suite;

import app.security.crl.CertificateCollection;

final class EmptyResolver extends CharStringHandlerBase {
   EmptyResolver(ConnectionHandler handler) {
      super();
   }

   @Override
   public final SuiteMatch resolve(CertificateCollection chain) {
      return null;
   }
}
