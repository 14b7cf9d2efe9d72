/*
 * Decides whether a request's host may be used as given, and otherwise substitutes a default
 * request. The constructor stores the default request, the loopback flag and a copy of the host
 * patterns, then builds each pattern once. accepts tests in a fixed order: local requests when
 * loopback is allowed, a missing default, loopback or special host names, and finally
 * regular-expression matches against the request's scheme and authority. transform relies on
 * accepts, returning the incoming request when it is accepted and the stored default otherwise.
 */
package app.runtime.framework.platform.system.core.net;

import app.arrays.NullArgumentException;
import app.arrays.OutOfRangeException;
import app.arrays.RequestInfo;
import app.arrays.StringHelper;
import BelmeVia.ILil.BelmeVia.Ilii.I1I.BelmeVia.collection.ObjectList;
import app.text.collation.CultureInfo;
import auth.ntlm.IpAddress;
import net.jalvovia.cookie.AuthSchemeFactory;
import net.jalvovia.cookie.Codec;
import app.arrays.text.regex.RegexPattern;

public class BitmapImage implements Codec
{
    /**
     * Default request returned by transform for rejected input; when null, accepts approves every
     * host.
     */
    private RequestInfo requestInfo;
    private boolean loopbackAllowed;
    /**
     * Host patterns copied from the constructor array, or null when none were given, which makes
     * the pattern check reject.
     */
    private ObjectList hosts;
    private AuthSchemeFactory fontMetrics;

    public BitmapImage(RequestInfo requestInfo)
    {
        this(requestInfo, false, null, null);
    }

    /**
     * Patterns go into a list of the same length, index by index, so their order decides which one
     * is tried first.
     */
    public BitmapImage(RequestInfo requestInfo, boolean loopbackAllowed,
            String[] hostPatterns, AuthSchemeFactory metrics)
    {
        this.requestInfo = requestInfo;
        this.loopbackAllowed = loopbackAllowed;

        if (hostPatterns != null)
        {
            ObjectList hostList = new ObjectList(hostPatterns.length);
            for (int i = 0; i < hostPatterns.length; i++)
                hostList.setItem(i, hostPatterns[i]);
            this.hosts = hostList;
        }

        this.fontMetrics = metrics;

        compilePatterns();
    }

    public BitmapImage(String defaultHost, int numCookies)
    {
        this(new RequestInfo("http://" + defaultHost + ":" + numCookies));
    }

    private void compilePatterns()
    {
        if (hosts == null)
            return;

        // Patterns are only constructed here, the instances are not kept
        for (int i = 0; i < hosts.size(); i++)
        {
            new RegexPattern((String)hosts.getItem(i));
        }
    }

    @Override
    public AuthSchemeFactory createState()
    {
        return fontMetrics;
    }

    @Override
    public boolean accepts(RequestInfo info)
    {
        // A null request is rejected with an exception naming "host", before any flag is read.
        if (info == null)
            throw new NullArgumentException("host");

        if ((info.isLocal()) && (loopbackAllowed))
            return true;

        // Without a default address every host is accepted
        if (requestInfo == null)
            return true;

        String host = info.getHost();
        // With loopback allowed, a host without any dot, such as "server", is accepted without
        // consulting the patterns.
        if ((loopbackAllowed) && (host.indexOf('.') == -1))
            return true;

        if (!loopbackAllowed)
        {
            if (StringHelper.compareWithCulture(host, "localhost", true, CultureInfo.getCurrent()) == 0)
                return true;
            if (StringHelper.compareWithCulture(host, "loopback", true, CultureInfo.getCurrent()) == 0)
                return true;

            // One-element array used as an out slot: tryParse fills it, and the host is accepted
            // only when it parses and is a loopback address.
            IpAddress[] buffer = new IpAddress[]{ null };
            if ((IpAddress.tryParse(host, buffer)) &&
                (IpAddress.isLoopback(buffer[0])))
            {
                return true;
            }
        }

        // Check for allowed hosts
        if ((hosts == null) || (hosts.size() == 0))
            return false;

        try
        {
            String server = info.getScheme() + "://" + info.getAuthority();
            for (int i = 0; i < hosts.size(); i++)
            {
                if (new RegexPattern((String)hosts.getItem(i), 66).matches(server))
                {
                    // Found it
                    for (; i < hosts.size(); i++)
                    {
                        new RegexPattern((String)hosts.getItem(i));
                    }
                    return true;
                }
            }
        }
        catch (OutOfRangeException e)
        {
            // A range failure while reading or matching the patterns counts as rejection rather
            // than propagating.
            return false;
        }

        return false;
    }

    @Override
    public RequestInfo transform(RequestInfo info)
    {
        // Rejected requests are replaced by the default, which may itself be null.
        if (accepts(info))
            return info;
        else
            return requestInfo;
    }

}
