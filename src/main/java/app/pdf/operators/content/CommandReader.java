/*
 * Parses content-stream bytes into Command objects lazily, in batches of at most 10000, and hands
 * them out through a forward iterator that can rewind for random access. loadCommands fills the
 * commands batch starting at offset, next serves that batch and loads the following one when it
 * runs dry, and seek, get and size are built on next. offset, bytesRead, index and cursor are
 * shared by all of these: offset marks where the next batch starts, index the place within the
 * batch, and cursor the total returned since the last rewind. Operator names are resolved through
 * the ObjectTypeRegistry.
 */
package app.pdf.operators.content;

import BelmeVia.ILil.BelmeVia.u4e28lu4e28L1.u4e28il.resources.ObjectTypeRegistry;
import app.pdf.operators.PdfOperators;
import app.lib.core.pdf.content.stream.operators.marked.InlineImage;
import app.codec.number.PdfCommentable;
import app.codec.number.PdfObject;
import app.stream.lexer.ByteReader;
import app.stream.lexer.ByteWriter;
import pdf.factory.PdfObjectFactory;
import app.arrays.IndexOutOfRangeError;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import app.arrays.UnsupportedMethodException;
import app.arrays.ValueProvider;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collections.generic.GrowableList;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import app.reflect.member.TypeCache;

import java.util.Iterator;
import java.util.Objects;

public class CommandReader implements Iterable<Command>, Iterator<Command>
{
    /**
     * Holds only the current batch; every loadCommands call replaces it.
     */
    private GrowableList<Command> commands = new GrowableList<Command>();
    /**
     * Stream position just past the last operator that parsed completely; the next batch starts
     * here.
     */
    private long offset = 0;
    /**
     * Length in bytes of the last loaded batch, so offset - bytesRead is where that batch began.
     */
    private long bytesRead = 0;
    /**
     * Position inside the current batch, while cursor counts commands across all batches since the
     * last rewind.
     */
    private int index = 0;
    private int cursor = 0;
    /**
     * While true, size must drain the whole stream to learn knownSize.
     */
    private boolean sizeUnknown = true;
    private int knownSize = 0;
    /**
     * Set when the parser stops advancing before end of stream; hasUnread then reports nothing
     * left.
     */
    private boolean endReached = false;
    /**
     * Internal buffer holding the content; it is null until ensureStream runs and again after
     * close.
     */
    private AsyncStream stream = null;
    /**
     * writeChanges rebuilds the buffer only while this is set.
     */
    private boolean dirty = false;
    private ObjectTypeRegistry registry = new ObjectTypeRegistry();
    
    public CommandReader()
    {
        // With no stream the size is known to be zero, so size returns 0 and hasNext is false.
        sizeUnknown = false;
    }
    
    /**
     * Parses the first batch directly from the caller's stream; offset and endReached then decide
     * whether the bytes are kept for later batches.
     */
    public CommandReader(AsyncStream stream)
    {
        Objects.requireNonNull(stream, "stream");
        
        // initialize stream position.
        stream.setPosition(0);
        
        // load and validate commands.
        loadCommands(stream);
        
        // copy the whole stream into the internal buffer if content remains, 
        // otherwise release the internal buffer.
        if (offset < stream.getLength() && !endReached)
        {
            ensureStream();
            stream.setPosition(0);
           
            int size = (int)stream.getLength();
            byte[] rawBytes = new byte[size];        
            stream.read(rawBytes, 0, rawBytes.length);
            this.stream.write(rawBytes, 0, rawBytes.length);
        }
        else
        {
            // loadCommands already created the internal buffer through ensureStream, so close has
            // a buffer to dispose here.
            close();
        }
        
        // the size is computed on demand.
        sizeUnknown = true;
    }
    
    /**
     * Looks up the registry entry by operator name and returns the instance its get produces. An
     * unregistered name raises OutOfRangeException, so callers test hasCommand first, except for
     * the inline-image data command, which relies on that name being registered.
     */
    private static Command createCommand(String commandName, ObjectTypeRegistry 
        registry)
    {
        ValueProvider basicFactory = (Command)registry
            .getRegistry().get(commandName);
        if (basicFactory != null)
        {
            // the registered command is a prototype; a copy is returned.
            Command basicCommand = (Command)basicFactory.getValue();
            return basicCommand;
        }
        else
        {
            throw new OutOfRangeException("Command doesn't exist.");
        }
    }
    
    /**
     * The null check guards the map lookup; an empty name is looked up like any other.
     */
    private static boolean hasCommand(String commandName, ObjectTypeRegistry 
        registry)
    {
        // check if command does not exists.
        if (commandName == null)
        {
            return false;
        }
        
        // check if command exists.
        boolean isCommand = registry.getRegistry().containsKey(commandName);
        
        return isCommand;
    }
    
    /**
     * Writes changes.
     * 
     */
    private void writeChanges()
    {
        // Rebuilds the buffer as the bytes before the current batch, then the current commands
        // re-serialized, then the bytes from offset onward, so the loaded commands replace exactly
        // the span they were parsed from.
        if (dirty)
        {
            ensureStream();
            byte[] begin = null;
            byte[] content = null;
            byte[] back = null;
            // Example: offset 500 after a batch of 200 bytes gives a 300-byte prefix.
            int beginSize = (int)(offset - bytesRead);
            begin = new byte[beginSize];
            
            GrowableList<Command> col = commands;
            
            // write content.
            ByteArrayBuffer contentStream = new ByteArrayBuffer();
            ByteWriter stream = PdfObjectFactory.createWriter(contentStream);
            for (int i = 0; i < col.size(); i++)
            {
                Command cmd = col.get(i);
                
                cmd.writeTo(stream);
            }
            
            // obtain content.
            content = contentStream.toByteArray();
            
            // read end if exists.
            if (this.stream.getPosition() - offset > 0)
            {
                // The tail runs from offset up to the buffer's current position.
                int backSize = (int)(this.stream.getPosition() - offset);
                back = new byte[backSize];
            }
            
            // read old stream.
            this.stream.read(begin, 0, begin.length);
            this.stream.setPosition(offset);
            if (back != null)
            {
                this.stream.read(back, 0, back.length);
            }
            
            // reset stream.
            AsyncStream backupStream = this.stream;
            // All three parts are read out before the old buffer is disposed and a fresh one is
            // created.
            if (backupStream != null)
            {
                backupStream.closeStream();
            }
            close();
            ensureStream();
            
            // fill original stream + modifications + old ending.
            this.stream.write(begin, 0, begin.length);
            this.stream.write(content, 0, content.length);
            if (back != null)
            {
                this.stream.write(back, 0, back.length);
            }
        }
        // Cleared even when nothing was written, which lets next call this before every batch
        // load.
        dirty = false;
    }
    
    /**
     * Parses one batch from offset into a fresh commands list and resets index. On return, even by
     * exception, offset moves to the last position where a whole operator ended, and bytesRead
     * holds the batch length.
     */
    private void loadCommands(AsyncStream stream)
    {
        ensureStream();
        // Operands persist across loop passes: when the operator text is empty or is read at end
        // of stream, nothing consumes them, so they pass to the next operator found.
        ObjectList operands = new ObjectList();       
        this.commands = new GrowableList<Command>();
        this.index = 0;
        long lastGoodPosition = this.offset;
        stream.setPosition(this.offset);
        long len;
        ByteReader pdfReader = null;
        try
        {
            pdfReader = PdfObjectFactory.createReader(stream);
            len = pdfReader.getLength();
            while (lastGoodPosition < len)
            {
                // check if command limit exceeded.
                if (this.commands.size() >= 10000)
                {
                    // This is the batch cap; since offset stops here, next loads the rest later.
                    break;
                }
                
                // read operands until operator is found. 
                while (true)
                {
                    // A null from readValue ends the operand run, and comment objects are dropped
                    // rather than kept as operands.
                    PdfObject currentObj = pdfReader.readValue(null);
                    if (currentObj != null &&
                        !(currentObj instanceof PdfCommentable))
                    {
                        operands.addItem(currentObj);
                    }
                    if (currentObj == null)
                    {
                        break;
                    }
                }
                
                // attempt parsing single operator to command.
                String optext = pdfReader.readName();
                
                if (CommandReader.hasCommand(optext, this.registry))
                {
                    Command cmd = CommandReader.createCommand(optext, this.
                        registry);
                    cmd.readFrom(operands);
                    this.commands.add(cmd);
                    
                    // inline image: read its binary data up to the end marker.
                    if (optext.equals(PdfOperators.beginInlineData))
                    {
                        // The command built for the begin-inline-data name is an InlineImage,
                        // whose parameters decide how the binary data is read.
                        InlineImage image = (InlineImage)cmd;
                
                        // skip white space after the operator.
                        AppearanceBuilder.skipLineBreak(pdfReader);
                               
                        // read until the end marker is found, or the fixed 
                        // amount given by the image parameters.
                        byte[] data = null;
                        // Filtered or multi-bit data has no computed length, so bytes are gathered
                        // one at a time until the end marker is followed by something isInlineEnd
                        // accepts, or until end of stream.
                        if (image.getFilter() != null || 
                            image.getBitsPerComponent() != 1)
                        {
                            ObjectList listData = new ObjectList();

                            int lenby;
                            do
                            {
                                String ahead = pdfReader.readString(2);
                                if (ahead.equals(PdfOperators.endInlineImage) && 
                                    AppearanceBuilder.isEndOfInlineImage(pdfReader))
                                {
                                    // On a match, the reader seeks by 2 and the scan stops.
                                    pdfReader.seek(2L, 1);
                                    lenby = -1;
                                }
                                else
                                {
                                    listData.addItem(pdfReader.readByte());
                                    lenby = (byte)(pdfReader.isEof() ? -1 : 1);
                                }
                            }
                            while (lenby == 1);

                            // The gathered bytes become a primitive byte array for the data
                            // command.
                            data = (byte[])SystemArray.getRawArray(
                                listData.toArrayOf(TypeCache.forClass(byte.class)));
                        }
                        else
                        {
                            // calculate the number of bytes to read.
                            long lineSize = (long)image.getBitsPerComponent() * 
                                image.getWidth();
                            // Rounds bits up to whole bytes: width 10 at 1 bit gives (10+7) & -8 =
                            // 16 bits, and shifting right by 3 gives 2 bytes per row.
                            lineSize = (lineSize + 7) & -8L;
                            lineSize >>= 3;
                            int height = image.getHeight();
                            // Negative image parameters produce negative values here, and those
                            // are rejected.
                            if (lineSize < 0 || height < 0)
                            {
                                throw new OutOfRangeException("Corrupt content.");
                            }

                            // the data cannot extend past the end of the stream.
                            long remaining = Math.min(Math.max(0L, 
                                len - pdfReader.getPosition()), Integer.MAX_VALUE);
                            // Comparing against remaining / height avoids overflowing lineSize *
                            // height. With remaining 7, height 5 and lineSize 2, 2 > 7/5 = 1, so
                            // total is 7; height 0 gives 0.
                            long total = (height != 0 && 
                                lineSize > remaining / height) ? remaining : 
                                Math.min(lineSize * height, remaining);
                            int len3 = (int)total;

                            // read the whole data stream.
                            data = new byte[len3];
                            pdfReader.readRaw(data, 0, data.length);

                            // attempt parsing end of stream.
                            while (true)
                            {
                                // Skips any bytes between the data and the end marker, and also
                                // stops at end of stream.
                                String ahead = pdfReader.readString(2);

                                if (ahead.equals(PdfOperators.endInlineImage))
                                {
                                    pdfReader.seek(2L, 1);
                                    break;
                                }

                                pdfReader.readByte();

                                if (pdfReader.isEof())
                                {
                                    break;
                                }
                            }
                        }
                        
                        // create the data command.
                        Command cmdData = CommandReader.createCommand(PdfOperators
                            .endInlineImage, this.registry);
                        
                        // pass the binary data as the only operand.
                        operands.clear();
                        // The data command receives only the byte array, because the image's own
                        // operands already went to cmd.
                        operands.addItem(data);
                        
                        // write binary data.
                        cmdData.readFrom(operands);
                        this.commands.add(cmdData);
                    }

                    // Operands consumed by a recognised operator are dropped so that they do not
                    // reach the next one.
                    operands.clear();
                }
                else if (!optext.equals("") && !pdfReader.isEof())
                {
                    // An unregistered name may be several operators run together. A candidate name
                    // is built with StringHelper.concatChar per character, and each time it
                    // matches a registered name a command is emitted; only the first such command
                    // receives the pending operands.
                    String opName = "";
                    for (char ch : optext.toCharArray())
                    {
                        opName = StringHelper.concatChar(opName, ch);
                        if (CommandReader.hasCommand(opName, this.registry))
                        {
                            Command cmd = CommandReader.createCommand(opName, this.
                                registry);
                            cmd.readFrom(operands);
                            this.commands.add(cmd);
                            operands.clear();
                            opName = "";
                        }
                    }

                    if (!opName.equals(""))
                    {
                        // Characters that never formed a registered name mean the content is
                        // corrupt.
                        throw new OutOfRangeException("Corrupt content.");
                    }
                }

                // save last position.
                long newPosition = pdfReader.getPosition();

                // check for ending.
                if (lastGoodPosition == newPosition && !pdfReader
                    .isEof())
                {
                    // No progress without end of stream means the parser is stuck, so stopping
                    // here keeps the loop from spinning.
                    endReached = true;
                    break;
                }

                // update position.
                lastGoodPosition = newPosition;
            }
        }
        finally
        {
            // save offsets.
            this.bytesRead = lastGoodPosition - this.offset;
            this.offset = lastGoodPosition;
            if (pdfReader != null)
            {
                // Disposed even when parsing throws.
                pdfReader.dispose();
            }
        }
    }
    
    /**
     * Writes one command into a new buffer through the same factory writer that writeChanges uses,
     * and returns the bytes.
     */
    public static byte[] serialize(Command command)
    {
        Objects.requireNonNull(command, "command");
        
        ByteArrayBuffer contentStream = new ByteArrayBuffer();
        ByteWriter pdfWriter = PdfObjectFactory.createWriter(contentStream);
        command.writeTo(pdfWriter);
        byte[] rawData = contentStream.toByteArray();
        return rawData;
    }
    
    /**
     * Checks if contains unread bytes.
     * @return True if contains unread bytes.
     */
    private boolean hasUnread()
    {
        // Unread bytes exist while offset trails the internal buffer's length, unless the parser
        // stalled.
        boolean hasUnreadBytes = stream != null && offset < 
            stream.getLength();
        if (endReached)
        {
            hasUnreadBytes = false;
        }
        return hasUnreadBytes;
    }
    
    private void ensureStream()
    {
        // Lazily creates an empty buffer, so loads and rewrites always have one.
        if (stream == null)
        {
            // create stream if not exists.
            stream = new ByteArrayBuffer();
        }
    }
    
    /**
     * Dereferences stream, so a buffer must exist; afterwards hasUnread is false until
     * ensureStream creates a new buffer.
     */
    public void close()
    {
        stream.dispose();
        stream = null;
    }
    
    /**
     * Random access: seek may rewind and reparse from the start before next returns the command.
     * At index size() it returns null.
     */
    public Command get(int index)
    {
        // navigate to the given position.
        seek(index);
        
        // read the command at that position.
        Command cmd = next();
        
        return cmd;
    }

    /**
     * True while the batch still has commands, or while the buffer holds bytes that another
     * loadCommands could parse.
     */
    @Override
    public boolean hasNext()
    {
        // check if there are more commands to read.
        boolean canRead = hasLoaded();
        
        // check if another commands may be loaded.
        if (!canRead)
        {
            // validate if stream has content to read.
            canRead = hasUnread();
        }
        return canRead;
    }
    
    /**
     * Returns this reader after rewinding, so all iterations share one position.
     */
    @Override
    public Iterator<Command> iterator()
    {
        // seek at the beginning.
        seek(0);
        return this;
    }

    /**
     * The first call to size() drains the whole stream and leaves cursor at the end, so any move
     * to an earlier index reparses from offset 0. Example: once size() is 10, seek(3) reloads from
     * the start and calls next three times.
     */
    public void seek(int index)
    {
        // validate index value.
        if (index < 0 || index > size())
        {
            throw new IndexOutOfRangeError("index=" + index);
        }
        
        // restart loading from the beginning when seeking backwards.
        if (index < cursor)
        {
            // Rewinding resets every position, because otherwise reading only moves forward.
            cursor = 0;
            this.index = 0;
            offset = 0;
            if (stream != null)
            {
                loadCommands(stream);
            }
        }
        
        // check if no action must be performed.
        if (index == cursor)
        {
            return;
        }

        while (hasNext())
        {
            if (cursor == index)
            {
                break;
            }
            next();            
        }
    }
    
    /**
     * Checks if loaded commands remain to be read.
     * @return True if loaded commands remain.
     */
    public boolean hasLoaded()
    {
        // The 10000 limit matches the batch cap in loadCommands.
        boolean canRead = this.index < 10000 &&
                          this.index < this.commands.size();
        return canRead;
    }
    
    /**
     * Serves the loaded batch first. When the batch is spent and bytes remain, pending changes are
     * written back, the next batch is loaded from offset and next calls itself. With nothing left
     * it returns null rather than throwing.
     */
    @Override
    public Command next()
    {
        Command result = null;

        // check if loaded commands can be used.
        if (hasLoaded())
        {
            result = this.commands.get(this.index);
            this.index++;
            cursor++;
            // The first time nothing more can be read, cursor equals the total count and is cached
            // as the size.
            if (!hasNext() && sizeUnknown)
            {
                knownSize = cursor;
                sizeUnknown = false;
            }
        }
        else if (this.hasUnread())
        {
            writeChanges();
            loadCommands(this.stream);
            return next();
        }
        
        return result;
    }
    
    @Override
    public void remove()
    {
        throw new UnsupportedMethodException();
    }
    
    /**
     * Obtains the number of commands that can be read. This method loads all 
     * content from the underlying stream!
     * @return The number of commands that can be read.
     */
    public int size()
    {
        // Draining leaves cursor at the total count, which is kept even when the last load finds
        // nothing to read, 0 for a fresh reader; the recursive call then returns the cached value.
        if (!sizeUnknown)
        {
            return knownSize;
        }
        
        while (hasNext())
        {
            next();
        }
        knownSize = cursor;
        sizeUnknown = false;
        
        return size();
    }

    
}
