/*
 * A ConnectionHandler that judges a peer certificate on behalf of a NegotiationRequest. It is
 * configured from the request's upper-cased method and from ServicePointManager's idle timeout and
 * revocation setting. verify keeps the first error code as statusCode, and isPending later tests
 * that code against two fixed values. If a default policy exists, its findServicePoint decision
 * rules; otherwise the certificate passes only when there are no errors.
 */
package crypto.cipher.suite;

import app.file.ByteStream;
import app.http.codec.ClientConnection;
import app.http.codec.NegotiationRequest;
import app.http.codec.ServicePointManager;
import cert.extensions.CertPath;
import cert.extensions.CertPathValidator;
import cert.extensions.X509Cert;
import cert.extensions.X509CertList;

public class Negotiator extends ConnectionHandler
{

	private NegotiationRequest request;

	private int statusCode;

	public Negotiator(ByteStream request, X509CertList config, NegotiationRequest negotiationRequest, byte[] response)
	{
		super(request, negotiationRequest.getMethod().toUpper(), false, ServicePointManager.getIdleTimeout(), config);
		this.request = negotiationRequest;
		this.statusCode = 0;
		if (response != null)
		{
			// Any initial response bytes go into the inherited buffer before revocation checking
			// and the lookups are set up.
			this.buffer.write(response, 0, response.length);
		}
		super.setCheckRevocation(ServicePointManager.isCheckRevocation());
		CommandVector.setFont(new FirstSuiteFinder(this));
		this.getPoint.setLookup(new SessionLookup(this));
	}

	public boolean isPending()
	{
		// fixed error codes that count as pending
		switch (this.statusCode)
		{
		case -2146762487:
		case -2146762486:
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean verify(X509Cert certificate, int[] errors)
	{
		boolean result = true;
		boolean isPending = errors.length > 0;
		// Only the first error is kept; an empty array resets statusCode to 0, so isPending then
		// returns false.
		this.statusCode = isPending ? errors[0] : 0;
		if (ServicePointManager.getDefaultPolicy() != null)
		{
			ClientConnection point = this.request.getTarget();
			// A refusal from the policy returns false at once, before the completion check.
			if (!ServicePointManager.getDefaultPolicy().findServicePoint(point, certificate, this.request, this.statusCode))
			{
				return false;
			}
		}
		else
		{
			result = !isPending;
		}
		// Once the handler is complete, the result is returned without consulting the default
		// proxy.
		if (this.isComplete())
		{
			return result;
		}
		if (ServicePointManager.getDefaultProxy() != null)
		{
			for (int error : errors)
			{
				if (error == -2146762490)
				{

				}
			}
			CertPath path = new CertPath(certificate.getEncoded());
			new CertPathValidator().validate(path);
			throw null;
		}
		return result;
	}

}
