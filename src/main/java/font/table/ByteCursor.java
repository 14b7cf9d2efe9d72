/*
 * Holds a byte array with a start position and an inclusive last index; byteAt reads the array
 * directly without checking position or limit.
 */
package font.table;

final class ByteCursor {
    private byte[] bytes;

    private int position;

    private int limit;
    
    public ByteCursor(byte[] stream) {
        bytes = stream;
        position = 0;
        // limit is the last valid index, not a count, so an empty array gives -1.
        limit = stream.length - 1;
    }

    public ByteCursor(byte[] stream, int pos, int last) {
        bytes = stream;
        position = pos;
        limit = last;
    }
    
    public final byte byteAt(int index) {
        return bytes[index];
    }
    
    public final int getLimit() {
    	return limit;
    }
    
    public final int getPosition() {
    	return position;
    }
    
    public final byte[] getBytes() {
    	return bytes;
    }
}
