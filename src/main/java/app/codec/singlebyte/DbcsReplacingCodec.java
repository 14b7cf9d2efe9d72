/*
 * Code page 57008 as a Utf8Codec; its ISCII encoder and decoder (byte value 72) and their table are
 * absent, so getEncoder and getDecoder fail with "Encoding missed"; all other behaviour is inherited from Utf8Codec.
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
    public ByteDecoder getDecoder() {
        // The ISCII decoder and its table are absent: toCharset fails with "Encoding missed".
        toCharset(this);
        return super.getDecoder();
    }

    /**
     * 获取一个允许将一系列字符转为字节的编码器实例。
     *
     * @return 编码器实例。
     */
    @Override
    public CharEncoder getEncoder() {
        // The ISCII encoder and its table are absent: toCharset fails with "Encoding missed".
        toCharset(this);
        return super.getEncoder();
    }

}
