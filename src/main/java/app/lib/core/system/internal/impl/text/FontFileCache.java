/*
 * Holds fonts added at run time, from file paths or in-memory bytes, in a private
 * FontFamilyRegistry. addFontFile and addFontData turn their input into FontSource entries
 * through Point2F.getSources. loadFontSource creates a FontFile from each entry, either from the
 * file path or from the source's opened stream. registerFontFile registers the font with the local
 * graphics environment, then, under the collection lock, adds it, appends its source and
 * re-attaches the source list. Disposal clears the collection, after which every add fails with
 * ArgumentException.
 */
package app.lib.core.system.internal.impl.text;

import font.family.FontFile;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import app.errors2.IoException;
import font.family.FontFamilies;
import font.family.FontLoader;
import font.family.FontFamilyRegistry;
import app.net.block.ByteBlock;
import app.net.block.FileSource;
import app.net.block.FontFinder;
import app.net.block.FontSource;
import app.net.block.Point2F;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import app.array2.StringUtils2;
import app.array2.TimeSpan;
import app.file.ByteStream;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.Arrays;

public final class FontFileCache extends FontResourceBase {
    
    /**
     * Starts empty; the constructor attaches this FontFinder, and it grows as sources are
     * registered.
     */
    private FontFinder fontFiles = new FontFinder(new FontSource[0]);

    public FontFileCache() {
        super();

        FontFamilyRegistry fontCollection = new FontFamilyRegistry(FontFamilies.newFamilyMap());
        
        this.fontCollection = fontCollection;
        fontCollection.initialize(
            FontFamilies.createFonts(
                fontCollection.getFamilyMap(), 
                this
            ), 
            fontFiles
        );
    }

    private void registerFontFile(FontFile fileFont, FontSource fontSource) {
        if (this.fontCollection == null) {
            throw new ArgumentException("Parameter is not valid");
        }
        
        // Registration with the graphics environment happens outside the lock, before the
        // collection changes.
        GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(fileFont);

        // The lock keeps register, the source list update and re-initialization together, and it
        // is the same lock getFontFamilies takes.
        synchronized (fontCollection) {
            fontCollection.register(fileFont);
            this.fontFiles.addSource(fontSource);
            fontCollection.initialize(
                FontFamilies.createFonts(
                    fontCollection.getFamilyMap(), 
                    this
                ), 
                this.fontFiles
            );
        }
    }

    private void loadFontSource(FontSource res) {
        FontFile fontFile;

        try {
            // A FileSource is read straight from its path; any other source is opened as a ByteStream.
            if (res instanceof FileSource) {
                fontFile = FontFile.createFont(
                        0, 
                        new File(((FileSource) res).getPath())
                );

                registerFontFile(fontFile, res);
            } else {
                ByteStream is = res.open();

                try {
                    fontFile = FontLoader.loadFont(is.asInputStream());

                    registerFontFile(fontFile, res);
                } finally {
                    // The stream is disposed even when loading or registering fails.
                    is.dispose();
                }
            }
        } catch (ArgumentException ex) {
            // An ArgumentException, such as one from registerFontFile on a disposed cache, passes
            // through unchanged instead of being reported as a missing file.
            throw ex;
        } catch (Exception ex) {
            // Every other failure becomes an IoException; only file sources can name
            // their path in the message.
            String name;

            if (res instanceof FileSource) {
                name = StringUtils2.format(
                        "The specified font '{0}' is not supported or the font file cannot be found",
                        ((FileSource) res).getPath()
                );
            } else {
                name = "File not found";
            }

            throw new IoException(name, ex);
        }
    }
    
    @Override
    protected final void disposeNative(boolean disposing) {
        // Clearing the collection makes the add methods and getFontFamilies reject calls after
        // disposal.
        this.fontCollection = null;
        
        super.disposeNative(disposing);
    }

    public final void addFontFile(String path) throws IoException {
        if (path == null) {
            throw new ArgumentNullException("filename");
        }

        if (this.fontCollection == null) {
            throw new ArgumentException("Parameter is not valid");
        }

        // The path is normalized before the FileSource is built, so the error message below shows
        // the normalized form.
        path = Alignment.normalizePath(path);
        
        FileSource fileSource = new FileSource(path);

        try {
            Point2F factory = new Point2F();
            
            // One path may yield several sources, each loaded in turn. A failure stops the rest
            // but leaves the earlier ones registered.
            for (FontSource fontSource : factory.getSources(fileSource)) {
                loadFontSource(fontSource);
            }
        } catch (Exception ex) {
            // Any failure here, including an ArgumentException passed up by loadFontSource, is
            // wrapped again with the path in the message.
            throw new IoException(
                StringUtils2.format(
                        "The specified font '{0}' is not supported or the font file cannot be found", 
                        path
                ), 
                ex
            );
        }
    }

    public final void addFontData(TimeSpan memory, int length) {
        if (memory == null) {
            throw new ArgumentException("Pointer can't be null");
        }

        if (this.fontCollection == null) {
            throw new ArgumentException("Parameter is not valid");
        }

        try {
            // memory must hold a byte array as the data of its buffer slice; any other type fails the
            // cast and is reported as file not found.
            byte[] data = (byte[]) memory.getValue().getData();
            
            // Only the first length bytes are used. Example: a 100-byte array with length 60 keeps
            // bytes 0 to 59.
            if (data.length != length) {
                data = Arrays.copyOfRange(data, 0, length);
            }
            
            ByteBlock dataSource = new ByteBlock(data);
            Point2F factory = new Point2F();
            
            for (FontSource fontSource : factory.getSources(dataSource)) {
                loadFontSource(fontSource);
            }
        } catch (Exception ex) {
            // Every failure, including a cast or an argument error from loading, is reported as
            // file not found with the cause attached.
            throw new IoException("File not found", ex);
        }
    }

}
