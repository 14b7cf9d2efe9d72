/*
 * Declares one read per primitive type, plus readDateTime returning DotNetDecimal, each taking its
 * value from the Invocable argument.
 */
package app.arrays;

import app.array2.Invocable;

public interface ValueReader {
    float readSingle(Invocable reader);
    byte readByte(Invocable reader);
    long readLong(Invocable reader);
    DotNetDecimal readDateTime(Invocable reader);
    char readChar(Invocable reader);
    int readInt(Invocable reader);
    boolean readBoolean(Invocable reader);
    short readShort(Invocable reader);
    double readDouble(Invocable reader);
}
