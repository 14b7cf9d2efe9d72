/*
 * An output that is backed by a ByteStream and hands it out, so image export can write straight
 * into that stream instead of copying through an OutputStream.
 */
package imaging.sdk.core.base.internal.util.streams;

import app.file.ByteStream;

public interface ByteStreamProvider {
    ByteStream asByteStream();
}
