/*
 * Loads a text resource by appending ".txt" to the given name, finds it through
 * ResourceImageLoader relative to the DictLookup type, and returns what the LineReader's getName
 * yields. The reader and the stream are both disposed before returning.
 */
package app.imaging.resources;

import app.array2.StringUtils2;
import app.file.ByteStream;
import app.file.LineReader;
import app.reflect.ResourceImageLoader;
import app.arrays.TypeUtil;
import app.imaging.DictLookup;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.TextReader;

/**
 * Reads text resources stored next to {@link DictLookup}.
 */
public final class TextResourceLoader {

    /**
     * Reads the text of the resource with the given name and a ".txt" extension.
     *
     * @return the text
     */
    public static String readText(String name) {

        ByteStream iStream = ResourceImageLoader.getInstance().loadImage(TypeUtil.toType(DictLookup.class), StringUtils2.concatStrings(name, ".txt"));
        String text;
        try {
            TextReader reader = new LineReader(iStream);
            // The nested finally blocks dispose the reader before the stream, and they still
            // dispose the stream if building the reader throws.
            try {
                text = reader.getName();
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
