/*
 * Prepares a signed-in guest and that guest's orders by HTTP calls sent straight to the stub
 * server on 127.0.0.1. signIn registers a new email account and stores the session both in
 * UserManager and in NetManager's header, so that app screens started later act as this user.
 * order, travelers, cancel and billingNotifiesPaid send the kept token. Every request goes through
 * call, which turns any failure into an AssertionError naming the method and path.
 */
package com.symevia.chinese.view.order;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.symevia.chinese.manager.UserManager;
import com.symevia.chinese.manager.mode.User;
import com.valrodor.libary.net.NetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.UUID;

import stubserver.StubServer;

/**
 * A guest's account and orders made straight on the stand-in server, so that a test can start on its job.
 */
final class Guest {
    /**
     * The session token sent in the token header of every order call.
     */
    final String token;

    private Guest(String token) {
        this.token = token;
    }

    /** Registers a new user and keeps its session as LoginFragment.saveUserData does. */
    static Guest signIn() {
        // Starts the stub server before the first request is sent to it.
        StubServer.start();
        // Eight random characters give a new address on every call, so each call registers a new
        // account.
        String email = "g" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
        // The requestToken from the captcha request is required in the registration body.
        String requestToken = call("GET", "loginservice/login/generateImageVerificationCode?switchType=EMAIL_REGISTER", null, null)
                .get("requestToken").getAsString();
        JsonObject login = new JsonObject();
        login.addProperty("email", email);
        login.addProperty("password", "secret12");
        login.addProperty("type", "EMAIL_REGISTER");
        login.addProperty("source", "TRIPIO");
        login.addProperty("requestToken", requestToken);
        JsonObject rsp = call("POST", "loginservice/login", null, login.toString());
        User user = new User();
        user.setTokenId(rsp.get("tokenId").getAsString());
        user.setNickName(rsp.get("nickName").getAsString());
        user.setEmail(email);
        UserManager.getInstance().setUser(user);
        // Also placed in NetManager's header so that the app's own requests carry this session.
        NetManager.getInstance().getmNetHeader().setToken(user.getTokenId());
        return new Guest(user.getTokenId());
    }

    /** Books a room of hotel h1001 of the seed, one adult a room, from today + inDays. */
    String order(String roomTypeId, String productId, int inDays, int nights, int rooms) {
        JsonObject req = new JsonObject();
        req.addProperty("hotelId", "h1001");
        req.addProperty("roomTypeId", roomTypeId);
        req.addProperty("productId", productId);
        req.addProperty("checkInDate", LocalDate.now().plusDays(inDays).toString());
        // Check-out is check-in plus nights, both in ISO form. With inDays 7 and nights 2 the stay
        // runs from today+7 to today+9.
        req.addProperty("checkOutDate", LocalDate.now().plusDays(inDays + nights).toString());
        req.addProperty("realCurrency", "CNY");
        req.addProperty("contactMobile", "8613800138000");
        req.addProperty("contactEmail", "li.lei@example.com");
        JsonArray list = new JsonArray();
        // Adds one traveler entry per room, with one adult each and last names Lei1, Lei2 and so
        // on.
        for (int i = 0; i < rooms; i++) {
            JsonObject room = new JsonObject();
            room.addProperty("firstName", "Li");
            room.addProperty("lastName", "Lei" + (i + 1));
            room.addProperty("adultNum", 1);
            list.add(room);
        }
        req.add("rooms", list);
        // The response's body holds the new order's id.
        return call("POST", "orderservice/hotel/orderCreate", token, req.toString()).get("body").getAsString();
    }

    /** The order's travelers as the backend keeps them, each "firstName lastName". */
    JsonArray travelers(String orderId) {
        // The travelers come from the first entry of the detail body array.
        return call("GET", "orderservice/hotel/orderDetail?orderId=" + orderId, token, null).getAsJsonArray("body")
                .get(0).getAsJsonObject().getAsJsonArray("travelers");
    }

    void cancel(String orderId) {
        call("GET", "orderservice/hotel/orderCancel?fine=0&orderId=" + orderId, token, null);
    }

    /** What BeeCloud's service does once a bill is paid: it tells the backend through its webhook. */
    void billingNotifiesPaid(String orderId) {
        // The bill number that the payments call issues becomes the transaction_id of the paid
        // notice sent to the webhook.
        String billNo = call("GET", "orderservice/tripio/payments/beecloud/billno?paymentSource=android&paymentChannel=ALI&orderId="
                + orderId, token, null).get("billNo").getAsString();
        JsonObject notice = new JsonObject();
        notice.addProperty("transaction_id", billNo);
        notice.addProperty("trade_success", true);
        call("POST", "beecloud/webhook", null, notice.toString());
    }

    /**
     * Sends one request with the test deviceId, and adds a token header only when a token is
     * given. It returns the reply parsed as a JSON object.
     */
    private static JsonObject call(String method, String path, String token, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + StubServer.PORT + "/" + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("deviceId", "test-device");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            // Only requests with a body open the output stream and set the JSON content type. GET
            // calls pass null here.
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            // For an error status, getInputStream throws, which the catch rethrows as an
            // AssertionError.
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                // Copies in 4 KB chunks until read returns -1 at end of stream.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
            }
            String text = buf.toString("UTF-8");
            // A reply that is not a JSON object, such as an empty one, becomes an empty object.
            return text.startsWith("{") ? new JsonParser().parse(text).getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            // Names the request in the failure so a failing test shows which call broke.
            throw new AssertionError(method + " " + path, e);
        }
    }
}
