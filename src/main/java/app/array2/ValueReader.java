package app.array2;

/**
 * Typed-value reading abstraction: reads one value of a specific
 * type from an {@link Invocable} source.
 */
public interface ValueReader {

    /** Reads a byte. */
    byte readByte(Invocable source);

    /** Reads a boolean. */
    boolean readBoolean(Invocable source);

    /** Reads a float. */
    float readFloat(Invocable source);

    /** Reads a date/time value. */
    DateTime readDateTime(Invocable source);

    /** Reads a 64-bit long. */
    long readLong(Invocable source);

    /** Reads a char. */
    char readChar(Invocable source);

    /** Reads a 16-bit short. */
    short readShort(Invocable source);

    /** Reads a 32-bit integer. */
    int readInt(Invocable source);

    /** Reads a byte. */
    byte readByteValue(Invocable source);

    /** Reads a 64-bit long. */
    long readLongValue(Invocable source);

    /** Reads a decimal value. */
    DecimalValue readMarker(Invocable source);

    /** Reads a 32-bit integer. */
    int readIndex(Invocable source);

    /** Reads a 64-bit long. */
    long readTimestamp(Invocable source);

    /** Reads a double-precision float. */
    double readDouble(Invocable source);

    /** Reads a text string. */
    String readString(Invocable source);
}
