package color.icc;

import color.binary.ByteArrays;
import color.io.StreamBinaryReader;
import app.arrays.TypeUtil;
import app.arrays2.ArrayUtils;
import app.geometry.ByteConverter;
import app.file.ByteStream;

public class BinaryReader {

    private StreamBinaryReader stream;

    public BinaryReader(ByteStream w) {
        w.setPosition(0L);
        stream=new StreamBinaryReader(w);
    }

    public byte[] readBytes(int w) {
        return stream.readBytes(w);
    }

    public byte readByte() {
        return stream.readByte();
    }

    public long getPosition() {
        return stream.getBaseStream().getPosition();
    }

    public void setPosition(long w) {
        stream.getBaseStream().setPosition(w);
    }

    public float[] readUint8NormalizedArray(int w) {
        float[] w2=new float[w];
        for(int w3=0; w3<w; w3++){
            w2[w3]=(readByte() & 0xff) / 255f;
        }
        return w2;
    }

    public int readUint16() {
        byte[] w=ByteConverter.intToShortBytes(stream.readUInt16());
        int w2=TypeUtil.readBits(w[0],6) << 8;
        w2|=TypeUtil.readBits(w[1],6);
        return TypeUtil.maskBits(w2,9);
    }

    public long readUint32Fixed() {
        byte[] w=ByteConverter.longToBytes(stream.readUInt64());
        ArrayUtils.reverse(ArrayUtils.wrapVector(w));
        return ByteConverter.readLong(w,0);
    }

    public float[] readS15Fixed16Array(int w) {
        float[] w2=new float[w];
        for(int w3=0; w3<w; w3++){
            w2[w3]=TypeUtil.readBits(readUint32(),10) / 65536f;
        }
        return w2;
    }

    public float[] readUint16NormalizedArray(int w) {
        float[] w2=new float[w];
        for(int w3=0; w3<w; w3++){
            w2[w3]=readUint16() / 65535f;
        }
        return w2;
    }

    public long readUint32() {
        byte[] w=ByteConverter.longToLowIntBytes(stream.readUInt32());
        ByteArrays.reverse(w);
        return ByteConverter.readUnsignedInt(w,0);
    }

    public long[] readUint32Array(int w) {
        long[] w2=new long[w];
        for(int w3=0; w3<w; w3++){
            w2[w3]=readUint32();
        }
        return w2;
    }
}
