/*
 * Reads a SubStream through a 4096-byte buffer and parses big-endian values and JPEG-style markers
 * from it. basePosition is the stream offset of the buffer's start and position the offset within
 * it, so getStreamPosition gives the logical read position. Every refill seeks while holding the
 * lock from source.value(), so several readers can share one stream.
 */
package app.jpeg.segment;

import BelmeVia.ILil.BelmeVia.Ilii.graphics.SubStream;
import app.file.ByteStream;
import app.jpeg.JpegMarkerType;
import app.document.api.ValueSource;
import app.arrays.TypeUtil;
import image.png.util.BitFlags;

public class BufferedSource implements ValueSource {
    
    public int getStreamPosition(){
        return basePosition + position;
    }
    
    /**
     * The object to hold while reading, as value gives it.
     */
    public Object getLock(){
        return value();
    }

    /**
     * Returns the source's lock, falling back to the private one only when source is null.
     */
    @Override
    public Object value(){
        if(source != null)
            return source.value();
        return lock;
    }
    
    // lock used when there is no source
    private Object lock;
    

    public SubStream source;
    protected byte[] buffer;
    protected int available;
    protected int position;
    private int pushback;
    private int basePosition;
    
    private int lastRead;
    
    public void setPushback(int value){
        pushback = value;
    }
    
    public BufferedSource(SubStream source){
        lock = new Object();
        synchronized(source.value()){
            this.source = source;
            basePosition = (int)source.getPosition();
            lastRead = 0;
        }
        buffer = new byte[4096];
    }

    /**
     * Reads a whole in-memory stream, such as a JPEG tables block, through a SubStream over it.
     */
    public BufferedSource(ByteStream stream){
        this(new SubStream(stream));
    }
    
    /**
     * Returns the bytes copied: 0 if nothing is left at the start, fewer than len if the stream
     * ends partway.
     */
    public int read(byte[] buf, int offset, int len){
        if(available == 0){
            if(!fillBuffer())
                return 0;
        }
        int count = len;
        // Each pass drains the buffer and refills; fillBuffer resets position to 0, so it need not
        // be advanced here.
        while(count > available){
            System.arraycopy(buffer, position, buf, offset, available);
            offset += available;
            count -= available;
            if(!fillBuffer())
                return len - count;
        }
        System.arraycopy(buffer, position, buf, offset, count);
        position += count;
        available -= count;
        return len;
    }
    
    /**
     * If the stream ends first, skip stops quietly having skipped fewer bytes.
     */
    public void skip(int len){
        int count = len;
        while(count > available){
            count -= available;
            if(!fillBuffer())
                return;
        }
        position += count;
        available -= count;
    }
    
    /**
     * Big-endian: bytes 0x12 then 0x34 give 0x1234 (4660); if only the first exists, out keeps it
     * shifted high and false is returned.
     */
    public boolean readUnsignedShort(int[] out){
        if(!hasBytes()){
            out[0] = 0;
            return false;
        }
        available--;
        out[0] = (buffer[position++] & 255) << 8;
        if(!hasBytes())
            return false;
        available--;
        out[0] += (buffer[position++] & 255);
        return true;
    }
    
    public boolean readUnsignedByte(int[] out){
        if(!hasBytes()){
            out[0] = 0;
            return false;
        }
        available--;
        out[0] = (buffer[position++] & 255);
        return true;
    }
    
    public boolean hasBytes(){
        if(available == 0)
            return fillBuffer();
        return true;
    }
    
    public void reset(){
        synchronized(this.source.value()){
            source.rewind();
            basePosition = 0;
            lastRead = 0;
        }   
        available = 0;
        position = 0;
    }
    
    /**
     * basePosition advances by the previous fill's size, so each call reads the next chunk;
     * seeking each time keeps this right if another reader moved the shared stream.
     */
    public boolean fillBuffer(){
        int read;
        synchronized(this.source.value()){
            basePosition += lastRead;
            source.setPosition(basePosition);
            read = source.read(buffer, 0, 4096);
            lastRead = read > 0 ? read : 0;
        }
        if(read <= 0){
            available = 0;
            position = 0;
            return false;
        }
        available = read;
        position = 0;
        return true;
    }
    
    public int getPushback(){
        return pushback;
    }
    
    /**
     * Reads the next marker. Markers begin with one or more 0xFF fill bytes,
     * followed by the marker identifier.
     * Returns 0xD9 at the end of the stream and 1 when no known marker is found.
     */
    public byte readMarker(){
        int b;
        // A pushback of 0 means none is stored; a stored marker is returned once, then cleared.
        if((b = getPushback()) != 0){
            setPushback(0);
            return (byte)b;
        }else{
            if(!hasBytes())
                return (byte)0xD9;
            int[] value = new int[1];
            /*
             * scan bytes until 0xFF is found,
             * then skip any further 0xFF fill bytes.
             */
            if(!readUnsignedByte(value))
                return 1;
            b = value[0];
            // Bytes before the first 0xFF are discarded; a stream ending during the scan yields 1,
            // not 0xD9.
            while(b != 0xFF){
                if(!readUnsignedByte(value))
                    return 1;
                b = value[0];
            }
            do{
                if(!readUnsignedByte(value))
                    return 1;
                b = value[0];
            }while(b == 0xFF);
            // The byte after the 0xFF run counts only if it is a JpegMarkerType value.
            if(BitFlags.hasValue(TypeUtil.typeOf(JpegMarkerType.class), (byte)b))
                return (byte)b;
            return 1;
        }
    }
    
}
