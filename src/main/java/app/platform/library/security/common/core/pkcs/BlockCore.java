/*
 * Reads a PKCS #12 (PFX) container: it checks the outer DER structure, verifies the optional
 * HMAC-SHA1 over the authenticated-safe octets, and then walks each content block. Plain blocks
 * and password-encrypted blocks are split into safe bags, which are sorted into keys, certificates
 * and secrets and also recorded raw in safeBags. The nested Pkcs12ParamGenerator turns the
 * password, salt and iteration count into key, IV and MAC bytes, and both computeMac and
 * createCipher use it. setPassword must run before loadPfx, because MAC checking and every
 * decryption read passwordBytes.
 */
package app.platform.library.security.common.core.pkcs;

import app.array2.Copyable;
import app.arrays.ArrayUtils;
import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;
import app.array2.StringUtils2;
import app.crypto.rsa.Asn1Codec;
import app.crypto.rsa.Asn1Object;
import app.crypto.rsa.PbeParameters;
import app.crypto.rsa.PrivateKeyInfo;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.BlockCipher;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.DigestEngine;
import app.crypto.digest.CryptoException;
import app.crypto.digest.DSAAlgorithm;
import app.crypto.digest.HashState;
import app.crypto.rsa.HmacCore;
import app.security.crl.CertificateCollection;
import app.security.crl.LabeledSequence;
import app.security.crl.PropertyBase;
import app.security.crl.X509CertificateInfo;
import app.collections.GrowableList;
import app.encoding.TextCodec;
import psd.error.ArgumentException;
import psd.error.NotImplementedException;
import psd.error.NotSupportedException;
import app.errors.formatted.UnknownKeyFormatException;
import css.keywords.KeywordTable;

import java.util.Iterator;

/**
 * Implements the PKCS #12 Personal Certificate Exchange Format (PFX).
 */
public class BlockCore implements Copyable
{
	/**
	 * Helper class for generating desired PKCS 12 keys, IV's and MAC keys.
	 */
	public static class Pkcs12ParamGenerator
	{
		/*
		 * Diversifiers for key, IV and MAC material
		 */
		private static byte[] keyDiversifier =
			{
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01,
				(byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01, (byte) 0x01
			};
		/**
		 * The three diversifier tables differ only in their filler byte, so generateKey,
		 * generateIv and generateMac give unrelated bytes from the same password, salt and count.
		 * Each table is 64 bytes, one full hash input block.
		 */
		private static byte[] ivDiversifier =
			{
				(byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
				(byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
				(byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
				(byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
				(byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
				(byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
				(byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02,
				(byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02, (byte) 0x02
			};
		private static byte[] macDiversifier =
			{
				(byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03,
				(byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03,
				(byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03,
				(byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03,
				(byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03,
				(byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03,
				(byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03,
				(byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03, (byte) 0x03
			};

		/**
		 * Holds the hash repeat count; a fresh generator holds 0, and both 0 and 1 give one hash
		 * per output block.
		 */
		private int		 iterationCount;
		private String	 digestName;
		private byte[] password;
		private byte[] salt;

		/**
		 * Derives key material from the salt, the password and the diversifier.
		 */
		private byte[] deriveBytes( byte[] diversifier, int wantedKeyLen )
		{
			// getHashSize is in bits, so the shift turns it into bytes: a 160-bit SHA1 result
			// gives digestLen 20.
			DigestEngine  d = DigestEngine.getInstance( digestName );
			int digestLen = d.getHashSize() >> 3;

			byte[] ret = new byte[wantedKeyLen];

			byte[] kstream_byteaddr;

			int				kstream_reallen;

			// The salt is repeated to fill whole 64-byte blocks, for example an 8-byte salt
			// becomes 64 bytes and a 70-byte salt becomes 128. A null salt and an empty salt both
			// give no salt block.
			if ( this.salt != null && this.salt.length != 0 )
			{
				kstream_reallen = ( this.salt.length + 64 - 1 ) / 64 * 64;
				kstream_byteaddr = new byte[kstream_reallen];
				for ( int index = 0; index != kstream_reallen; index++ )
					kstream_byteaddr[index] = this.salt[index % this.salt.length];
			}
			else
			{
				kstream_byteaddr = new byte[0];
				kstream_reallen = 0;
			}
			byte[] password_byteaddr;
			int				shadow_password_len;
			// The password is padded by repetition in the same way. setPassword(byte[]) turns null
			// into an empty array, so this branch and the salt branch stay independent.
			if ( this.password != null && this.password.length != 0 )
			{
				shadow_password_len = ( this.password.length + 64 - 1 ) / 64 * 64;
				password_byteaddr = new byte[shadow_password_len];
				for ( int index = 0; index != shadow_password_len; index++ )
					password_byteaddr[index] = this.password[index % this.password.length];
			}
			else
			{
				password_byteaddr = new byte[0];
				shadow_password_len = 0;
			}

			// salt blocks followed by password blocks
			int totalLen = kstream_reallen + shadow_password_len;
			byte[] key = new byte[totalLen];
			PrimitiveArrays.copy( ObjectArray.wrapVector( kstream_byteaddr ), 0, ObjectArray.wrapVector( key ), 0,
				kstream_reallen );
			PrimitiveArrays.copy( ObjectArray.wrapVector( password_byteaddr ), 0, ObjectArray.wrapVector( key ),
				kstream_reallen, shadow_password_len );

			byte[]			    b64_byteaddr = new byte[64];
			// Rounds up to whole digests: for 24 wanted bytes and digestLen 20, blocks is 2; the
			// first block gives 20 bytes and the last only the remaining 4.
			int blocks = ( wantedKeyLen + digestLen - 1 ) / digestLen;
			for ( int i = 1; i <= blocks; i++ )
			{
				// Each round hashes the diversifier and then the whole current key stream, so the
				// second round works on the key stream as the previous round changed it.
				d.transformBlock( diversifier, 0, diversifier.length, diversifier, 0 );
				d.transformFinalBlock( key, 0, totalLen );
				byte[] hash = d.doFinal();
				d.reset();
				// Applies iterationCount minus one further hashes to the first result; reset above
				// clears the engine so each computeHash starts fresh.
				for ( int j = 1; j < iterationCount; j += 1 )
				{
					hash = d.computeHash( hash, 0, hash.length );
				}
				// stretch the hash to a 64-byte block
				for ( int k = 0; k != 64; k += 1 )
					b64_byteaddr[k] = hash[k % hash.length];
				// add the block plus one to every 64-byte block of the key stream
				for ( int h = 0; h != totalLen / 64; h += 1 )
				{
					int off = h << 6;
					int b = b64_byteaddr[63] & 0xff & 0xff;
					int k = b + ( key[off + 63] & 0xff & 0xff ) + 1;
					key[off + 63] = ( byte ) k;
					int carry = k >> 8;
					for ( int l = 62; l >= 0; l -= 1 )
					{
						b = b64_byteaddr[l] & 0xff & 0xff;
						k = carry + ( b + ( key[off + l] & 0xff & 0xff ) );
						key[off + l] = ( byte ) k;
						carry = k >> 8;
					}
				}
				// Only the last block is cut short, so ret gets exactly wantedKeyLen bytes and
				// never overruns.
				if ( i == blocks )
				{
					PrimitiveArrays.copy( ObjectArray.wrapVector( hash ), 0, ObjectArray
						.wrapVector( ret ), ( i - 1 ) * digestLen, wantedKeyLen - ( i - 1 ) * digestLen );
				}
				else
				{
					PrimitiveArrays.copy( ObjectArray.wrapVector( hash ), 0, ObjectArray
						.wrapVector( ret ), ( i - 1 ) * digestLen, hash.length );
				}
			}
			return ret;
		}

		/**
		 * Initialize generator with raw-PKCS #12 encoded password
		 */
		public void setPassword( final byte[] password )
		{
			if ( password == null )
			{
				this.password = new byte[0];
			}
			else
			{
				// Stores a copy, so later changes to the caller's array do not alter derived keys.
				this.password = password.clone();
			}

		}

		public void setIterations( final int iterations )
		{
			iterationCount = iterations;
		}

		public void setDigest( final String digestName )
		{
			this.digestName = digestName;
		}

		public void setSalt( final byte[] salt )
		{
			if ( salt != null )
			{
				this.salt = salt.clone();
			}
			else
			{
				this.salt = null;
			}
		}

		public byte[] generateKey( int length )
		{
			return deriveBytes( keyDiversifier, length );
		}

		public byte[] generateIv( int length )
		{
			return deriveBytes( ivDiversifier, length );
		}

		/**
		 * Derives MAC key material.
		 */
		public byte[] generateMac( int length )
		{
			return deriveBytes( macDiversifier, length );
		}
	}

	/**
	 * The index of an OID in this table is what the switches use: 0 to 11 choose a cipher in
	 * createCipher, 12 to 17 choose a bag kind in parseSafeBag, and 18 and 19 choose an attribute
	 * check. Reordering entries changes all three switches.
	 */
	private static final KeywordTable oidTable;

	static
	{
		oidTable = new KeywordTable( new String[]
			{
				/* 0 */"1.2.840.113549.1.5.1",
				/* 1 */"1.2.840.113549.1.5.3",
				/* 2 */"1.2.840.113549.1.5.4",
				/* 3 */"1.2.840.113549.1.5.6",
				/* 4 */"1.2.840.113549.1.5.10",
				/* 5 */"1.2.840.113549.1.5.11",
				/* 6 */"1.2.840.113549.1.12.1.1",
				/* 7 */"1.2.840.113549.1.12.1.2",
				/* 8 */"1.2.840.113549.1.12.1.3",
				/* 9 */"1.2.840.113549.1.12.1.4",
				/* 10 */"1.2.840.113549.1.12.1.5",
				/* 11 */"1.2.840.113549.1.12.1.6",
				/* 12 */"1.2.840.113549.1.12.10.1.1",
				/* 13 */"1.2.840.113549.1.12.10.1.2",
				/* 14 */"1.2.840.113549.1.12.10.1.3",
				/* 15 */"1.2.840.113549.1.12.10.1.4",
				/* 16 */"1.2.840.113549.1.12.10.1.5",
				/* 17 */"1.2.840.113549.1.12.10.1.6",
				/* 18 */"1.2.840.113549.1.9.20",
				/* 19 */"1.2.840.113549.1.9.21"
			}
		);
	}

	/**
	 * Starting iteration count for a new instance; loadPfx replaces it with the MAC iteration
	 * count, which defaults to 1 when the file gives none.
	 */
	private static int			defaultIterations = 2000;
	private static int			maxLength = Integer.MAX_VALUE;

	private int						iterations;
	private GrowableList	privateKeys;
	private GrowableList	secretKeys;
	private CertificateCollection		certificates;

	/**
	 * UTF-16 big-endian password bytes with a two-byte zero terminator, built by setPassword; null
	 * when no password was given.
	 */
	private byte[]		passwordBytes;

	/**
	 * When set, these flags make getKeys and getCertificates rebuild their lists from safeBags.
	 * The constructor clears them, so those getters normally return what parseSafeBag stored.
	 */
	private boolean			keysDirty;
	private boolean			entriesDirty;
	private boolean			certsDirty;
	/**
	 * Every parsed safe bag is kept here, labelled with its bag OID, including the kinds that are
	 * otherwise ignored.
	 */
	private GrowableList	safeBags;

	/**
	 * Create an empty PKCS12 instance
	 */
	public BlockCore()
	{
		iterations    = BlockCore.defaultIterations;
		privateKeys   = new GrowableList();
		secretKeys    = new GrowableList();
		certificates  = new CertificateCollection();
		keysDirty     = false;
		entriesDirty  = false;
		certsDirty    = false;
		safeBags = new GrowableList();
	}

	/**
	 * Parse raw-PKCS 12-encoded object with no password.
	 */
	public BlockCore(final byte[] contents)
	{
		this();
		// The password has to be set before loadPfx, because the MAC check and the decryption of
		// shrouded keys and encrypted blocks all read passwordBytes.
		setPassword( null );
		loadPfx( contents );
	}

	/**
	 * Parse a raw-PKCS 12 encoded object.
	 */
	public BlockCore(final byte[] contents, final String password)
	{
		this();
		setPassword( password );
		loadPfx( contents );
	}

	/**
	 * Parse a safe bag and record it.
	 */
	private void parseSafeBag(final Asn1Object safeBag)
	{
		// A safe bag must be a DER SEQUENCE (tag 48) whose first child is an OBJECT IDENTIFIER
		// (tag 6); the second child holds the bag value.
		if ( safeBag.getTag() != 48 ) throw new ArgumentException( "invalid safeBag" );
		Asn1Object oid = safeBag.getChild( 0 );
		if ( oid.getTag() != 6 ) throw new ArgumentException( "invalid safeBag id" );
		Asn1Object bag = safeBag.getChild( 1 );
		String oidStr = Asn1Codec.oidToString( oid );

		switch ( oidTable.indexOf( oidStr ) )
		{
		case 12:
			{
				// Unencrypted private key bag: the key info is parsed directly from the bag value.
				addKey( new PrivateKeyInfo( bag.getValue() ) );
				break;
			}
		case 13: // shrouded key bag
			{
				{
					// Shrouded key: the bag holds PBE parameters and ciphertext, which are
					// decrypted with this instance's password. The plaintext is wiped after the
					// key is added.
					PbeParameters alg = new PbeParameters( bag.getValue() );
					byte[] data = cipherData( alg.getAlgorithm(), alg.getSalt(), alg.getIterationCount(), alg.getEncryptedData() );
					addKey( new PrivateKeyInfo( data ) );
					ArrayUtils.clear( data, 0, data.length );
					break;
				}
			}
		case 14:
			{
				PropertyBase.ContentInfo info = new PropertyBase.ContentInfo(
					bag.getValue() );
				// Only one certificate content type is accepted, and any other throws. The
				// certificate bytes are the value of the first child of the content.
				if ( ! "1.2.840.113549.1.9.22.1".equals( info.getContentType() ) )
				{
					throw new NotSupportedException( "unsupport certificate type" );
				}
				X509CertificateInfo cert = new X509CertificateInfo( info.getContent().getChild( 0 ).getValue() );
				certificates.addCertificate( cert );
				break;
			}
		case 15:
			{
				/*
				 * ignored
				 */
				break;
			}
		case 16: // secret bag
			{
				// Secret bag values are kept as raw bytes, without further parsing.
				byte[] secret = bag.getValue();
				secretKeys.add( secret );
				break;
			}
		case 17: // safe contents bag
			{
				/*
				 * ignored
				 */
				break;
			}
		default:
			throw new ArgumentException( "unknown safeBag oid" );
		}
		// An optional third child is a SET (tag 49) of attributes. Each attribute is a SEQUENCE
		// holding an OID and a set of values.
		if ( safeBag.getChildCount() > 2 )
		{
			Asn1Object bagSet = safeBag.getChild( 2 );

			if( bagSet.getTag() != 49)
			{
				throw new ArgumentException( "invalid safeBag attributes id" );
			}

			for ( int loop = 0; loop < bagSet.getChildCount(); loop++ )
			{
				Asn1Object attribute = bagSet.getChild( loop );
				if ( attribute.getTag() != 48 )
				{       // contains an OID and a set of values
					throw new ArgumentException( "invalid PKCS12 attributes id" );
				}
				oid = attribute.getChild( 0 );
				if ( oid.getTag() != 6 )
				{
					throw new ArgumentException( "invalid attribute id" );
				}
				String attrOidStr = Asn1Codec.oidToString(oid);

				Asn1Object attrSet = attribute.getChild( 1 );

				for ( int i = 0; i < attrSet.getChildCount(); i++ )
				{
					Asn1Object attr = attrSet.getChild( i );

					// Values are checked only by tag: BMPString (30) for table entry 18 and OCTET
					// STRING (4) for entry 19. Values of other attribute OIDs are not checked, and
					// none of the values are stored.
					switch (oidTable.indexOf( attrOidStr )) {
					case 18: // friendly name
						if ( attr.getTag() != 30 ) {
							throw new ArgumentException( "invalid attribute value id" );
						}
						break;
					case 19: // local key id
						if ( attr.getTag() != 4 ) {
							throw new ArgumentException( "invalid attribute value id" );
						}
						break;
					}
				}
			}
		}
		// The bag is recorded only after its content and attributes have passed checks, so a bag
		// that throws is never added.
		safeBags.add( new LabeledSequence( oidStr, safeBag ) );
	}

	private void loadPfx(final byte[] contents)
	{
		Asn1Object pfx             = new Asn1Object( contents );
		Asn1Object mData = null;
		Asn1Object authSafes;

		// The PFX must be a SEQUENCE whose first child is an INTEGER version; only the tag is
		// checked, not the version value.
		if ( pfx.getTag() != 48 )
		{
			throw new ArgumentException( "invalid data" );
		}

		if ( pfx.getChild( 0 ).getTag() != 2 )
		{
			throw new ArgumentException( "invalid PFX version" );
		}

		PropertyBase.ContentInfo info = new PropertyBase.ContentInfo( pfx.getChild( 1 ) );

		// The authenticated safe has to be a plain data ContentInfo, because the MAC is computed
		// over its octets.
		if ( ! info.getContentType().equals( "1.2.840.113549.1.7.1" ) )
		{
			throw new ArgumentException( "invalid authenticated safe" );
		}

		//
		// Validate Mac (if present)
		//
		if ( pfx.getChildCount() > 2 )
		{
			mData = pfx.getChild( 2 );

			if ( mData.getTag() != 48 )
			{
				throw new ArgumentException( "invalid MAC" );
			}

			Asn1Object mac = mData.getChild( 0 );

			if ( mac.getTag() != 48 )
			{
				throw new ArgumentException( "invalid MAC" );
			}

			// Only one MAC digest algorithm is accepted, which matches computeMac, since it always
			// derives with SHA1 and builds an HMAC on SHA1.
			if ( ! "1.3.14.3.2.26"
			.equals( Asn1Codec.oidToString( mac.getChild( 0 ).getChild( 0 ) ) ) ) throw new ArgumentException( "unsupported HMAC" );
			byte[] digest = mac.getChild( 1 ).getValue();
			Asn1Object macSalt = mData.getChild( 1 );
			if ( macSalt.getTag() != 4 )
			{
				throw new ArgumentException( "missing MAC salt" );
			}
			// With no iteration count in the MAC data the count is 1; this also overwrites the
			// instance's iterations field.
			iterations = 1;
			if ( mData.getChildCount() > 2 )
			{
				Asn1Object macIterations = mData.getChild( 2 );
				if ( macIterations.getTag() != 2 )
				{
					throw new ArgumentException( "invalid MAC iteration" );
				}
				iterations = Asn1Codec.integerValue( macIterations );
			}

			byte[] data = info.getContent().getChild( 0 ).getValue();

			// The MAC is checked before any bag is parsed or decrypted, so a wrong password or
			// changed data fails here with CryptoException.
			byte[] calculatedMac = computeMac( passwordBytes, macSalt.getValue(),
				iterations, data );

			if ( ! arraysEqual( digest, calculatedMac ) )
			{
				throw new CryptoException( "Invalid MAC - file may have been tampered!" );
			}
		}

		// The authenticated safe is a SEQUENCE of ContentInfo blocks, decoded again from the data
		// octets.
		authSafes = new Asn1Object( info.getContent().getChild( 0 ).getValue() );

		for ( int loop = 0; loop < authSafes.getChildCount(); loop++ )
		{
			PropertyBase.ContentInfo info2 = new PropertyBase.ContentInfo( authSafes.getChild( loop ) );

			// A plain data block holds its safe bags directly.
			if ( info2.getContentType().equals( "1.2.840.113549.1.7.1" ) )
			{
				Asn1Object seq = new Asn1Object( info2.getContent().getChild( 0 ).getValue() );
				for ( int j = 0; j < seq.getChildCount(); j++ )
				{
					parseSafeBag( seq.getChild( j ) );
				}
			}
			else if ( info2.getContentType().equals( "1.2.840.113549.1.7.6" ) )
			{
					// An encrypted data block is first decrypted with the password, and its
					// plaintext is then parsed as a sequence of safe bags.
					PropertyBase.EncryptedData data = new PropertyBase.EncryptedData( info2.getContent().getChild( 0 ) );

					byte[] octets = decrypt( data );
					Asn1Object seq = new Asn1Object( octets );

					for ( int j = 0; j < seq.getChildCount(); j++ )
					{
						parseSafeBag( seq.getChild( j ) );
					}
			}
			else if ( info2.getContentType().equals( "1.2.840.113549.1.7.3" ) )
			{
				// Public-key enveloped blocks are rejected, and so is any other content type.
				throw new NotImplementedException(
					"public key encrypted" );
			}
			else
			{
				throw new ArgumentException( "unknown authenticatedSafe" );
			}
		}
	}

	/**
	 * Add a private key; a leading INTEGER tag takes the parameters of the first certificate key.
	 */
	private void addKey(final PrivateKeyInfo keyFmt)
	{
		// The first byte is a DER tag: 2 (INTEGER) marks a bare key that needs outside parameters,
		// and 48 (SEQUENCE) marks a self-describing encoding.
		byte[] bytes = keyFmt.getKeyData();

		if ( bytes[0] == 2 )
		{
			boolean match = false;
			// Uses the certificates parsed so far, so only certificate bags that came before this
			// key in the file can supply parameters. The first certificate with key algorithm
			// parameters and a public key wins.
			Iterator it   = getCertificates().iterator();
			HashState params = null;

			while ( it.hasNext() )
			{
				X509CertificateInfo cert = ( X509CertificateInfo ) it.next();

				if ( cert.getKeyAlgorithmParams() == null )
					continue;
				DSAAlgorithm k = cert.getPublicKey();
				if ( k != null )
				{
					params = k.exportParameters( false );
					match  = true;
					break;
				}
			}
			if ( ! match )
			{
				params = new HashState();
			}
			params = params.copy();
			// A bare key is added only when a certificate gave parameters; otherwise the key is
			// not stored.
			if ( match )
			{
				privateKeys.add(PrivateKeyInfo.fromRawKey( bytes, params.copy() ) );
			}
		}
		else if ( bytes[0] == 48 )
		{
			privateKeys.add( PrivateKeyInfo.fromEncoded( bytes ) );
		}
		else
		{
			ArrayUtils.clear( bytes, 0, bytes.length );
			throw new UnknownKeyFormatException( "Unknown private key format" );
		}
		// The key bytes are wiped on both success paths; the error path wipes them before
		// throwing.
		ArrayUtils.clear( bytes, 0, bytes.length );
	}

	private static boolean arraysEqual(final byte[] a, final byte[] b)
	{
		// Returns false as soon as the lengths differ, and otherwise stops at the first byte that
		// differs.
		int la, lb;

		la = a.length;
		lb = b.length;
		boolean b0 = false;
		if ( la == lb )
		{
			b0 = true;
			for ( int i = 0; i < a.length; i++ )
			{
				if ( a[i] != b[i] )
				{
					b0 = false;
					break;
				}
			}
		}
		return b0;
	}

	/**
	 * Computes HmacSHA1 of data.
	 */
	private static byte[] computeMac(final byte[] password,
		final byte[] salt, final int iterationCount, final byte[] data
	)
	{
		// The MAC key is derived with the MAC diversifier and the MAC salt and count from the
		// file; 20 bytes matches the SHA1 output length.
		BlockCore.Pkcs12ParamGenerator pGen = new BlockCore.Pkcs12ParamGenerator();
		pGen.setDigest( "SHA1" );
		pGen.setPassword( password );
		pGen.setSalt( salt );
		pGen.setIterations( iterationCount );

		HmacCore sha1 = new HmacCore( DigestEngine.create( "SHA1" ), pGen.generateMac( 20 ) );
		return sha1.computeHash(data, 0, data.length);
	}
	public static int getMaxLength()
	{
		return maxLength;
	}
	
	private BlockCipher createCipher( String id, byte[] iv,
		 int iterationCount
	 )
		 {
		 
		 String cb;

		 // The argument named iv is used as the PBE salt, and the key and IV are then both derived
		 // from it with different diversifiers.
		 Pkcs12ParamGenerator		pGen = new Pkcs12ParamGenerator();
		 
		 pGen.setPassword( passwordBytes );
		 pGen.setSalt( iv );
		 pGen.setIterations( iterationCount );
		 
		 int ivLength;
		 int keyLength;
		 // Each table entry maps to a cipher name, a derivation digest, and key and IV lengths in
		 // bytes. For example entry 8 gives TripleDES with a 24-byte key, which is two SHA1 rounds
		 // of 20 bytes, and an 8-byte IV.
		 switch ( oidTable.indexOf( id ) )
		 {
		 	 case 0:
		 		 cb = "DES";
		 		 pGen.setDigest( "MD2" );
		 		 keyLength = 8;
		 		 ivLength = 8;
		 		 break;
		 	 case 1:
		 		 cb = "DES";
		 		 pGen.setDigest( "MD5" );
		 		 keyLength = 8;
		 		 ivLength = 8;
		 		 break;
		 	 case 2:
		 		 cb = "RC2";
		 		 pGen.setDigest( "MD2" );
		 		 keyLength = 4;
		 		 ivLength = 8;
		 		 break;
		 	 case 3:
		 		 cb = "RC2";
		 		 pGen.setDigest( "MD5" );
		 		 keyLength = 4;
		 		 ivLength = 8;
		 		 break;
		 	 case 4:
		 		 cb = "DES";
		 		 pGen.setDigest( "SHA1" );
		 		 keyLength = 8;
		 		 ivLength = 8;
		 		 break;
		 	 case 5:
		 		 cb = "RC2";
		 		 pGen.setDigest( "SHA1" );
		 		 keyLength = 4;
		 		 ivLength = 8;
		 		 break;
		 	 case 6:
		 		 cb = "RC4";
		 		 pGen.setDigest( "SHA1" );
		 		 keyLength = 16;
		 		 ivLength = 0;
		 		 break;
		 	 case 7:
		 		 cb = "RC4";
		 		 pGen.setDigest( "SHA1" );
		 		 keyLength = 5;
		 		 ivLength = 0;
		 		 break;
		 	 case 8:
		 		 cb = "TripleDES";
		 		 pGen.setDigest( "SHA1" );
		 		 keyLength = 24;
		 		 ivLength = 8;
		 		 break;
		 	 case 9:
		 		 cb = "TripleDES";
		 		 pGen.setDigest( "SHA1" );
		 		 keyLength = 16;
		 		 ivLength = 8;
		 		 break;
		 	 case 10:
		 		 cb = "RC2";
		 		 pGen.setDigest( "SHA1" );
		 		 keyLength = 16;
		 		 ivLength = 8;
		 		 break;
		 	 case 11:
		 		 cb = "RC2";
		 		 pGen.setDigest( "SHA1" );
		 		 keyLength = 5;
		 		 ivLength = 8;
		 		 break;
		 	 default:
		 		 throw new NotSupportedException( StringUtils2.concat( "unknown oid ", null ) );
		 }

		 BlockCipher p12$cipher = BlockCipher.getInstance( cb );
		 byte[] eData = pGen.generateKey( keyLength );
		 p12$cipher.setKey( eData );

		 // The RC4 entries have IV length 0, so they skip both the IV and the mode setting.
		 if ( ivLength > 0 )
		 {
			 eData = pGen.generateIv( ivLength );
			 p12$cipher.setIv( eData );
			 p12$cipher.setMode( 1 );
		 }
		 return p12$cipher;
	 }
	/**
	 * Set the Password for the PKCS12 instance.
	 */
	public void setPassword(final String password)
	{
		int           len;
		if ( password != null )
		{
			// Encodes the password as UTF-16 big-endian and adds a two-byte zero terminator unless
			// the last character is already NUL. For example "abc" gives 8 bytes: 00 61 00 62 00
			// 63 00 00. The new array starts zeroed, and getBytes fills only the first 2*len
			// bytes.
			if ( password.length() > 0 )
			{
				len = password.length();
				int terminator = 0;

				if ( len <     getMaxLength() )
				{
					// reserve room for a trailing NUL character
					if ( password.charAt( len - 1 ) != 0x0 ) terminator = 1;
				}
				else
				{
					// Clamps the number of encoded characters to getMaxLength and adds no
					// terminator in that case.
					len = getMaxLength();
				}
				passwordBytes = new byte[ ( terminator + len ) << 1 ];
				TextCodec.getBigEndianUnicode().getBytes( password, 0, len, passwordBytes, 0 );
				return;
			}
			// An empty string still gives a terminator (two zero bytes), while null gives null,
			// which the generator treats as an empty password.
			passwordBytes = new byte[] { 0, 0 };
		}
		else
			this.passwordBytes = null;
	}

	/**
	 * Decrypt the passed-in <code>EncryptedData</code> object
	 * and returned the plaintext.
	 */
	public byte[] decrypt(final PropertyBase.EncryptedData data)
	{
		// The algorithm parameters are a salt octet string followed by an INTEGER iteration count,
		// and the algorithm id is taken from the content type.
		return cipherData(                  data.getEncryptionAlgorithm().getContentType(),
		                                        data.getEncryptionAlgorithm().getContent().getChild( 0 ).getValue(),
		                                        Asn1Codec.integerValue( data.getEncryptionAlgorithm().getContent().getChild( 1 ) ),
		                                        data.getEncryptedContent()
		          );
	}

	/**
	 * Return the certificates held in the certificate bags
	 * of the PKCS12 structure.
	 */
	public CertificateCollection getCertificates()
	{
		// Rebuilds from the stored certificate bags only when the flag is set; otherwise it
		// returns the collection that parseSafeBag filled.
		if ( certsDirty )
		{
			certificates.clear();
			Iterator it = safeBags.iterator();
			while ( it.hasNext() )
			{
				LabeledSequence seq = ( LabeledSequence ) it.next();

				if ( StringUtils2.equalsOrSame(seq.getLabel(), "1.2.840.113549.1.12.10.1.3") )
				{
					Asn1Object bag = seq.getSequence().getChild( 1 );

					PropertyBase.ContentInfo info = new PropertyBase.ContentInfo(
						bag.getValue() );

					certificates.addCertificate( new X509CertificateInfo( info
						.getContent().getChild( 0 ).getValue() ) );
				}
			}
			certsDirty = false;
		}
		return certificates;
	}

	/**
	 * Return a list of all keys in the PKCS12 structure.
	 */
	public GrowableList getKeys()
	{
		// Rebuilds from plain and shrouded key bags when the flag is set. Unlike addKey, bare
		// INTEGER-tagged keys get empty default parameters here instead of certificate parameters,
		// and keys with other leading tags are skipped.
		if ( keysDirty )
		{
			privateKeys.clear();
			Iterator it = safeBags.iterator();
			while ( it.hasNext() )
			{
				LabeledSequence seq = ( LabeledSequence ) it.next();

				if ( StringUtils2.equalsOrSame( seq.getLabel(), "1.2.840.113549.1.12.10.1.1" ) )
				{
					Asn1Object securitySettings = seq.getSequence().getChild( 1 );
					byte[] key = new PrivateKeyInfo(
						securitySettings.getValue() ).getKeyData();
					if ( key[0] == 2 )
					{
						HashState params = new HashState();
						privateKeys.add( PrivateKeyInfo.fromRawKey( 
							key, params.copy() ) );
					}
					else if ( key[0] == 48 )
					{
						privateKeys.add( PrivateKeyInfo.fromEncoded( key ) );
					}
					ArrayUtils.clear( key, 0, key.length );
				}
				else if ( StringUtils2.equalsOrSame(seq.getLabel(), "1.2.840.113549.1.12.10.1.2") )
				{
					Asn1Object obj2 = seq.getSequence().getChild( 1 );
					PbeParameters alg = new PbeParameters( obj2.getValue() );
					byte[] data       = cipherData( alg.getAlgorithm(), alg.getSalt(), alg.getIterationCount(),
						alg.getEncryptedData()
					);

					byte[] key = new PrivateKeyInfo( data ).getKeyData();
					if ( key[0] == 2 )
					{
						HashState params = new HashState();
						privateKeys.add( PrivateKeyInfo.fromRawKey( 
							key, params.copy() ) );
					}
					else if ( key[0] == 48 )
					{
						privateKeys.add( PrivateKeyInfo.fromEncoded( key ) );
					}
					ArrayUtils.clear( key, 0, key.length );
					ArrayUtils.clear( data, 0, data.length );
				}
			}
			keysDirty = false;
		}
		// Callers get a read-only view, so only parsing can add keys.
		return GrowableList.asReadOnly( privateKeys );
	}

	public byte[] cipherData( String algorithm, byte[] salt,
		 int iterationCount, byte[] data 
	 )
	{
		byte[] pEnc = null;

		BlockCipher alg = null;
		try
		{
			alg = createCipher( algorithm, salt, iterationCount );
	
			// Only decrypts: the whole input goes through one final transform with the derived key
			// and, where used, the IV.
			pEnc = alg.getDecryptor().transformFinal( data, 0, data.length );
		} finally
		{
			// The cipher is disposed even when decryption throws; alg stays null, with nothing to
			// dispose, when createCipher itself fails.
			if ( alg != null )
			{
				alg
				.dispose();
			}
		}
		return pEnc;
	}
	
}
