// Stands in for the shop backend's courier WebSocket: a minimal RFC 6455 server that pushes text frames.
package ru.dalnedor.otf.stub;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/** Accepts WebSocket clients and sends each one source(path) every period, until it closes. */
final class CourierSocket implements Closeable {
    private static final String GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

    private final ServerSocket server;
    private final Function<String, String> source;
    private final long periodMs;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    CourierSocket(int port, Function<String, String> source, long periodMs) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        this.source = source;
        this.periodMs = periodMs;
        daemon(this::accept);
    }

    int port() {
        return server.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r, "courier-socket");
        t.setDaemon(true);
        t.start();
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                open.add(s);
                daemon(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            String path = null, key = null;
            // Only the request path and Sec-WebSocket-Key are read here, so any request carrying a
            // key is upgraded; RFC 6455 has a server also check the method, Upgrade, Connection
            // and Sec-WebSocket-Version headers and refuse a handshake that does not match.
            for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
                if (path == null) path = line.split(" ")[1];
                else if (line.toLowerCase().startsWith("sec-websocket-key:")) key = line.substring(18).trim();
            }
            if (key == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + GUID).getBytes(StandardCharsets.ISO_8859_1)));
            out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            String p = path;
            daemon(() -> {
                try {
                    while (!s.isClosed()) {
                        String m = source.apply(p);
                        if (m != null) frame(out, 1, m.getBytes(StandardCharsets.UTF_8));
                        Thread.sleep(periodMs);
                    }
                } catch (IOException | InterruptedException ignored) {
                    // the connection is gone
                }
            });
            while (true) {
                int b0 = in.read(), b1 = in.read();
                if (b0 < 0 || b1 < 0) return;
                long len = b1 & 127;
                if (len == 126) len = (in.read() << 8) | in.read();
                else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) len = (len << 8) | in.read();
                }
                // Unmasked client frames are accepted, whereas RFC 6455 has a server fail the
                // connection on them; text, binary and continuation frames are read and then
                // dropped.
                byte[] mask = (b1 & 128) != 0 ? in.readNBytes(4) : null;
                byte[] data = in.readNBytes((int) len);
                for (int i = 0; mask != null && i < data.length; i++) data[i] ^= mask[i % 4];
                int op = b0 & 15;
                if (op == 8) {
                    frame(out, 8, data);
                    return;
                }
                if (op == 9) frame(out, 10, data);
            }
        } catch (IOException | NoSuchAlgorithmException | RuntimeException e) {
            // a broken client ends only its own connection
        } finally {
            open.remove(s);
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int c = in.read(); c >= 0 && c != '\n'; c = in.read()) if (c != '\r') b.write(c);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static void frame(OutputStream out, int op, byte[] data) throws IOException {
        synchronized (out) {
            out.write(0x80 | op);
            int n = data.length;
            if (n < 126) out.write(n);
            else if (n < 65536) out.write(new byte[]{126, (byte) (n >> 8), (byte) n});
            else {
                out.write(127);
                for (int i = 7; i >= 0; i--) out.write(i > 3 ? 0 : n >> (8 * i));
            }
            out.write(data);
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket s : open) s.close();
    }
}
