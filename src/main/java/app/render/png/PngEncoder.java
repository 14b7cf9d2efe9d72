/*
 * Writes length-prefixed boxes around a stream that DefaultCodecSettings compresses. The calls
 * must come in order: create, initialize with a BlockSet, write, then finish. initialize derives
 * the sizes, sample info, per-block offsets and color fields from the BlockSet and keeps
 * enterStyle, which writeFilters needs. write emits the signature, type and header boxes, then
 * reserves 8 bytes before compression starts. finish ends compression and seeks back to fill those
 * 8 bytes with the final length and type. The packet objects in the header box are all built from
 * this encoder.
 */
package app.render.png;

import app.calendar.core.Block;
import app.calendar.core.BlockSet;
import app.calendar.core.CalendarDate;
import app.calendar.core.OffsetHolder;
import app.codec.state.DefaultCodecSettings;
import app.file.ByteStream;
import app.net.packets.Endianness;
import app.net.packets.PacketWriter;
import app.net.packets.BlockPacket;
import app.net.packets.IndexPacket;
import app.net.packets.Packet;
import app.net.packets.StatusPacket;
import app.net.packets.WrapperPacket;

public class PngEncoder
{
	  private EncoderState state = new EncoderState();
	  private DefaultCodecSettings pushState;
	  private OffsetHolder[] rows;
	  private CalendarDate enterStyle;
	  
	  private long header;
	  private long width;
	  private long height;
	  private long maxSample;
	  private long blockIndex;
	  private long typeCode;
	  private long blockOffset;
	  private long colorType;
	  private long channels;
	  private long flags;
	  private long reserved;
	  private long padding;
	  private long blockCount;
	  private long chunkStart;
	  private long chunkCount;
	  private long[] chunkTypes;

	  
	  /**
	   * Returns without changing anything if any argument is null or the block count is outside 1
	   * to 0x4000. The width is capacity minus pageCount (the left edge) and the height is offset
	   * minus pageSize, both as unsigned 32-bit differences. A negative difference wraps: capacity
	   * 100 and left edge 120 give 4294967276.
	   */
	  public static void initialize(PngEncoder encoder, CalendarDate enterStyle, BlockSet blockSet)
	  {
		  long length;
		  OffsetHolder[] lengths;
		  
		  if (encoder == null || enterStyle == null || blockSet == null)
		  {
			  return;
		  }
		  
		  length = blockSet.getCount() & 0xFFFFFFFFl;
		  if (length < 1 || length > 0x00004000) {
			  return;
		  }
	    
		  DefaultCodecSettings.setupEncoder(encoder.pushState, enterStyle, blockSet);
		  encoder.typeCode = 1785737760;
		  encoder.header = 0L;
		  encoder.chunkCount = 1L;
		  
		  encoder.chunkTypes = new long[(int) encoder.chunkCount];
		  // The type list holds exactly one entry, the same typeCode that writeDimensions writes
		  // as the brand.
		  encoder.chunkTypes[0] = encoder.typeCode;
		  
		  encoder.blockCount = blockSet.getCount();
		  encoder.rows = new OffsetHolder[(int) encoder.blockCount];
		  encoder.width = ((blockSet.getCapacity() & 0xFFFFFFFFL) - (blockSet.getPageCount()  & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
		  encoder.height = ((blockSet.getOffset()  & 0xFFFFFFFFL) - (blockSet.getPageSize()  & 0xFFFFFFFFL)) & 0xFFFFFFFFL;
		  
		  Block[] blocks = blockSet.getBlocks();
		  // maxSample is (cols of block 0 minus 1) plus (rows of block 0 shifted left by 7), kept
		  // to 32 bits. For example, 8 cols and 1 row give 7 + 128 = 135.
		  long tmp = blocks[0].getCols();
		  long tmp2;
		  tmp = (tmp & 0xFFFFFFFFL) - (1 & 0xFFFFFFFF);
		  tmp2 = blocks[0].getRows();
		  tmp &= 0xFFFFFFFFL;
		  tmp2 &= 0xFFFFFFFFL;
		  tmp2 = (tmp2 << 7) & 0xFFFFFFFFL;
		  encoder.maxSample = (tmp + tmp2) & 0xFFFFFFFFL;
		  
		  // Components with differing depths are marked with 255
		  for (int i = 0; i < length; i++)
		  {
			  // Compares each block's cols minus 1 with block 0's value. Any mismatch leaves
			  // maxSample at 255, and writeFilters then adds an IndexPacket.
			  tmp2 = blocks[i].getCols();
			  tmp2 = ((tmp2 & 0xFFFFFFFFL) - 1) & 0xFFFFFFFFL;
			  
			  blocks[i].getRows();
			  if (tmp != tmp2)
			  {
				  encoder.maxSample = 255;
			  }
		  }
		  
		  encoder.flags = 7L;
		  encoder.blockIndex = 0L;
		  encoder.blockOffset = 0L;
		  
		  lengths = encoder.getRows();
		  for (int i = 0; i < length; i++)
		  {
			  // Each holder gets its own block's cols minus 1 plus block 0's rows shifted left by
			  // 7. The array is reached through getRows.
			  lengths[i] = new OffsetHolder();
			  tmp = blocks[i].getCols();
			  tmp = (tmp & 0xFFFFFFFFL) - (1 & 0xFFFFFFFF);
			  
			  tmp2 = blocks[0].getRows();
			  tmp2 = tmp2 & 0xFFFFFFFFL;
			  tmp2 <<= 7;
			  tmp2 &= 0xFFFFFFFFl;
			  tmp += tmp2;
			  tmp &= 0xFFFFFFFFl;
			  
			  lengths[i].setOffset(tmp);
		  }
		  
		  long viewflag = blockSet.getDataLen();
		  // A non-zero data length gives 2 channels and colorType 0. Otherwise there is 1 channel
		  // and level 1, 2 or 3 selects 0x10, 0x11 or 0x12. Any other level leaves colorType
		  // unchanged, which is 0 on a fresh encoder.
		  if ((viewflag & 0xFFFFFFFFL) > 0)
		  {
			  encoder.channels = 0x00000002L;
			  encoder.colorType = 0;
		  }
		  else
		  {
			  encoder.channels = 0x00000001L;
			  if (Integer.compare(blockSet.getLevel(),1) == 0)
			  {
				  encoder.colorType = 0x00000010L;
			  }
			  else if (Integer.compare(blockSet.getLevel(), 2) == 0)
			  {
				  encoder.colorType = 0x00000011L;
			  }
			  else if (Integer.compare(blockSet.getLevel(),3) == 0)
			  {
				  encoder.colorType = 0x00000012L;
			  }
		  }
		  
		  encoder.reserved = 0L;
		  encoder.padding = 0L;
		  // writeFilters calls hasExtension on this value, so write must only follow an initialize
		  // call that got this far.
		  encoder.enterStyle = enterStyle;
	  }
	  
	  /**
	   * Gives an encoder with fresh DefaultCodecSettings and cleared state. It still needs
	   * initialize before write.
	   */
	  public static PngEncoder create(boolean validate)
	  {
		PngEncoder result;
	  	EncoderState state;
	  	
	  	result = new PngEncoder();
	  	result.pushState = DefaultCodecSettings.create();
	  	
	  	state = result.state;
	  	state.rawData = null;
	  	state.chunkLength = 0L;
	  	state.filters = null;
	  	state.palettes = null;
	  	state.hasAlpha = false; 
	  	
	  	return result;
	  }
	  
	  private static void writeSignature(ByteStream stream)
	  {
		  // signature box: length, type and magic value
		  PacketWriter writer;
		  writer = new PacketWriter(Endianness.bigEndian(), stream, false);
		  
		  try
		  {
			  // The length 12 covers the three 4-byte ints of this box.
			  writer.writeInt(12);
			  writer.writeInt(1783636000);
			  writer.writeInt(218793738);
		  }
		  finally 
		  {
			  writer.dispose();
		  }
	  }
	  
	  /**
	   * Returns false without writing anything when encoder or blockSet is null. The boxes are
	   * written in a fixed order ahead of the compressed data.
	   */
	  public static boolean write(PngEncoder encoder, BlockSet blockSet, ByteStream stream)
	  {
		  if (encoder == null || blockSet == null)
		  {
			  return false;
		  }
		  
		  writeSignature(stream);
		  writeDimensions(encoder, stream);
		  writeFilters(encoder, stream);
		  // Reserve the header of the codestream box; finish() fills it in
		  byte[] buff = new byte[8];
		  // Records where the 8 placeholder bytes start, so finish can patch them after the data
		  // length is known.
		  encoder.chunkStart = stream.position2();
		  stream.write(buff,0,8);
		  DefaultCodecSettings.startCompress(encoder.pushState, blockSet, stream);
		  
		  return true;
	  }
	  
	  /**
	   * The same as write, under the name the frame encoder calls it by.
	   */
	  public static boolean writeImageData(PngEncoder encoder, BlockSet blockSet, ByteStream stream)
	  {
		  return write(encoder, blockSet, stream);
	  }
	  
	  public static void finish(PngEncoder encoder, ByteStream stream)
	  {
		 // Compression is ended first, so the current position is the true end of all compressed
		 // data.
		 DefaultCodecSettings.endCompress(encoder.pushState, stream);
		long chunkEnd;

		 
		 // Move to the start of the codestream box
		 chunkEnd = stream.position2();
		 stream.seek(encoder.chunkStart, 0);
		 
		 PacketWriter writer = new PacketWriter(Endianness.bigEndian(), stream, false);
		 
		 try 
		 {
			 // 4 bytes for the box length
			 writer.writeUInt32((chunkEnd - encoder.chunkStart) & 0xFFFFFFFFL);
			 // The length counts from the placeholder start to the end, including its own 8 header
			 // bytes. For example, a start of 100 and an end of 1100 give 1000.
			 writer.writeInt(1785737827);
		 }
		 finally
		 {
			 writer.dispose();
		 }
		 
		  // Move back to the end of the stream
		  stream.seek(chunkEnd, 0);
	  }
	  
	  /**
	   * Builds two packets, StatusPacket and BlockPacket. An IndexPacket goes between them when
	   * maxSample is 255, and a WrapperPacket goes last when enterStyle has an extension.
	   */
	  private static void writeFilters(PngEncoder encoder, ByteStream stream)
	  {
		  // get filter chunk count
		  long tmp;
		  int count;
		  PacketWriter writer;
		  Packet[] filters;
		  long sum;
		  

		  
		  tmp = encoder.maxSample;
		  count = 2;
		  if ((tmp & 0xFFFFFFFF) == 255)
		  {
			  count++;
		  }
		  
		  if (encoder.enterStyle.hasExtension())
		  {
			  count++;
		  }
		  
		  filters = new Packet[count];
		  tmp = encoder.maxSample;
		  tmp &= 0xFFFFFFFF;
		  if (tmp == 255)
		  {
			  filters[0] = new StatusPacket(encoder);
			  filters[1] = new IndexPacket(encoder);
			  filters[2] = new BlockPacket(encoder);
		  }
		  else
		  {
			  filters[0] = new StatusPacket(encoder);
			  filters[1] = new BlockPacket(encoder);
		  }
		  
		  if (encoder.enterStyle.hasExtension())
		  {
			  filters[count-1] = new WrapperPacket(encoder);
		  }
		  
		  
		  // header of the enclosing box
		  sum = 8L;
		  writer = new PacketWriter(Endianness.bigEndian(), stream, false);
		  
		  try
		  {
			  for (int i = 0; i < count; i++)
			  {
				  tmp = filters[i].getLength();
				  sum += tmp;
				  sum &= 0xFFFFFFFFL;
			  }
			  
			  writer.writeUInt32(sum);
			  writer.writeInt(1785737832);
			  for (int i = 0; i < count; i++)
			  {
				  filters[i].write(writer);
			  }
		  }
		  finally
		  {
			  writer.dispose();
		  }
	  }
	  
	  private static void writeDimensions(PngEncoder encoder, ByteStream stream)
	  {
		  // file type box: brand, minor version and compatibility list
		  long tmp = encoder.chunkCount;
		  // The length is 16 plus 4 per type entry, so one entry gives 20. That covers 4 bytes
		  // each for the length, type, brand, minor version and the single entry.
		  tmp = ((tmp & 0xFFFFFFFF) * 4 & 0xFFFFFFFF) + 16;
		  tmp &= 0xFFFFFFFF;
		  PacketWriter writer = new PacketWriter(Endianness.bigEndian(), stream, false);
		  try
		  {
			  writer.writeUInt32(tmp);
			  writer.writeInt(1718909296);
			  writer.writeUInt32(encoder.typeCode);
			  writer.writeUInt32(0L);
			  for (int i = 0; i < (encoder.chunkCount & 0xFFFFFFFF); i++)
			  {
				  writer.writeUInt32(encoder.chunkTypes[i]);
			  }
		  }
		  finally 
		  {
			  writer.dispose();
		  }
	  }
	  
	  /**
	   * Returns the live state object that create filled in.
	   */
	  public final EncoderState getState()
	  {
		  return this.state;
	  }

	public DefaultCodecSettings getCompressor() {
		return this.pushState;
	}

	public final long getStride() {
		return 0L;
	}

	public final long getDepth() {
		return 0L;
	}

	 public final long getColorType() {
			return this.colorType;
		}

	 public long getWidth() {
			return this.width;
		}

	 public long getHeight() {
			return this.height;
		}
	 
	 public final long getCompression() {
		 return 0L;
	 }
	 
	 public final long getFilter() {
		 return 0L;
	 }

	public final long getMaxSample() {
		return this.maxSample;
	}

	public OffsetHolder[] getRows() {
		return this.rows;
	}
	
	public CalendarDate getHeaderInfo() 
	{
		return this.enterStyle;
	}

	public long getFlags()
	{
		return this.flags;
	}
	
	public final long getChannels() {
		return this.channels;
	}
	public long getBlockCount() {
		return this.blockCount;
	}
}
