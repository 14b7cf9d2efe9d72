/*
 * Implements textbook RSA as an asymmetric block cipher with public exponent 17, creating a key
 * pair lazily on first export, encryption or decryption if none was imported. setKeyParameters
 * imports big-endian unsigned blobs and checks that the private parts agree with the modulus,
 * while exportParameters writes them back, padded to fixed widths. Decryption blinds its input
 * with a random value and uses the Chinese remainder theorem when p, q, dp, dq and qInverse are
 * all present, otherwise the full private exponent. The initialized, useCrt and disposed flags
 * shared by all these methods decide between lazy generation, the CRT path and rejection after
 * dispose.
 */
package app.crypto.rsa;

import app.array2.ArrayUtils;
import app.crypto.digest2.BigIntegers;
import app.array2.Marker2;
import app.array2.ObjectArray;
import app.array2.PrimitiveArrays;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.AsymmetricBlockCipher;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher.CipherParams;
import app.core.lib.common.security.crypto.cipher.PrimeSieveParams;
import psd.error.ObjectDisposedException;
import app.errors.formatted.UnknownKeyFormatException;
import image.png.util.ElementList;
import image.png.util.KeyedItem;

import java.math.BigInteger;

/** Public and private key object blob pair for asymmetric RSA crypto operations. */
public class RsaEngine extends AsymmetricBlockCipher
{
  
  /**  Called when the key pair is generated.  */
  public static abstract class KeyGenCallback extends KeyedItem
  {
    public abstract void onComplete(Object generator, Marker2 userState);
  }
  
  /**
   * Invoked once at the end of generateKeyPair with this engine and a null user state; unset means
   * no notification.
   */
  KeyGenCallback callback;
  private BigInteger          privateExponent;
  private BigInteger          publicExponent;
  private BigInteger          dp;
  private BigInteger          dq;
  private BigInteger          p;
  private BigInteger          q;
  private BigInteger          qInverse;
  private BigInteger          modulus;
  /**
   * Set only when all five CRT parts are known, by generation or by import.
   */
  private boolean             useCrt    = false;
  private boolean             blinding  = true;
  /**
   * Stays false until a key is generated or imported; until then getBitLength reports the
   * requested length instead of the modulus length.
   */
  private boolean             initialized = false;
  private boolean             disposed = false;
  
  public final ElementList<KeyGenCallback> generator = new BufferCallbackAdapter(this);
  
  
  public RsaEngine()
  {
    this(2048);
  }
  
  public RsaEngine(int keyBitLength)
  {
    bitPos = new PrimeSieveParams[] {new PrimeSieveParams(384, 16384, 8)};
    // The requested size is handed to the base class, which answers getBitLength before any key
    // exists.
    super.init(keyBitLength);
  }
  
  // Left-pads the bytes of the value with zeros up to the given length.
  private static byte[] toPaddedBytes(BigInteger value, int bits)
  {
    // The bits argument is used as a byte count; callers pass getBitLength() shifted right by 3 or
    // 4. A value already that long or longer comes back unpadded.
    byte[] bytes = BigIntegers.toUnsignedByteArray(value);
    if (bytes.length >= bits) return bytes;
    
    byte[] newBytes = new byte[bits];
    PrimitiveArrays.copy(ObjectArray.wrapVector(bytes), 0, ObjectArray.wrapVector(newBytes), bits - bytes.length, bytes.length);
    
    // The unpadded temporary is wiped once copied, so only the returned array holds the value.
    ArrayUtils.clear(bytes, 0, bytes.length);
    return newBytes;
  }
  
  private void generateKeyPair() 
  {
    // Splits the length so p gets the extra bit for odd sizes, e.g. 2047 gives pbits 1024 and
    // qbits 1023, and 2048 gives 1024 each.
    int pbits = (getBitLength() + 1) >> 1;
    int qbits = getBitLength() - pbits;
    
    publicExponent = BigIntegers.valueOf(17L);
    
    while (true)
    {
      p = BigIntegers.probablePrime(pbits);
      // A prime with p mod 17 == 1 makes 17 divide p - 1, so 17 would have no inverse mod phi;
      // such primes are redrawn.
      if (BigIntegers.modToInt(p, 17L) == 1) continue;
      break;
    }
    
    // retry until the modulus has exactly the requested bit length
    while (true)
    {
      q = BigIntegers.probablePrime(qbits);
      if (BigIntegers.modToInt(q, 17L) == 1) continue;
      if (BigIntegers.isEqual(p, q)) continue;
      
      modulus = BigIntegers.multiply(p, q);
      if (modulus.bitLength() != getBitLength())
      {
        // When the product misses the length, the larger of the two primes is kept as p and a new
        // q is drawn.
        if (BigIntegers.lessThan(p, q)) p = q;
        continue;
      }
      break;
    }

    BigInteger pSub1 = BigIntegers.subtract(p, BigIntegers.valueOf(1L));
    BigInteger qSub1 = BigIntegers.subtract(q, BigIntegers.valueOf(1L));
    BigInteger phi = BigIntegers.multiply(pSub1, qSub1);
    
    // calculate private exponent
    privateExponent = publicExponent.modInverse(phi);
    
    this.dp = BigIntegers.mod(privateExponent, pSub1);
    this.dq = BigIntegers.mod(privateExponent, qSub1);
    this.qInverse = q.modInverse(p);
    
    initialized = true;
    useCrt      = true;

    if (callback != null)
    {
      KeyGenCallback st = callback;
      st.onComplete(RsaEngine.this, null);
    }
  }
  
  public boolean isKeyUsable()
  {
    // True before any key exists, since one will be generated with CRT parts, or when an existing
    // key has all CRT parts.
    return !initialized || useCrt;
  }

  /** Imports the key from the given parameters and checks that its parts match. */
  @Override
  public void setKeyParameters(CipherParams parameters)
  {
    if (disposed) throw new ObjectDisposedException(Messages.translate("Keypair was disposed"));
    
    byte[] publicKey = parameters.blob6;
    if (publicKey == null) throw new UnknownKeyFormatException(Messages.translate("Missing Exponent"));
    if (parameters.blob5 == null) throw new UnknownKeyFormatException(Messages.translate("Missing Modulus"));
    
    publicExponent = BigIntegers.fromUnsignedByteArray(publicKey);
    modulus = BigIntegers.fromUnsignedByteArray(parameters.blob5);
    
    byte[] privateKey = parameters.blob4;
    privateExponent = (privateKey != null) ? BigIntegers.fromUnsignedByteArray(privateKey) : null;

    privateKey = parameters.blob3;
    dp = (privateKey != null) ? BigIntegers.fromUnsignedByteArray(privateKey) : null;
    
    privateKey = parameters.blob8;
    dq = (privateKey != null) ? BigIntegers.fromUnsignedByteArray(privateKey) : null;
    
    privateKey = parameters.blob7;
    qInverse = (privateKey != null) ? BigIntegers.fromUnsignedByteArray(privateKey) : null;
    
    privateKey = parameters.blob1;
    p = (privateKey != null) ? BigIntegers.fromUnsignedByteArray(privateKey) : null;
    
    privateKey = parameters.blob2;
    q = (privateKey != null) ? BigIntegers.fromUnsignedByteArray(privateKey) : null;

    initialized = true;
    
    // Validation needs only p, q and dp; the CRT decryption path also needs dq and qInverse.
    boolean hcrt = (p != null) && (q != null) && (dp != null);
    useCrt = hcrt && (dq != null) && (qInverse != null);
    if (!hcrt) return;
    
    boolean valid = BigIntegers.isEqual(modulus, BigIntegers.multiply(p, q));
    if (valid)
    {
      BigInteger pSub1 = BigIntegers.subtract(p, BigIntegers.valueOf(1L));
      BigInteger qSub1 = BigIntegers.subtract(q, BigIntegers.valueOf(1L));
      BigInteger phi = BigIntegers.multiply(pSub1, qSub1);
      
      // Recomputes the expected private exponent from the imported public exponent; a matching
      // privateExponent passes, otherwise the CRT parts are checked against it when all are
      // present.
      BigInteger publicExponent = this.publicExponent.modInverse(phi);
      valid = BigIntegers.isEqual(privateExponent, publicExponent);
      if (!valid && useCrt)
      {
        valid  = BigIntegers.isEqual(dp, BigIntegers.mod(publicExponent, pSub1))
              && BigIntegers.isEqual(dq, BigIntegers.mod(publicExponent, qSub1))
              && BigIntegers.isEqual(qInverse, q.modInverse(p));
      }
    }
    
    if (!valid) throw new UnknownKeyFormatException(Messages.translate("Private/public key mismatch"));
  }

  @Override
  protected final void dispose(boolean assigned)
  {
    // Private parts are always dropped; the modulus and public exponent go only when assigned is
    // true. A second call changes nothing.
    if (!disposed)
    {
      // drop the private key parts; the public ones only when requested
      if (privateExponent != null) 
      {
        privateExponent = BigInteger.ZERO;
        privateExponent = null;
      }
      if (p != null) 
      {
        p = BigInteger.ZERO;
        p = null;
      }
      if (q != null) 
      {
        q = BigInteger.ZERO;
        q = null;
      }
      if (dp != null) 
      {
        dp = BigInteger.ZERO;
        dp = null;
      }
      if (dq != null) 
      {
        dq = BigInteger.ZERO;
        dq = null;
      }
      if (qInverse != null) 
      {
        qInverse = BigInteger.ZERO;
        qInverse = null;
      }
      if (assigned)
      {
        if (publicExponent != null) 
        {
          publicExponent = BigInteger.ZERO;
          publicExponent = null;
        }
        if (modulus != null) 
        {
          modulus = BigInteger.ZERO;
          modulus = null;
        }
      }
    }
    disposed = true;
  }
  
  /** rounds the bit length up to nearest integral byte. */
  @Override
  public int getBitLength()
  {
    if (initialized)
    {
      int bits = modulus.bitLength();
      int rest = bits & 0x07;
      // Rounds up to whole bytes, e.g. a 2047-bit modulus reports 2048, and a 2048-bit one stays
      // 2048.
      return (rest != 0) ? bits + (8 - rest) : bits;
    }else
    {
      return super.getBitLength();
    }
  }
  
  @Override
  public CipherParams exportParameters(boolean forPrivateKey)
  {
    if (disposed) throw new ObjectDisposedException(Messages.translate("Keypair was disposed"));
    if (!initialized) generateKeyPair();
    
    CipherParams obtainedParameters = new CipherParams();
    // Public parts are always exported; the private ones only when requested.
    obtainedParameters.blob6 = BigIntegers.toUnsignedByteArray(publicExponent);
    obtainedParameters.blob5 = BigIntegers.toUnsignedByteArray(modulus);
    
    if (forPrivateKey)
    {
      if (privateExponent == null) throw new UnknownKeyFormatException("Missing private key");
      obtainedParameters.blob4 = BigIntegers.toUnsignedByteArray(privateExponent);
      // left-pad the private exponent to the length of the modulus
      if (obtainedParameters.blob4.length != obtainedParameters.blob5.length)
      {
        byte[] buf = new byte[obtainedParameters.blob5.length];
        PrimitiveArrays.copy(ObjectArray.wrapVector(obtainedParameters.blob4),
                             0,
                ObjectArray.wrapVector(buf), 
                             buf.length - obtainedParameters.blob4.length, 
                             obtainedParameters.blob4.length);
        obtainedParameters.blob4 = buf;
      }
      
      if (p != null && q != null && this.dp != null && dq != null && qInverse != null)
      {
        // CRT parts, each padded to half the modulus length in bytes
        int byteSize = getBitLength() >> 4;
        obtainedParameters.blob1  = toPaddedBytes(p, byteSize); 
        obtainedParameters.blob2  = toPaddedBytes(q, byteSize); 
        obtainedParameters.blob3  = toPaddedBytes(dp, byteSize);
        obtainedParameters.blob8  = toPaddedBytes(dq, byteSize); 
        obtainedParameters.blob7  = toPaddedBytes(qInverse, byteSize);
      }
    }

    return obtainedParameters;
  }
  
  @Override
  public byte[] decryptBlock(byte[] data)
  {
    if (disposed) throw new ObjectDisposedException("private key");

    if (!initialized) generateKeyPair();
    
    BigInteger input = BigIntegers.fromUnsignedByteArray(data);

    BigInteger rand = null;
    if (blinding)
    {
      // blind the input with a random r^e
      rand  = BigIntegers.randomBigInteger(this.modulus.bitLength());
      // Multiplies the ciphertext by r^e mod n, so the private operation returns r*m instead of m;
      // the factor r is removed after decryption.
      input = BigIntegers.mod(
                      BigIntegers.multiply(rand.modPow(publicExponent, modulus), input), 
                      modulus);
    }
    
    BigInteger result;
    if (useCrt)
    {
      // mp = c^dp mod p and mq = c^dq mod q are the message reduced modulo each prime.
      BigInteger mp = input.modPow(dp, p);
      BigInteger mq = input.modPow(dq, q);
      
      BigInteger min;
      BigInteger max;
      
      // Computes h = qInverse*(mp - mq) mod p without a negative intermediate. With p=11, q=3,
      // qInverse=4 and m=7: mp=7, mq=1, h=(6*4) mod 11=2, result 1+3*2=7. With m=23: mp=1, mq=2,
      // (1*4) mod 11=4, h=11-4=7, result 2+3*7=23.
      if (!BigIntegers.greaterThan(mq, mp))
      {
        max = mp;
        min = mq;
        
        max = BigIntegers.subtract(max, min);
        max = BigIntegers.multiply(max, qInverse);
        max = BigIntegers.mod(max, p);
      } 
      else 
      {
        max = mq;
        min = mp;
        
        max = BigIntegers.subtract(max, min);
        max = BigIntegers.multiply(max, qInverse);
        max = BigIntegers.mod(max, p);
        max = BigIntegers.subtract(p, max);
      }
      
      // recombine with the Chinese remainder theorem: mq + q * h
      result = BigIntegers.add(mq, BigIntegers.multiply(q, max));
    }
    else
    {
      // Without CRT parts the full private exponent is required; an engine with only public parts
      // stops here.
      if (isPrivateKeyMissing()) throw new UnknownKeyFormatException(Messages.translate("Missing private key to decrypt value."));
      result = input.modPow(privateExponent, modulus);
    }
    
    if (blinding)
    {
      // Multiplying by r^-1 mod n undoes the blinding factor.
      result = BigIntegers.mod(BigIntegers.multiply(result, rand.modInverse(modulus)), modulus);
      rand = BigInteger.ZERO;
    }

    // Output is left-padded to the modulus length in bytes, e.g. 256 bytes for a 2048-bit key.
    byte[] out = toPaddedBytes(result, getBitLength() >> 3);
    result = BigInteger.ZERO;
    return out;
  }
  
  @Override
  public byte[] encryptBlock(byte[] data)
  {
    if (disposed) throw new ObjectDisposedException("public key");

    if (!initialized) generateKeyPair();
    
    BigInteger input = BigIntegers.fromUnsignedByteArray(data);
    // Computes c = m^e mod n; the input is not reduced or range-checked first.
    input = input.modPow(publicExponent, modulus);
    byte[] out = toPaddedBytes(input, getBitLength() >> 3);
    input = BigInteger.ZERO;
    return out;
  }
  
  public boolean isPrivateKeyMissing()
  {
    // False before any key exists, because the next operation will generate a full key pair.
    return initialized && (privateExponent == null || modulus == null);
  }
  
}
