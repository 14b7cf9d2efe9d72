/*
 * Checks the encryption entries of a PDF dictionary in initialize and sets the crypto mode on the
 * document state for the adbe.pkcs7.s5 sub-filter. Any unsupported or missing entry ends in an
 * UnsupportedOperationException whose message names the entry at fault. The dictionary is taken
 * from the document state's trailer. The SubFilter value picks the branch by its position in
 * validSubFilters.
 */
package app.signature;

import pdf.crypto.standard.SecurityHandler;
import pdf.crypto.standard.StreamInfo;
import app.arrays.TypeUtil;
import app.collect.StringIndex;
import app.arrays.Int32Helper;
import app.arrays.NotImplementedException;
import app.arrays.StringHelper;
import app.codec.number.ArrayNode;
import app.codec.number.PdfDictionary;
import app.codec.number.PdfNamed;

public final class EncryptDictHandler extends SecurityHandler
{
	private static final StringIndex validSubFilters = new StringIndex(
			"adbe.pkcs7.s3", "adbe.pkcs7.s4", "adbe.pkcs7.s5");

	@Override
	final public void initialize()
	{
		PdfDictionary encryptDict = super.getDocumentState().getDocument().getTrailer();

		{
			String subFilter = encryptDict.getValueOf("SubFilter").toString();

			// Positions 0 and 1 are "adbe.pkcs7.s3" and "adbe.pkcs7.s4" and position 2 is
			// "adbe.pkcs7.s5"; any other value reaches default.
			int switchIdx = validSubFilters.indexOf(subFilter);
			switch (switchIdx)
			{
				case 0:
				case 1 :
				{
					// These sub-filters need only a non-empty Recipients array in the dictionary
					// itself; a null result from safeCast or zero entries is rejected.
					ArrayNode recipients = TypeUtil.safeCast(encryptDict.getValueOf("Recipients"), ArrayNode.class);
					if(recipients==null 
							|| 
						recipients.getCount()==0) 
						throw new UnsupportedOperationException("Recipients list");
					
					break;
				}
				case 2 :
				{
					PdfNamed stmName, strName;
					// Only version 4 is handled; every other V value throws "Version".
					if (encryptDict.getValueOf("V").asNumber().intValue() == 4 )
					{
						// Streams and strings must name the same crypt filter, so one filter
						// dictionary governs both.
						if ( (stmName = encryptDict.getValueOf("StmF").getNameObject())==null) 
							throw new UnsupportedOperationException("The name of crypt filter to decrypt streams");
						else if((strName = encryptDict.getValueOf("StrF").getNameObject())==null)
							throw new UnsupportedOperationException("The name of crypt filter to decrypt strings");
						else if(!StringHelper.equalsNullSafe(stmName.toString(),strName.toString())) 
							throw new UnsupportedOperationException("Names for decryption of streams and string are not equal");
						else{
							String idOfCryptFilter = strName.toString();
							PdfDictionary cryptFilters = encryptDict.getValueOf("CF").asDictionary();
							// The CF dictionary must exist, be non-empty and contain the chosen
							// name, and that entry must itself be a dictionary.
							if(cryptFilters==null || cryptFilters.getValues().size()==0) 
								throw new UnsupportedOperationException("Crypt filter dictionary");							 
							else if(cryptFilters.getValueOf(idOfCryptFilter)==null) 							
								throw new UnsupportedOperationException("Crypt filter name"); 
							else {
								PdfDictionary cryptFilter = TypeUtil.safeCast(cryptFilters.getValueOf(idOfCryptFilter), PdfDictionary.class);
								if(cryptFilter==null) throw new UnsupportedOperationException("Crypt filter dictionary");
								// crypto mode 1 for "V2", 2 for "AESV2"
								else if("V2".equals(cryptFilter.getValueOf("CFM").getValue().toString())) 
									getDocumentState().setMode(1);
								else if("AESV2".equals(cryptFilter.getValueOf("CFM").getValue().toString()))
									getDocumentState().setMode(2);
								else throw new UnsupportedOperationException("CryptoMode");
							
								// The mode is already set before the Length, Type and Recipients
								// checks, so a later failure leaves it changed. Length must be a
								// multiple of 8 when present: 128 gives remainder 0 and passes,
								// while 130 gives 2 and throws.
								if(cryptFilter.hasEntry("Length") 
									&& 
									Int32Helper.parseInt(cryptFilter.getValueOf("Length").getValue().toString())%8 > 0
									){
									throw new UnsupportedOperationException("Length");
								}
								else if(cryptFilter.hasEntry("Type") 
									&& 
									!"CryptFilter".equals(cryptFilter.getValueOf("Type").getValue().toString())) 
									throw new UnsupportedOperationException("Crypt filter type");
								// Here Recipients is read from the crypt filter dictionary rather
								// than from the top-level one used for s3 and s4.
								ArrayNode recipients = TypeUtil.safeCast(cryptFilter.getValueOf("Recipients"), ArrayNode.class);
								if(recipients==null 
										|| 
									recipients.getCount()==0){
									throw new UnsupportedOperationException("Recipients list");	
								}
							}
						}
					} else throw new UnsupportedOperationException("Version");
				} break;
			
				default : 
					// The message carries the SubFilter text that matched no entry.
					throw new UnsupportedOperationException(StringHelper.concatStrings("SubFilter type ",subFilter));
			}
		}
	}

	
	public EncryptDictHandler(StreamInfo s) 
	{
		super( s );
	}
	
	@Override
	public final PdfDictionary getTrailerDictionary ()
	{
		throw new NotImplementedException();
	}

	@Override
	public final byte[] decryptStream (byte[] stream, int streamIdx, int contentLength) 
	{
		throw new NotImplementedException();
	}
	
	@Override
	public final byte[] decryptString (byte[] str, int strIdx, int contentLength) 
	{
		throw new NotImplementedException();
	}
	
}
