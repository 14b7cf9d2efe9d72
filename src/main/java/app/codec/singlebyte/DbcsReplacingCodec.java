/*
 * Code page 57008 as a Utf8Codec whose encoder and decoder are both built with the byte value 72;
 * all other behaviour is inherited from Utf8Codec.
 */
package app.codec.singlebyte;

import app.arrays.encoding.ByteDecoder;
import app.arrays.encoding.CharEncoder;

/**
 * 代码页57008的编码。
 */
public class DbcsReplacingCodec extends Utf8Codec {
    /**
     * 代码页57008的编码。
     */
    public DbcsReplacingCodec() {
        super(57008);
    }

    /**
     * 获取一个允许将一系列字节转为字符的解码器实例。
     *
     * @return 解码器实例。
     */
    @Override
    public ByteDecoder newDecoder() {
        return new CodecDecoder((byte) 72);
    }

    /**
     * 获取一个允许将一系列字符转为字节的编码器实例。
     *
     * @return 编码器实例。
     */
    @Override
    public CharEncoder newEncoder() {
        return new CodecEncoder((byte) 72);
    }

}
