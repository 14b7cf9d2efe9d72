/*
 * Holds one PDF stream: its raw bytes, the filter that decodes them, and its parameter dictionary,
 * which initialize rewrites with fresh '/Filter' and '/Length' entries. Decoding is lazy: the
 * first getDecodedData call runs the filter over the raw data into an in-memory buffer and keeps
 * the result. Access to the buffers and to re-initialization is serialized on a private lock
 * object. Every initialize, the one in the constructor included, ends by firing the
 * NotifyingListener that the listenerSet field installs into listeners.
 */
package pdf.stream;

import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.collect.ItemList;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.ByteArrayBuffer;
import pdf.factory.PdfObjectFactory;
import lib.pdf.core.engine.filters.Filter2;
import lib.pdf.core.engine.filters.FilterChain;
import lib.pdf.core.engine.filters.FilterNames;

/**
* Implements the ''PdfStream'' interface to represent the stream object of a PDF document.
* A stream object, like a string object, is a sequence of
bytes. A string, however, is an ordered sequence of 8-bit bytes, while a stream may have an
unlimited length and is processed incrementally.
A stream consists of a dictionary followed by zero or more bytes bracketed
between the keywords stream and endstream:
	<i>dictionary</i>
stream
...Zero or more bytes...
endstream
*/
public class PdfRawStream implements PdfStream
{
	private Object lock = new Object();
	StreamChangeListener listeners;
	/** Corresponds to the '/Length' key */
	private long length;


	/** The stream dictionary. */
	private PdfDictionary parameters;
	private AsyncStream scratchBuffer;
	/** Buffer for processed stream data. */
	private AsyncStream decodedBuffer;
	
	/** Buffer for the original stream data. */
	private AsyncStream rawBuffer;
	/** Assigned with the data decoder. */
	private Filter2 decoder;
	/** Used for change notifications. */
	public final ItemList<StreamChangeListener> listenerSet = new ListenerList(this); 
	@Override
	public AsyncStream getDecodedData()
	{
		synchronized(lock)
		{
			AsyncStream buffer = this.decodedBuffer;
			// The decoded buffer is rebuilt when it is absent, for example after initialize or
			// dispose cleared it, or when it can no longer be read. Otherwise the cached result is
			// reused.
			if(buffer == null || !buffer.canRead())
			{
				this.decodedBuffer = buffer = new ByteArrayBuffer();
				PdfDictionary parameters = this.parameters;
				decoder.apply(getRawData(),buffer,0,parameters);
			}
			// Both the cached and the fresh buffer are moved back to offset 0, so every caller
			// starts reading from the beginning of the decoded data.
			buffer.seek(0L, 0);
			return buffer;
		}
	}
	
	@Override
	public PdfDictionary getParameters() {
		return parameters;
	}
	
	/** Retrieves the length of the (raw) stream data.
	@return the data length
	*/
	@Override
	public long getLength() {
		return this.length;
	}
	
	@Override
	public void dispose()
	{
		// Each close sits in its own try block that swallows any Throwable, so a failure on the
		// decoded buffer still lets the scratch buffer be closed. The raw buffer and the
		// parameters are left untouched.
		try
		{
			AsyncStream buffer = decodedBuffer;
			if( buffer != null ) {
				buffer.closeStream();
			}
		}
		catch(Throwable e) {
		}
		try
		{
			AsyncStream buffer = scratchBuffer;
			if( buffer != null ) {
				buffer.closeStream();
			}
		}
		catch(Throwable e) {
		}
		decodedBuffer = null;
		scratchBuffer = null;
	}
	
	/**
	 * Field initializers run before this body, so listenerSet has already set listeners, and the
	 * initialize call below notifies the still-empty listener list.
	 */
	public PdfRawStream(Filter2 decoder,PdfDictionary parameters,AsyncStream originalData) 
	{
		this.initialize(decoder, parameters, originalData);
	}
		
	
	@Override
	public void initialize(Filter2 decoder,PdfDictionary parameters,AsyncStream data)
	{
		synchronized(lock)
		{
			if(null == decoder)
				throw new NullArgumentException("decoder");
				
			if(null == data)
				throw new NullArgumentException("originalData");

			// Initializes the stream with the specified arguments.
			this.decoder = decoder;

			this.rawBuffer = data;
			this.decodedBuffer = null;

			parameters.remove("Length");
			parameters.remove("Filter");

			// Records the decoder's filter name(s) under '/Filter'; id 11 denotes a chain of filters.
			if (!parameters.hasEntry("Filter") && decoder.getInnerException() != 0)
			{
				// A chain is written as an array of names, one for each inner filter in chain
				// order. A single filter is written as one name.
				if(decoder.getInnerException() != 11) {
					parameters.putValue("Filter", PdfObjectFactory.createName(FilterNames.nameOf(decoder.getInnerException())));
				}
				else {
					FilterChain chain = (FilterChain)decoder;
					ArrayNode array = PdfObjectFactory.createArray(parameters);

					Filter2[] filters = chain.getFilters();
					for(Filter2 f : filters) {
						array.add(PdfObjectFactory.createName(FilterNames.nameOf(f.getInnerException())));
					}
					parameters.putValue("Filter",array);
				}
			}

			this.length = (data.getLength());
			parameters.putValue("Length", PdfObjectFactory.createNumber(this.length));
			
			// A dictionary is kept as given. A stream is replaced by the parameters
			// of its stream. Any other kind raises OutOfRangeException after '/Filter'
			// and '/Length' have already been written into it.
			if(parameters.isDictionary()) {
				this.parameters = parameters;
			}
			else if(parameters.isStream()) {
				this.parameters = parameters.asStream().getContent().getParameters();
			}
			else {
				throw new OutOfRangeException("parameters");
			}
			if(null != this.listeners) {
				this.listeners.onChanged();
			}
		}
	}
	
	@Override
	public AsyncStream getRawData()
	{
		synchronized(lock)
		{
			// The same raw stream object is returned on every call and is moved back to offset 0
			// each time, so callers share one read position.
			AsyncStream rawData = rawBuffer;
			rawData.seek(0L, 0);
			return rawData;
		}
	}
}
