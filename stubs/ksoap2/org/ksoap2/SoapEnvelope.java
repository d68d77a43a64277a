/*
 * Stand-in for the SOAP library org.ksoap2, which the package registry does not serve: only the
 * members that NetworkHelper and BannerLoadTask call. It writes a real SOAP 1.1 request, posts it
 * over HTTP and parses the response body.
 */
package org.ksoap2;

/**
 * Ignores the constructor's version, unlike ksoap2, which stores it.
 */
public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The body of the response, set by the transport. */
    public Object bodyIn;
    /** The body of the request. */
    public Object bodyOut;

    /** Only SOAP 1.1 (VER11) is written. */
    public SoapEnvelope(int version) {
    }
}
