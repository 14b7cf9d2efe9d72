/*
 * Opens and finds SharedStream handles by ByteStream path, and registers handles.
 */
package app.document.api;

import app.file.ByteStream;
import app.geometry.SharedStream;

public interface EntryStore {
    SharedStream open(ByteStream path, boolean o1, boolean o2);
    SharedStream find(ByteStream path);
    void register(SharedStream handle);
}
