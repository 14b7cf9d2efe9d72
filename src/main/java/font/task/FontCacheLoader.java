/*
 * Loads the cached family-to-FontInfo[] map from a serialized file. When the file is absent, it
 * returns the first map of the caller's array instead. Reading goes through an ObjectInputStream
 * that accepts only four class names. Read and class errors are rethrown as FontListener, and the
 * stream is disposed on every path.
 */
package font.task;

import app.errors.serialization.FontListener;
import app.file.ByteStream;
import app.file.FileStream;
import app.geometry.SafeInvoker;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.HashMap;

final class FontCacheLoader extends SafeInvoker.ResultTask<HashMap<String, FontInfo[]>> {
    private String path;
    private HashMap[] maps;

    FontCacheLoader(final String path, final HashMap[] maps) {
        this.path = path;
        this.maps = maps;
    }

    private HashMap<String, FontInfo[]> loadCache() {
        if (FileUtils2.exists(this.path)) {
            final ByteStream stream;
            stream = new FileStream(this.path, 3);

            try {
                return (HashMap<String, FontInfo[]>) new ObjectInputStream(stream.asInputStream()) {
                    @Override
                    protected Class<?> resolveClass(final ObjectStreamClass desc)
                            throws IOException, ClassNotFoundException {
                        final String name = desc.getName();

                        // Any class other than HashMap, String, FontInfo or FontInfo[] throws
                        // InvalidClassException. That is an IOException, so it ends up in the
                        // FontListener branch below.
                        if (!name.equals(HashMap.class.getName())
                                && !name.equals(String.class.getName())
                                && !name.equals(FontInfo.class.getName())
                                && !name.equals(FontInfo[].class.getName()))
                            throw new InvalidClassException(name, "unexpected class in font cache");

                        return super.resolveClass(desc);
                    }
                }.readObject();
            } catch (final IOException e) {
                throw new FontListener(e.getMessage());
            } catch (final ClassNotFoundException e) {
                throw new FontListener(e.getMessage());
            } finally {
                // Disposal runs after a successful read as well as after a thrown error.
                stream.dispose();
            }
        }

        // Reached only when no cache file exists. An empty maps array would throw
        // ArrayIndexOutOfBoundsException here.
        return this.maps[0];
    }

    @Override
    public final Object compute() {
        return loadCache();
    }
}
