/*
 * A record handler whose read and write return at once, so no bytes are taken from the reader and
 * none go to the writer.
 */
package app.codec.attributes;

import app.audio.decoder.BinaryReader;
import app.audio.decoder.RecordWriter;
import app.color.Message;
import app.color.WideRecord;

/**
 * 空操作处理器 - 读写均不做任何操作
 */
public class NoOpHandlerTwo extends RecordHandler {
    
    @Override
    public void read(Message destination,
                    BinaryReader reader,
                    WideRecord options) {
    }
    
    /**
     * Nothing reaches the writer, so this record adds zero bytes to the output.
     */
    @Override
    public void write(Message source,
                     RecordWriter writer) {
    }
}
