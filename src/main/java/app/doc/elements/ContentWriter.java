/*
 * Holds the document stream, a boolean flag and a lazily created ElementWriter2, which handlers
 * reach through getStream.
 */
package app.doc.elements;

import app.file.ByteStream;

public class ContentWriter extends HandlerRegistry
{
    private ElementWriter2 stream;
    private boolean flag = false;
    private ByteStream document;

    public ContentWriter(ByteStream document)
    {
        this.document = document;
    }

    public void setFlag(boolean flag)
    {
        this.flag = flag;
    }

    public ElementWriter createHandle()
    {
        // The ElementWriter2 is created once and shared by every later handle, so getStream
        // returns null until createHandle has been called at least once.
        if (this.stream == null)
            this.stream = new ElementWriter2(this, this.document);
        return new ElementWriter(this);
    }

    public ElementWriter2 getStream()
    {
        return this.stream;
    }

    public boolean isFlag()
    {
        return this.flag;
    }
}
