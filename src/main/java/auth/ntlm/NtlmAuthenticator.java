/*
 * Drives one NTLM handshake through successive calls that share the engine field. The first call
 * builds a negotiate message carrying the domain and flag 0x80000. The next call, holding a type-1
 * engine, decodes the base64 server challenge and builds an authenticate message from the
 * credentials, marking the token complete. Each call returns NTLM followed by the base64 encoding
 * of the current engine.
 */
package auth.ntlm;

import app.array2.Convert;
import app.array2.StringUtils2;
import app.http.codec.CredentialProvider;
import app.http.codec.Credentials;
import app.arrays.Disposable;
import app.http.codec.NamedToken;
import app.http.codec.NegotiationRequest;
import app.http.codec.SchemeHandlerRegistry;
import app.arrays.TypeUtil;

final class NtlmAuthenticator // Sealed.
{
	/**
	 * Null before the first call and after an unexpected missing challenge; otherwise the last
	 * message sent.
	 */
	private MessageBase engine;

	public NtlmAuthenticator()
	{
	}

	// Authenticates the credential by responding to the challenge specified in the response string.
	public final NamedToken authenticate(String response, SchemeHandlerRegistry challengeInfo, Disposable cookie)
	{
		NegotiationRequest request = TypeUtil.castTo(challengeInfo, NegotiationRequest.class);
		if (request == null) return null;
		CredentialProvider provider = TypeUtil.as(cookie, CredentialProvider.class);
		Credentials cred = provider == null ? null : provider.getCredentials(request.getUri(), "NTLM");
		if (cred == null) return null;
		String user = cred.getUsername();
		String domain = cred.getDomain();
		String password = cred.getPassword();
		// Without a domain, the user may be given as Domain\Username or Domain/Username.
		if (user == null || "".equals(user)) return null;

		boolean complete = false;
		if (StringUtils2.isNullOrEmpty(domain))
		{
			// Example: user ab\cd with no domain gives domain ab and user cd; a backslash is
			// looked for before a slash.
			int sep = StringUtils2.indexOfChar(user, '\\');
			if (sep == -1) { sep = StringUtils2.indexOfChar(user, '/'); }
			if (sep >= 0)
			{
				domain = StringUtils2.substring(user, 0, sep);
				user = StringUtils2.substringFrom(user, sep + 1);

			}

		}
		if (engine != null)
		{
			if (engine.getType() == 1)
			{
				// Clearing engine makes the next call start a new negotiation.
				if (response == null)
				{
					// Not what we were expecting.
					engine = null;
					return null;
				}
				CharStringTree inMessage = new CharStringTree(Convert.decodeBase64(response));
				// A missing password is sent as an empty string.
				if (password == null) { password = ""; }
				DictLookup authMessage = new DictLookup(inMessage);
				authMessage.setUsername(user);
				authMessage.setPassword(password);
				authMessage.setDomain(domain);
				engine = authMessage;
				complete = true;
			}
			else
			{
				// A missing or empty challenge starts over with a new first message.
				if (response == null || StringUtils2.equalsOrSame(response, StringUtils2.Empty)) { TextMessage negotiate = new TextMessage(); negotiate.setLabel(domain); negotiate.setTitle(""); engine = negotiate; }
				else
				{
					// A non-empty challenge here re-sends the stored engine's encoding and still
					// reports completion.
					complete = true;
				}

			}

		}
		else
		{
			// Always initialize with a hint as to the domain.
			TextMessage negotiate = new TextMessage(); negotiate.setLabel(domain); negotiate.setTitle(""); negotiate.setFlags(negotiate.getFlags() | 0x80000); engine = negotiate;
		}
		String result = "NTLM " + Convert.toBase64String(engine.encode());
		return new NamedToken(result, complete);
	}
}
