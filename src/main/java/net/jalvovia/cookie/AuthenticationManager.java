/*
 * Keeps one shared list of authentication handlers, created on first use, and offers each request
 * to the handlers in list order. authenticate passes the server challenge to
 * authenticateChallenge, while preemptiveAuthenticate calls authenticate without a challenge. Both
 * return the first non-null ConnectionStub after tagging it with the handler that produced it, or
 * null when no handler accepts.
 */
package net.jalvovia.cookie;

import app.arrays.NullArgumentException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;

/**
 * Finds the first registered authentication handler that can authenticate a request.
 */
public class AuthenticationManager
{

	/**
	 * Stays null until initHandlers runs; both readers call initHandlers before touching it.
	 */
	private static ObjectList handlers = null;
	/**
	 * Guards only the one-time creation of handlers; iteration locks on the list itself.
	 */
	private static Object lock = new Object();



	// Asks each registered handler in turn until one of them returns a result
	private static ConnectionStub tryHandlers(String challenge, ProtocolRegistry request, AuthSchemeFactory credentials)
	{
		ConnectionStub result;

		initHandlers();

		synchronized (handlers)
		{
			for (AuthSchemeHandler handler : (Iterable<AuthSchemeHandler>) handlers)
			{
				result = handler.authenticateChallenge(challenge, request, credentials);
				if (result != null)
				{
					// setConnection records which handler produced the stub before it is returned.
					result.setHandler(handler);
					return result;
				}
			}
			return null;
		}
	}

	private static void initHandlers()
	{
		synchronized (lock)
		{
			if (handlers != null)
				return; // already inited

			handlers = new ObjectList();

			// Insertion order is the order in which handlers are tried, so NtlmAuthFactory is
			// asked first and BasicAuthFactory last.
			handlers.add(new NtlmAuthFactory());
			handlers.add(new DigestProvider());
			handlers.add(new BasicAuthFactory());
		}
	}

	/**
	 * Finds the first authentication handler that accepts the challenge.
	 *
	 * @param challenge Authentication challenge from server.
	 * @param request The request which needs to be authenticated.
	 * @param credentials Credentials to authenticate with.
	 * @return Returns the Connection Stub object used in authentication.
	 */
	public static ConnectionStub authenticate(String challenge, ProtocolRegistry request, AuthSchemeFactory credentials)
	{
		// Arguments are checked in the order request, credentials, challenge, so with several
		// nulls the exception names request.
		if (request == null)
		{
			throw new NullArgumentException("request");
		}
		if (credentials == null)
		{
			throw new NullArgumentException("credentials");
		}
		if (challenge == null)
		{
			throw new NullArgumentException("challenge");
		}
		return tryHandlers(challenge, request, credentials);
	}

	/**
	 * Finds the first authentication handler that can authenticate the request without a challenge.
	 *
	 * @param request The request which needs to be authenticated.
	 * @param credentials Credentials to authenticate with.
	 */
	public static ConnectionStub preemptiveAuthenticate(ProtocolRegistry request, AuthSchemeFactory credentials)
	{
		ConnectionStub result;

		if (request == null)
		{
			throw new NullArgumentException("request");
		}
		// Unlike authenticate, a null credentials argument returns null instead of throwing.
		if (credentials == null)
		{
			// Without credentials there is nothing to authenticate with
			return null;
		}

		initHandlers();

		// The same first-non-null search as tryHandlers, but each handler is asked through
		// authenticate, without a challenge.
		synchronized (handlers)
		{
			for (AuthSchemeHandler handler : (Iterable<AuthSchemeHandler>) handlers)
			{
				result = handler.authenticate(request, credentials);
				if (result != null)
				{
					result.setHandler(handler);
					return result;
				}
			}
			return null;
		}
	}
}
