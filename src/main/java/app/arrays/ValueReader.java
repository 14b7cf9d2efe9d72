/*
 * Declares one read per primitive type, plus readDateTime returning DotNetDecimal, each taking its
 * value from the NameMap argument.
 */
package app.arrays;

public interface ValueReader {
    float readSingle(NameMap reader);
    byte readByte(NameMap reader);
    long readLong(NameMap reader);
    DotNetDecimal readDateTime(NameMap reader);
    char readChar(NameMap reader);
    int readInt(NameMap reader);
    boolean readBoolean(NameMap reader);
    short readShort(NameMap reader);
    double readDouble(NameMap reader);
}
