package pdf.stream;

import app.codec.number.PdfDictionary;
import app.arrays.Disposable;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.fileio.AsyncStream;
import lib.pdf.core.engine.filters.Filter2;

/**
* Represents the stream object of a PDF document.
* A stream object, like a string object, is a sequence of
bytes. A string, however, is an ordered sequence of 8-bit bytes, while a stream may have an
unlimited length and is processed incrementally.
*/
public interface PdfStream extends Disposable
{
	/** Retrieves the decoded data for the stream.
	@return a stream containing the decoded data.
	*/
	AsyncStream getDecodedData();
	/** Retrieves the streams parameters.
	@return an instance of a key-valued parameter list applicable for the stream. 
	The parameter list is a dictionary in the original PDF.
	The parameter list contains the 'Filter' parameters.
	*/
	PdfDictionary getParameters();
	
	/** Retrieves the length of the (raw) stream data.
	@return the (raw) stream data length
	*/
	public long getLength();
	
	/** Configure the stream with the specified arguments.
	@param decoder the codec used to decode the stream
	@param parameters the stream parameters
	@param originalData the original data
	*/
	void initialize(Filter2 decoder,PdfDictionary parameters,AsyncStream originalData);
	/** Retrieves the raw data for the stream.
	@return a stream containing the raw data.
	*/
	AsyncStream getRawData();
}
