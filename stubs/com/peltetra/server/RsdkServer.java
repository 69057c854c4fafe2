/*
 * Every request reaches one handler, which parses the URL-encoded body into a map, picks a reply
 * by the path's ending, and always answers HTTP 200; a thrown error becomes a status fail JSON.
 * Order, notify, identity check and payment control decode Base64 JSON and accept it only when the
 * MD5 matches. Notify accepts only order ids that order issued on this instance, and a login's
 * identity_auth depends on checks passed earlier.
 */
package com.peltetra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the RSDK server, a sign-in and billing service that can't be had here. It serves
 * the requests the SDK makes (login, order id, payment notify, identity check, uapi status and
 * payment control) on loopback, checks their private key and tokens, and keeps the orders and
 * identity checks in memory. As a billing stand-in it never takes a payment: every notify is
 * answered unpaid, unless a test overrides isPaid.
 */
public class RsdkServer {
    private final HttpServer server;
    private final String privateKey;
    private final String uApiKey;
    private final Set<String> orders = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final Set<String> identityPassed = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());
    private final AtomicInteger nextOrder = new AtomicInteger(1);
    private volatile boolean requireRealName = false;
    private volatile String paymentControlPluginId = "";

    public RsdkServer(int port, String privateKey, String uApiKey) throws IOException {
        this.privateKey = privateKey;
        this.uApiKey = uApiKey;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                String reply;
                try {
                    reply = route(exchange.getRequestURI().getPath(), form(exchange.getRequestBody()));
                } catch (Exception e) {
                    reply = fail(String.valueOf(e.getMessage()));
                }
                byte[] body = reply.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** While set, a login answers identity_auth "1" until that user passes the identity check. */
    public void setRequireRealName(boolean require) {
        requireRealName = require;
    }

    /** The IAP plugin that payment control routes to. */
    public void setPaymentControlPluginId(String pluginId) {
        paymentControlPluginId = pluginId;
    }

    /** Whether the order was paid. A billing stand-in takes no payment. */
    protected boolean isPaid(String orderId) {
        return false;
    }

    private String route(String path, Map<String, String> form) throws Exception {
        if (path.endsWith("/login")) {
            return login(form);
        } else if (path.endsWith("/order")) {
            return order(form);
        } else if (path.endsWith("/notify")) {
            return notifyPayment(form);
        } else if (path.startsWith("/rsdk-base-server/user/check_identity_auth/")) {
            return checkIdentity(form);
        } else if (path.endsWith("/uapi/status")) {
            return uApiKey.equals(form.get("uapi_key")) ? "on" : "off";
        } else if (path.endsWith("/payment_control")) {
            signed(form.get("data"), form.get("token"));
            return new JSONObject().put("plugin_id", paymentControlPluginId).toString();
        }
        return fail("unknown request " + path);
    }

    private String login(Map<String, String> form) throws JSONException {
        if (!privateKey.equals(form.get("private_key"))) {
            return fail("wrong private key");
        }
        String pid = form.get("pid");
        String prefix = "debug_";
        boolean needsIdentity = requireRealName && !identityPassed.contains(prefix + pid);
        JSONObject ret = new JSONObject()
                .put("pid", pid)
                .put("pid_prefix", prefix)
                .put("nickname", form.get("nickname"))
                .put("token", UUID.randomUUID().toString())
                .put("user_type", form.get("user_type"))
                .put("custom_data", form.get("custom_data"))
                .put("identity_auth", needsIdentity ? "1" : "0");
        return new JSONObject().put("status", "ok").put("rsdk_ret", ret).toString();
    }

    private String order(Map<String, String> form) throws Exception {
        JSONObject order = signed(form.get("json_data"), form.get("token"));
        if (order == null) {
            return fail("token mismatch");
        }
        String orderId = "RSDK" + System.currentTimeMillis() + nextOrder.getAndIncrement();
        orders.add(orderId);
        return new JSONObject().put("status", "ok").put("data", new JSONObject().put("order_id", orderId)).toString();
    }

    private String notifyPayment(Map<String, String> form) throws Exception {
        JSONObject payment = signed(form.get("data"), form.get("token"));
        List<String> reasons = new ArrayList<String>();
        String orderId = payment == null ? null : payment.optString("Order_Id");
        if (payment == null) {
            reasons.add("the payment's token does not match");
        } else if (!orders.contains(orderId)) {
            reasons.add("order " + orderId + " is unknown");
        } else if (isPaid(orderId)) {
            return new JSONObject().put("status", "success").toString();
        } else {
            reasons.add("order " + orderId + " is unpaid: the RSDK server stand-in takes no payment");
        }
        return new JSONObject().put("status", "fail").put("msg", new JSONArray(reasons)).toString();
    }

    private String checkIdentity(Map<String, String> form) throws Exception {
        JSONObject check = signed(form.get("data"), form.get("token"));
        if (check == null) {
            return fail("token mismatch");
        }
        identityPassed.add(check.getString("platform_user_id"));
        return new JSONObject().put("status", "ok").toString();
    }

    /**
     * The request's Base64 JSON when its token is the MD5 of the values in key order followed by
     * the private key, else null.
     */
    private JSONObject signed(String data, String token) throws Exception {
        JSONObject json = new JSONObject(new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8));
        List<String> keys = new ArrayList<String>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(json.getString(key));
        }
        text.append(privateKey);
        return md5(text.toString()).equals(token) ? json : null;
    }

    private static String fail(String msg) {
        return "{\"status\":\"fail\",\"msg\":" + JSONObject.quote(msg) + "}";
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : body.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
