/*
 * Supplies a ByteStream through a single no-argument method.
 */
package app.document.api;

import app.file.ByteStream;

public interface HandleSource {
    ByteStream handle();
}
