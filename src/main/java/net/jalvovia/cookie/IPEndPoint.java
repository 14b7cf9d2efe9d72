/*
 * Holds one IpAddress address and a port kept in 0–65535, and converts that pair to and from
 * a Frame byte layout. getResult writes the layout and withPayload reads it back, both keyed on
 * the address family that throwIfFailed reports. Family 2 uses a 16-byte Frame with the port at
 * bytes 2–3 and the low 32 bits of toLong at bytes 4–7. Family 23 uses a 28-byte Frame with the
 * port at bytes 2–3, 16 address bytes at 8–23 and the scope at 24–27. withPayload accepts only
 * frames whose family matches this endpoint's own.
 */
package net.jalvovia.cookie;

import auth.ntlm.IpAddress;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.Adapter;
import app.arrays.Int32Helper;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.collect.Types;
import app.net.socket.AddressFamily;

/**
 * Класс IPEndPoint представляет конечную точку IPv4 или IPv6 сетевой среды
 */
public class IPEndPoint extends Session {
	/**
	 * Both constructors set this field, and getResult, throwIfFailed, equals, hashCode and
	 * toString all dereference it, so it must not be null.
	 */
	private IpAddress address;
    private int port;
    
    /**
     * Инициализирует новый экземпляр класса {@link IPEndPoint},
     * Используя IP-адрес в виде числа и номер порта
     *
     * @param address IP-адрес в виде числа
     * @param port номер порта, связанный с указанным IP-адресом
     */
    public IPEndPoint(long address, int port) {
        // The long is wrapped into a new IpAddress before the port is validated, so a bad
        // port still throws ArgumentOutOfRangeException from setPort.
        setAddress(new IpAddress(address));
        setPort(port);
    }

    /**
     * Инициализирует новый экземпляр класса {@link IPEndPoint},
     * Используя указанный IP-адрес и номер порта
     *
     * @param address IP адрес
     * @param port номер порта, связанный с указанным IP-адресом
     */
    public IPEndPoint(IpAddress address, int port) {
        // Checked here because setAddress itself accepts null.
        if (address == null) {
            throw (new NullArgumentException("address"));
        }
        setAddress(address);
        setPort(port);
    }

    /**
     * Получает IP-адрес
     *
     * @return Возвращает экземпляр {@link IpAddress}
     */
    public IpAddress getAddress() {
        return address;
    }

    /**
     * Создает IP конечную точку из адреса сокета
     * @see net.jalvovia.cookie.Session#withPayload(net.jalvovia.cookie.Frame)
     * @param socketAddress IP-адрес и номер порта, указанных в виде экземпляр {@link Frame}
     * @return Возвращает экземпляр IPEndPoint или null, если семейство адресов
     * не поддерживается или данных недостаточно
     * @throws NullArgumentException Ошибка, возникает когда socketAddress == null
     * @throws OutOfRangeException Ошибка, возникает когда семейство адресов socketAddress
     * отличается от семейства адресов этой конечной точки
     */
    @Override 
    public Session withPayload(Frame socketAddress) {
        if (socketAddress == null) {
			throw (new NullArgumentException("socketAddress"));
        }
		// readLength() is used as the frame's family. For example, a family-2 endpoint given a
		// family-23 frame throws here rather than returning null.
		if (socketAddress.readLength() != this.throwIfFailed()) {
			throw ((new OutOfRangeException(
					StringHelper.concatStrings(
							"The IPEndPoint was created using ",
							Adapter.describe(AddressFamily.class, this.throwIfFailed()),
							" AddressFamily but SocketAddress contains ",
							Adapter.describe(AddressFamily.class, socketAddress.readLength()),
							" instead, please use the same type.")
					)));
        }
		
		IPEndPoint that = null;
        switch (socketAddress.readLength()) {
        case 2:
        	// check min size
            if (socketAddress.size() < 8) {
            	that = null;
            } else {
				// The port is byte 2 shifted left by 8 plus byte 3. For example, bytes 31 and 144
				// give 31*256+144 = 8080, which undoes getResult's split.
				int port = (Types.asInt(socketAddress.byteAt(2), 6) << 8)
						+ Types.asInt(socketAddress.byteAt(2 + 1), 6);
				// Byte 7 is the highest-order part and byte 4 the lowest, matching getResult,
				// which writes word & 255 to byte 4. For example, bytes 4..7 = 127, 0, 0, 1 give
				// 0x0100007F.
				long word = (Types.asLong(socketAddress.byteAt(7), 6) << 24)
						+ (Types.asLong(socketAddress.byteAt(6), 6) << 16)
						+ (Types.asLong(socketAddress.byteAt(5), 6) << 8)
						+ Types.asLong(socketAddress.byteAt(4), 6);
				that = new IPEndPoint(word, port);
            }
            break;

            case 23:
            	// check min size
                if (socketAddress.size() < 28) {
                	that = null;
                } else {
                    int port = (Types.asInt(socketAddress.byteAt(2), 6) << 8)
                    		+ Types.asInt(socketAddress.byteAt(2 + 1), 6);
                    
					// The scope is read least-significant byte first: byte 24 gives bits 0–7 and
					// byte 27 gives bits 24–31, the order getResult writes.
					int scope = Types.asInt(socketAddress.byteAt(24), 6)
							+ (Types.asInt(socketAddress.byteAt(24 + 1), 6) << 8)
							+ (Types.asInt(socketAddress.byteAt(24 + 2), 6) << 16)
							+ (Types.asInt(socketAddress.byteAt(24 + 3), 6) << 24);

					// восемь 16-битных слов адреса, начиная с байта 8
                    int[] words = new int[8];
                    for (int i = 0; i < 8; ++i) {
                    	// Word i comes from byte 8+2i (high) and byte 9+2i (low); i = 0 reads
                    	// bytes 8 and 9, and i = 7 reads bytes 22 and 23.
                    	int offset = (i << 1) + 8;
                    	words[i] = Types.roundToFrequency(
                    			(Types.decodeBits(socketAddress.byteAt(offset), 6) << 8)
                    					+ Types.decodeBits(socketAddress.byteAt(offset + 1), 6), 9);
                    }
                    // The scope integer is widened to long and handed to the IpAddress
                    // constructor together with the eight words.
                    that = new IPEndPoint(
							new IpAddress(
									words, Types.asLong(Integer.valueOf(scope), 9)),
							port);
                }
                break;

            // Reached only when this endpoint's own family is neither 2 nor 23, because a
            // mismatched frame already threw above.
            default:
            	that = null;
        }
		return that;
    }

    /**
     * 
     @see net.jalvovia.cookie.Session#getResult()
     * @return Возвращает экземпляр {@link Frame} или null, если семейство адресов не поддерживается
     */
    @Override
	public Frame getResult() {
        Frame socketAddress = null;
		switch (this.address.getAddressFamily()) {
            case 2:
            	// 16 bytes are allocated although only bytes 2 to 7 are written here; withPayload
            	// needs at least 8 to read it back.
            	socketAddress = new Frame(
            			2, 8 + 8);

                // The port is split high byte first: 8080 becomes 8080 >> 8 & 0xFF = 31 at byte 2
                // and 8080 & 0xFF = 144 at byte 3.
                socketAddress.setByte(2, 
                		Types.encodeBits( 
                				this.port >> 8 & 0xFF
                				, 9) );
                socketAddress.setByte(2+ 1, 
                		Types.encodeBits( 
                				this.port & 0xFF
                				, 9) );

                // The low 32 bits of toLong are written least-significant byte first into bytes 4
                // to 7; for example, 0x0100007F becomes 127, 0, 0, 1.
                long word = this.address.toLong();
                socketAddress.setByte(4, 
                		Types.encodeBits( 
                				Types.asLong(255, 9) & word
                				, 11) );
                socketAddress.setByte(4+ 1, 
                		Types.encodeBits( 
                				word >> 8 & Types.asLong(255, 9)
                				, 11) );
                socketAddress.setByte(4+ 2, 
                		Types.encodeBits( 
                				word >> 16 & Types.asLong(255, 9)
                				, 11) );
                socketAddress.setByte(4+ 3, 
                		Types.encodeBits( 
                				word >> 24 & Types.asLong(255, 9)
                				, 11) );
                break;
            case 23:
            	socketAddress = new Frame(
            			23, 28);
                socketAddress.setByte(2, 
                		Types.encodeBits( 
                				this.port >> 8 & 0xFF
                				, 9) );
                socketAddress.setByte(2+ 1, 
                		Types.encodeBits( 
                				this.port & 0xFF
                				, 9) );
                // getBytes must supply at least 16 bytes. The loop copies raw[0..15] unchanged
                // into bytes 8 to 23, and a shorter array would raise
                // ArrayIndexOutOfBoundsException.
                byte[] raw = this.address.getBytes();
                for (int i = 0; i < 16; ++i) {
                	socketAddress.setByte(8 + i, raw[i]);
                }
                // The scope id is written least-significant byte first into bytes 24 to 27, which
                // withPayload reassembles in the same order.
                socketAddress.setByte(24, 
                		Types.encodeBits( 
                				this.address.getScopeId() 
                				& Types.asLong(255, 9)
                				, 11) );
                socketAddress.setByte(24+ 1, 
                		Types.encodeBits( 
                				this.address.getScopeId() >> 8 
                				& Types.asLong(255, 9)
                				, 11) );
                socketAddress.setByte(24+ 2, 
                		Types.encodeBits( 
                				this.address.getScopeId() >> 16 
                				& Types.asLong(255, 9)
                				, 11) );
                socketAddress.setByte(24+ 3, 
                		Types.encodeBits( 
                				this.address.getScopeId() >> 24
                				& Types.asLong(255, 9)
                				, 11) );
                break;
            default:
            	// Other families yield null, so callers must handle the case where no Frame is
            	// returned.
            	socketAddress = null;
        }
        return socketAddress;
    }

    /**
     * Получает номер порта
     * @return Возвращает номер порта, связанный с этим IPEndPoint
     */
    public int getPort() {
        return this.port;
    }

    /**
     * Получает семейство адресов
     * @return Возвращает семейство адресов IP-адреса этой конечной точки
     */
	public int throwIfFailed() {
        // withPayload compares each frame's readLength against this value before decoding.
        return this.address.getAddressFamily();
    }

    /**
     * Сравнивает два IP конечных точек
     * @param obj экземпляр IPEndPoint, который требуется сравнить с текущим экземпляром
     * @return Возвращает значение {@code true}, если текущий класс равен значению параметра
     */
    @Override 
    public boolean equals(Object obj) {
		// Equal only when the ports match and both addresses are equal; the null check covers a
		// null result from castTo.
		IPEndPoint other = Types.castTo(obj, IPEndPoint.class);
		return other != null && other.port == this.port
				&& other.address.equals(this.address);
    }

    /**
     * @return возвращает хеш-код
     */
    @Override
	public int hashCode() {
        // Sums the address hash and the port, so equal endpoints share a hash; for example, an
        // address hash of 1000 with port 80 gives 1080.
        return this.address.hashCode()
         + this.port;
    }

    /**
     * Устанавливает новое значение для поля {@link IPEndPoint#port}
     *
     * @param value значение для поля {@link IPEndPoint#port},
     * которое должно находиться в диапазоне от 0 до 65535
     * 
     * @throws ArgumentOutOfRangeException ошибка, возникает, когда значение порта
     * не находится в пределах требуемого диапазона
     */
    public void setPort(int value) {
        // Bounds are inclusive: 0 and 65535 pass, while -1 and 65536 throw. Both constructors
        // route through here.
        if (value < 0 || value > 65535) {
        	
			throw new ArgumentOutOfRangeException(
					/* Неверное значение порта */
					"Invalid port");
        }
        this.port = value;
    }

    /**
     * Устанавливает новое значение для поля {@link IPEndPoint#address}
     *
     * @param value новое значение для поля {@link IPEndPoint#address}
     */
    public void setAddress(IpAddress value) {
        this.address = value;
    }

    /**
     * Возвращает строковое представление {@link IPEndPoint} экземпляр
     *
     * @return Возвращает строку вида адрес:порт
     */
    @Override
	public String toString() {
		// Joins the address text, a colon and the decimal port; for example, port 443 gives the
		// address text followed by ":443".
		return
			StringHelper.concatStrings(
					this.address.toString(),
			":",		Int32Helper.formatDefault(
									this.port));
	}
}
