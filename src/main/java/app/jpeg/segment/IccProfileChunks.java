/*
 * Splits an ICC profile across APP2 segments and rebuilds it from them. writeChunks writes every
 * segment in one call. readChunks handles one segment per call and appends its data to
 * profileBuffer, so calling it for each segment in file order joins the profile back together.
 */
package app.jpeg.segment;

import app.lib.core.internal.failures.AppFailure;
import app.lib.core.internal.failures.IoFailure;
import app.file.ByteStream;
import app.encoding.TextCodec;
import app.array2.StringUtils2;
import app.jpeg.IntMath;

public class IccProfileChunks {
	private final app.file.ByteSink profileBuffer;
	public IccProfileChunks() {
		profileBuffer = new app.file.ByteSink();
	}
	// Splits the profile into APP2 segments of at most 65515 data bytes each.
	public static void writeChunks(ByteStream profile,
		ByteStream output)
	{
		profile.seek(0, 0);
		// A 100000-byte profile gives 2 chunks, carrying 65515 and 34485 bytes; an empty profile
		// writes nothing.
		long chunkCount = IntMath.ceilDiv(
			(int)(profile.getLength()), 65515);
		for (int i = 1; i <= (int)chunkCount; i++) {
			output.writeByte((byte)0xff);
			output.writeByte((byte)0xe2);
			app.file.ByteSink chunkWriter = new app.file.ByteSink();
			try {
				byte[] buffer = new byte[65515];
				int count = (profile.readBytes(buffer, 0,
					buffer.length));
				chunkWriter.write(new byte[] { 0x49, 0x43, 0x43, 0x5f,
						0x50, 0x52, 0x4f, 0x46, 0x49, 0x4c, 0x45, 0
					}, 0, 12);
				// Chunk numbers start at 1 and are followed by the total count, each stored in one
				// byte.
				chunkWriter.writeByte((byte)i);
				chunkWriter.writeByte((byte)(int)(chunkCount));
				chunkWriter.write(buffer, 0, count);
				// The length field covers itself, the 12-byte identifier, the two index bytes and
				// the data, so a full chunk gives 65531, which fits in 16 bits.
				int chunkLength = (int)(2 + chunkWriter.getLength());
				output.writeByte((byte)((chunkLength >> 8)));
				output.writeByte((byte)(chunkLength));
				output.write(chunkWriter.toByteArray(), 0,
					(int)(chunkWriter.getLength()));
			} finally {
				chunkWriter.dispose();
			}
		}
	}
	public app.file.ByteSink getProfileBuffer() {
		return profileBuffer;
	}
	public void readChunks(BufferedSource reader) {
		int[] segmentLengthArray = new int[] { 0 };
		reader.readUnsignedShort(segmentLengthArray);
		final int segmentLength = segmentLengthArray[0];
		// The length includes its own two bytes; the loop keeps reading until every payload byte
		// has arrived and fails if the source runs out first.
		int profileChunkSize = (-2 + segmentLength);
		app.file.ByteSink segmentBuffer = new app.file.ByteSink();
		for (int remainingProfileBytes = profileChunkSize;
			remainingProfileBytes > 0;)
		{
			byte[] buffer = new byte[profileChunkSize];
			if (!reader.hasBytes()) {
				throw new AppFailure("Cannot parse file.",
					new IoFailure("Not enough data in stream."));
			}
			int count = reader.read(buffer, 0, remainingProfileBytes);
			segmentBuffer.write(buffer, 0, count);
			remainingProfileBytes -= count;
		}
		segmentBuffer.seek(0, 0);
		byte[] headerBuffer = new byte[12];
		segmentBuffer.readBytes(headerBuffer, 0, headerBuffer.length);
		String profileHeader = TextCodec.utf8().decode(
			headerBuffer, 0, headerBuffer.length);
		// A segment without this identifier leaves profileBuffer unchanged, although its bytes
		// have been consumed.
		if (!StringUtils2.startsWith(profileHeader,
			"ICC_PROFILE"))
		{
			return;
		}
		// Skip the chunk index and chunk count bytes.
		segmentBuffer.readByte();
		segmentBuffer.readByte();
		// Copies only the bytes after the identifier and the two index bytes.
		profileBuffer.write(segmentBuffer.getBuffer(),
			(int)(segmentBuffer.getPosition()),
			(int)(segmentBuffer.getLength() - segmentBuffer.getPosition()));
	}
}
