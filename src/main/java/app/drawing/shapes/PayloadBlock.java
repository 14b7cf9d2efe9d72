/*
 * Header fields plus an optional payload, with its size given in both bytes and 16-bit words.
 */
package app.drawing.shapes;

final class PayloadBlock {
    short version = 1, format = 0x300, kind;
    int count, maxRecordSize;
    byte[] payload;

    final int getByteSize(){
        // 18 fixed bytes plus the payload; for example, a 10-byte payload gives 28.
        return 18+(payload!=null ? payload.length : 0);
    }

    final short getWordCount(){
        // This is half of getByteSize for an even-length payload: 10 bytes give 9 + 5 = 14 words.
        return (short)(9+(payload!=null ? payload.length/2 : 0));
    }
}
