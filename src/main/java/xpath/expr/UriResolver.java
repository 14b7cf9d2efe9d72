/*
 * Supplies schema documents as byte content. getEntity reads the whole file behind an absolute
 * file URI and disposes the file stream before returning, while a null URI or any scheme other
 * than file yields an empty ByteSink. Only ByteStream is accepted as the requested type, and
 * resolveUri defers entirely to EntityContext.
 */
package xpath.expr;

import app.array2.StringUtils2;
import app.array2.TypeBase;
import app.array2.Uri2;
import app.errors.schema.LocatedSchemaException;
import app.file.ByteSink;
import app.file.ByteStream;
import app.file.FileStream;
import css.values.ComponentLookup;
import io.writer.StreamCopier;
import psd.error.ArgumentException;

/**
 * Resolves schema URIs and reads the entities of local file URIs.
 */
public class UriResolver extends EntityContext {

    @Override
    public Uri2 resolveUri(Uri2 baseUri, String relativeUri) {
        return super.resolveUri(baseUri, relativeUri);
    }

    /**
     * Returns a Object that represents the requested entity.
     *
     * @param uri            The URI used to retrieve the entity.
     * @param role           Not used.
     * @param ofObjectToFind The type of object to return; only streams are supported.
     * @return the entity read from a file URI, or an empty sink for other URIs
     */
    @Override
    public Object getEntity(Uri2 uri, String role, TypeBase ofObjectToFind) {
        if (uri == null) {
            return new ByteSink();
        }
        // A null type is treated as a request for ByteStream, so callers may leave it out.
        if (ofObjectToFind == null) {
            ofObjectToFind = ComponentLookup.typeOf(ByteStream.class);
        }
        // Any other requested type fails before the URI is examined.
        if (!ofObjectToFind.isSameType(ComponentLookup.typeOf(ByteStream.class))) {
            throw new LocatedSchemaException("This object type is not supported.");
        }
        if (!uri.isAbsoluteUri()) {
            throw new ArgumentException("uri must be absolute.", "absoluteUri");
        }
        if (uri.getScheme().equals("file")) {
            // A file URI with an empty absolute path is rejected with the same message as a
            // relative URI.
            if (StringUtils2.Empty.equals(uri.getAbsolutePath())) {
                throw new ArgumentException("uri must be absolute.", "absoluteUri");
            }

            String targetPath = uri.getLocalPath();
            // Only these six escapes are decoded, and %25 goes last so an encoded percent is not
            // decoded twice; for example, a%2520b becomes a%20b, not "a b".
            targetPath = StringUtils2.replace(targetPath, "%3C", "<");
            targetPath = StringUtils2.replace(targetPath, "%3E", ">");
            targetPath = StringUtils2.replace(targetPath, "%23", "#");
            targetPath = StringUtils2.replace(targetPath, "%22", "\"");
            targetPath = StringUtils2.replace(targetPath, "%20", " ");
            targetPath = StringUtils2.replace(targetPath, "%25", "%");
            ByteStream fs = new FileStream(targetPath, 3, 1, 131072);
            try {
                return StreamCopier.readAll(fs);
            } finally {
                fs.dispose();
            }
        } else {
            return new ByteSink();
        }
    }
}
