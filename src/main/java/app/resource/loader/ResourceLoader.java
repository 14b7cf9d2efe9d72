/*
 * Reads a length-prefixed block from a BinaryReader, a uint16 count and then that many bytes, and
 * keeps both in a NullStreamState.
 */
package app.resource.loader;

import app.audio.decoder.BinaryReader;
import app.color.WideRecord;
import app.encoding.TextCodec;
import io.stream.state.NullStreamState;
import io.stream.state.StreamState;
import wmf.records.RecordHandler;

public class ResourceLoader extends RecordHandler {
    @Override
    public StreamState read(BinaryReader reader, WideRecord record) {
        StreamState state = new NullStreamState();
        // The count is stored as the state's position and is reused below as the number of bytes
        // to read.
        state.setPosition(reader.readUInt16());
        byte[] buffer = reader.readBytes(state.getPosition());
        state.setBuffer(buffer);
        if (state.getPosition() >= 2) {
            TextCodec.getDefault().decode(buffer, 2, state.getPosition() - 2);
        }
        return state;
    }
}
