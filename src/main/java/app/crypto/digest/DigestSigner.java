/*
 * Signs and verifies through a SignatureEngine sized to the requested key, and keeps the key in a
 * KeyPairStore. When DigestOptions are passed, the store loads a saved key at construction.
 * Otherwise a store over DigestOptions(13) is created and never loaded. onKeyGenerated saves a
 * generated key at most once, and disposeResources clears the engine only on its first call.
 */
package app.crypto.digest;

import app.arrays.EmptyValue;
import app.crypto.digest2.KeyPairStore;
import app.crypto.digest2.Messages;
import app.crypto.digest2.SignatureEngine;

public final class DigestSigner extends DSAAlgorithm {
    SignatureEngine engine;
    KeyPairStore buffer;
    /**
     * True once a key has been read from the store or saved to it; this guards onKeyGenerated
     * against saving twice.
     */
    boolean keyLoaded;
    /**
     * True only when the constructor received DigestOptions; this class never changes it
     * afterwards.
     */
    boolean hasInput;
    private boolean exportable;
    private boolean closed;

    public DigestSigner() {
        this(1024, null);
    }

    public DigestSigner(int keySize) {
        this(keySize, null);
    }

    public DigestSigner(int keySize, DigestOptions digestOptions) {
        exportable = true;
        legalKeySizes = new KeySizes[1];
        // Allowed key sizes run from 512 to 1024 bits in steps of 64, so the default of 1024 is
        // the top of the range.
        legalKeySizes[0] = new KeySizes(512, 1024, 64);
        setKeySize(keySize);
        engine = new SignatureEngine(keySize);
        engine.alphaPresent.add(new CharStringRecord(this));
        hasInput = digestOptions != null;
        // Without options nothing is loaded, so keyLoaded stays false.
        if (digestOptions == null) {
            buffer = new KeyPairStore(new DigestOptions(13));
            return;
        }
        buffer = new KeyPairStore(digestOptions);
        buffer.load();
        // A stored key value marks the key as loaded, so onKeyGenerated will not overwrite it.
        if (buffer.getKeyValue() != null) {
            keyLoaded = true;
            fromXmlString(buffer.getKeyValue());
        }
    }

    public DigestSigner(DigestOptions digestOptions) {
        this(1024, digestOptions);
    }

    // Stores the generated key once, when options were supplied and no key was loaded yet.
    static void onKeyGenerated(DigestSigner signer, Object sender, EmptyValue args) {
        if (signer.hasInput && !signer.keyLoaded) {
            // The private parts are written whenever the engine holds them.
            signer.buffer.setKeyValue(signer.toXmlString(signer.engine.hasPrivateKey()));
            signer.buffer.applyStyleName();
            signer.keyLoaded = true;
        }
    }

    @Override
    public final void importParameters(HashState parameters) {
        engine.importParameters(parameters.copy());
    }

    @Override
    protected final void disposeResources(boolean disposing) {
        // The closed flag makes repeated disposal a no-op, so the engine is cleared only once.
        if (!closed) {
            if (keyLoaded && !hasInput) {
                buffer.enterStyle();
            }
            if (engine != null) {
                engine.clear();
            }
            closed = true;
        }
    }

    @Override
    public final boolean verifySignature(byte[] hash, byte[] signature) {
        return engine.verifySignature(hash, signature);
    }

    @Override
    public final HashState exportParameters(boolean includePrivateParameters) {
        // Private parameters depend on exportable, which the constructor sets to true; public-only
        // export skips the check.
        if (includePrivateParameters && !exportable) {
            throw new AbstractValue(Messages.identity("Cannot export private key"));
        }
        return engine.exportParameters(includePrivateParameters);
    }

    public final boolean hasPrivateKey() {
        return engine.hasPrivateKey();
    }
}
