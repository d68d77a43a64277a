/*
 * Covers two network tasks: checking whether any network is connected, and making a blocking SOAP
 * 1.1 call through ksoap2. callService builds the request from the map's entries and sends it with
 * the NAMESPACE value plus the method name as the action. It turns every failure into null, so
 * callers must check for null and must run it off the main thread.
 */
package com.melvelin.gclass;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public final class NetworkHelper {
    private static final String NAMESPACE = "http://tempuri.org/";

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * A SOAP 1.1 call of the method with the params. Returns the response body, whose property 0
     * is the result text, or null when the call fails.
     */
    public static SoapObject callService(String method, Map params, Context context, String url) {
        SoapObject request = new SoapObject(NAMESPACE, method);
        for (Object key : params.keySet()) {
            request.addProperty((String) key, params.get(key));
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // The dotNet flag switches ksoap2 to the encoding that .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        try {
            new HttpTransportSE(url).call(NAMESPACE + method, envelope);
            return (SoapObject) envelope.bodyIn;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
