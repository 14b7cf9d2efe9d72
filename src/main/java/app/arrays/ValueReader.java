/*
 * Declares one read per primitive type, plus readDateTime returning DotNetDecimal, each taking its
 * value from the Callback argument.
 */
package app.arrays;

public interface ValueReader {
    float readSingle(Callback reader);
    byte readByte(Callback reader);
    long readLong(Callback reader);
    DotNetDecimal readDateTime(Callback reader);
    char readChar(Callback reader);
    int readInt(Callback reader);
    boolean readBoolean(Callback reader);
    short readShort(Callback reader);
    double readDouble(Callback reader);
}
