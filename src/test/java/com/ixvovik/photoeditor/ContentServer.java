package com.ixvovik.photoeditor;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/** Serves stubs/server on the address of R.string.server_base_url, as the content server would, and records each request. */
public final class ContentServer {

    public static final File ROOT = new File("stubs/server");
    private static final String KEY = "photoeditor.contentServer";
    /** Requests received, as "METHOD /path". */
    public static List<String> requests;
    /** Answers served instead of the folder's files, by path. */
    public static Map<String, byte[]> overrides;

    private ContentServer() {
    }

    /** Starts the server once per JVM: Robolectric loads this class again in each sandbox, so its state is kept in the system properties. */
    @SuppressWarnings("unchecked")
    public static void start() throws IOException {
        // Locks on System.class because each Robolectric sandbox has its own copy of this class,
        // and a lock on it would not be shared.
        synchronized (System.class) {
            Object[] shared = (Object[]) System.getProperties().get(KEY);
            if (shared == null) {
                List<String> received = new CopyOnWriteArrayList<>();
                Map<String, byte[]> answers = new ConcurrentHashMap<>();
                // Fixed port 8765. Binding it a second time in the same JVM would fail, so the
                // server is created only once.
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
                server.createContext("/", exchange -> {
                    // Repeated slashes are collapsed so that a base URL ending in / plus a path
                    // starting with / still matches folder paths and override keys.
                    String path = exchange.getRequestURI().getPath().replaceAll("/+", "/");
                    received.add(exchange.getRequestMethod() + " " + path);
                    File file = new File(ROOT, path);
                    byte[] body = answers.containsKey(path) ? answers.get(path)
                            : file.isFile() ? Files.readAllBytes(file.toPath()) : "{}".getBytes();
                    // Unknown GET paths get 404 with the {} body. Any other method, such as the
                    // setdownload POST, always gets 200.
                    boolean found = answers.containsKey(path) || file.isFile() || !"GET".equals(exchange.getRequestMethod());
                    exchange.sendResponseHeaders(found ? 200 : 404, body.length);
                    try (OutputStream os = exchange.getResponseBody()) {
                        os.write(body);
                    }
                });
                server.start();
                // Only JDK types are stored, because they are the same in every sandbox, unlike
                // classes loaded per sandbox.
                shared = new Object[]{received, answers};
                System.getProperties().put(KEY, shared);
            }
            requests = (List<String>) shared[0];
            overrides = (Map<String, byte[]>) shared[1];
        }
    }
}
