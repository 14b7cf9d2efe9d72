/*
 * Collection of X509Extension objects reached by position or looked up by OID, optionally filled
 * from an ASN.1 node whose children each become one extension.
 */
package app.security.crl;

import app.collections.CollectionBase;
import app.collections.Cursor2;
import app.crypto.rsa.Asn1Object;
import app.array2.StringUtils2;
import psd.error.ArgumentNullException;
import psd.error.SystemException;

public final class Extensions extends CollectionBase
{
	
	private boolean parsed;

	public Extensions()
	{
	}

	public Extensions(Asn1Object parent)
	{
		this();
		this.parsed = true;
		// A null node yields an empty collection, still marked parsed.
		if (parent == null)
		{
			return;
		}
		if (parent.getTag() != 48)
		{
			throw new SystemException("Invalid extensions format");
		}
		for (int index = 0; index < parent.size(); index++)
		{
			X509Extension extension = new X509Extension(parent.getChild(index));			
			getInnerList().indexOf2(extension);
		}
	}

	/**
	 * Linear scan; with duplicate OIDs the first index is returned, and -1 when none matches.
	 */
	public final int indexOfOid(String oid)
	{
		if (oid == null)
		{
			throw new ArgumentNullException("oid");
		}
		for (int index = 0; index < getInnerList().size(); index++)
		{
			if (StringUtils2.equalsOrSame(((X509Extension) getInnerList().get(index)).getOid(), oid))
			{
				return index;
			}
		}
		return -1;
	}

	public final X509Extension getExtensionAt(int index)
	{
		return (X509Extension) getInnerList().get(index);
	}

	@Override
	public final Object get4(int index)
	{
		return getExtensionAt(index);
	}

	@Override
	public final Cursor2 iterator()
	{
		return getInnerList().iterator_2();
	}

	/**
	 * Returns null rather than throwing when the OID is absent; a null OID still throws.
	 */
	public final X509Extension getExtension(String oid)
	{
		int index = indexOfOid(oid);
		if (index == -1)
		{
			return null;
		}
		return (X509Extension) getInnerList().get(index);
	}

}
