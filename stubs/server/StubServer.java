package server;

import com.altetix.cedge.cedge.utils.CryptoUtils;
import com.altetix.cedge.cedge.utils.SecurityUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The stand-in for the bank's (and osta's) servers: one plain-HTTP server on 127.0.0.1.
 *
 * <h2>How the app reaches it</h2>
 * Every URL the app names ({@code https://mobilebanking.example/OnlineBanking/login_MOB}, ...) is rewritten by the
 * app's HTTP layer when the system property {@value #SERVER_PROPERTY} is set: scheme://host[:port] is replaced by
 * its value, e.g. {@code -Dcedge.server=http://127.0.0.1:8080} (see {@code unnamed.RequestInterceptor#rewrite}).
 * {@link #start(int)} sets that property to this server's address. ServiceRequestTask's Spring RestTemplate
 * carries a {@code unnamed.RequestInterceptor} that does the rewrite; any other client of the app (a RestTemplate
 * of another task, Retrofit/OkHttp) passes its URL or base URL through {@code RequestInterceptor.rewrite(url)}
 * or adds a RequestInterceptor. Note Spring for Android 1.0.1 (the served version): {@code new RestTemplate(true)}
 * registers the default message converters, {@code getMessageConverters()} is their list, and
 * {@code getInterceptors()} is null until {@code setInterceptors(...)}.
 *
 * <h2>Dispatch</h2>
 * A request is dispatched on the last segment of its URL path (URL-decoded, trimmed, compared without regard to
 * case): that is the bank app's request type ({@code login_MOB}, {@code getBankDetails_MOB}, ...).
 * <ul>
 *   <li>{@link #on(String, Endpoint)}: the bank app's ciphered calls (ServiceRequestTask and the BillDesk/PayU/
 *   download tasks). The body is decrypted with the app's cipher ({@link CryptoUtils}, keyed by
 *   {@code SecurityUtils.buildKey(<signing-certificate hash>)} and the salt {@link Bank#BANK_ID}), parsed as JSON
 *   (empty object when the app sent no body) and handed to the endpoint; its plain reply is encrypted the same way.
 *   The encrypted {@code data} header must decrypt and name the same request type ({@code urlName}), or the name
 *   the app gives that path ({@code PATH_OF_NAME}), else the reply is {@code ALERT : Not Authorized}. A handler's exception becomes the reply {@code ERROR <message>}.</li>
 *   <li>{@link #onRaw(String, RawEndpoint)}: anything else (osta, PDFs): the handler sees the raw request and
 *   returns the raw body.</li>
 * </ul>
 * A request type with no handler gets HTTP 404.
 *
 * <h2>State</h2>
 * {@link #bank()} is the shared state (customers, devices, PINs, OTPs, accounts, bank config). Each part keeps
 * its own further state in its own {@code XxxEndpoints} class. Every handled call is recorded
 * ({@link #requests()}, {@link #lastRequest(String)}) so tests can check what the app sent.
 *
 * <h2>Adding a part</h2>
 * Write {@code stubs/server/XxxEndpoints.java} with {@code static void register(StubServer server)} that calls
 * {@code server.on("requestType", request -> ...)} for each request type, and add one line calling it in
 * {@link #registerParts()}.
 *
 * <h2>Use</h2>
 * Tests: {@code StubServer s = StubServer.start(0); ... s.stop();} (the test support class does this and also
 * puts {@link #SIGNING_CERTIFICATE} on the app's package info). Command line: {@code main} starts it on the port
 * given as the first argument or by {@code -Dstub.port} (default 8080), seeds a demo customer and blocks.
 */
public class StubServer {

    /** System property read by the app's HTTP layer: the base (scheme://host:port) that replaces every host. */
    public static final String SERVER_PROPERTY = "cedge.server";

    /** The signing certificate the app is run with here; its SHA-256 keys the app's cipher. */
    public static final byte[] SIGNING_CERTIFICATE = "cedge stand-in signing certificate, not a real one"
            .getBytes(StandardCharsets.UTF_8);

    /** A request as received. */
    public static class Request {
        public final String method;
        public final String path;
        /** The last path segment (URL-decoded and trimmed): the request type. */
        public final String type;
        public final Map<String, List<String>> headers;
        public final byte[] body;
        /** The raw query string (null when none); set for path handlers ({@link #onPath}). */
        public String query;

        Request(String method, String path, String type, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.type = type;
            this.headers = headers;
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One handled ciphered call: its type, the decrypted request and the plain reply. */
    public static class Recorded {
        public final String type;
        public final JSONObject request;
        public final String reply;

        Recorded(String type, JSONObject request, String reply) {
            this.type = type;
            this.request = request;
            this.reply = reply;
        }

        @Override
        public String toString() {
            return type + " " + request + " -> " + reply;
        }
    }

    /** The names the app gives in its header to a path of another spelling (StopChequeFragment's issued-cheque status). */
    private static final Map<String, String> PATH_OF_NAME = Map.of("getissuechecquestatus_mob", "getIssueChequeStatus_MOB");

    private final HttpServer http;
    private final Bank bank = new Bank();
    private final String keySeed;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, RawEndpoint> rawEndpoints = new HashMap<>();
    private final Map<String, RawEndpoint> pathEndpoints = new java.util.LinkedHashMap<>();
    private final List<Recorded> recorded = Collections.synchronizedList(new ArrayList<>());

    private StubServer(int port) throws IOException {
        keySeed = SecurityUtils.buildKey(sha256Hex(SIGNING_CERTIFICATE));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        registerParts();
    }

    /** The parts' endpoints: one line per part. */
    private void registerParts() {
        StartEndpoints.register(this);
        // parts add their XxxEndpoints.register(this) line below this comment
        ServicesEndpoints.register(this);
        AccountsEndpoints.register(this);
        OstaEndpoints.register(this);
        ProfileEndpoints.register(this);
        BillPayEndpoints.register(this);
        DashboardEndpoints.register(this);
    }

    /**
     * Starts a server on 127.0.0.1 (port 0 = any free port) and points the app at it (system property
     * {@value #SERVER_PROPERTY}).
     */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            System.setProperty(SERVER_PROPERTY, s.baseUrl());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        if (baseUrl().equals(System.getProperty(SERVER_PROPERTY))) {
            System.clearProperty(SERVER_PROPERTY);
        }
    }

    public Bank bank() {
        return bank;
    }

    /** Registers the handler of one ciphered request type (see the class comment). */
    public void on(String requestType, Endpoint e) {
        endpoints.put(requestType.trim().toLowerCase(Locale.ROOT), e);
    }

    /** Registers a raw handler for a last path segment (see the class comment). */
    public void onRaw(String lastSegment, RawEndpoint e) {
        rawEndpoints.put(lastSegment.trim().toLowerCase(Locale.ROOT), e);
    }

    /**
     * Registers a raw handler for every path under a prefix (REST clients such as osta, whose last path segment
     * is often an id); tried before the last-segment dispatch. The handler sees {@link Request#query} and may
     * throw {@link HttpError} to answer with another status than 200.
     */
    public void onPath(String prefix, RawEndpoint e) {
        pathEndpoints.put(prefix, e);
    }

    /** Thrown by a raw handler to answer with this HTTP status and body. */
    public static class HttpError extends Exception {
        public final int status;
        public final byte[] body;

        public HttpError(int status, String body) {
            super(status + " " + body);
            this.status = status;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** Every ciphered call handled so far, oldest first. */
    public List<Recorded> requests() {
        synchronized (recorded) {
            return new ArrayList<>(recorded);
        }
    }

    /** The last handled call of that request type, or null. */
    public Recorded lastRequest(String type) {
        synchronized (recorded) {
            for (int i = recorded.size() - 1; i >= 0; i--) {
                if (recorded.get(i).type.equalsIgnoreCase(type)) {
                    return recorded.get(i);
                }
            }
        }
        return null;
    }

    /** Encrypts text as the app does (its CryptoUtils, this server's key and the bank's salt). */
    public String encrypt(String plain) throws Exception {
        CryptoUtils.identity(Bank.BANK_ID, keySeed);
        return new CryptoUtils().encryptWithSalt(plain, Bank.BANK_ID);
    }

    /** Decrypts text the app encrypted. */
    public String decrypt(String cipherText) throws Exception {
        CryptoUtils.identity(Bank.BANK_ID, keySeed);
        return new CryptoUtils().decryptPayload(cipherText, Bank.BANK_ID);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String last = path.substring(path.lastIndexOf('/') + 1);
            String type = URLDecoder.decode(last, "UTF-8").trim();
            Request req = new Request(ex.getRequestMethod(), path, type, ex.getRequestHeaders(), readAll(ex.getRequestBody()));
            String key = type.toLowerCase(Locale.ROOT);
            req.query = ex.getRequestURI().getRawQuery();
            RawEndpoint raw = rawEndpoints.get(key);
            for (Map.Entry<String, RawEndpoint> e : pathEndpoints.entrySet()) {
                if (path.startsWith(e.getKey())) {
                    raw = e.getValue();
                    break;
                }
            }
            Endpoint endpoint = endpoints.get(key);
            if (raw != null) {
                send(ex, 200, raw.handle(req));
            } else if (endpoint != null) {
                send(ex, 200, encrypt(handleCiphered(req, endpoint)).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, ("no stand-in handler for " + type).getBytes(StandardCharsets.UTF_8));
            }
        } catch (HttpError e) {
            send(ex, e.status, e.body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private String handleCiphered(Request req, Endpoint endpoint) {
        JSONObject body = new JSONObject();
        String reply;
        try {
            JSONObject header = new JSONObject(decrypt(req.header("data")));
            if (!header.optString("urlName").equalsIgnoreCase(req.type)
                    && !req.type.equalsIgnoreCase(PATH_OF_NAME.get(header.optString("urlName").toLowerCase(Locale.ROOT)))) {
                throw new IllegalArgumentException("urlName " + header.optString("urlName"));
            }
            String text = req.bodyText().trim();
            if (!text.isEmpty() && !text.equals("null")) {
                body = new JSONObject(decrypt(text));
            }
        } catch (Exception e) {
            reply = "ALERT : Not Authorized";
            recorded.add(new Recorded(req.type, body, reply));
            return reply;
        }
        try {
            reply = endpoint.handle(body);
        } catch (Exception e) {
            e.printStackTrace();
            reply = "ERROR " + e.getMessage();
        }
        recorded.add(new Recorded(req.type, body, reply));
        return reply;
    }

    private static void send(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Upper-case hex SHA-256, as SecurityUtils.getSignatureHash computes it. */
    public static String sha256Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the server on the port given as first argument or by -Dstub.port (default 8080), seeds a demo
     * customer (CIF 100001, MPIN 123456, TPIN 1234, device id from -Dstub.device) and blocks.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("stub.port", "8080"));
        StubServer s = start(port);
        StartEndpoints.seedDemoCustomer(s.bank(), System.getProperty("stub.device"));
        System.out.println("stand-in server on " + s.baseUrl() + " (run the app with -D" + SERVER_PROPERTY + "=" + s.baseUrl() + ")");
        Thread.currentThread().join();
    }
}
