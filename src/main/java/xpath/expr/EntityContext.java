/*
 * Finds external resources for the readers and the document: resolveUri turns a reference into
 * an absolute URI, and getEntity opens what that URI names.
 */
package xpath.expr;

import app.array2.TypeBase;
import app.array2.Uri2;
import java.io.File;

public abstract class EntityContext
{
	public abstract Object getEntity(Uri2 uri, String role, TypeBase ofObjectToFind);

	/**
	 * Without a base the reference is taken as an absolute URI, or else as a file path made
	 * absolute against the working directory; with a base it is resolved against the base.
	 */
	public Uri2 resolveUri(Uri2 baseUri, String relativeUri)
	{
		if (baseUri == null || (!baseUri.isAbsoluteUri() && baseUri.getOriginalString().length() == 0))
		{
			Uri2 uri = new Uri2(relativeUri, 0);
			if (!uri.isAbsoluteUri() && uri.getOriginalString().length() > 0)
			{
				uri = new Uri2(new File(relativeUri).getAbsoluteFile().toURI().toString());
			}
			return uri;
		}
		if (relativeUri == null || relativeUri.length() == 0)
		{
			return baseUri;
		}
		return new Uri2(baseUri, relativeUri);
	}
}
