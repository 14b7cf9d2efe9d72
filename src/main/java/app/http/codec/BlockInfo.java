/*
 * One Digest authentication session (RFC 2617): the challenge a server sent (realm, nonce,
 * opaque, algorithm, qop), a client nonce and the nonce count. createSchemeForRequest builds the
 * Authorization value for a request from the user's credentials; only MD5 and MD5-sess are
 * known, so other algorithms give no authorization. The time stamp is the last use.
 */
package app.http.codec;

import app.arrays.Disposable;
import app.arrays.TypeUtil;
import app.array2.DateTime;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

final class BlockInfo {
	private static final SecureRandom RANDOM = new SecureRandom();

	private final DateTime timestamp = DateTime.now();
	/**
	 * Sent as eight uppercase hex digits (1 gives 00000001); it advances only for challenges with
	 * a qop, since only those carry nc.
	 */
	private int nonceCount = 1;
	/**
	 * Left null for any algorithm other than MD5 or MD5-sess; hashToHex then returns null and
	 * createSchemeForRequest builds nothing.
	 */
	private MessageDigest hash;
	private String realm;
	private String nonce;
	private String opaque;
	private String algorithm;
	private String qop;
	private String cnonce;

	/**
	 * Reads the challenge; false when it is no Digest challenge or names no nonce.
	 */
	public boolean parse(String challenge) {
		// Clears the fields of any earlier challenge; cnonce and nonceCount are kept.
		realm = nonce = opaque = algorithm = qop = null;
		hash = null;
		String text = challenge.trim();
		if (!text.toLowerCase(Locale.ROOT).startsWith("digest")) {
			return false;
		}
		// Skips the six letters of "digest"; from 'Digest realm="a", nonce="n"' the loop stores
		// realm a and nonce n.
		int pos = 6;
		int length = text.length();
		while (pos < length) {
			while (pos < length && (text.charAt(pos) == ',' || Character.isWhitespace(text.charAt(pos)))) {
				pos++;
			}
			// With no '=' left there are no more parameters, but the nonce check below still
			// decides the result.
			int eq = text.indexOf('=', pos);
			if (eq < 0) {
				break;
			}
			String key = text.substring(pos, eq).trim().toLowerCase(Locale.ROOT);
			pos = eq + 1;
			while (pos < length && Character.isWhitespace(text.charAt(pos))) {
				pos++;
			}
			String value;
			// A quoted value runs to the next quote, with no escapes; an unclosed quote rejects
			// the whole challenge.
			if (pos < length && text.charAt(pos) == '"') {
				int end = text.indexOf('"', pos + 1);
				if (end < 0) {
					return false;
				}
				value = text.substring(pos + 1, end);
				pos = end + 1;
			} else {
				// An unquoted value runs to the next comma or the end, trimmed.
				int end = text.indexOf(',', pos);
				if (end < 0) {
					end = length;
				}
				value = text.substring(pos, end).trim();
				pos = end;
			}
			switch (key) {
				case "realm": realm = value; break;
				case "nonce": nonce = value; break;
				case "opaque": opaque = value; break;
				case "algorithm": algorithm = value; break;
				case "qop": qop = value; break;
				// Other keys, such as stale or domain, are ignored.
				default: break;
			}
		}
		if (nonce == null) {
			return false;
		}
		// RFC 2617 defines MD5 only; MD5-sess hashes with it too.
		if (algorithm == null || algorithm.toUpperCase(Locale.ROOT).startsWith("MD5")) {
			// An unknown algorithm still returns true, so the challenge is accepted, but no
			// Authorization can be built from it.
			try {
				hash = MessageDigest.getInstance("MD5");
			} catch (NoSuchAlgorithmException e) {
				hash = null;
			}
		}
		return true;
	}

	public String getNonce() {
		return nonce;
	}

	/**
	 * The last use of the session.
	 */
	public DateTime getTimestamp() {
		return timestamp;
	}

	private String getClientNonce() {
		if (cnonce == null) {
			// Fifteen bytes give exactly 20 Base64 characters with no padding; the value is made
			// once and reused for every later request of the session.
			byte[] bytes = new byte[15];
			RANDOM.nextBytes(bytes);
			cnonce = Base64.getEncoder().encodeToString(bytes);
		}
		return cnonce;
	}

	/**
	 * Synchronized because one MessageDigest serves every request of the session, and reset drops
	 * any partial input.
	 */
	private synchronized String hashToHex(String text) {
		if (hash == null) {
			return null;
		}
		hash.reset();
		StringBuilder sb = new StringBuilder();
		for (byte b : hash.digest(text.getBytes(StandardCharsets.ISO_8859_1))) {
			// Two lowercase hex digits per byte, so an MD5 result gives 32 characters.
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * HA1 hashes user:realm:password, and MD5-sess hashes it again with the nonce and client
	 * nonce; the result is H(HA1:nonce:nc:cnonce:qop:HA2) with a qop, else H(HA1:nonce:HA2).
	 */
	private String response(String username, String password, String method, String uri, String count) {
		String ha1 = hashToHex(username + ":" + realm + ":" + password);
		if ("md5-sess".equalsIgnoreCase(algorithm)) {
			ha1 = hashToHex(ha1 + ":" + nonce + ":" + getClientNonce());
		}
		String ha2 = hashToHex(method + ":" + uri);
		String text = ha1 + ":" + nonce + ":";
		if (qop != null) {
			text += count + ":" + getClientNonce() + ":" + qop + ":";
		}
		return hashToHex(text + ha2);
	}

	/**
	 * The Authorization for the request, or null without a usable hash, request or user name.
	 */
	public NamedToken createSchemeForRequest(SchemeHandlerRegistry httpClient, Disposable loginScope) {
		NegotiationRequest request = TypeUtil.as(httpClient, NegotiationRequest.class);
		if (request == null || hash == null) {
			return null;
		}
		CredentialProvider provider = TypeUtil.as(loginScope, CredentialProvider.class);
		Credentials credentials = provider == null ? null : provider.getCredentials(request.getUri(), "digest");
		if (credentials == null || credentials.getUsername() == null || credentials.getUsername().isEmpty()) {
			return null;
		}
		DateTime.now().copyTo(timestamp);
		String uri = request.getUri().getPathAndQuery();
		String count;
		// The count is read and advanced under one lock, so two concurrent requests never send the
		// same nc.
		synchronized (this) {
			count = String.format("%08X", nonceCount);
			if (qop != null) {
				nonceCount++;
			}
		}
		StringBuilder auth = new StringBuilder();
		auth.append("Digest username=\"").append(credentials.getUsername()).append("\", ");
		auth.append("realm=\"").append(realm).append("\", ");
		auth.append("nonce=\"").append(nonce).append("\", ");
		auth.append("uri=\"").append(uri).append("\", ");
		if (algorithm != null) {
			auth.append("algorithm=\"").append(algorithm).append("\", ");
		}
		auth.append("response=\"").append(response(credentials.getUsername(), credentials.getPassword(), request.getMethod(), uri, count)).append("\", ");
		if (qop != null) {
			auth.append("qop=\"").append(qop).append("\", ");
			auth.append("nc=").append(count).append(", ");
			auth.append("cnonce=\"").append(getClientNonce()).append("\", ");
		}
		if (opaque != null) {
			auth.append("opaque=\"").append(opaque).append("\", ");
		}
		// Removes the trailing ", " after the last parameter; the response parameter is always
		// written, so there is always one to remove.
		auth.setLength(auth.length() - 2);
		return new NamedToken(auth.toString());
	}
}
