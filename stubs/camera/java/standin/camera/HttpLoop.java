// Stand-in for the dash camera (a device), on loopback: its small HTTP/1.1 server (GET and HEAD,
// one request per connection). A plain socket loop rather than a server library, because the
// camera's clients send paths a URI parser refuses (e.g. a raw '\' from an FPATH).
package standin.camera;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class HttpLoop {

    /** What the camera answers to one request. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply xml(String xml) {
            return new Reply(200, "text/xml; charset=UTF-8", xml.getBytes(StandardCharsets.UTF_8));
        }

        static Reply bytes(String type, byte[] body) {
            return new Reply(200, type, body);
        }

        static Reply notFound() {
            return new Reply(404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    interface Handler {
        /**
         * client is the asking phone's address; path is decoded; query maps each name to its
         * decoded value, in order; rawQuery as sent.
         */
        Reply handle(InetAddress client, String path, Map<String, String> query, String rawQuery) throws IOException;
    }

    private final ServerSocket server;
    private final Handler handler;
    private final Sockets group;

    HttpLoop(String ip, int port, Handler handler, Sockets group) throws IOException {
        this.handler = handler;
        this.group = group;
        server = new ServerSocket();
        server.setReuseAddress(true);
        try {
            server.bind(new InetSocketAddress(InetAddress.getByName(ip), port));
        } catch (IOException e) {
            server.close();
            throw e;
        }
        group.add(server);
        group.start("standin-http-" + ip + ":" + port, this::acceptLoop);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            final Socket s;
            try {
                s = server.accept();
            } catch (IOException e) {
                return;
            }
            group.add(s);
            group.start("standin-http-client", () -> serve(s));
        }
    }

    private void serve(Socket s) {
        try {
            s.setSoTimeout(15000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            String requestLine = readLine(in);
            if (requestLine == null) return;
            // Headers are read and ignored; only GET and HEAD come from the camera's clients.
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                // skip
            }
            String[] parts = requestLine.split(" ");
            Reply reply;
            boolean head = parts[0].equals("HEAD");
            if (parts.length < 2 || !(parts[0].equals("GET") || head)) {
                reply = new Reply(405, "text/plain", "Method Not Allowed".getBytes(StandardCharsets.UTF_8));
            } else {
                String target = parts[1];
                int q = target.indexOf('?');
                String path = decode(q < 0 ? target : target.substring(0, q));
                String rawQuery = q < 0 ? "" : target.substring(q + 1);
                try {
                    reply = handler.handle(s.getInetAddress(), path, parseQuery(rawQuery), rawQuery);
                } catch (RuntimeException | IOException e) {
                    e.printStackTrace();
                    reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
            }
            OutputStream out = s.getOutputStream();
            String headers = "HTTP/1.1 " + reply.status + " " + reason(reply.status) + "\r\n"
                    + "Content-Type: " + reply.type + "\r\n"
                    + "Content-Length: " + reply.body.length + "\r\n"
                    + "Connection: close\r\n\r\n";
            out.write(headers.getBytes(StandardCharsets.ISO_8859_1));
            if (!head) out.write(reply.body);
            out.flush();
        } catch (IOException e) {
            // the client went away
        } finally {
            group.close(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') break;
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : parseRaw(query).entrySet()) map.put(decode(e.getKey()), decode(e.getValue()));
        return map;
    }

    /** name=value pairs as sent, still %-encoded. */
    static Map<String, String> parseRaw(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            if (eq < 0) map.put(pair, "");
            else map.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return map;
    }

    /** %XX decoding; '+' stays '+', and text that is not valid %-encoding stays as sent. */
    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 404: return "Not Found";
            case 405: return "Method Not Allowed";
            default: return "Error";
        }
    }
}
