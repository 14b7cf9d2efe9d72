/*
 * A mutable holder for input bytes, output bytes and a CipherSuite context. Setters store the
 * array references as given. clearContext drops only the context and leaves both arrays in place.
 */
package crypto.cipher.suite;

public class PayloadBuffer
{
	
	private byte[] outputData;
	
	private CipherSuite context;

	private byte[] inputData;

	public void setOutputData(byte[] outputData)
	{
		this.outputData = outputData;
	}

	public CipherSuite getContext()
	{
		return this.context;
	}

	public void setContext(CipherSuite context)
	{
		this.context = context;
	}

	public byte[] getOutputData()
	{
		return this.outputData;
	}

	public void setInputData(byte[] inputData)
	{
		this.inputData = inputData;
	}

	public void clearContext()
	{
		this.context = null;
	}

	public byte[] getInputData()
	{
		return this.inputData;
	}
}
