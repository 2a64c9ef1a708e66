package com.evlenix.fulidashi.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

/**
 * Stand-in for the app's REST server, in-process. The JVM's proxy settings (http.proxyHost/Port, https.proxyHost/Port)
 * send the app's URLs, as written, to it: plain HTTP to a proxy port, HTTPS (app-api.example) through a CONNECT
 * tunnel whose certificate is made at start and trusted through javax.net.ssl.trustStore. Every host is served;
 * a request is routed on the last segment of its path. Answers use the app's envelope
 * {IsSuccess, Content (a JSON string), Exception, IsPower, Warning}, computed from the request and the state here.
 * <p>
 * Each feature area adds its endpoints in its own class (see AccountRoutes), registered by one line in the
 * constructor, and its content in stubs/server/data/&lt;area&gt;.json (see {@link #data}).
 */
public final class StubServer {
    /** One endpoint: the request's form fields in, a reply out. */
    public interface Route {
        Reply handle(Request request) throws Exception;
    }

    private static StubServer instance;
    private static final java.util.logging.Logger MOCK_LOG = java.util.logging.Logger.getLogger(MockWebServer.class.getName());
    private static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Users by UserID; shared by all areas. */
    public final Map<String, User> users = new ConcurrentHashMap<>();
    /** SMS codes "sent", by phone number (tests read them here). */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Requests answered so far (CONNECTs not counted). */
    public final AtomicInteger requests = new AtomicInteger();
    /** The app's feature switches that GetControl answers (data/research.json); a test may turn one off. */
    public final Map<String, Boolean> control = new ConcurrentHashMap<>();
    private volatile boolean offline;
    private HttpServer http;
    private MockWebServer https;

    private StubServer() {
        AccountRoutes.register(this);
        AppRoutes.register(this);
        BookRoutes.register(this);
        VideoRoutes.register(this);
        ArticleRoutes.register(this);
        NoteRoutes.register(this);
        LearnerRoutes.register(this);
        ResearchRoutes.register(this);
        MineRoutes.register(this);
        AskStockRoutes.register(this);
        HomeRoutes.register(this);
    }

    /** Starts the server once (per class loader) and returns it; sets the trust store first. */
    public static synchronized StubServer start() {
        if (instance == null) {
            StubServer server = new StubServer();
            try {
                server.listen();
            } catch (Exception e) {
                throw new IllegalStateException("stub server did not start", e);
            }
            instance = server;
        }
        return instance;
    }

    public void route(String name, Route route) {
        routes.put(name, route);
    }

    /** While offline every connection is dropped without an answer, as with no network. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** The content file stubs/server/data/&lt;area&gt;.json. */
    public static JsonObject data(String area) {
        try (Reader in = new InputStreamReader(Files.newInputStream(new File("stubs/server/data/" + area + ".json").toPath()),
                StandardCharsets.UTF_8)) {
            return new JsonParser().parse(in).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public User userByPhoneOrName(String name) {
        for (User user : users.values()) {
            if (user.phone.equals(name) || user.userName.equals(name)) {
                return user;
            }
        }
        return null;
    }

    /** Registers a user (no role); its UserName is made here, so it can log in by phone or by that name. */
    public synchronized User addUser(String phone, String password) {
        User user = new User(UUID.randomUUID().toString(), phone, "fuli" + (1000 + users.size()), password);
        users.put(user.id, user);
        return user;
    }

    /** Paid access: only a test's own call gives a user a role. */
    public void grantRole(User user, String role) {
        user.role = role;
    }

    // ---- transport

    private void listen() throws Exception {
        InetAddress local = InetAddress.getByName("127.0.0.1");
        // any free ports: the proxy settings are pointed at them below, so parallel runs do not collide
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (offline) {
                exchange.close();
                return;
            }
            String[] answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(), body);
            byte[] bytes = answer[1].getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(Integer.parseInt(answer[0]), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));

        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("app-api.example").build();
        trustOnly(certificate);
        MOCK_LOG.setLevel(java.util.logging.Level.WARNING);
        https = new MockWebServer();
        https.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true);
        https.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse peek() {
                return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END);
            }

            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("CONNECT".equals(request.getMethod())) {
                    return new MockResponse().clearHeaders();
                }
                if (offline) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                }
                String[] answer = answer(request.getRequestUrl().encodedPath(), request.getRequestUrl().encodedQuery(),
                        request.getBody().readUtf8());
                return new MockResponse().setResponseCode(Integer.parseInt(answer[0]))
                        .setHeader("Content-Type", "application/json; charset=utf-8").setBody(answer[1]);
            }
        });
        https.start(local, 0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(https.getPort()));
    }

    /** Writes target/stub-truststore.p12 holding only this certificate and makes it the JVM's trust store. */
    private static void trustOnly(HeldCertificate certificate) throws Exception {
        char[] password = "stub-only".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("stub", certificate.certificate());
        File file = new File("target/stub-truststore.p12");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            store.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", new String(password));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /** {status, body} for a request on any host. */
    private String[] answer(String path, String query, String body) {
        requests.incrementAndGet();
        String name = path.replaceAll("/+$", "");
        name = name.substring(name.lastIndexOf('/') + 1);
        Route route = routes.get(name);
        if (route == null) {
            return new String[]{"404", "{}"};
        }
        Request request = new Request(name, parseForm(query), body.startsWith("--") ? parseMultipart(body) : parseForm(body));
        try {
            Reply reply = route.handle(request);
            if (reply.power == null) {
                User user = users.get(request.param("UserID"));
                reply.power = user != null && !user.role.isEmpty();
            }
            return new String[]{"200", reply.toJson()};
        } catch (Exception e) {
            return new String[]{"500", "{}"};
        }
    }

    /** The fields of a multipart body: a text part gives its text, a file part its file name. */
    private static Map<String, String> parseMultipart(String body) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String boundary = body.substring(0, body.indexOf("\r\n"));
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher field = java.util.regex.Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part);
            if (split >= 0 && field.find()) {
                map.put(field.group(1), field.group(3) != null ? field.group(3) : part.substring(split + 4, part.length() - 2));
            }
        }
        return map;
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (form == null || form.isEmpty()) {
            return map;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    // ---- request, reply, user

    /** A request: its endpoint name and its form fields (query and body), names matched case-insensitively. */
    public static final class Request {
        public final String name;
        public final Map<String, String> params;

        Request(String name, Map<String, String> query, Map<String, String> body) {
            this.name = name;
            params = query;
            params.putAll(body);
        }

        /** The field's value, "" when absent. */
        public String param(String key) {
            String value = params.get(key);
            return value == null ? "" : value;
        }
    }

    /** The envelope. Content is sent as a JSON string: a String as it is, any other value as its JSON. */
    public static final class Reply {
        boolean success;
        Object content;
        String exception = "";
        Boolean power;

        public static Reply ok(Object content) {
            Reply reply = new Reply();
            reply.success = true;
            reply.content = content;
            return reply;
        }

        public static Reply fail(String exception) {
            Reply reply = new Reply();
            reply.exception = exception;
            return reply;
        }

        /** Sets IsPower; left unset, it is whether the request's UserID has a role. */
        public Reply power(boolean power) {
            this.power = power;
            return this;
        }

        String toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("IsSuccess", success);
            json.addProperty("Content", content == null ? "" : content instanceof String ? (String) content : GSON.toJson(content));
            json.addProperty("Exception", exception);
            json.addProperty("IsPower", power != null && power);
            json.addProperty("Warning", "");
            return json.toString();
        }
    }

    /** A registered user. role is empty (no paid access) until a test grants one. */
    public static final class User {
        public final String id;
        public final String phone;
        public final String userName;
        public String password;
        public String role = "";
        public int money;
        public String headImg = "";
        public String endTime = "";

        public User(String id, String phone, String userName, String password) {
            this.id = id;
            this.phone = phone;
            this.userName = userName;
            this.password = password;
        }
    }
}
