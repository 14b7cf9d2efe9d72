/*
 * Reads the key identifier out of an authority key identifier extension: validate parses the
 * extension value as ASN.1 and keeps the content of a child with tag -128, which getKeyId and
 * toString then expose.
 */
package app.security.crl;

import psd.error.ArgumentException;
import app.array2.UnsignedBytes;
import app.crypto.rsa.Asn1Object;
import app.text.collation.CultureInfo;
import app.encoding.TextBuilder;
import app.arrays.TypeUtil;

public class AuthorityKeyIdExtension extends X509Extension
{
	private byte[] keyId;

	public AuthorityKeyIdExtension(X509Extension extension)
	{
		super(extension);
	}

	@Override
    protected final void validate()
	{
		Asn1Object structure = new Asn1Object(this.value.getContent());
		if (TypeUtil.extractField(Byte.valueOf(structure.getTag()), 6) != 48)
		{
			throw new ArgumentException("Invalid AuthorityKeyIdentifier extension");
		}
		for (int index = 0; index < structure.size(); index++)
		{
			Asn1Object element = structure.getChild(index);
			// If several children carry this tag, the last one wins.
			if (element.getTag() == -128)
			{
				this.keyId = element.getContent();
			}
		}
	}

	public byte[] getKeyId()
	{
		if (this.keyId == null)
		{
			return null;
		}
		return this.keyId.clone();
	}
	
	@Override
	public String toString()
	{
		TextBuilder builder = new TextBuilder();
		if (this.keyId != null)
		{
			builder.append("KeyID=");
			for (int i = 0; i < this.keyId.length; i++)
			{
				builder.append(UnsignedBytes.formatLocalizedWith(this.keyId[i], "X2", CultureInfo.getCurrent()));
				// A space follows every second byte, so four bytes print as two pairs, each
				// followed by a space.
				if ((i % 2) == 1)
				{
					builder.append(" ");
				}
			}
		}
		return builder.toString();
	}

}
