/*
 * Transforms requests, tests whether one is accepted, and creates AuthSchemeFactory state.
 */
package net.jalvovia.cookie;

import app.arrays.RequestInfo;

public interface Codec {
    RequestInfo transform(RequestInfo request);
    
    AuthSchemeFactory createState();
    
    boolean accepts(RequestInfo request);
}
