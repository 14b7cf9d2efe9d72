/*
 * Converts a text record between its fields and the binary layout below: constructors build it
 * from a Java string and charset, read parses it from an array, getSize gives the bytes write
 * needs, and write emits it. The rectangle is present exactly when options has the TAG_SIZE or
 * VERSION bit, and read, getSize and write all test that same condition.
 */
package app.image.bmp;

import app.colormap.ByteCodec;
import app.errors.MappingException;
import app.net.flags.ProtocolFlags;
import java.awt.Point;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.InvalidParameterException;

/**
 * Текстовая запись:
 * <pre>
 0	y
 2	x
 4	длина строки
 6	флаги
 8	прямоугольник (если задан флагами)
	строка, выровненная до чётной длины
	массив сдвигов (необязательный)
</pre>
 *
 */
public final class TextRecord extends BaseRecord
{
	public TextRecord() { }

	/**
	 * Constructor
	 *
	 * @param text - Текст
	 * @param charset  - Кодировка
	 * @param location - Место записи текста
	 */
	public TextRecord(String text, Charset charset, Point location)
	{
		// Формирование данных на основании строковых данных
		ByteBuffer logbuffer = charset.encode(text);
		// This constructor leaves options at 0, so no rectangle is written and bounds stays null.
		data = new byte[logbuffer.remaining()];
		logbuffer.get(data);

		this.location = location;
		this.text = text;
	}

	/**
	 * Constructor
	 *
	 * @param text - Текст
	 * @param charset  - Кодировка
	 * @param bounds - Прямоугольник для записи текста
	 */
	public TextRecord(String text, Charset charset, Rectangle bounds)
	{
		this(text,charset,bounds,null);
	}

	/**
	 * Constructor
	 *
	 * @param text - Текст
	 * @param charset  - Кодировка
	 * @param l	   - Прямоугольник для записи текста
	 * @param spacing - Смещение вспомогательных символов
	 */
	public TextRecord(String text, Charset charset, Rectangle l, int[] spacing)
	{
		// Формирование данных на основании строковых данных
		ByteBuffer lb = charset.encode(text);
		data = new byte[lb.remaining()];
		lb.get(data);

		location = l.getLocation();
		bounds = l;
		options = ProtocolFlags.TAG_SIZE;
		this.text = text;
		if(spacing!=null)
		{
			// Spacing is kept only when it has one entry per UTF-16 char of text and is otherwise
			// dropped; it is cloned so later changes by the caller don't reach the record.
			char[] ch = text.toCharArray();
			// Если длина строки совпадает с длиной массива сдвигов
			if(ch.length == spacing.length) this.spacing = spacing.clone();
		}
	}

	//////////////////////////////////////////////////////////////////
	//
	//	   Worker
	//
	//////////////////////////////////////////////////////////////////
	/**
	 * read
	 *
	 * @param data - Входной набор данных
	 * @param os - Смещение на начало данных в массиве
	 * @param length - Полная длина записи
	 *
	 * @return int - число прочитанных байт
	 * @throws MappingException
	 */
	public final int read(byte data[], int os, int length) throws MappingException
	{
		final int start = os;
		int length2 = 0;

		// Считываем параметры размещения текстовой строки
		location = new Point(
				ByteCodec.readShort(data, os + 2), // x
				ByteCodec.readShort(data, os)); 	// y
		// Считываем длину строки
		length2 = ByteCodec.readShort(data, os + 4);
		// Считываем опции выравнивания
		options = ByteCodec.readShort(data, os + 6);
		os += 8;
		// Если необходимо, то считываем первоначальный прямоугольник для текста
		if((options & (ProtocolFlags.TAG_SIZE | ProtocolFlags.VERSION)) != 0)
		{
			bounds = ByteCodec.readShortRect(data, os);
			os += 8;
		}
		// Считаваем строку в байтах
		if(length2 < 0 || os < 0 || length2 > data.length - os)
			throw new InvalidParameterException("Text length exceeds record data.");
		// The check above turns a negative or overlong length into InvalidParameterException
		// before any byte is copied.
		this.data = copyRange(data, os, length2);
		// The string is padded to an even length: 5 text bytes advance os by ((5+1)/2)*2 = 6.
		os += ((length2+1) / 2)<<1;
		// Проверям, нет ли ещё данных для чтения (например смещения для вспомогательных символов)
		if(os - start < length-1 && os < data.length-1)
		{
			// Offsets fill the rest of the record, at most one per text byte; e.g. from os 0 with
			// no rectangle, 5 text bytes and length 24, os is 14 and (24-14)/2 = 5 offsets are
			// read.
			spacing = new int[Math.min(length2, Math.min(length - (os - start), data.length - os)/2)];
			for(int i = 0; i < spacing.length; i++, os += 2)
			{
				spacing[i] = ByteCodec.readShort(data, os);
			}
		}
		// Bytes consumed, counted from the caller's starting offset.
		return os-start;
	}

	/**
	 * getSize
	 *
	 * @return int
	 */
	public final int getSize()
	{
		// Mirrors write: 8 header bytes, 8 for a flagged rectangle, the text padded by align2,
		// then 2 bytes per offset.
		int rs = 8;
		// Определить не задан ли прямоугольник размещения
		if((options & (ProtocolFlags.TAG_SIZE | ProtocolFlags.VERSION)) != 0) rs += 8;
		// Размер необходимого поля
		rs += ByteCodec.align2(data.length);
		// Проверяем задан ли массив сдвигов для вспомогательных символов
		if(spacing != null) rs +=(spacing.length<<1);
		return rs;
	}

	/**
	 * write
	 *
	 * @param data - Данные в которые записываем
	 * @param os - Смещение на начало записи
	 *
	 * @return int
	 */
	public final int write(byte data[], int os)
	{
		// The target must have getSize bytes free from os; each value is cast to short, so values
		// outside its range wrap.
		ByteCodec.writeShort(data, os, (short) location.y); os += 2;
		ByteCodec.writeShort(data, os, (short) location.x); os += 2;
		ByteCodec.writeShort(data, os, (short) this.data.length); os += 2;
		ByteCodec.writeShort(data, os, (short) options); os += 2;

		if((options & (ProtocolFlags.TAG_SIZE | ProtocolFlags.VERSION)) != 0)
		{
			ByteCodec.writeShortRect(data, os, bounds); os += 8;
		}

		// Padding bytes are skipped rather than written, so they keep the target's previous
		// contents.
		System.arraycopy(this.data, 0, data, os, this.data.length); os += ByteCodec.align2(this.data.length);

		if(spacing != null)
		{
			for(int i = 0; i < spacing.length; i++)
			{
				ByteCodec.writeShort(data, os, (short) spacing[i]); os += 2;
			}
		}
		return os;
	}
}
