/*
 * Resolves host names or address literals into CookieBuilder entries holding a host name and an
 * IpAddress list, using InetAddress.getAllByName for the lookup. Literal addresses go through
 * resolve and buildHostEntry, which drop addresses whose family the native support probe did not
 * enable. Names go through getByHostNameLegacy, which keeps every returned address. Lookup
 * failures and empty filtered results both surface as GeneralFailureException with code 11001.
 */
package app.http.codec;

import auth.ntlm.IpAddress;
import app.array2.ObjectArray;
import app.array2.StringUtils2;
import app.collections.GrowableList;
import app.errors.general.GeneralFailureException;
import app.net.socket.AsyncNativeStream;
import app.arrays.TypeUtil;
import java.net.InetAddress;
import java.net.UnknownHostException;
import psd.error.ArgumentException;
import psd.error.ArgumentNullException;
import psd.error.ArgumentOutOfRangeException;

public class HostLookup {
    static {
        // Runs once at class load, so the support flags read in buildHostEntry are already set
        // before any lookup.
        AsyncNativeStream.probeNativeSupport();
    }

    private static CookieBuilder buildHostEntry(String originalHostName, String hostName, String[] hostAliases, String[] addressList) {
        CookieBuilder entry = new CookieBuilder();
        GrowableList validAddressList = new GrowableList();
        entry.setHostName(hostName);
        entry.setAliases(null);

        for (int i = 0; i < addressList.length; ++i) {
            try {
                IpAddress address = IpAddress.parse(addressList[i]);

                // address family 23 is IPv6, 2 is IPv4
                if (AsyncNativeStream.isExtendedSupported() && address.getFamily() == 23 || AsyncNativeStream.isBasicSupported() && address.getFamily() == 2) {
                    validAddressList.add(address);
                }
            } catch (ArgumentNullException ignored) {
            }
        }

        // If filtering leaves no address, the call throws instead of returning an entry with an
        // empty list.
        if (validAddressList.size() == 0) {
            throwUnresolved(originalHostName);
        }

        entry.setAddresses(TypeUtil.convert(ObjectArray.getArray(validAddressList.newArray(TypeUtil.typeOf(IpAddress.class))), IpAddress[].class));
        return entry;
    }

    private static void throwUnresolved(String originalHostName) {
        throw new GeneralFailureException(11001, StringUtils2.formatInvariant("Could not resolve host '{0}'", new Object[]{originalHostName}));
    }

    public static CookieBuilder getByAddress(IpAddress address) {
        if (address == null) {
            throw new ArgumentNullException("address");
        } else {
            // Passes false so resolve does not parse again a value that is already an IpAddress.
            return resolve(address.toString(), false);
        }
    }

    public static CookieBuilder getByHostName(String hostNameOrAddress) {
        if (hostNameOrAddress == null) {
            throw new ArgumentNullException("hostNameOrAddress");
        } else {
            checkNotUnspecified(hostNameOrAddress);
            boolean validHostAddress = false;
            IpAddress[] address = new IpAddress[]{null};
            // tryParse writes into the one-element array; an empty string skips parsing and is
            // treated as a name.
            if (hostNameOrAddress.length() > 0 && IpAddress.tryParse(hostNameOrAddress, address)) {
                validHostAddress = true;
            }

            return !validHostAddress ? getByHostNameLegacy(hostNameOrAddress) : getByAddress(address[0]);
        }
    }

    private static CookieBuilder resolve(String addressOrName, boolean expectAddress) {
        // The unspecified IPv4 address is looked up as loopback. This is reachable through
        // getByAddress, since the public name entry points reject that text earlier.
        if (StringUtils2.equalsOrSame(addressOrName, "0.0.0.0")) {
            addressOrName = "127.0.0.1";
            expectAddress = false;
        }

        if (expectAddress) {
            // The result is discarded; the call only checks that the text parses.
            IpAddress.parse(addressOrName);
        }

        String canonicalName;
        String[] addressList;
        try {
            InetAddress[] addresses = InetAddress.getAllByName(addressOrName);
            // The canonical name comes from the first returned address; for a literal this is
            // Java's reverse lookup, which may just return the address text.
            canonicalName = addresses != null && addresses.length > 0 ? addresses[0].getHostName() : null;
            if (addresses != null && addresses.length > 0) {
                addressList = new String[addresses.length];

                for (int addrIndex = 0; addrIndex < addresses.length; ++addrIndex) {
                    addressList[addrIndex] = addresses[addrIndex].getHostAddress();
                }
            } else {
                addressList = null;
            }
        } catch (UnknownHostException e) {
            throw new GeneralFailureException(11001, e.getMessage());
        }

        return buildHostEntry(addressOrName, canonicalName, null, addressList);
    }

    private static void checkNotUnspecified(String hostNameOrAddress) {
        // Matching is on the exact text, not on the parsed address value.
        if ("0.0.0.0".equals(hostNameOrAddress) || "::0".equals(hostNameOrAddress)) {
            throw new ArgumentException(StringUtils2.concatStrings(new Object[]{"Addresses 0.0.0.0 (IPv4) ", "and ::0 (IPv6) are unspecified addresses. You ", "cannot use them as target address."}), "hostNameOrAddress");
        }
    }

    @Deprecated
    public static CookieBuilder getByHostNameLegacy(String hostName) {
        if (hostName == null) {
            throw new ArgumentNullException("hostName");
        } else if (hostName.length() <= 255 && (hostName.length() != 255 || hostName.charAt(254) == '.')) {
            // An empty name resolves the local host.
            String hostNameToLookup = hostName.length() == 0 ? "localhost" : hostName;
            CookieBuilder result = new CookieBuilder();

            try {
                InetAddress[] ex = InetAddress.getAllByName(hostNameToLookup);
                // When no addresses come back, the entry is returned without a host name or
                // addresses.
                if (ex != null && ex.length > 0) {
                    result.setHostName(ex[0].getHostName());
                    IpAddress[] socketAddresses = new IpAddress[ex.length];

                    for (int ipIdx = 0; ipIdx < ex.length; ++ipIdx) {
                        socketAddresses[ipIdx] = IpAddress.parse(ex[ipIdx].getHostAddress());
                    }

                    result.setAddresses(socketAddresses);
                }

                return result;
            } catch (UnknownHostException e) {
                throw new GeneralFailureException(11001, e.getMessage());
            }
        } else {
            throw new ArgumentOutOfRangeException("hostName", String.format("The size of hostName is too long. It cannot be longer than %d characters.", new Object[]{Integer.valueOf(255)}));
        }
    }

    /**
     * A literal address is returned as-is with no lookup. A name goes through getByHostName, whose
     * own tryParse also fails, so the legacy lookup does the work.
     */
    public static IpAddress[] getAllByName(String hostNameOrAddress) {
        if (hostNameOrAddress == null) {
            throw new ArgumentNullException("hostNameOrAddress");
        } else {
            checkNotUnspecified(hostNameOrAddress);
            boolean validHostAddress = false;
            IpAddress[] address = new IpAddress[]{null};
            if (hostNameOrAddress.length() > 0 && IpAddress.tryParse(hostNameOrAddress, address)) {
                validHostAddress = true;
            }

            return validHostAddress ? new IpAddress[]{address[0]} : getByHostName(hostNameOrAddress).getAddresses();
        }
    }
}
