/*
 * Reads a font-dict select table from the offset stored in the default context's header state into
 * a CmapFormat, as a format byte followed by raw bytes.
 */
package font.table;

final class ArrayDataReader {
    private StreamReader input;
	private FontSet table;

	public ArrayDataReader(FontSet fontSet, StreamReader streamReader) {
		input = streamReader;
        table = fontSet;
    }

    public final void readSequence(CmapFormat format) {
        input.seek(table.getDefaultContext().getHeaderState().fdSelect);
        format.setFormatType(input.readByte());
        byte b = format.getFormatType();
        int i = 0;
        // Format 0 reads table.getFlags() bytes, format 3 reads count*3+2 bytes (count 2 gives 8),
        // and any other format reads none.
        format.setSegments(new byte[b != 0 ? b != 3 ? 0 : (input.readUnsignedShortAlt() & '\uffff') * 3 + 2 : table.getFlags()]);

        for( ; i < format.getSegments().length; i++) {
            format.getSegments()[i] = input.readByte();
        }
    }
}
