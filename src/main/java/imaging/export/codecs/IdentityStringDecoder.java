/*
 * A decoder that ignores its stream and input bytes: every chunk returns canvasId unchanged and
 * reports completion.
 */
package imaging.export.codecs;

import svg.loader.DefaultSvgDecoder;
import app.file.ByteStream;

public class IdentityStringDecoder extends DefaultSvgDecoder {
    public IdentityStringDecoder(ByteStream stream)
    {
    }

    @Override
    public String decodeChunk(byte[] bytes, int index, String canvasId, boolean[] final_arr )
    {
        // final_arr needs at least one element.
        final_arr[0] = true;
        return canvasId;
    }
}
