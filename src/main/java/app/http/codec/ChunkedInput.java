/*
 * Decodes an HTTP chunked transfer-coded byte stream incrementally. feed runs a state machine in
 * processBytes: state 0 reads a size line, state 1 copies data bytes into Chunk objects queued in
 * _chunks, state 2 consumes the CRLF after the data, and state 3 collects trailer lines for
 * _callback. All parser fields persist between calls, so input may be split at any byte.
 * readBuffered drains the queued data into a caller buffer, and update chains both steps. Every
 * format error throws WebException through fail.
 */
package app.http.codec;

import app.errors.web.WebException;
import app.collections.GrowableList;
import app.encoding.TextBuilder;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.CharReader;
import app.arrays.TypeUtil;
import app.array2.NumberOps;
import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;
import app.array2.StringUtils2;

/**
 * ChunkedInput contains the state engine methods
 * to facilitate the processing of a 'chunked' stream.
 */
 final class ChunkedInput
{
    /**
     * _state starts at 0 by default, and a chunk size of -1 makes isActive report true before any
     * size line is parsed.
     */
    public ChunkedInput(PropertyBase callback) {
        _callback = callback;
        _lineBuffer=new TextBuilder();
        _chunks=new GrowableList();
        _chunkSize=-1;
        _totalRead=0;
    }
    /**
     * Decoded bytes from this first feed stay queued in _chunks until readBuffered is called.
     */
    public ChunkedInput(byte[] data, int off, int readLen, PropertyBase callback) {
        this (callback);
        feed(data, off, readLen);
    }

    /**
     * Keeps the text before the first ';', e.g. "1a;x=y" gives "1a"; a line without ';' is
     * returned whole.
     */
    private static String stripExtension(final String lineBuf) {
        int pos = StringUtils2.indexOfChar(lineBuf,';');
        return ((pos==-1)? lineBuf : StringUtils2.substring(lineBuf, 0, pos));
    }

    // private implementation methods
    private void processBytes(byte[] data, int[] inputOffset, int end)
        // throws WebException: Thrown if there is a badly formated stream.
    {
        // inputOffset is a one-element array so that readChunkSizeLine and each state share and
        // advance one read position. One pass can run states 0 to 3 in order, each only while
        // input remains, and the loop ends when input runs out or a state must wait for more
        // bytes.
        while (true)
        {
            // CHUNKSIZE_STATE
            if (_state==0)
            {
                // A result of 0 means the size line is incomplete; its text and the CR flag are
                // kept, so the next feed continues the same line, and they are cleared only after
                // a full line.
                if ((_state=readChunkSizeLine(data, inputOffset, end)) == 0 )
                    break;
                _lineBuffer.setLength( 0 );
                _sawCr = false;
                _inExtension = false;
            } //CHUNKSIZE_STATE

            // CHUNK_DATA_STATE
            if (_state==1)
                if ( inputOffset[0] < end )
            {
                // Slurp up the bytes until we simply can't read any more.
                if (_chunkSize!=0)
                {
                    int readBytes;

                    // Example: chunk size 10, 4 bytes already read, 20 bytes available; 4 + 20
                    // exceeds 10, so readBytes becomes 6.
                    readBytes = end - inputOffset[0];
                    if (readBytes + _chunkBytesRead>_chunkSize)
                    {
                    // only read what remains that is actual data
                        readBytes = _chunkSize-_chunkBytesRead;
                    }
                    // A fresh array is used, so the caller may reuse its input buffer after feed
                    // returns, which update relies on.
                    byte[] buf =new byte[readBytes];
                    PrimitiveArrays.copy(ObjectArray.wrapVector(data), inputOffset[0],
                                         ObjectArray.wrapVector(buf), 0, readBytes);
                    _chunks.add(new Chunk(buf));
                    inputOffset[0] += readBytes;
                    _totalRead+=readBytes;

                    // The state stays 1 while the chunk is incomplete and becomes 2 once exactly
                    // _chunkSize bytes have been read.
                    if ((_chunkBytesRead+=readBytes)!=_chunkSize)
                        _state=1;
                    else
                        _state=2;
                }
                else
                    _state=2;
                // Still in state 1 here means the input ended mid-chunk.
                if (_state==1)
                    break;
            } // CHUNK_DATA_STATE

            // CHUNK_DATA_CRLF_STATE
            if (_state==2)
                if ( inputOffset[0] < end )
            {
                // If the CR is the last available byte, the state stays 2 with _sawCr set, so the
                // next call checks only the LF.
                if (!_sawCr)
                {
                    if( TypeUtil.toChar(
                            Byte.valueOf(data[inputOffset[0]++]), 6) =='\r' )
                    {
                        // ok this looks "good"
                        _sawCr = true;
                        if ( inputOffset[0] == end )
                        {
                            _state=2;
                            break;
                        }
                    }
                    else
                        fail("Expecting \\r");
                }
                if (_sawCr)
                        if( TypeUtil.toChar(
                           Byte.valueOf(data[inputOffset[0]++]), 6)
                            != '\n' )
                        fail( "Expecting \\n" );
                // After the data CRLF, the parser expects the next size line.
                _state=0;
                _sawCr = false;
            }
            // TRAILER_STATE
            if (_state==3)
                if ( inputOffset[0] < end )
            {
              // Labeled block, so the no-trailer case can skip parsing with break trailer and
              // still reach the reset below.
              trailer:
              {
                // special case where we have a new chunk of length zero and we may have all of
                // the trailers.
                //
                if (_trailerState==2
                         // "\r\n" with _lineBuff.length()==0
                   && TypeUtil.toChar(
                            Byte.valueOf( data[inputOffset[0]] ), 6) =='\r'
                    && _lineBuffer.length()==0)
                {
                    // Consumes CR LF only as a pair; otherwise it steps back so the general loop
                    // rereads the CR, including when the CR was the last byte.
                    inputOffset[0]++;
                    if (inputOffset[0]<end
                        && TypeUtil.toChar( Byte.valueOf( data[inputOffset[0]] ), 6)
                        == '\n')
                    {
                        inputOffset[0]++;
                        break trailer;
                    }
                    else
                        inputOffset[0]--;
                }
                // ok we have a trailer.
                //
                int sawLF = _trailerState;
                // sawLF tracks progress through the CR LF CR LF terminator (0 none, 2 after one
                // CRLF, 4 done) and resumes from _trailerState. It starts at 2 after a zero-size
                // line because that line's CRLF counts as the first half.
                char ch;

                // tailer of footers \r\n\r\n
                while (inputOffset[0] < end && sawLF < 4)
                {
                    ch = TypeUtil.toChar( data[inputOffset[0]++], 6);
                    if (((sawLF==0 || sawLF==2) && ch=='\r')
                        || ((sawLF==1 || sawLF==3) && ch == '\n'))
                    {
                        sawLF++;
                        continue;
                    }
                    // Any other character means the consumed CR/LF bytes were line breaks inside
                    // the trailer text, so they are put back. With an empty buffer, 2 is
                    // subtracted because the inherited CRLF belongs to the size line. Example:
                    // buffer "A: 1", sawLF 2, then 'B' gives "A: 1\r\nB".
                    if (sawLF>0)
                    {
                        int adj = sawLF;
                        if (_lineBuffer.length()==0)
                            adj-=2;
                        _lineBuffer.append( StringUtils2.substring("\r\n\r", 0, adj));
                        // Trailer text is capped at 4196 characters.
                        if (_lineBuffer.length() > 4196)
                            fail ("Error reading trailer (too long).");
                        sawLF=0;
                    }
                    _lineBuffer.appendChar(ch);
                    continue;
                }
                // The terminator is not complete yet: progress is saved in _trailerState and the
                // parser waits for more input.
                if (sawLF<4)
                {
                    _trailerState=sawLF;
                    _state=3;
                    if (inputOffset[0]<end)
                        fail("Error reading trailer.");
                    break;
                }
                // we may have all of the trailer
                CharReader sr = new CharReader( _lineBuffer.toString() );
                // Splits the collected text into lines and passes each one before the first empty
                // line to _callback.addTrailer.
                String line;
                while ((line= sr.readLine()) !=null)
                {
                    if ("".equals(line))
                        break;
                    // add to the list
                       _callback.addTrailer(line);
                }
              }
                // Returns to state 0 with line state cleared, so any further bytes are parsed as a
                // new size line.
                _state=0;
                _lineBuffer.setLength( 0 );
                _sawCr = false;
                _inExtension = false;
            } // TRAILER_STATE

            // Have we got to the end yet?
            if( inputOffset[0] < end )
                continue; // process more bytes
            else
                break; // break out we need more data;
        }
    }
    /**
     * Throws instead of returning, so every caller aborts the current feed at the first format
     * error.
     */
    private static void fail(String reason) {
        throw new WebException(reason, null, 11, null);
    }
    /**
     * Reads <chunk-size>[;extensions]
     * returns the next state
     */
    private int readChunkSizeLine(byte[] data, int[] inputOffset, int end)
    //throws WebException:
    {
        // Counters reset on every call, including continuations of a partial line. Characters
        // build up in _lineBuffer until CR then LF, and after a space or ';' the rest of the line
        // is dropped as an extension.
        _chunkBytesRead=0;
        _chunkSize=0;
        char ch=0;
        while (inputOffset[0] < end)
        {
            ch = TypeUtil.toChar( data[inputOffset[0]++], 6);

            // A second CR before the LF is rejected.
            if( ch == '\r' )
            {
                if( _sawCr )
                    fail("2 CR found");
                _sawCr = true;
                continue;
            }
            // An LF ends the line only after a CR; a bare LF is kept as an ordinary character.
            if( _sawCr && ch == '\n' )
                break;
            else
            if( ch == ' ' || ch == ';' )
                _inExtension = true;
            if( !_inExtension )
                _lineBuffer.appendChar(ch);
            // More than 20 kept characters is rejected.
            if (_lineBuffer.length()> 20)
                fail("chunk size too long.");
        }
        if( _sawCr && ch == '\n' )
        {
            // ok we have size...
            _chunkBytesRead=0;
            try
            {
                _chunkSize= NumberOps.parseIntRadix
                    ( stripExtension(_lineBuffer.toString() ),
                                    515);
            }
            catch (RuntimeException e)
            {
                fail("Cannot parse chunk size.");
            }
            // A zero size marks the last chunk, so trailer parsing starts with the size line's
            // CRLF already counted.
            if (_chunkSize==0)
            {
                _trailerState = 2;
                return ( 3 ); // go handle trailers.
            }
            return 1;
        }
        else
        {
            if (inputOffset[0] < end )
                fail("Missing \\n");
            try
            {
                // Text of a partial line is parsed with the same call as a complete line, so bad
                // digits fail early; returning 0 makes processBytes wait.
                if (_lineBuffer.length()>0)
                       _chunkSize = NumberOps.parseIntRadix
                           ( stripExtension(_lineBuffer.toString() ),
                                         515);
            }
            catch (RuntimeException e)
            {
                fail("Cannot parse chunk size.");
            }

            return 0;
        }
    }

    /**
     * Clears counters and queued data; _state, _lineBuffer and the CR/extension flags are left as
     * they are.
     */
    public final void reset() {
        _chunkSize=-1;
        _chunkBytesRead=0;
        _totalRead=0;
        _chunks.clear();
    }

    /**
     * Walks the chunk list in order, copying unread bytes until size bytes are filled. Example:
     * chunks of 3 and 5 bytes with size 4 copy 3 then 1, leaving the second chunk at offset 1, and
     * return 4.
     */
    public final int readBuffered( byte[] buffer, int offset, int size) {
        int count=0;
        int numIndexed = _chunks.size();
        for( int i=0; i<numIndexed; i++ )
        {
            Chunk chunk = (Chunk)(_chunks.get4(i));
            if( chunk==null )
                continue;
            int chunkOffset = chunk.offset;
            byte[] chunkBuffer = chunk.data;
            // A chunk emptied on an earlier call is set to null in place; the list itself does not
            // shrink here.
            if (chunkOffset==chunkBuffer.length)
            {
                _chunks.setItem(i, null);
                continue;
            }
            else
            {
                int dstOffset= offset+count;
                byte[] dstBuffer= buffer;
                int lenRemaining = size-count;
                int copyCount =lenRemaining;
                if( copyCount > (chunkBuffer.length-chunkOffset) )
                    copyCount = (chunkBuffer.length-chunkOffset);

                System.arraycopy(chunkBuffer, chunkOffset,
                                dstBuffer, dstOffset, copyCount);
                // at least part of the chunk was read
                chunk.offset += copyCount;
                count += copyCount;
                if( count==size )
                    break;
            }
        }
        return ( count );
    }

    /**
     * size is an end index into buffer, not a byte count, matching processBytes' end parameter.
     */
    public final void feed(byte[] buffer, int offset, int size) {
        if (offset<size)
            processBytes(buffer, new int[] {(offset)}, size);
    }
    /**
     * On entry read[0] is the number of raw bytes at offset. They are parsed first, and then the
     * same buffer region is overwritten with decoded data and read[0] is set to the decoded count.
     */
    public final void update(byte[] buffer, int offset, int size, int[] read)
    {
        if ((read[0]+offset)>0)
        {
            // process any data
            feed(buffer, offset, read[0]+offset);
        }
        read[0] = readBuffered(buffer, offset, size);
    }
    /**
     * Example: size 10 with 4 read gives 6; before any size line it is -1.
     */
    public final int remainingInChunk() {
        return (_chunkSize-_chunkBytesRead);
    }

    /**
     * False only when state is 0 and both the chunk size and bytes read are 0, as after a
     * zero-size chunk's trailers are finished.
     */
    public final boolean isActive() {
        return   _chunkBytesRead!=_chunkSize
                   || _chunkSize!=0
                   || _state!=0;
    }
    /**
     * Returns false during state 1 even when unread bytes are queued; it returns true only outside
     * state 1 with some chunk holding unread bytes.
     */
    public final boolean hasBufferedData()
    {
        int numIndexed = _chunks.size();
        for( int i=0; i<numIndexed; i++ )
        {
            Chunk chunk = (Chunk)(_chunks.get4(i));
            if( chunk==null )
                continue;
            if (chunk.data!=null
                && chunk.data.length>0
                && chunk.offset<chunk.data.length)
                    return ( _state!=1 );
        }
        return false;
    }

    //----------------------------------------------------------------------------------------------
    // private fields.
    private int 
            // _state machine values.
                 _state;      // 0=chunkSize, 1=chunkData 2=chunkData \r\n 3=trailer

    // CHUNKSIZE_STATE
    private boolean   _sawCr;      // helper used in the FSM state engine
    /**
     * Set by a space or ';' in a size line; later characters of that line are not stored.
     */
    private boolean   _inExtension;// whether or not to save the line buffer
    /**
     * Holds either size-line text or trailer text and is cleared between lines.
     */
    private TextBuilder _lineBuffer;
    private int _chunkBytesRead,   // bytes of the current chunk read so far
                _chunkSize;       // size of the current chunk
    // for trailer support
    private int    _trailerState;
    /**
     * Entries become null once readBuffered has consumed them.
     */
    private GrowableList            _chunks; // List<Chunk>
    /**
     * Counts chunk data bytes only, not size lines, CRLFs or trailers; reset zeroes it.
     */
    private int     _totalRead; // total number of bytes consumed;
    private PropertyBase _callback;

    // a buffered piece of chunk data and the read position within it
    static final class Chunk {
            public byte[] data;
        /**
         * Index of the next unread byte, advanced by readBuffered; it equals data.length once the
         * chunk is consumed.
         */
        public int offset;

        public Chunk(byte[] data) {

            this.data = data;
        }
        
        
    };


}
