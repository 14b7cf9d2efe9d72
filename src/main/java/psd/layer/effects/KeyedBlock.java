/*
 * Base for blocks tagged by a ClassId key. The key is required at construction and then fixed.
 * Subclasses supply writeBody and getLength. writeKeyed emits the key followed by the body,
 * and writeTo emits the body alone.
 */
package psd.layer.effects;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;

/**
 * Represents a block identified by a key.
 *
 */
public abstract class KeyedBlock {

    /**
     * The key that identifies what kind of tag the block represents.
     */
    private ClassId keyName;

    /**
     * Initializes a new {@link KeyedBlock}.
     * 
     * @param key
     *        The key that identifies what kind of tag the block represents
     */
    public KeyedBlock(ClassId key) {
        // Rejects a null key up front, so writeKeyed and getDataSize can rely on keyName being
        // set.
        if (key == null) {
            throw new psd.error.ArgumentNullException("keyName");
        }

        keyName = key;
    }

    /**
     * Writes the block to a stream.
     *
     * @param stream
     *        The stream to write to.
     */
    public final void writeTo(SubStream stream) {
        writeBody(stream);
    }

    /**
     * Gets the complete size of the block, including the data size
     * prefix and its contents in bytes.
     *
     * @return The complete size of the block, including the data size
     * prefix portion and its contents in bytes.
     */
    public int getDataSize() {
        // Adds 4 bytes for the size prefix to the key's own size; for example, a key whose size is
        // 8 gives 12.
        if (keyName != null) {
            // 4 for size plus the key's size
            return 4 + keyName.size();
        } else {
            // Just 4 for size
            return 4;
        }
    }

    /**
     * Gets the content size of the block in bytes.
     *
     * @return The content size of the block in bytes.
     */
    public abstract int getLength();

    /**
     * Writes the key and the block to a stream.
     *
     * @param stream
     *        The stream to write to.
     */
    public final void writeKeyed(SubStream stream) {
        // The key bytes go out first and the subclass body follows them, so the key always
        // precedes the content in the stream.
        keyName.write(stream);
        writeBody(stream);
    }

    /**
     * Gets the key that identifies what kind of tag the block represents.
     *
     * @return the key that identifies what kind of tag the block represents.
     */
    /**
     * Gets the size of the block as its callers count it: the same as {@link #getLength()}.
     *
     * @return The size of the block in bytes.
     */
    public final int size() {
        return getLength();
    }

    /**
     * Writes the block as an entry of a descriptor: the key followed by the body, as
     * {@link #writeKeyed(SubStream)} does.
     *
     * @param stream
     *        The stream to write to.
     */
    public final void writeEntry(SubStream stream) {
        writeKeyed(stream);
    }

    /**
     * Gets the key that identifies what kind of tag the block represents, as isRecognized does.
     *
     * @return the key of the block.
     */
    public final ClassId getKey() {
        return keyName;
    }

    public final ClassId isRecognized() {
        // Returns the key despite the method's name; BlockTable.addEntry uses its string form as
        // the dictionary key.
        return keyName;
    }

    /**
     * Writes the block to a stream.
     *
     * @param stream
     *        The stream to write to.
     */
    protected abstract void writeBody(SubStream stream);
}
