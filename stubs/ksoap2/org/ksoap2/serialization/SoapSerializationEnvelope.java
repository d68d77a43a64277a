/*
 * Stand-in for org.ksoap2 (see org.ksoap2.SoapEnvelope): writes the request envelope and reads the
 * response envelope.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the request as one UTF-8 string and reads the reply with DOM, where ksoap2 streams both
 * through an XmlPull serializer and parser.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services read the parameters in the method's namespace, unprefixed. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void writeRequest(OutputStream out) throws IOException {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        String tag = dotNet ? request.name : "n0:" + request.name;
        xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(request.namespace)).append("\">");
        for (int i = 0; i < request.propertyNames.size(); i++) {
            String propertyName = request.propertyNames.get(i);
            Object value = request.propertyValues.get(i);
            // A null value becomes an empty element here, where ksoap2 marks it with an xsi null
            // attribute.
            xml.append('<').append(propertyName).append('>').append(escape(value == null ? "" : value.toString()))
                    .append("</").append(propertyName).append('>');
        }
        xml.append("</").append(tag).append("></soap:Body></soap:Envelope>");
        out.write(xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Sets bodyIn to the body's first element; a SOAP fault is thrown as an IOException. */
    public void parseResponse(InputStream in) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(in).getElementsByTagNameNS(ENV, "Body").item(0);
            Element first = firstElement(body);
            if (first == null) {
                throw new IOException("empty SOAP body");
            }
            // A fault is thrown here, whereas ksoap2 stores a SoapFault in bodyIn and throws it
            // from getResponse.
            if ("Fault".equals(first.getLocalName())) {
                throw new IOException("SOAP fault: " + first.getTextContent());
            }
            bodyIn = read(first);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("unreadable SOAP response", e);
        }
    }

    private static Object read(Element element) {
        if (firstElement(element) == null) {
            // A leaf is kept as its text String, where ksoap2 gives a SoapPrimitive.
            return element.getTextContent();
        }
        SoapObject soapObject = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                soapObject.addProperty(child.getLocalName(), read((Element) child));
            }
        }
        return soapObject;
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        return null;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
