// Stand-in for the front of the real hosts, which merges the repeated slashes of a request's path: the JDK server refuses any path that starts with "//" (400), so this relay merges them and hands each request on.
package stubs.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

final class SlashMergingFront {

    private final ServerSocket socket = new ServerSocket();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    /** Listens on {@code port} and relays every connection to the server on {@code backendPort}. */
    SlashMergingFront(int port, int backendPort) throws IOException {
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(() -> {
            while (!socket.isClosed()) {
                Socket client = socket.accept();
                Socket backend;
                try {
                    backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
                } catch (IOException e) {
                    client.close();
                    continue;
                }
                open.add(client);
                open.add(backend);
                daemon(() -> requests(new BufferedInputStream(client.getInputStream()), backend.getOutputStream()), client, backend);
                daemon(() -> backend.getInputStream().transferTo(client.getOutputStream()), client, backend);
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void stop() {
        close(socket);
        open.forEach(SlashMergingFront::close);
    }

    private static void close(java.io.Closeable c) {
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    // Each request: its line with the path's leading slashes merged, its headers, then its body as they frame it.
    private static void requests(InputStream in, OutputStream out) throws IOException {
        for (String line; (line = line(in)) != null; ) {
            if (line.isEmpty()) continue;
            String[] parts = line.split(" ", 3);
            if (parts.length == 3) line = parts[0] + " " + parts[1].replaceFirst("^/{2,}", "/") + " " + parts[2];
            long length = 0;
            boolean chunked = false;
            StringBuilder head = new StringBuilder(line).append("\r\n");
            for (String h; (h = line(in)) != null && !h.isEmpty(); ) {
                String name = h.substring(0, Math.max(h.indexOf(':'), 0)).trim();
                String value = h.substring(h.indexOf(':') + 1).trim();
                if (name.equalsIgnoreCase("Content-Length")) length = Long.parseLong(value);
                if (name.equalsIgnoreCase("Transfer-Encoding")) chunked = value.toLowerCase().contains("chunked");
                head.append(h).append("\r\n");
            }
            out.write(head.append("\r\n").toString().getBytes(StandardCharsets.ISO_8859_1));
            if (chunked) {
                for (String size; (size = line(in)) != null; ) {
                    out.write((size + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                    long n = Long.parseLong(size.split(";")[0].trim(), 16);
                    if (n == 0) {
                        for (String t; (t = line(in)) != null; ) {
                            out.write((t + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                            if (t.isEmpty()) break;
                        }
                        break;
                    }
                    copy(in, out, n + 2);
                }
            } else {
                copy(in, out, length);
            }
            out.flush();
        }
    }

    private static void copy(InputStream in, OutputStream out, long n) throws IOException {
        byte[] buffer = new byte[8192];
        while (n > 0) {
            int read = in.read(buffer, 0, (int) Math.min(buffer.length, n));
            if (read < 0) throw new IOException("body cut short");
            out.write(buffer, 0, read);
            n -= read;
        }
    }

    // A line without its CRLF, or null at the end of the stream.
    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) return line.size() == 0 ? null : line.toString(StandardCharsets.ISO_8859_1);
            if (b != '\r') line.write(b);
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private interface Job {
        void run() throws IOException;
    }

    // Runs the job on a daemon thread; when it ends, the given sockets are closed.
    private void daemon(Job job, Socket... sockets) {
        Thread t = new Thread(() -> {
            try {
                job.run();
            } catch (IOException ignored) {
            } finally {
                for (Socket s : sockets) {
                    close(s);
                    open.remove(s);
                }
            }
        }, "slash-merging-front");
        t.setDaemon(true);
        t.start();
    }
}
