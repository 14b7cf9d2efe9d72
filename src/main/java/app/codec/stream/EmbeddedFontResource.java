/*
 * Font source whose bytes come from a Base64 string: getTable decodes it into a new byte sink on
 * each call, and isOpenType is true whenever a non-empty string is set.
 */
package app.codec.stream;

import app.array2.Convert;
import app.array2.StringUtils2;
import app.file.ByteSink;
import app.file.ByteStream;

public class EmbeddedFontResource extends TableSource
{
    private String encodedData;
    private String family;
    
    public void setEncodedData(final String encodedData) {
        this.encodedData = encodedData;
    }
    
    @Override
    public ByteStream getTable() {
        // Decoding repeats on every call and nothing is cached, so each caller gets its own sink.
        final byte[] decodeBase64 = Convert.decodeBase64(this.encodedData);
        ByteStream byteStream;
        byteStream = new ByteSink(decodeBase64);
        return byteStream;
    }
    
    @Override
    public boolean isOpenType() {
        return !StringUtils2.isNullOrEmpty(this.encodedData);
    }
    
    public void setFamily(final String family) {
        this.family = family;
    }
    
    public String getFamily() {
        return this.family;
    }
}
