/*
 * Declares a single accept check over a connection handler, client certificate, protocol registry
 * and timeout.
 */
package net.jalvovia.cookie;

import app.cert.path.CertificateWrapper;

public interface ConnectionFilter {
	
	boolean accept(ConnectionHandler address,
				CertificateWrapper clientCertificate, 
				ProtocolRegistry registry, 
				int timeout);
	
}
