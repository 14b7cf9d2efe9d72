package net.jalvovia.cookie;

/**
 * Contract for authentication providers that can apply authentication information to requests about to be sent.
 */
public interface AuthSchemeHandler
{
	/**
	 * Returns the authentication scheme associated with the provider.
	 * @return Name of the scheme.
	 */
	String getSchemeName ();

	/**
	 * Attempts to add authentication information to a request.
	 * @param request Request to add authentication information to.
	 * @param credentials Contains authentication information to apply.
	 * @return A connection stub to use the authentication.
	 */
	ConnectionStub authenticate (ProtocolRegistry request, AuthSchemeFactory credentials);

	/**
	 * Attempts to add authentication information to a request.
	 * @param challenge Contains details of the server's authentication challenge.
	 * @param request Request to add authentication information to.
	 * @param credentials Contains authentication information to apply.
	 * @return A connection stub to use the authentication.
	 */
	ConnectionStub authenticateChallenge (String challenge, ProtocolRegistry request,
												 AuthSchemeFactory credentials);
}
