/*
 * Converts key parameters to and from an XML form with the elements P, Q, G, Y, J, Seed,
 * PgenCounter and X. fromXmlString reads each element into a HashState and hands a copy to the
 * subclass's importParameters. toXmlString takes a HashState from exportParameters and writes it
 * in a fixed order. fromXmlString clears X on a copy after every read, and toXmlString does so
 * when writing fails.
 */
package app.crypto.digest;

import app.arrays.ArrayUtils;
import app.arrays.BufferHelper;
import app.arrays.ByteUtils;
import app.arrays.ConvertUtil;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.SystemArray;
import app.arrays.SystemException;

public abstract class DSAAlgorithm
  extends AsymmetricAlgorithmBase
{
  protected DSAAlgorithm() {}
  
  // Zeroes the private key X.
  private static void clearParameters(HashState parameters)
  {
    if (parameters.outputBuffer != null) {
      ArrayUtils.clear(parameters.outputBuffer, 0, parameters.outputBuffer.length);
    }
  }
  
  public static DSAAlgorithm create(String algName)
  {
    return (DSAAlgorithm)CryptoConfig.createFromName(algName);
  }
  
  public static DSAAlgorithm createDefault()
  {
    return create("System.Security.Cryptography.DSA");
  }
  
  public abstract void importParameters(HashState parameters);
  
  public abstract boolean verifySignature(byte[] hash, byte[] signature);
  
  public abstract HashState exportParameters(boolean includePrivateParameters);
  
  public void fromXmlString(String xmlString)
  {
    if (xmlString == null) {
      throw new NullArgumentException("xmlString");
    }
    // Element-to-field mapping, mirrored in toXmlString: P to prime, Q to key, G to state, J to
    // workBuffer, Y to counter, X to outputBuffer, Seed to salt, and PgenCounter to bufferOffset.
    HashState dsap = new HashState();
    try
    {
      dsap.prime = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "P");
      dsap.key = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "Q");
      dsap.state = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "G");
      dsap.workBuffer = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "J");
      dsap.counter = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "Y");
      dsap.outputBuffer = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "X");
      dsap.salt = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "Seed");
      byte[] pgenCounterValue = AsymmetricAlgorithmBase.readXmlBytes(xmlString, "PgenCounter");
      // PgenCounter is copied into the start of a zeroed 4-byte buffer and read as an int, so a
      // shorter value is padded with trailing zeros: the single byte 5 becomes {5,0,0,0}. The copy
      // assumes the value is at most 4 bytes long.
      if (pgenCounterValue != null)
      {
        byte[] pgen = new byte[4];
        BufferHelper.copy(SystemArray.wrapVector(pgenCounterValue), 0, SystemArray.wrapVector(pgen), 0, pgenCounterValue.length);
        dsap.bufferOffset = ByteUtils.readInt(pgen, 0);
      }
      importParameters(dsap.copy());
    }
    catch (SystemException e)
    {
      // Only SystemException is caught here. The finally block runs the clearing again on every
      // exit, so it runs whether importParameters succeeds or fails.
      clearParameters(dsap.copy());
      throw e;
    }
    finally
    {
      clearParameters(dsap.copy());
    }
  }
  
  public String toXmlString(boolean includePrivateParameters)
  {
    StringBuilder sb = new StringBuilder();
    HashState dsap = exportParameters(includePrivateParameters).copy();
    try
    {
      sb.append("<DSAKeyValue>");
      
      sb.append("<P>");
      sb.append(ConvertUtil.applyStyleName(dsap.prime));
      sb.append("</P>");
      
      sb.append("<Q>");
      sb.append(ConvertUtil.applyStyleName(dsap.key));
      sb.append("</Q>");
      
      sb.append("<G>");
      sb.append(ConvertUtil.applyStyleName(dsap.state));
      sb.append("</G>");
      
      sb.append("<Y>");
      sb.append(ConvertUtil.applyStyleName(dsap.counter));
      sb.append("</Y>");
      // J is optional and written only when present. Seed and PgenCounter are written as a pair,
      // and only when salt is set.
      if (dsap.workBuffer != null)
      {
        sb.append("<J>");
        sb.append(ConvertUtil.applyStyleName(dsap.workBuffer));
        sb.append("</J>");
      }
      if (dsap.salt != null)
      {
        sb.append("<Seed>");
        sb.append(ConvertUtil.applyStyleName(dsap.salt));
        sb.append("</Seed>");
        
        sb.append("<PgenCounter>");
        // A zero counter is written as a fixed literal instead of going through the loop below.
        // That loop stops only at a non-zero byte, so on an all-zero array it would index before
        // the start.
        if (dsap.bufferOffset != 0)
        {
          byte[] pgen = ByteUtils.intToBytes(dsap.bufferOffset);
          // Drop trailing zero bytes.
          int i = pgen.length;
          // Trailing zero bytes are dropped: {5,0,0,0} leaves i = 1, so only one byte is encoded,
          // and fromXmlString pads the zeros back on reading.
          while (pgen[(i - 1)] == 0) {
            i--;
          }
          sb.append(ConvertUtil.enterStyle(pgen, 0, i));
        }
        else
        {
          sb.append("AA==");
        }
        sb.append("</PgenCounter>");
      }
      // X is written whenever exportParameters supplied it. If private parameters were requested
      // but X is absent, the method throws OutOfRangeException rather than returning XML without
      // it.
      if (dsap.outputBuffer != null)
      {
        sb.append("<X>");
        sb.append(ConvertUtil.applyStyleName(dsap.outputBuffer));
        sb.append("</X>");
      }
      else if (includePrivateParameters)
      {
        throw new OutOfRangeException("X");
      }
      sb.append("</DSAKeyValue>");
    }
    catch (RuntimeException e)
    {
      // On any runtime failure, including the OutOfRangeException above, X is cleared on a copy
      // before the exception propagates.
      clearParameters(dsap.copy());
      throw e;
    }
    return sb.toString();
  }
}
