/*
 * Runs char-string tokens through a Type1CharStringReader. It registers operator names in the font
 * cache and pushes numbers onto the shared stack.
 */
package font.table;

final class ValueRecordReader extends AbstractFontProgram {
    public ValueRecordReader(SubroutineTable gsubrs) {
        super(gsubrs);
    }

    @Override
    protected final IndexCursor createInterpreter(ByteStream source) {
        return new Type1CharStringReader(source);
    }

    @Override
    protected final void executeInstruction(IndexCursor token) {
        Type1CharStringReader bcr = (Type1CharStringReader) token;

        switch (bcr.kind()) {
            case 0:
                String operatorName = bcr.readOperatorName();
                this.getFontCache().writeName(operatorName);
                break;
            case 1:
                double number = bcr.readNumber();
                this.stack.pushDouble(number);
                break;
            // Kind 2 pushes 0.0 without reading from the token; kinds other than 0, 1 and 2 do
            // nothing.
            case 2:
                this.stack.pushDouble(0.0D);
        }

    }
}
