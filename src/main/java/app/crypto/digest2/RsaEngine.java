/*
 * Raw RSA over one key pair: encrypt raises the data to the public exponent and decrypt to the
 * private one (through the CRT parts when all of them are known), both giving a block as long as
 * the modulus. A key pair is made by the JDK's RSA generator the first time one is needed and no
 * key was imported; the alphaPresent handlers are told when that happens.
 */
package app.crypto.digest2;

import app.arrays.EmptyValue;
import app.crypto.digest.CryptoException;
import app.crypto.digest.RsaParameters;
import psd.error.ObjectDisposedException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RsaEngine {

    /**
     * Handlers run after a key pair has been generated.
     */
    public final List<Callbacks.Handler> alphaPresent = new CopyOnWriteArrayList<Callbacks.Handler>();

    private final int keySize;
    private boolean keypairGenerated;
    private boolean crtPossible;
    private boolean disposed;

    private BigInteger d;
    private BigInteger p;
    private BigInteger q;
    private BigInteger dp;
    private BigInteger dq;
    private BigInteger qInv;
    private BigInteger n;
    private BigInteger e;

    public RsaEngine(int keySize) {
        this.keySize = keySize;
    }

    private void generateKeyPair() {
        RSAPrivateCrtKey key;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keySize);
            key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
        n = key.getModulus();
        e = key.getPublicExponent();
        d = key.getPrivateExponent();
        p = key.getPrimeP();
        q = key.getPrimeQ();
        dp = key.getPrimeExponentP();
        dq = key.getPrimeExponentQ();
        qInv = key.getCrtCoefficient();
        keypairGenerated = true;
        crtPossible = true;

        for (Callbacks.Handler handler : alphaPresent) {
            handler.invoke(this, EmptyValue.EMPTY);
        }
    }

    /**
     * The modulus length rounded up to whole bytes once a key is known, else the requested size.
     */
    public int getKeySize() {
        if (keypairGenerated) {
            int bits = n.bitLength();
            return (bits & 7) != 0 ? bits + 8 - (bits & 7) : bits;
        }
        return keySize;
    }

    public boolean isPublicOnly() {
        return keypairGenerated && (d == null || n == null);
    }

    /**
     * True until a key is known, then only when the key has all its CRT parts.
     */
    public boolean isCrtPossible() {
        return !keypairGenerated || crtPossible;
    }

    public byte[] decrypt(byte[] rgb) {
        if (disposed) {
            throw new ObjectDisposedException("private key");
        }
        if (!keypairGenerated) {
            generateKeyPair();
        }
        BigInteger input = new BigInteger(1, rgb);
        BigInteger output;
        if (crtPossible) {
            BigInteger m1 = input.modPow(dp, p);
            BigInteger m2 = input.modPow(dq, q);
            BigInteger h = m1.subtract(m2).multiply(qInv).mod(p);
            output = m2.add(q.multiply(h));
        } else {
            if (d == null) {
                throw new CryptoException(Messages.identity("Missing private key to decrypt value."));
            }
            output = input.modPow(d, n);
        }
        return toBlock(output);
    }

    public byte[] encrypt(byte[] rgb) {
        if (disposed) {
            throw new ObjectDisposedException("public key");
        }
        if (!keypairGenerated) {
            generateKeyPair();
        }
        return toBlock(new BigInteger(1, rgb).modPow(e, n));
    }

    public RsaParameters exportParameters(boolean includePrivateParameters) {
        if (disposed) {
            throw new ObjectDisposedException(Messages.identity("Keypair was disposed"));
        }
        if (!keypairGenerated) {
            generateKeyPair();
        }
        RsaParameters param = new RsaParameters();
        param.publicExponent = BigIntegers.toUnsignedByteArray(e);
        param.modulus = BigIntegers.toUnsignedByteArray(n);
        if (includePrivateParameters) {
            if (d == null) {
                throw new CryptoException("Missing private key");
            }
            // The private exponent is as long as the modulus, and each CRT part half as long.
            param.privateExponent = toLength(d, param.modulus.length);
            if (crtPossible) {
                int half = param.modulus.length >> 1;
                param.primeP = toLength(p, half);
                param.secondPrimeQ = toLength(q, half);
                param.exponentP = toLength(dp, half);
                param.exponentQ = toLength(dq, half);
                param.inverseQ = toLength(qInv, half);
            }
        }
        return param;
    }

    public void importParameters(RsaParameters parameters) {
        if (disposed) {
            throw new ObjectDisposedException(Messages.identity("Keypair was disposed"));
        }
        if (parameters.publicExponent == null) {
            throw new CryptoException(Messages.identity("Missing Exponent"));
        }
        if (parameters.modulus == null) {
            throw new CryptoException(Messages.identity("Missing Modulus"));
        }
        e = BigIntegers.fromUnsignedByteArray(parameters.publicExponent);
        n = BigIntegers.fromUnsignedByteArray(parameters.modulus);
        d = toBig(parameters.privateExponent);
        dp = toBig(parameters.exponentP);
        dq = toBig(parameters.exponentQ);
        qInv = toBig(parameters.inverseQ);
        p = toBig(parameters.primeP);
        q = toBig(parameters.secondPrimeQ);
        keypairGenerated = true;
        crtPossible = p != null && q != null && dp != null && dq != null && qInv != null;
        if (crtPossible && !n.equals(p.multiply(q))) {
            throw new CryptoException(Messages.identity("Private/public key mismatch"));
        }
    }

    /**
     * Drops every key part; the engine can't be used afterwards.
     */
    public void clear() {
        d = null;
        p = null;
        q = null;
        dp = null;
        dq = null;
        qInv = null;
        n = null;
        e = null;
        disposed = true;
    }

    private static BigInteger toBig(byte[] value) {
        return value == null ? null : BigIntegers.fromUnsignedByteArray(value);
    }

    private byte[] toBlock(BigInteger value) {
        return toLength(value, (getKeySize() + 7) >> 3);
    }

    /**
     * Unsigned big-endian bytes of the value, left-padded with zeros to the given length.
     */
    private static byte[] toLength(BigInteger value, int length) {
        byte[] bytes = BigIntegers.toUnsignedByteArray(value);
        if (bytes.length >= length) {
            return bytes;
        }
        byte[] padded = new byte[length];
        System.arraycopy(bytes, 0, padded, length - bytes.length, bytes.length);
        return padded;
    }
}
