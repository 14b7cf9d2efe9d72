/*
 * The NTLM authenticate message (type 3), built from the server's challenge and the user's
 * credentials. When the challenge offers the NTLM2 session response (flag 0x80000) that response
 * is sent, with a random client challenge; otherwise the LM and NTLM responses of NTLM version 1.
 * Names go in UTF-16LE when the challenge allows Unicode, else in the OEM form.
 */
package auth.ntlm;

import app.crypto.digest2.Md4Digest;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Locale;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class DictLookup extends MessageBase
{
	private static final byte[] LM_MAGIC = "KGS!@#$%".getBytes(StandardCharsets.US_ASCII);

	private final byte[] challenge;
	private final int challengeFlags;
	private String username = "";
	private String password = "";
	private String domain = "";
	private String host = "";

	public DictLookup(CharStringTree challengeMessage)
	{
		super(3);
		this.challenge = challengeMessage.getNonce();
		this.challengeFlags = challengeMessage.getFlags();
		boolean unicode = (challengeFlags & NEGOTIATE_UNICODE) != 0;
		setFlags(NEGOTIATE_NTLM | NEGOTIATE_ALWAYS_SIGN | (unicode ? NEGOTIATE_UNICODE : NEGOTIATE_OEM)
			| (challengeFlags & NEGOTIATE_NTLM2_KEY));
	}

	public void setUsername(String value)
	{
		this.username = value == null ? "" : value;
	}

	public void setPassword(String value)
	{
		this.password = value == null ? "" : value;
	}

	public void setDomain(String value)
	{
		this.domain = value == null ? "" : value;
	}

	@Override
	public byte[] encode()
	{
		boolean unicode = (getFlags() & NEGOTIATE_UNICODE) != 0;
		byte[] domainBytes = unicode ? domain.getBytes(StandardCharsets.UTF_16LE) : encodeString(domain, false);
		byte[] userBytes = unicode ? username.getBytes(StandardCharsets.UTF_16LE) : username.getBytes(StandardCharsets.US_ASCII);
		byte[] hostBytes = encodeString(host, unicode);

		byte[] lm;
		byte[] nt;
		byte[] ntHash = ntlmHash(password);
		if ((getFlags() & NEGOTIATE_NTLM2_KEY) != 0)
		{
			byte[] clientNonce = new byte[8];
			new SecureRandom().nextBytes(clientNonce);
			lm = Arrays.copyOf(clientNonce, 24);
			byte[] sessionHash = Arrays.copyOf(md5(challenge, clientNonce), 8);
			nt = response(ntHash, sessionHash);
		}
		else
		{
			lm = response(lmHash(password), challenge);
			nt = response(ntHash, challenge);
		}

		byte[] message = prepareMessage(64 + domainBytes.length + userBytes.length + hostBytes.length + lm.length + nt.length);
		int offset = writeBuffer(message, 28, domainBytes, 64);
		offset = writeBuffer(message, 36, userBytes, offset);
		offset = writeBuffer(message, 44, hostBytes, offset);
		offset = writeBuffer(message, 12, lm, offset);
		offset = writeBuffer(message, 20, nt, offset);
		writeBuffer(message, 52, new byte[0], offset);
		writeInt(message, 60, getFlags());
		return message;
	}

	/**
	 * The MD4 of the password in UTF-16LE.
	 */
	private static byte[] ntlmHash(String password)
	{
		return new Md4Digest().computeHash(password.getBytes(StandardCharsets.UTF_16LE));
	}

	/**
	 * The LM hash: the upper-case password, cut or padded to 14 bytes, as two DES keys over the
	 * fixed text.
	 */
	private static byte[] lmHash(String password)
	{
		byte[] key = Arrays.copyOf(password.toUpperCase(Locale.ROOT).getBytes(StandardCharsets.US_ASCII), 14);
		byte[] hash = new byte[16];
		System.arraycopy(des(key, 0, LM_MAGIC), 0, hash, 0, 8);
		System.arraycopy(des(key, 7, LM_MAGIC), 0, hash, 8, 8);
		return hash;
	}

	/**
	 * The 24-byte response: the hash, padded to 21 bytes, as three DES keys over the challenge.
	 */
	private static byte[] response(byte[] hash, byte[] data)
	{
		byte[] keys = Arrays.copyOf(hash, 21);
		byte[] result = new byte[24];
		for (int i = 0; i < 3; i++)
		{
			System.arraycopy(des(keys, i * 7, data), 0, result, i * 8, 8);
		}
		return result;
	}

	/**
	 * Encrypts eight bytes with the DES key spread from the seven key bytes at offset.
	 */
	private static byte[] des(byte[] keyBytes, int offset, byte[] data)
	{
		byte[] key = new byte[8];
		int bits = 0;
		for (int i = 0; i < 8; i++)
		{
			int index = bits >> 3;
			int shift = bits & 7;
			int value = (keyBytes[offset + index] & 0xff) << 8 | (index + 1 < 7 ? keyBytes[offset + index + 1] & 0xff : 0);
			key[i] = (byte) ((value << shift >> 8) & 0xfe);
			bits += 7;
		}
		try
		{
			Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"));
			return cipher.doFinal(data, 0, 8);
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}

	private static byte[] md5(byte[] first, byte[] second)
	{
		try
		{
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(first);
			md5.update(second);
			return md5.digest();
		}
		catch (GeneralSecurityException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
