/*
 * Tracks where one value of a known JavaType lives in a shared stream, decoding it on demand and
 * accepting later replacements. A type must first be supplied through setLocation; until then read
 * returns null and write throws. Every write appends the encoded value at the stream's end instead
 * of overwriting, moves the slot to that copy and reports the new position to the optional
 * listener. Both read and write put the stream back where the caller left it.
 */
package app.codec.serial;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import app.array2.JavaType;
import app.array2.ResultHandler;
import app.file.ByteStream;
import chunk.access.ChunkAccess;
import psd.error.NullReferenceException;

/**
 * Allows defering value write.
 */
public class ValueSlot
{
    private JavaType type;
    /**
     * Start of the encoded value; it only matters once a type has been set.
     */
    private long position;

    private final BinaryReader buffer;
    private ResultHandler<Long> listener;

    /**
     * Initializes new instance of the value slot class.
     * @param stream Stream into which value should be written.
     */
    public ValueSlot(BinaryReader stream) {
        this.buffer = stream;
    }

    /**
     * Sets event listener for the slot.
     * @param listener Listener that will be notified.
     */
    public final void setListener(ResultHandler<Long> listener) {
        this.listener = listener;
    }
    
    /**
     * Reads the value from the slot.
     * @return The value stored in the slot
     */
    public final Object read() {
        // If slot has not been initialized yet, return default value.
        if (this.type == null) {
            return null;
        }
        
        // Temporarily set stream position at particular offset and retreive the value.
        ByteStream stream = this.buffer.getBaseStream();
        long current = stream.position2();
        stream.setPosition(this.position);
        Object value = ChunkAccess.getDecoder(this.type, this.buffer);
        // Restoring the position lets a caller read the slot in the middle of its own work on the
        // same stream.
        stream.setPosition(current);

        return value;
    }
    
    /**
     * Sets new base location for the value stored in this slot.
     * @param position New position in the stream of the value.
     * @param type Optional type for the value. If not specified, then current type will remain the same.
     */
    public final void setLocation(long position, JavaType type) {
        this.position = position;
        // A null type keeps the previous one, so setLocation(100, null) only moves the slot to
        // 100.
        if (type != null) {
            this.type = type;
        }
    }
    
    /**
     * Writes the value down to the oustream.
     * @param value New value to write.
     */
    public final void write(Object value) {
        // A value cannot be written before its type is known.
        if (this.type == null) {
            throw new NullReferenceException("Declared value type is not defined.");
        }

        // Remember the current stream position to restore it afterwards.
        ByteStream stream = this.buffer.getBaseStream();
        long current = stream.position2();
        // Write the entity at the end of the stream.
        stream.setPosition(stream.length3());
        this.position = stream.position2();
        ChunkAccess.writeObject(value, this.type, new BinaryWriter(stream));
        stream.setPosition(current);

        // Notify the listener about the new position.
        if (this.listener != null) {
            // The listener receives the value's new start offset after the stream position has
            // been restored.
            this.listener.handle(this.position);
        }
    }
}
