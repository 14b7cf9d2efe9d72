/*
 * Makes detached copies of objects by writing each one with the codec registered for its runtime
 * class into a stream over a freshly keyed temporary file, rewinding, and reading it back. Every
 * copy leaves its session, meaning the file and streams, open, and the session is recorded in a
 * shared list. drain then hands all recorded sessions to the caller as one Disposable, so the
 * expected order is any number of copy calls followed by drain, with the caller disposing the
 * result.
 */
package copying;

import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryReader;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.BinaryWriter;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.FileUtils2;
import BelmeVia.ILil.BelmeVia.Ilii.ILil.BelmeVia.textwriter.PathUtils;
import java.util.UUID;
import app.arrays.Disposable;
import app.array2.ObjectUtil;
import app.collections2.IterableCollection;
import app.collections2.ResizableList;
import app.file.FileStream;
import app.io.sync.SyncedSeekableStream;
import serial.registry.SerializerRegistry;
import serial.registry.ValueCodec;

public class DeepCopier implements Copier {
	/**
	 * Holds the sessions opened by copy. They are never disposed here; drain passes them on to the
	 * caller.
	 */
	private final ResizableList
			<Disposable> copies = new ResizableList<>();
	/**
	 * Disposes every member in iteration order and then empties itself, so a second dispose finds
	 * nothing left to release.
	 */
	static final class CopyGroup
			extends ResizableList<Disposable>
			implements Disposable
	{
		public CopyGroup(IterableCollection<Disposable> items) {
			super(items);
		}
		@Override
		public final void dispose() {
			for (Disposable item : this) {
				item.dispose();
			}
			clear();
		}
	}
	static final class CopySession implements Disposable
	{
		private final FileStream store;
		private final String key;
		private final SyncedSeekableStream heap;
		private final BinaryReader reader;
		private final BinaryWriter serializer;
		
		public CopySession(String fileKey) {
			this.key = fileKey;
			this.store = FileUtils2.openFile(key);
			this.heap = new SyncedSeekableStream(store);
			this.serializer = new BinaryWriter(heap);
			this.reader = new BinaryReader(heap);
		}
		
		public final <T> T copyObject(T object)
		{
			// write the object out, rewind, and read it back as a detached copy
			ValueCodec codec =
					SerializerRegistry.getSerializer
					(ObjectUtil.classOf(object));
			// The start position is saved before writing so the reader begins at the first byte
			// just written; without the rewind, read would start past the serialized data.
			long position = heap.position();
			codec.write(object, serializer);
			heap.setPosition(position);
			return (T) codec.read(reader);
		}
		@Override
		public final void dispose()
		{
			heap.dispose();
			store.dispose();
			FileUtils2.closeFile(key);
		}
	}
	@Override
	public final <T> T copy(T obj)
	{
		// A null input returns null without opening a file or recording a session.
		if(obj == null) return null;
		CopySession session =
				new CopySession(PathUtils.combine(PathUtils.getTempPath(), UUID.randomUUID().toString()));
		T copy;
		try {
			copy = session.copyObject(obj);
		} catch (Throwable t) {
			session.dispose();
			throw t;
		}
		// The session stays open after copying and is kept here so that drain can release it
		// later.
		copies.add(session);
		return copy;
	}
	@Override
	public final Disposable drain()
	{
		// No sessions gives null, one gives that session itself, and more give a CopyGroup over
		// them; for example, three copies yield a group that disposes three sessions.
		int size = copies.size();
		Disposable copyGroup =
				size != 0 ?
						size != 1 ?
								new CopyGroup(copies) :
								copies.get(0) :
						null;
		// Clearing the list starts a fresh batch for the next copy calls.
		copies.clear();
		return copyGroup;
	}
}
