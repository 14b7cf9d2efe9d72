package net.jalvovia.cookie;

import auth.ntlm.IpAddress;
import app.arrays.ArgumentOutOfRangeException;
import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.StringHelper;
import app.arrays.SystemArray;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.collect.Types;
import app.net.socket.AsyncNativeStream;
import app.net.socket.async.MacroblockInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Служба преобразования DNS-имен или адресов в IP-адреса.
 */
public class DnsResolver {

	/**
	 * Возвращает IP-адреса для DNS-имени или IP-адреса
	 *
	 * @param host DNS имя или IP адрес, который требуется разрешить.
	 * @return возвращает массив элементов {@link IpAddress}
	 */
	public static IpAddress[] getHostAddresses(String host) {

		if (host == null) {
            throw new NullArgumentException("hostNameOrAddress");
        }

		checkNotUnspecified(host);
		IpAddress[] parsedAddress = {null};
		// tryParse writes its result into the one-slot array. An empty string skips it and counts
		// as a name, so it later resolves as localhost in resolveHost.
		boolean isAddress = host.length() > 0 && IpAddress.tryParse(host, parsedAddress);
		IpAddress address = parsedAddress[0];
		
		if (isAddress) {
			// A literal is returned as is, with no DNS query, as a one-element array.
			return new IpAddress[] { address };
        } else {
			// Возвращает только IP адреса для указанного хоста
			return getHostEntry(host).getAddresses();
        }
	}

	/**
	 * Always throws MacroblockInfo, the socket exception; buildHostEntry relies on this to stop when no address
	 * survived filtering.
	 */
	private static void throwUnresolved(String host) {
		// 11001 - код ошибки "хост не найден"
		throw (new MacroblockInfo(
				11001,
				StringHelper.formatMessage(
						"Could not resolve host '{0}'",
						host)));
	}

	private static void checkNotUnspecified(String host) {
		// Compares exact strings only; no parsing is done here.
		if ("0.0.0.0".equals(host) || "::0".equals(host)) {
			throw ((new OutOfRangeException(
					StringHelper.concatStrings(
							"Addresses 0.0.0.0 (IPv4) ",
							"and ::0 (IPv6) are unspecified addresses. You ",
							"cannot use them as target address."),
					"hostNameOrAddress")));
        }
	}

	/**
     * Производит преобразование доменного имени в запись хоста
     *
     * @param hostName DNS имя, которое требуется разрешить
     * @return возвращает экземпляр {@link HostEntry}
     * @throws ArgumentOutOfRangeException ошибка, возникает когда длина hostName больше указанного максимума
     * @throws MacroblockInfo ошибка, возникает при преобразовании доменного имени в IP-адрес
     */
	@Deprecated
	public static HostEntry resolveHost(String hostName) {
		if (hostName == null) {
            throw (new NullArgumentException("hostName"));
        }
		// A name may be 255 characters long only when its last character is a dot. For example,
		// 255 characters ending in 'a' throws, the same length ending in '.' passes, and 256
		// characters always throws.
		if (hostName.length() > 255 ||(hostName.length() == 255) && hostName.charAt(255-1)!='.') {
            throw ((new ArgumentOutOfRangeException("hostName",
					String.format(
							"The size of hostName is too long. It cannot be longer than %d characters.",
							Integer.valueOf(255)))));
        }

		String toResolve;
		// An empty name is looked up as localhost.
		if (hostName.length() == 0) {
			toResolve = "localhost";
        } else {
			toResolve = hostName;
        }

		InetAddress[] hostAddresses = null;

		try {

			hostAddresses = InetAddress.getAllByName(toResolve);
			HostEntry entry = new HostEntry();

			if (hostAddresses != null && hostAddresses.length > 0) {
				// The entry's name comes from the first returned address. getHostName keeps the
				// name given to getAllByName, and may do a reverse lookup only when a literal was
				// passed.
				entry.setHostName(hostAddresses[0].getHostName());
				IpAddress[] addresses = new IpAddress[hostAddresses.length];
				for (int index = 0; index < hostAddresses.length; index++) {
					// Each InetAddress is parsed again from its text form; unlike buildHostEntry,
					// no family filtering takes place here.
					addresses[index] = IpAddress.parse(hostAddresses[index].getHostAddress());
                }
				entry.setAddresses(addresses);
            }
			return entry;
        } catch (UnknownHostException error) {
			// Uses the same 11001 code as throwUnresolved, but carries the JDK exception's
			// message.
			throw (new MacroblockInfo(
					11001,
					error.getMessage()));
        }
	}

	/**
     * Производит преобразование строки IP-адреса в экземпляр {@link HostEntry}
     *
     * @param address IP-адрес
     * @return возвращает экземпляр {@link HostEntry}
     * @throws NullArgumentException ошибка, возникает когда address равен null
     * @throws MacroblockInfo ошибка, возникает когда адрес не удалось разрешить
     */
	@Deprecated
	public static HostEntry resolveEntry(String address) {

		if (address == null) {
            throw (new NullArgumentException("address"));
        }
		// Passing true makes resolveByName run IpAddress.parse on the string before any
		// lookup.
		return resolveByName(address, true);
	}

	private static HostEntry buildHostEntry(
			String unresolvedAddress,
			String hostName,
			String[] aliases,
			String[] addresses) {

		HostEntry entry = new HostEntry();
		ObjectList<IpAddress> resolvedAddresses = new ObjectList<IpAddress>();
		entry.setHostName(hostName);
		entry.setAliases(null);

		for (int index = 0;
                SystemArray.wrapVector(addresses).getTotalLength() > index;
                ++index) {
			try {

				IpAddress tmp = IpAddress.parse(addresses[index]);
				// оставляются только адреса поддерживаемых семейств: 23 (IPv6) и 2 (IPv4)
				if (AsyncNativeStream.isExtendedSupported() && tmp.getAddressFamily() == 23
						|| AsyncNativeStream.isBasicSupported() && tmp.getAddressFamily() == 2) {
					resolvedAddresses.addItem(tmp);
                }
            } catch (NullArgumentException ex) {
				// адрес, который не удалось разобрать, пропускается
            }
        }

		// Example: if only family 2 is supported and the lookup returned only family-23 addresses,
		// the list is empty and throwUnresolved reports the original string with code 11001.
		if (resolvedAddresses.size() == 0) {
			throwUnresolved(unresolvedAddress);
        }

		// The collected list is turned into a typed array through toArrayOf, getRawArray and
		// castTo, so HostEntry receives a IpAddress[].
		entry.setAddresses(
				Types.castTo(
						SystemArray.getRawArray(
								resolvedAddresses.toArrayOf(Types.classOf(IpAddress.class))),
						IpAddress[].class) );
		return entry;
	}

	private static HostEntry resolveByName(String unresolvedAddress, boolean mustBeIP) {
		if (StringHelper.equalsNullSafe(unresolvedAddress, "0.0.0.0")) {
			unresolvedAddress = "127.0.0.1";
			mustBeIP = false;
        }

		// The parse result is discarded; the call matters only for what parse does with input that
		// is not an address.
		if (mustBeIP) IpAddress.parse(unresolvedAddress);

		String hostName = null;
		String[] addresses = null;

		try {
			InetAddress[] ips = InetAddress.getAllByName(unresolvedAddress);

			// As in resolveHost, the first address supplies the host name.
			hostName = ips != null && ips.length > 0 ? ips[0].getHostName() : null;
			if (ips != null && ips.length > 0) {
				addresses = new String[ips.length];
				for (int index = 0;
                        SystemArray.wrapVector(addresses).getTotalLength() > index;
                        ++index) {
					// Addresses are passed on as text and parsed again in buildHostEntry, where
					// the family filtering happens.
					addresses[index] = ips[index].getHostAddress();
                }
            } else {
				addresses = null;
            }
        } catch (java.net.UnknownHostException error) {
			throw (new MacroblockInfo(
					11001,
					error.getMessage()));
        }

		return buildHostEntry(
				unresolvedAddress,
				hostName,
				null,
				addresses);
	}

	/**
     * Производит преобразование имени хоста или строкового представления IP-адреса
     * в экземпляр {@link HostEntry}
     *
     * @param host имя хоста или строка IP-адреса
     * @return возвращает экземпляр {@link HostEntry}
     * @throws NullArgumentException ошибка, возникает если host равен null
     * @throws OutOfRangeException ошибка, возникает если host - неопределенный адрес 0.0.0.0 или ::0
     */
	public static HostEntry getHostEntry(String host) {
		if (host == null) {
            throw (new NullArgumentException("hostNameOrAddress"));
        }

		checkNotUnspecified(host);
		IpAddress[] parsedAddress = {null};
		boolean isAddress = host.length() > 0 && IpAddress.tryParse(host, parsedAddress);
		IpAddress address = parsedAddress[0];
		
		if (isAddress) {
			// A string that tryParse accepts takes this branch and is resolved through
			// resolveByName without the parse check.
			return getHostEntry(address);
        } else {
			// Everything else, including the empty string, goes through resolveHost with its
			// length limit and localhost substitution.
			return resolveHost(host);
        }
	}

	/**
     * Производит преобразование IP-адреса в экземпляр {@link HostEntry}
     *
     * @param address IP-адрес для преобразования
     * @return экземпляр {@link HostEntry}
     * @throws NullArgumentException ошибка, возникает когда значение address параметр равно null
     */
	public static HostEntry getHostEntry(IpAddress address) {
		if (address == null) {
            throw new NullArgumentException("address");
        }
		// The address is passed as its toString form; false skips the parse check because the
		// value is already a parsed IpAddress.
		return resolveByName(address.toString(), false);
	}

	/**
     * Производит преобразование строки IP-адреса или, если это не удалось, доменного имени
     * в экземпляр {@link HostEntry}.
     *
     * @param hostName IP-адрес или DNS имя
     * @return возвращает экземпляр {@link HostEntry}
     * @throws ArgumentOutOfRangeException ошибка, возникает когда длина hostName больше указанного максимума
     */
	@Deprecated
	public static HostEntry resolveHostEntrySafe(String hostName) {

		if (hostName == null) {
            throw (new NullArgumentException("hostName"));
        }

		HostEntry resolvedHost = null;
        try {
            // Any RuntimeException from the literal path is swallowed here, leaving resolvedHost
            // null.
            resolvedHost = resolveEntry(hostName);
        } catch (RuntimeException ex) {

        }
		
        if (resolvedHost == null) {
            // Fallback: the string is treated as a name, so resolveHost's length check applies and
            // its exceptions reach the caller.
            resolvedHost = resolveHost(hostName);
        }

		return resolvedHost;
	}

	static {
		// Runs once at class initialization, before any static method here, so AsyncNativeStream is
		// initialized before buildHostEntry queries its supported modes.
		AsyncNativeStream.probeNativeSupport();
    }

}
