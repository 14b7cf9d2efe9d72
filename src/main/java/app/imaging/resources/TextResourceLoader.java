/*
 * Loads a text resource by appending ".txt" to the given name, finds it through
 * ResourceImageLoader relative to this class, and returns the whole text the LineReader reads. The reader and the stream are both disposed before returning.
 */
package app.imaging.resources;

import app.array2.StringUtils2;
import app.file.ByteStream;
import app.file.LineReader;
import app.reflect.ResourceImageLoader;
import app.arrays.TypeUtil;

/**
 * Reads text resources stored next to this class.
 */
public final class TextResourceLoader {

    /**
     * Reads the text of the resource with the given name and a ".txt" extension.
     *
     * @return the text
     */
    public static String readText(String name) {

        ByteStream iStream = ResourceImageLoader.getInstance().loadImage(TypeUtil.toType(TextResourceLoader.class), StringUtils2.concatStrings(name, ".txt"));
        String text;
        try {
            LineReader reader = new LineReader(iStream);
            // The nested finally blocks dispose the reader before the stream, and they still
            // dispose the stream if building the reader throws.
            try {
                text = reader.readToEnd();
            } finally {
                reader.dispose();
            }
        } finally {
            if (iStream != null) {
                iStream.dispose();
            }
        }
        return text;
    }
}
