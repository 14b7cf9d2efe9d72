/*
 * Wraps an RsaEngine as an RSA provider whose key can be kept in a KeyPairStore. Construction sets
 * the key size, builds the engine, then either makes a fresh store or opens the one the options
 * name. When that store already holds a key, the key is loaded. flushKeyset later writes the
 * engine's key into a provided store once, and disposeResources clears the engine only on its
 * first call.
 */
package app.crypto.digest;

import app.arrays.EmptyValue;
import app.collect.StringIndex;
import app.crypto.digest2.KeyPairStore;
import app.crypto.digest2.RsaEngine;

import java.security.PrivateKey;

public final class RsaKeyProvider extends RsaAlgorithm {

    private final static StringIndex hashOids = new StringIndex(
            "1.3.14.3.2.26", "1.2.840.113549.2.5", "2.16.840.1.101.3.4.2.1", "2.16.840.1.101.3.4.2.2",
            "2.16.840.1.101.3.4.2.3"
    );

    private boolean exportable = true;
    private PrivateKey privateKey;
    private KeyPairStore keyset;

    private RsaEngine engine;

    private boolean keysetProvided;
    private boolean initialized;
    private boolean closed;

    public RsaKeyProvider() {
        initialize(1024, null);
    }

    public RsaKeyProvider(int keySize) {
        initialize(keySize, null);
    }

    public RsaKeyProvider(DigestOptions options) {
        initialize(1024, options);
    }

    /**
     * Runs at most once, only when a store was provided and no key has been loaded or written yet.
     * Private parts are included unless the engine holds only a public key.
     */
    final void flushKeyset() {
        if (keysetProvided && !initialized) {
            keyset.setKeyValue(toXmlString(!engine.isPublicOnly()));
            keyset.applyStyleName();
            initialized = true;
        }
    }

    /**
     * The engine's key-generated event: a freshly made key goes to a provided store.
     */
    final void handleRemoved(Object sender, EmptyValue args) {
        flushKeyset();
    }

    private void initialize(int keySize, DigestOptions options) {
        // Allowed sizes run from 384 to 16384 bits in steps of 8. The range is assigned before
        // super.setKeySize so it is already in place for that call.
        this.legalKeySizes = new KeySizes[] {new KeySizes(384, 16384, 8)};
        super.setKeySize(keySize);

        // engine is still null here, so getKeySize() returns the keySize field that was just set.
        engine = new RsaEngine(this.getKeySize());
        engine.alphaPresent.add(new AccessorAdapter(this));

        keysetProvided = options != null;

        if (options == null) {
            options = new DigestOptions(1);
            keyset = new KeyPairStore(options);
        } else {
            keyset = new KeyPairStore(options);

            boolean exists = keyset.exists();
            // mode flag 8: the keyset must already exist
            boolean create = (options.getMode() & 8) != 0;

            if (create && !exists)
                throw new AbstractValue("Keyset does not exist");

            // A stored key is loaded and marks the provider initialized, so flushKeyset will not
            // overwrite it.
            if (keyset.getKeyValue() != null) {
                initialized = true;
                fromXmlString(keyset.getKeyValue());
            }
        }
    }

    @Override
    public final int getKeySize() {
        return engine == null ? keySize : engine.getKeySize();
    }

    @Override
    public final byte[] decrypt(byte[] encryptedData) {
        return engine.decrypt(encryptedData);
    }

    @Override
    protected final void disposeResources(boolean disposing) {
        // The closed flag makes every call after the first do nothing.
        if (!closed) {
            if (initialized && !keysetProvided) {
                keyset.enterStyle();
            }
            if (engine != null)
                engine.clear();
            closed = true;
        }
    }

    @Override
    public final void importParameters(RsaParameters parameters) {
        engine.importParameters(parameters.copy());
    }

    @Override
    public final RsaParameters exportParameters(boolean includePrivate) {
        if (includePrivate && !exportable)
            throw new AbstractValue("cannot export private key");

        return engine.exportParameters(includePrivate);
    }

    @Override
    public final byte[] encrypt(byte[] data) {
        if (!engine.isPublicOnly() && !engine.isCrtPossible()) {
            throw new AbstractValue("Incomplete private key - missing CRT.");
        }
        return engine.encrypt(data);
    }

    /**
     * True only when the engine has no private part and no PrivateKey was set through
     * setPrivateKey.
     */
    public final boolean hasPublicKeyOnly() {
        return engine.isPublicOnly() && privateKey == null;
    }

    public final void setPrivateKey(PrivateKey privateKey) {
        // Also marks a store as provided, which lets a later flushKeyset write to it.
        keysetProvided = true;
        this.privateKey = privateKey;
    }
}
