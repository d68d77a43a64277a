/*
 * Stand-in for the app's SOAP 1.1 web service, on 127.0.0.1. It answers GetBanner and GetBookMenu
 * from its data file, cdss_service.txt, and serves the banner images beside that file.
 * Run: java com.melvelin.service.CdssServiceStandIn PORT [DATA_FOLDER]; tests call start.
 */
package com.melvelin.service;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Serves each request on the loopback address. A GET returns a .png from the folder, chosen by the
 * last name in the path. A POST is parsed as a SOAP body whose first element names the method. The
 * tab-separated data file is reread on every POST, skipping lines that start with # and blank
 * lines. Banner rows give one JSON object of name to image URL, and menu rows that match type and
 * menuid give a JSON array. The JSON is escaped into the MethodResult element.
 */
public final class CdssServiceStandIn {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), new File(args.length > 1 ? args[1] : "stubs/service"));
        System.out.println("service stand-in on http://127.0.0.1:" + args[0] + "/");
    }

    public static HttpServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange, folder);
            } catch (Exception e) {
                e.printStackTrace();
                exchange.sendResponseHeaders(500, -1);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange, File folder) throws Exception {
        if (exchange.getRequestMethod().equals("GET")) {
            File image = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
            if (!image.getName().endsWith(".png") || !image.isFile()) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            send(exchange, 200, Files.readAllBytes(image.toPath()));
            return;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                .getElementsByTagNameNS(ENV, "Body").item(0);
        Element request = firstElement(body);
        String method = request.getLocalName();
        List<String[]> data = new ArrayList<>();
        for (String line : Files.readAllLines(new File(folder, "cdss_service.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                data.add(line.split("\t"));
            }
        }
        String result;
        if (method.equals("GetBanner")) {
            String host = "http://127.0.0.1:" + exchange.getLocalAddress().getPort() + "/";
            StringBuilder json = new StringBuilder();
            for (String[] row : data) {
                if (row[0].equals("banner")) {
                    json.append(json.length() == 0 ? "" : ",").append(quote(row[1])).append(':').append(quote(host + row[2]));
                }
            }
            result = json.length() == 0 ? "[]" : "[{" + json + "}]";
        } else if (method.equals("GetBookMenu")) {
            String type = param(request, "type");
            String menuId = param(request, "menuid");
            StringBuilder json = new StringBuilder();
            for (String[] row : data) {
                // An empty or absent menuid matches rows whose third column is a dash.
                if (row[0].equals("menu") && row[1].equals(type) && row[2].equals(menuId.isEmpty() ? "-" : menuId)) {
                    json.append(json.length() == 0 ? "" : ",").append("{\"MENUID\":").append(quote(row[3]))
                            .append(",\"MENUNAME\":").append(quote(row[4])).append(",\"MENUPRICE\":").append(quote(row[5]))
                            .append(",\"MENUFLAG\":").append(quote(row[6])).append('}');
                }
            }
            result = "[" + json + "]";
        } else {
            send(exchange, 500, envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>unknown method "
                    + escape(method) + "</faultstring></soap:Fault>"));
            return;
        }
        String ns = escape(request.getNamespaceURI() == null ? "" : request.getNamespaceURI());
        send(exchange, 200, envelope("<" + method + "Response xmlns=\"" + ns + "\"><" + method + "Result>" + escape(result)
                + "</" + method + "Result></" + method + "Response>"));
    }

    /** The text of the request's parameter, "" when it is absent. */
    private static String param(Element request, String name) {
        for (Node child = request.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getLocalName())) {
                return child.getTextContent().trim();
            }
        }
        return "";
    }

    private static Element firstElement(Node parent) {
        for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                return (Element) child;
            }
        }
        throw new IllegalArgumentException("no element in " + parent.getNodeName());
    }

    private static byte[] envelope(String body) {
        return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>" + body
                + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        if (!exchange.getResponseHeaders().containsKey("Content-Type")) {
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
