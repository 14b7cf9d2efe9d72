/*
 * Decodes a ModelValue from two fields: a one-byte code mapped to a client code, and a 4-byte
 * unsigned stamp. begin reads both in that order; readRecord reads only one per tagged record, tag
 * 1 for the code and tag 2 for the stamp. Finished values are stored in the cache's shapes table
 * under the 16-bit index.
 */
package app.net.handlers2;

import app.array2.ByteConverter;
import codegen.context.GenerationContext;
import text.io.RecordVisitor;
import text.io.TextCodec;
import app.model3.ModelValue;

public class ModeHandler extends TextCodec implements RecordVisitor<ModelValue> {

    private static void writeFlag(GenerationContext context, ModelValue modelValue) {
        // Decodes an unsigned int from the first four bytes just read; the order of those bytes is
        // set by ByteConverter.
        modelValue.setStamp(ByteConverter.readUnsignedInt(context.getFactory().readBytes(4), 0));
    }

    // Codes 10 and 11 share one client code; unknown codes map to 0.
    private static int toClientCode(int code) {
        switch (code) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
            case 11:
                return 10;
            case 12:
                return 11;
            default:
                return 0;
        }
    }


    @Override
    public final void readRecord(GenerationContext context, ModelValue modelValue, byte tag, int length) {
        int code;
        // Tags other than 1 and 2 are ignored, and no bytes are consumed for them here.
        if (tag != 1) {
            if (tag == 2) {
                writeFlag(context, modelValue);
            }
        } else {
            code = context.getFactory().readByte();
            // The byte is masked to 0–255 before mapping, so a raw byte of 0xFF becomes 255 and
            // maps to 0.
            modelValue.setValue(toClientCode(code & 255));
            // Only this tagged path calls setBits; begin reads the same code without it.
            context.getType().seek(1L, 1);
        }

    }

    @Override
    public final void finish(GenerationContext context, ModelValue modelValue, int index) {
        context.getCache().getShapes().setValue(65535 & index, modelValue);
    }

    @Override
    public final void begin(GenerationContext context, ModelValue modelValue) {
        // The code must be read before the stamp because the stream holds them in that order.
        modelValue.setValue(toClientCode(context.getFactory().readByte() & 255));
        writeFlag(context, modelValue);
    }
}
