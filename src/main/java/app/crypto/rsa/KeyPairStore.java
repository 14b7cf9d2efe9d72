/*
 * Keeps one key value per key description, either as an XML file in a key-store directory or, when
 * useKeyStore is false, in a static map keyed by the same file name. getKeyName and getFileName
 * derive and cache the identity that load, save and delete use. save writes the document built by
 * toXml, and load reads it back through parseKeyValue. The store path, its loaded flag and the map
 * are static and shared by all instances, and directory setup is guarded by lock.
 */
package app.crypto.rsa;

import lib.core.common.ported.system.runtime.calendars.CallContext;
import app.cipher.BitReader2;
import app.cipher.FontSet;
import app.xml.XmlParser;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Alignment;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.Directory;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import app.array2.GuidFormatter;
import app.array2.StringUtils2;
import app.array2.UserDirs;
import app.encoding.TextBuilder;
import app.encoding.TextCodec;
import app.errors.formatted.UnknownKeyFormatException;
import app.file.ByteStream;
import app.file.LineReader;
import app.file.StreamWriter;
import psd.error.ArgumentNullException;
import xml.writer.XmlElement;

import java.util.TreeMap;

public class KeyPairStore {
	
	/**
	 * Shared by all instances; getFileName, load, save and delete each branch on it.
	 */
	private static boolean useKeyStore = true;
	private static boolean keyStoreLoaded = false;
	/**
	 * Because this is static, the last constructor call sets the path for every instance. The
	 * one-argument constructor resets it to null, which makes loadKeyStore fall back to
	 * Alignment.defaultDirectory().
	 */
	private static String keyStorePath = null;
	private static TreeMap<String, String> memoryStore;
	private static Object lock;
	
	static {
		memoryStore = new TreeMap<String, String>();
		lock = new Object();
	}
	
	private FontSet keyInfo;	
	private String keyValue;
	private String fileName;
	private String keyIdentifier;
	
	/**
	 * Initializes a KeyPair store
	 * 
	 * @param parameters The parameters that identifies the key
	 */
	public KeyPairStore(FontSet parameters) {
		this(parameters, null, null);
	}
	
	/**
	 * Initializes a KeyPair store
	 * 
	 * @param parameters The key parameters that identifies the key store
	 * @param keyValue The key value
	 * @param path The key store path
	 */
	public KeyPairStore(FontSet parameters, String keyValue, String path) {			
		if (parameters == null) throw new ArgumentNullException("parameters");
		// A separate FontSet is built so the stored key identity does not share the caller's
		// object.
		keyInfo = copyOf(parameters);
		this.keyValue = keyValue;
		synchronized(lock) {
			keyStorePath = path;
			keyStoreLoaded = false;
		}
	}
	
	private static FontSet copyOf(FontSet parameters) {
		FontSet result = new FontSet(parameters.keyType, parameters.keyName, parameters.container);
		result.id = parameters.id;
		result.setFlags(parameters.getFlags());
		
		return result;
	}
	
	/**
	 * Makes sure the user key store directory exists.
	 * 
	 * @return A string with the store path.
	 */
	private static String loadKeyStore() {
		synchronized(lock) {
			if (useKeyStore) {			
				// Setup runs only when no path is known or the directory has not yet been
				// confirmed. If the directory cannot be created, the failure is rethrown as
				// UnknownKeyFormatException with the path in the message.
				if (keyStorePath == null || !keyStoreLoaded) {
					if (keyStorePath == null) keyStorePath = Alignment.defaultDirectory();					
					keyStorePath = Alignment.combinePath(keyStorePath, "keypairs");
					keyStoreLoaded = Directory.exists(keyStorePath);
					if (!keyStoreLoaded) {
						try {
							Directory.createDirectory(keyStorePath);
							keyStoreLoaded = true;
						} catch(RuntimeException e) {
							throw new UnknownKeyFormatException(StringUtils2.formatInvariant(Messages.translate("Could not create user key store '{0}'."), keyStorePath), e);
						}
					}
				}			
			}
		}
		return keyStorePath;
	}
	
	private String toXml() {
		TextBuilder builder = new TextBuilder();
		TextBuilder.format(builder, "<KeyPair>{0}\t<Properties>{0}\t\t<Provider ", UserDirs.lineSeparator);
		if (keyInfo.keyName != null && keyInfo.keyName.length() != 0)
		 TextBuilder.format(builder, "Name=\"{0}\" ", keyInfo.keyName);
		TextBuilder.format(builder, "Type=\"{0}\" />{1}\t\t<Container ", keyInfo.keyType, UserDirs.lineSeparator);
		TextBuilder.format(builder, "Name=\"{0}\" />{1}\t</Properties>{1}\t<KeyValue", getKeyName(), UserDirs.lineSeparator);
		if (keyInfo.id != -1) TextBuilder.format(builder, " Id=\"{0}\" ", keyInfo.id);
		TextBuilder.format(builder, ">{1}\t\t{0}{1}\t</KeyValue>{1}</KeyPair>{1}", getKeyValue(), UserDirs.lineSeparator);
		return builder.toString();
	}
	
	private String getKeyName() {
		if (keyIdentifier == null) {
			// Flag bit 2 marks the default key. Otherwise an empty container gets a random GUID,
			// so that instance gets a name and file of its own that no other instance will derive.
			boolean keyIsDefault = (keyInfo.getFlags() & 2) == 2;
			if (keyIsDefault) {
				keyIdentifier = "default";
			} else {
				if (keyInfo.container == null || keyInfo.container.length() == 0) {
					keyIdentifier = GuidFormatter.randomGuid().toString();
				} else {
					//will convert back the key identifier to byte array.
					byte[] bytes = TextCodec.utf8().getBytes(keyInfo.container);
					// The container text is encoded as UTF-8 and decoded by BitReader2, and the
					// resulting bytes become the GUID.
					byte[] key = BitReader2.instance().decode(bytes);
					keyIdentifier = new GuidFormatter(key).toString();
				}
			}
		}
		return keyIdentifier;
	}
	
	private void parseKeyValue(String xml) {
		XmlParser parser = new XmlParser();
		parser.parse(xml);
		XmlElement root = parser.getRoot();
		if ("KeyPair".equals(root.getTagName())) {
			XmlElement value = root.getChild("KeyValue");
			if (value.getChildren().size() > 0) {
				// Only the first child of KeyValue is kept, as text. A root other than KeyPair
				// leaves keyValue unchanged.
				keyValue = value.getChildren().get(0).toString();
			}
		}
	}
	
	public void setKeyValue(String value) {
		// The first value wins: once keyValue holds a value, whether from the constructor, a load
		// or an earlier call, later values are ignored.
		if (this.keyValue == null) this.keyValue = value;
	}
	
	public String getFileName() {
		if (fileName == null) {
			// The name is built once and cached, so the store directory is fixed at the first
			// call. For example, type 1, name default and id 5 give [1][default][5].xml.
			fileName = StringUtils2.format(CallContext.getFormatProvider(), "[{0}][{1}][{2}].xml", keyInfo.keyType, getKeyName(), keyInfo.id);
			
			if (useKeyStore) {
				String storePath = loadKeyStore();
				fileName = Alignment.combinePath(storePath, fileName);
			}

		}
		return fileName;
	}

	public boolean load() {	
		boolean valueExists = false;
		
		if (useKeyStore) {
			valueExists = FileUtils2.fileExists(getFileName());
			
			if (valueExists) {
				LineReader reader = FileUtils2.openReader(getFileName());		
				try {
					String value = reader.readAll();
					parseKeyValue(value);					
				} finally {
					if (reader != null) reader.close();
				}
			}
		} else {
			valueExists = memoryStore.containsKey(getFileName());
			if (valueExists) {
				parseKeyValue(memoryStore.get(getFileName()));
			}
		}
									
		return valueExists;
	}
	
	public void save() {
		if (useKeyStore) {
			ByteStream stream = FileUtils2.openWriter(getFileName(), 2);		
			try {				
				StreamWriter writer = new StreamWriter(stream, TextCodec.utf8());
				writer.writeString(toXml());
				writer.flush();
			} finally {
				if (stream != null) stream.close();
			}			
		} else {
			memoryStore.put(getFileName(), toXml());
		}
	}
	
	public String getKeyValue() {
		return keyValue;
	}
	
	public void delete() {
		if (useKeyStore) {
			FileUtils2.deleteFile(getFileName());
		} else {
			if (memoryStore.containsKey(getFileName())) {
				memoryStore.remove(getFileName());
			}
		}
	}
}
