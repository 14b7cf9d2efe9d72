/*
 * Holds writer settings: output width and height fixed at construction, a version byte that starts
 * at 6, a resource Flag, a state Flag and a list of names kept free of duplicates.
 */
package app.layout;

import java.io.OutputStream;
import app.collections.generic.GrowableList;

public class PdfWriter {
    private byte version;
    private OutputStream output = null;
    private int level = 1;
    private boolean flushed = false;
    private boolean compressed = false;
    private Flag state = new Flag();
    private Flag resources = new Flag();
    private GrowableList<String> names = new GrowableList<>();
    private int width;
    private int height;

    public PdfWriter(int w,int h) {
       this.width=w;
       this.height=h;
       // The default version is set through setVersion, so any subclass override of it runs during
       // construction.
       this.setVersion((byte) 6);
    }

    public boolean isCompressed() {
        return compressed;
    }

    public byte getVersion() {
        return version;
    }

    public Flag getResources() {
        return resources;
    }

    public void setVersion(byte pdfVCutoff) {
        version = pdfVCutoff;
    }

    // Adds the name only if it is not already present.
    final void addName(String i) {
        // The membership check keeps each string once, so adding "a" twice leaves a single entry.
        if (!names.hasItem(i)) {
            names.add3(i);
        }
    }
    /**
     * Flag is an inner class, so each instance belongs to a PdfWriter, as the state field does.
     */
    public class Flag {
        private boolean value;

        public Flag() {
            setValue(false);
        }

        public void setValue(boolean value) {
            this.value = value;
        }
    }
}
