/*
 * Finds and loads the external resources a document refers to. resolve turns a relative reference
 * into an absolute URI against a base; load, supplied by subclasses, fetches what a URI names.
 */
package xml.schema.model;

import app.arrays.NullArgumentException;
import app.arrays.RequestInfo;
import app.arrays.TypeInfo;

public abstract class UriResolverBase {
	public abstract Object load(RequestInfo uri, String encoding, TypeInfo ttype);

	/**
	 * Without a base, a reference that names a scheme is taken as it is and any other is a file
	 * path, made absolute against the working directory; with a base it is resolved against it.
	 */
	public RequestInfo resolve(RequestInfo baseUri, String relativeUri) {
		if (baseUri == null) {
			if (relativeUri == null)
				throw new NullArgumentException("relativeUri");
			int colon = relativeUri.indexOf(':');
			// A one-letter "scheme" is a Windows drive letter, so such text is a path.
			if (colon > 1 && RequestInfo.isValidScheme(relativeUri.substring(0, colon)))
				return new RequestInfo(relativeUri);
			return new RequestInfo(new java.io.File(relativeUri).getAbsoluteFile().toURI().toString());
		}
		return new RequestInfo(baseUri, relativeUri == null ? "" : relativeUri);
	}
}
