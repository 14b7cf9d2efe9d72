/*
 * Stores values from three setters; only the IpAddress array passed to setAddresses can be read back,
 * through getAddresses.
 */
package app.http.codec;

import auth.ntlm.IpAddress;

public class CookieBuilder {
    private String hostName;
    private IpAddress[] addresses;
    private String[] aliases;

    public void setAliases(String[] value) {
        aliases = value;
    }

    public void setHostName(String value) {
        hostName = value;
    }

    public void setAddresses(IpAddress[] value) {
        addresses = value;
    }

    public IpAddress[] getAddresses() {
        return addresses;
    }
}
