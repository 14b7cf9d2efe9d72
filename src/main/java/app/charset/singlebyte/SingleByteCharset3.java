/*
 * Supplies a new encoder and a new decoder, both built with the byte 'C', on every call, passing
 * 57003 to the superclass.
 */
package app.charset.singlebyte;

import app.encoding.Decoder;
import app.encoding.Encoder;

public class SingleByteCharset3 extends AbstractCharset{

	public SingleByteCharset3(){
		super(57003);
	}

	@Override
	public Encoder newEncoder(){
		return new ByteCharEncoder((byte)'C');
	}

	@Override
	public Decoder newDecoder(){
		return new ByteCharDecoder((byte)'C');
	}
	
}
