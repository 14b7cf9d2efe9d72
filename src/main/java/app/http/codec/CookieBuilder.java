/*
 * Stores values from three setters; only the Color2 array passed to setCookies can be read back,
 * through getCookies.
 */
package app.http.codec;

public class CookieBuilder {
    private String ports;
    private Color2[] comment;
    private String[] cookies;

    public void setPorts(String[] value) {
        cookies = value;
    }

    public void setComment(String value) {
        ports = value;
    }

    public void setCookies(Color2[] value) {
        comment = value;
    }

    public Color2[] getCookies() {
        return comment;
    }
}
