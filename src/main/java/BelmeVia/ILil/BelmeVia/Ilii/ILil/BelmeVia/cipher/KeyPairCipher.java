/*
 * Wraps an RSA engine and a key-pair store so that one object can verify signatures, export key
 * parameters and optionally keep its key in a caller-described store. The constructors set the
 * accepted key sizes, create the engine for the requested size and register a handler bound to
 * this instance on the engine. Without provider parameters a store is built but never loaded. With
 * parameters, a key already in the store is imported, and storeGeneratedKey writes a newly
 * generated key only if none was found. finish releases the engine once.
 */
package BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.cipher;

import app.errors.formatted.UnknownKeyFormatException;
import lib.internal.core.modules.common.base.events.EventArgs;

public final class KeyPairCipher extends KeyReference {
	private boolean disposed;
	private boolean privateKeyExportable = true;
	lib.internal.core.modules.common.base.rsa.RsaEngine engine;
	boolean hasExternalStore;
	app.crypto.rsa.KeyPairStore keyStore;
	boolean keyPersisted;

	public KeyPairCipher() {
		this(1024, null);
	}

	public KeyPairCipher(int keySize) {
		this(keySize, null);
	}

	public KeyPairCipher(int keySize, ProviderParameters parameters) {
		// The entry must be set before super.init(keySize), which runs next and may check the size
		// against it.
		this.legalKeySizes = new DecodeEntry[] { new DecodeEntry(512, 1024, 64) };
		super.init(keySize);
		this.engine = new lib.internal.core.modules.common.base.rsa.RsaEngine(keySize);
		// The handler receives this instance, giving it access to the store state that
		// storeGeneratedKey uses.
		this.engine.alphaPresent
				.setListener(new KeyGeneratedHandler(this));
		this.hasExternalStore = parameters != null;
		// With no caller parameters hasExternalStore stays false and the default store is not
		// loaded, so no saved key is read.
		if (parameters == null) {
			parameters = new ProviderParameters(13);
			this.keyStore = new app.crypto.rsa.KeyPairStore(parameters);
			return;
		}
		this.keyStore = new app.crypto.rsa.KeyPairStore(parameters);
		this.keyStore.load();
		// A key found in the store sets keyPersisted first, so storeGeneratedKey will not
		// overwrite it later.
		if (this.keyStore.getKeyValue() != null) {
			this.keyPersisted = true;
			super.loadKey(this.keyStore.getKeyValue());
		}
	}

	public KeyPairCipher(ProviderParameters parameters) {
		this(1024, parameters);
	}

	// Writes the generated key once into the store the caller supplied.
	static void storeGeneratedKey(KeyPairCipher cipher, Object sender, EventArgs args) {
		// Writes only to a caller-supplied store and only once; keyPersisted blocks any repeat.
		if (cipher.hasExternalStore && !cipher.keyPersisted) {
			// The export flag is true exactly when the engine reports it is not ready.
			cipher.keyStore.setKeyValue(cipher.exportKeyValue(!cipher.engine.isReady()));
			cipher.keyStore.save();
			cipher.keyPersisted = true;
		}
	}

	@Override
	public final void setParameters(EncodedParameters parameters) {
		this.engine.setParameters(parameters.copy());
	}

	@Override
	protected final void finish(boolean disposing) {
		// The disposed flag makes repeated finish calls do nothing after the first.
		if (!this.disposed) {
			if (this.keyPersisted && !this.hasExternalStore)
				this.keyStore.delete();
			if (this.engine != null)
				this.engine.clear();
			this.disposed = true;
		}
	}

	@Override
	public final boolean verify(byte[] data, byte[] signature) {
		return this.engine.verify(data, signature);
	}

	public final boolean isReady() {
		return this.engine.isReady();
	}

	@Override
	public final EncodedParameters getDouble(boolean includePrivate) {
		// Public-only exports always pass; private exports depend on privateKeyExportable, which
		// starts true and is not reassigned here.
		if (!includePrivate || this.privateKeyExportable)
			return this.engine.getDouble(includePrivate);
		throw new UnknownKeyFormatException(
				app.crypto.rsa.Messages.translate("Cannot export private key"));
	}
}
