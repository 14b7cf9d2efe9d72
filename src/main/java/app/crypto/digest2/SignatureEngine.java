/*
 * DSA over one key: verifySignature checks a 40-byte r||s signature of a 20-byte SHA-1 hash with
 * the public parts. A key is made by the JDK's DSA generator the first time one is needed and no
 * key was imported; the alphaPresent handlers are told when that happens.
 */
package app.crypto.digest2;

import app.arrays.EmptyValue;
import app.crypto.digest.CryptoException;
import app.crypto.digest.HashState;
import psd.error.ObjectDisposedException;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SignatureEngine {

    /**
     * The key-generated event: each handler is invoked with the engine as sender.
     */
    public abstract static class EventHandler {
        public abstract void invoke(Object sender, EmptyValue e);
    }

    /**
     * Handlers run after a key has been generated.
     */
    public final List<EventHandler> alphaPresent = new CopyOnWriteArrayList<EventHandler>();

    private final int keySize;
    private boolean keypairGenerated;
    private boolean disposed;

    private BigInteger p;
    private BigInteger q;
    private BigInteger g;
    private BigInteger y;
    private BigInteger x;
    private byte[] j;
    private byte[] seed;
    private int counter;

    public SignatureEngine(int keySize) {
        this.keySize = keySize;
    }

    private void generateKeyPair() {
        KeyPair pair;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("DSA");
            generator.initialize(keySize);
            pair = generator.generateKeyPair();
        } catch (GeneralSecurityException ex) {
            throw new CryptoException(ex.getMessage());
        }
        DSAParams params = ((DSAPublicKey) pair.getPublic()).getParams();
        p = params.getP();
        q = params.getQ();
        g = params.getG();
        y = ((DSAPublicKey) pair.getPublic()).getY();
        x = ((DSAPrivateKey) pair.getPrivate()).getX();
        keypairGenerated = true;

        for (EventHandler handler : alphaPresent) {
            handler.invoke(this, EmptyValue.EMPTY);
        }
    }

    private void checkState() {
        if (disposed) {
            throw new ObjectDisposedException(Messages.identity("Keypair was disposed"));
        }
        if (!keypairGenerated) {
            generateKeyPair();
        }
    }

    /**
     * True when the private value X is known.
     */
    public boolean hasPrivateKey() {
        return x != null;
    }

    public HashState exportParameters(boolean includePrivateParameters) {
        checkState();
        // Field to DSA part as in DSAAlgorithm: prime P, key Q, state G, counter Y, outputBuffer X.
        HashState param = new HashState();
        param.prime = BigIntegers.toUnsignedByteArray(p);
        param.key = BigIntegers.toUnsignedByteArray(q);
        param.state = BigIntegers.toUnsignedByteArray(g);
        param.counter = BigIntegers.toUnsignedByteArray(y);
        param.workBuffer = j;
        param.salt = seed;
        param.bufferOffset = counter;
        if (includePrivateParameters) {
            if (x == null) {
                throw new CryptoException("Missing private key");
            }
            param.outputBuffer = BigIntegers.toUnsignedByteArray(x);
        }
        return param;
    }

    public void importParameters(HashState parameters) {
        if (disposed) {
            throw new ObjectDisposedException(Messages.identity("Keypair was disposed"));
        }
        if (parameters.prime == null || parameters.key == null || parameters.state == null) {
            throw new CryptoException(Messages.identity("Missing P, Q or G parameter"));
        }
        p = BigIntegers.fromUnsignedByteArray(parameters.prime);
        q = BigIntegers.fromUnsignedByteArray(parameters.key);
        g = BigIntegers.fromUnsignedByteArray(parameters.state);
        x = parameters.outputBuffer == null ? null : BigIntegers.fromUnsignedByteArray(parameters.outputBuffer);
        // Without Y the public value is worked out from X.
        if (parameters.counter != null) {
            y = BigIntegers.fromUnsignedByteArray(parameters.counter);
        } else if (x != null) {
            y = g.modPow(x, p);
        } else {
            throw new CryptoException(Messages.identity("Missing Y parameter"));
        }
        j = parameters.workBuffer;
        seed = parameters.salt;
        counter = parameters.bufferOffset;
        keypairGenerated = true;
    }

    /**
     * The hash must be 20 bytes and the signature 40 bytes, r then s, each 20 bytes big-endian.
     */
    public boolean verifySignature(byte[] hash, byte[] signature) {
        checkState();
        if (hash == null || hash.length != 20) {
            throw new CryptoException(Messages.identity("Invalid hash length"));
        }
        if (signature == null || signature.length != 40) {
            throw new CryptoException(Messages.identity("Invalid signature length"));
        }
        byte[] half = new byte[20];
        System.arraycopy(signature, 0, half, 0, 20);
        BigInteger r = new BigInteger(1, half);
        System.arraycopy(signature, 20, half, 0, 20);
        BigInteger s = new BigInteger(1, half);
        if (r.signum() <= 0 || r.compareTo(q) >= 0 || s.signum() <= 0 || s.compareTo(q) >= 0) {
            return false;
        }
        BigInteger w = s.modInverse(q);
        BigInteger u1 = new BigInteger(1, hash).multiply(w).mod(q);
        BigInteger u2 = r.multiply(w).mod(q);
        BigInteger v = g.modPow(u1, p).multiply(y.modPow(u2, p)).mod(p).mod(q);
        return v.equals(r);
    }

    /**
     * Drops every key part; the engine can't be used afterwards.
     */
    public void clear() {
        p = null;
        q = null;
        g = null;
        y = null;
        x = null;
        j = null;
        seed = null;
        disposed = true;
    }
}
