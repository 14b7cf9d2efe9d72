/*
 * Stores values from three setters; only the IpAddress array passed to setCookies can be read back,
 * through getCookies.
 */
package app.http.codec;

import auth.ntlm.IpAddress;

public class CookieBuilder {
    private String ports;
    private IpAddress[] comment;
    private String[] cookies;

    public void setPorts(String[] value) {
        cookies = value;
    }

    public void setComment(String value) {
        ports = value;
    }

    public void setCookies(IpAddress[] value) {
        comment = value;
    }

    public IpAddress[] getCookies() {
        return comment;
    }
}
