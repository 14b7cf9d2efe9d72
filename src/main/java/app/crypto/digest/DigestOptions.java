/*
 * Holds the settings that DigestSigner hands to its key store: a size, an optional tag and label,
 * an offset and a mode. The fields are public and stay open to change after construction.
 */
package app.crypto.digest;

public final class DigestOptions {
    public String label;
    public int offset;
    public int size;
    public String tag;
    private int mode;

    public DigestOptions() {
        this(1);
    }

    public DigestOptions(int size) {
        this(size, null);
    }

    public DigestOptions(int size, String tag) {
        this(size, tag, null);
    }

    public DigestOptions(int size, String tag, String label) {
        this.size = size;
        this.tag = tag;
        this.label = label;
        // offset starts at -1 and mode at 0 in every constructor; the no-argument form uses size
        // 1.
        this.offset = -1;
    }

    public final int getMode() {
        return this.mode;
    }

    public final void setMode(int value) {
        this.mode = value;
    }
}
