/*
 * Builds a map from character codes to glyph names, read from a text resource that a subclass
 * names. Loading runs in the constructor, so the map is complete before getChar can be called.
 * getChar then looks a glyph name up in the map to get its code.
 */
package pdf.engine.common.base.encoding;

import app.arrays.Int32Helper;
import app.reflect.member.ResourceLoader;
import font.encoding.CodeNameMap;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.StreamTextReader;
import app.arrays.text.regex.RegexMatch;
import app.arrays.text.regex.RegexPattern;
import pdf.graphics.PdfUtils;

public abstract class GlyphListEncoding { 
    
    /**
     * A field initializer runs before the constructor body, so the pattern exists before
     * loadGlyphList uses it. Each line must have three tokens and a #-delimited section.
     */
    private RegexPattern glyphPattern = new RegexPattern("([\\d\\w]+)\\s+([\\d\\w]+)\\s+(#.+#)\\s+([\\w\\d]+)");
    private CodeNameMap glyphMap;
    
    public GlyphListEncoding(String encodingName)
    {
        this.glyphMap = new CodeNameMap();    
        loadGlyphList(encodingName);
    }
    
    private void loadGlyphList(String encodingName) { 
       String path = PdfUtils.concatPath("com/aspose/pdf/engine/commondata/text/encoding/unicodelists/", encodingName);
       AsyncStream stream = ResourceLoader.getInstance().loadResource(path);

       try { 
           StreamTextReader reader = new StreamTextReader(stream);
           try {
                // Reads every line until the end of the stream. Lines that do not match the
                // pattern are skipped without error.
                while (!reader.isEndOfStream()) {
                    String lineData = reader.readLine();
                    RegexMatch lineMatch = this.glyphPattern.match(lineData);
                    
                    // each matching line maps the code in group 1 to the glyph name in group 4
                    if (lineMatch.getMatched()) { 
                        int code = Int32Helper.findIndex(lineMatch.getGroups().getGroup(1).getText(), 515);
                        String glyphName = lineMatch.getGroups().getGroup(4).getText();
                        this.glyphMap.putMapping(code, glyphName);
                    }
                }
            } finally {
                // The nested finally blocks close the reader and then the stream, even when a read
                // or a match throws.
                reader.close();
            }

       } finally { 
          if (stream != null) { 
              stream.dispose();
          }
       }
    }
    
    public final char getChar(String glyphName) { 
       // Returns the code stored for the name, narrowed to a char.
       return (char) this.glyphMap.codeOf(glyphName);
    }
}
