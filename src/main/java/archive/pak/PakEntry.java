/*
 * Holds one archive entry found by name, pairing its name with a stream over its data.
 */
package archive.pak;

import app.file.ByteStream;

public final class PakEntry {
    private String name;
    private ByteStream stream;

    public PakEntry(String name, ByteStream stream) {
        this.name = name;
        this.stream = stream;
    }

    public final ByteStream getStream() {
        return stream;
    }

}
