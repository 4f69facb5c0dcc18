// Stands in for the app's backend (metadataservice, loginservice, tripservice, orderservice, mediaservice), which can't be had.
// HTTP plumbing and routing on 127.0.0.1:18080, with the wallet (/wallet/), the chain (/chain) and the upload host (/qiniu).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

public class StubServer {
    public static final int PORT = 18080;
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Object LOCK = new Object();
    private static final Map<String, Route> ROUTES = new HashMap<>();
    static HttpServer server;
    static HotelStore store;
    static SignInService signIn;
    /** Each request answered, as its method and URI, in order: what the app asked for. */
    public static final List<String> ANSWERED = Collections.synchronizedList(new ArrayList<>());

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("[stub] listening on http://127.0.0.1:" + PORT + "/");
        new CountDownLatch(1).await();
    }

    /** Starts the server once per JVM; its threads are daemons, so it ends with the JVM. */
    public static synchronized void start() {
        // A system property, not only the static field: each Robolectric sandbox loads its own copy of this class.
        if (server != null || System.getProperty("stubserver.started") != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        store = new HotelStore();
        signIn = new SignInService();
        routes();
        Thread starter = new Thread(() -> {
            try {
                // Threads inherit daemon status, so the server created here runs on daemon threads.
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                s.setExecutor(Executors.newFixedThreadPool(4, r -> {
                    Thread t = new Thread(r, "stub-server");
                    t.setDaemon(true);
                    return t;
                }));
                s.createContext("/", StubServer::handle);
                s.createContext("/qiniu", QiniuUpload::handle);
                s.createContext("/chain", ChainStub::handle);
                s.createContext("/wallet/", WalletStub::handle);
                s.start();
                server = s;
            } catch (Exception e) {
                throw new IllegalStateException("stub server: cannot listen on 127.0.0.1:" + PORT, e);
            }
        });
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (server == null) {
            throw new IllegalStateException("stub server did not start on 127.0.0.1:" + PORT);
        }
        System.setProperty("stubserver.started", "true");
    }

    private static void routes() {
        route("GET", "/tripservice/hotel/list", store::hotelList);
        route("GET", "/tripservice/hotel/elong/api/getsugInfo", store::suggestions);
        route("GET", "/tripservice/hotel/detail", store::hotelDetail);
        route("GET", "/tripservice/hotel/rates/convert", store::convert);
        route("GET", "/orderservice/hotel/booking", store::booking);
        route("POST", "/orderservice/hotel/orderCreate", store::createOrder);
        route("GET", "/orderservice/hotel/orderList", store::orderList);
        route("GET", "/orderservice/hotel/orderDetail", store::orderDetail);
        route("GET", "/orderservice/hotel/orderCancelTip", store::cancelTip);
        route("GET", "/orderservice/hotel/orderCancel", store::cancelOrder);
        route("DELETE", "/orderservice/hotel/orderDelete", store::deleteOrder);
        route("GET", "/orderservice/tripio/payments/methods", store::paymentMethods);
        route("GET", "/orderservice/tripio/payments/beecloud/billno", store::billNo);
        route("POST", "/beecloud/webhook", store::billPaid);
        route("GET", "/metadataservice/metadata/tripio/currency_cn", store::currencies);
        route("GET", "/metadataservice/metadata/biz/language", c -> store.items("languages"));
        route("GET", "/metadataservice/metadata/mobileapp/countryCode", c -> store.items("countryCodes"));
        route("GET", "/metadataservice/metadata/tripio/home_defult_city", store::homeDefaultCity);
        route("GET", "/metadataservice/metadata/tripio/home_banner", c -> store.items("banners"));
        route("GET", "/metadataservice/metadata/mobileapp/exchangeRate", store::rateRefresh);
        route("GET", "/metadataservice/metadata/tripio/trip_host_config", c -> store.items("hostConfig"));
        route("GET", "/loginservice/login/email/exists", signIn::emailExists);
        route("POST", "/loginservice/login", signIn::emailLogin);
        route("GET", "/loginservice/login/generateImageVerificationCode", signIn::imageCode);
        route("POST", "/loginservice/login/smscodeV2", signIn::smsCode);
        route("POST", "/loginservice/loginWithSMSCode", signIn::smsLogin);
        route("GET", "/loginservice/user", signIn::userInfo);
        route("POST", "/loginservice/user", signIn::updateUser);
        route("POST", "/loginservice/bindMobileNum", signIn::bindPhone);
        route("POST", "/loginservice/logout", signIn::logout);
        route("POST", "/mediaservice/v2/upload", signIn::uploadTokens);
    }

    private static void route(String method, String path, Route route) {
        ROUTES.put(method + " " + path, route);
    }

    private static void handle(HttpExchange ex) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        int status = 200;
        String out;
        try {
            Call call = new Call(ex);
            Route route = ROUTES.get(method + " " + path);
            if (route == null) {
                throw new Fault(404, false, "没有该接口", "No such endpoint: " + method + " " + path);
            }
            Object result;
            synchronized (LOCK) {
                result = route.handle(call);
            }
            out = result == null ? null : GSON.toJson(result);
        } catch (Fault f) {
            status = f.status;
            JsonObject body = new JsonObject();
            body.addProperty("show", f.show);
            body.addProperty("message", f.getMessage());
            out = body.toString();
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            JsonObject body = new JsonObject();
            body.addProperty("show", false);
            body.addProperty("message", String.valueOf(e));
            out = body.toString();
        }
        System.out.println("[stub] " + method + " " + ex.getRequestURI() + " -> " + status);
        ANSWERED.add(method + " " + ex.getRequestURI());
        send(ex, status, "application/json; charset=utf-8", out == null ? new byte[0] : out.getBytes(StandardCharsets.UTF_8));
    }

    /** Answers with the status, content type and body (none when empty), and closes the exchange. */
    static void send(HttpExchange ex, int status, String type, byte[] bytes) {
        try {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            if (bytes.length > 0) {
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }

    interface Route {
        Object handle(Call call) throws Exception;
    }

    /** An error answered as a non-2xx status with the app's Fault body {show, message}. */
    static class Fault extends Exception {
        final int status;
        final boolean show;

        Fault(int status, boolean show, String cn, String en) {
            super(Call.current.get() != null && Call.current.get().en() ? en : cn);
            this.status = status;
            this.show = show;
        }

        Fault(int status, String cn, String en) {
            this(status, true, cn, en);
        }
    }

    /** One request: its decoded query, headers and body. */
    static class Call {
        static final ThreadLocal<Call> current = new ThreadLocal<>();
        final HttpExchange ex;
        final Map<String, String> query = new HashMap<>();
        final String body;

        Call(HttpExchange ex) throws Exception {
            this.ex = ex;
            current.set(this);
            String raw = ex.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                    }
                }
            }
            body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        }

        String q(String name) {
            String v = query.get(name);
            return v == null || v.trim().isEmpty() ? null : v.trim();
        }

        Integer qInt(String name) throws Fault {
            String v = q(name);
            try {
                return v == null ? null : Integer.valueOf(v);
            } catch (NumberFormatException e) {
                throw new Fault(400, "参数错误: " + name, "Bad parameter: " + name);
            }
        }

        BigDecimal qDecimal(String name) throws Fault {
            String v = q(name);
            try {
                return v == null ? null : new BigDecimal(v);
            } catch (NumberFormatException e) {
                throw new Fault(400, "参数错误: " + name, "Bad parameter: " + name);
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v.trim();
        }

        boolean en() {
            return "en".equalsIgnoreCase(header("language"));
        }

        String text(String cn, String en) {
            return en() ? en : cn;
        }

        <T> T json(Class<T> type) throws Fault {
            try {
                T t = GSON.fromJson(body, type);
                if (t == null) {
                    throw new Fault(400, "缺少请求内容", "Missing request body");
                }
                return t;
            } catch (com.google.gson.JsonParseException e) {
                throw new Fault(400, "请求内容无法解析", "Unreadable request body");
            }
        }
    }
}
