/*
 * Serves the app's API from a JSON data file over HTTP on port 80 and HTTPS on port 443. Both are
 * handled by the one instance that start() creates and returns again on later calls, and start()
 * fails unless the keystore path property is set. Each request needs the data's appKey header and,
 * except for login, an authToken that login issued. Query and body parameters merge, with the body
 * winning on a repeated key. Answers run under the instance's lock, may change the data in memory,
 * and come wrapped as Success, AllMessages and optional Data; calls over plain HTTP are recorded
 * by name.
 */
package crmstub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small working replacement of the CRM's HTTP API, for running the app here.
 */
public class CrmServer implements HttpHandler {

    private static final String PREFIX = "/api/LcrmPhone/";
    private static final char[] PASSWORD = "changeit".toCharArray();
    private static CrmServer running;

    private final Gson gson = new Gson();

    public final String appKey;
    public CrmData.Version version;
    public final List<CrmData.AlarmType> alarmTypes;
    public final List<CrmData.Account> accounts;
    public final List<CrmData.Device> devices;
    public final List<Map<String, String>> feedback = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> loginInfo = new CopyOnWriteArrayList<>();
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** Names of the API calls that came in over plain HTTP. */
    public final Set<String> cleartext = ConcurrentHashMap.newKeySet();

    private CrmServer(CrmData data) {
        appKey = data.appKey;
        version = data.version;
        alarmTypes = new CopyOnWriteArrayList<>(data.alarmTypes);
        accounts = new CopyOnWriteArrayList<>(data.accounts);
        devices = new CopyOnWriteArrayList<>(data.devices);
    }

    public static synchronized CrmServer start() {
        if (running != null) {
            return running;
        }
        String dataFile = System.getProperty("crm.stub.data", "stubs/crm-data.json");
        String keystore = System.getProperty("crm.stub.keystore");
        try {
            CrmData data;
            try (Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
                data = new Gson().fromJson(reader, CrmData.class);
            }
            CrmServer server = new CrmServer(data);
            ExecutorService executor = Executors.newCachedThreadPool(task -> {
                Thread thread = new Thread(task, "crm-stub");
                thread.setDaemon(true);
                return thread;
            });

            HttpServer http = HttpServer.create(new InetSocketAddress(80), 0);
            http.createContext("/", server);
            http.setExecutor(executor);

            HttpsServer https = HttpsServer.create(new InetSocketAddress(443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext(keystore)));
            https.createContext("/", server);
            https.setExecutor(executor);

            http.start();
            https.start();
            running = server;
            return server;
        } catch (Exception e) {
            throw new IllegalStateException("CRM stub could not start", e);
        }
    }

    private static SSLContext sslContext(String keystore) throws Exception {
        KeyStore store = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(keystore)) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(factory.getKeyManagers(), null, null);
        return context;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("CRM stub listening on http://0.0.0.0:80 and https://0.0.0.0:443");
        Thread.currentThread().join();
    }

    public CrmData.Account account(String loginname) {
        for (CrmData.Account account : accounts) {
            if (account.loginname.equals(loginname)) {
                return account;
            }
        }
        return null;
    }

    public CrmData.Account accountById(String userId) {
        for (CrmData.Account account : accounts) {
            if (account.id.equals(userId)) {
                return account;
            }
        }
        return null;
    }

    public CrmData.Device device(String imei) {
        for (CrmData.Device device : devices) {
            if (device.imei.equals(imei)) {
                return device;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                send(exchange, 404, result(false, "接口不存在", null));
                return;
            }
            String name = path.substring(PREFIX.length());
            if (!(exchange instanceof HttpsExchange)) {
                cleartext.add(name);
            }
            if (!appKey.equals(exchange.getRequestHeaders().getFirst("appKey"))) {
                send(exchange, 401, result(false, "appKey无效", null));
                return;
            }
            String token = exchange.getRequestHeaders().getFirst("authToken");
            if (!name.equals("AppLoginMoreRole") && (token == null || !tokens.contains(token))) {
                send(exchange, 401, result(false, "authToken无效", null));
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parse(exchange.getRequestURI().getRawQuery(), params);
            try (InputStream in = exchange.getRequestBody()) {
                parse(new String(in.readAllBytes(), StandardCharsets.UTF_8), params);
            }
            JsonObject body;
            synchronized (this) {
                body = answer(name, params);
            }
            if (body == null) {
                send(exchange, 404, result(false, "接口不存在", null));
            } else {
                send(exchange, 200, body);
            }
        } finally {
            exchange.close();
        }
    }

    private JsonObject answer(String name, Map<String, String> params) {
        switch (name) {
            case "AppLoginMoreRole":
                return login(params);
            case "AppChangePassword":
                return changePassword(params);
            case "FeedUserBackInfo":
                return feedBack(params);
            case "AddLoginInfoForApp":
                loginInfo.add(params);
                return result(true, "", null);
            case "ChechkNumberRoleExpiredForApp":
                return expiry(params);
            case "SearchPushMsgStateByIdForApp":
                return pushState(params);
            case "UpdatePushMsgByIdForApp":
                return updatePush(params);
            case "GetAlarmTypesForApp":
                return result(true, "", gson.toJsonTree(alarmTypes));
            case "SearchWarnTypesForApp":
                return warnTypes(params);
            case "SetWarnTypeForApp":
                return setWarnTypes(params);
            case "getCurrentDeviceInfoByIMEIForApp":
                return currentDevice(params);
            case "getGPSLocationInfoByIMEIForApp":
                return gpsLocation(params);
            case "GetAppVersionInfo":
                return result(true, "", gson.toJsonTree(version));
            default:
                return null;
        }
    }

    private JsonObject login(Map<String, String> params) {
        CrmData.Account account = account(params.getOrDefault("loginname", ""));
        if (account == null || !account.password.equals(params.get("password"))) {
            return result(false, "用户名或密码错误", null);
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        JsonObject userinfo = new JsonObject();
        userinfo.addProperty("id", account.id);
        userinfo.addProperty("loginname", account.loginname);
        userinfo.addProperty("username", account.username);
        userinfo.addProperty("departid", account.departid);
        userinfo.addProperty("departname", account.departname);
        JsonObject data = new JsonObject();
        data.addProperty("authtoken", token);
        data.add("userinfo", userinfo);
        data.add("roleandqxentity", gson.toJsonTree(account.roles));
        return result(true, "登录成功", data);
    }

    private JsonObject changePassword(Map<String, String> params) {
        CrmData.Account account = account(params.getOrDefault("loginname", ""));
        if (account == null || !account.password.equals(params.get("oldpass"))) {
            return result(false, "原密码错误", null);
        }
        String newpass = params.getOrDefault("newpass", "");
        if (newpass.isEmpty()) {
            return result(false, "新密码不能为空", null);
        }
        account.password = newpass;
        return result(true, "修改成功", null);
    }

    private JsonObject feedBack(Map<String, String> params) {
        if (params.getOrDefault("Message", "").isBlank()) {
            return result(false, "反馈内容不能为空", null);
        }
        feedback.add(params);
        return result(true, "反馈成功", null);
    }

    private JsonObject expiry(Map<String, String> params) {
        CrmData.Account account = account(params.getOrDefault("loginname", ""));
        if (account == null) {
            return result(false, "用户不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("days", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(account.expires)));
        return result(true, "", data);
    }

    private JsonObject pushState(Map<String, String> params) {
        CrmData.Account account = accountById(params.getOrDefault("userId", ""));
        if (account == null) {
            return result(false, "用户不存在", null);
        }
        return result(true, "", gson.toJsonTree(account.pushMsg));
    }

    private JsonObject updatePush(Map<String, String> params) {
        CrmData.Account account = accountById(params.getOrDefault("userId", ""));
        if (account == null) {
            return result(false, "用户不存在", null);
        }
        account.pushMsg = Boolean.parseBoolean(params.get("isPushMsg"));
        JsonObject data = new JsonObject();
        data.addProperty("isPushMsg", account.pushMsg);
        return result(true, "修改成功", data);
    }

    private JsonObject warnTypes(Map<String, String> params) {
        CrmData.Account account = accountById(params.getOrDefault("UserId", ""));
        if (account == null) {
            return result(false, "用户不存在", null);
        }
        JsonObject data = new JsonObject();
        data.add("WarnTypes", gson.toJsonTree(account.warnTypes));
        return result(true, "", data);
    }

    private JsonObject setWarnTypes(Map<String, String> params) {
        CrmData.Account account = accountById(params.getOrDefault("UserId", ""));
        if (account == null) {
            return result(false, "用户不存在", null);
        }
        List<String> ids = new ArrayList<>();
        for (String id : params.getOrDefault("WarnTypes", "").split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        account.warnTypes = ids;
        return result(true, "设置成功", null);
    }

    private JsonObject currentDevice(Map<String, String> params) {
        CrmData.Device device = device(params.getOrDefault("IMEI", ""));
        if (device == null) {
            return result(false, "设备不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("BaiduLat", device.baiduLat);
        data.addProperty("BaiduLng", device.baiduLng);
        data.addProperty("address", device.address);
        return result(true, "", data);
    }

    private JsonObject gpsLocation(Map<String, String> params) {
        CrmData.Device device = device(params.getOrDefault("imei", ""));
        if (device == null) {
            return result(false, "设备不存在", null);
        }
        JsonObject data = new JsonObject();
        data.addProperty("lat", device.lat);
        data.addProperty("lng", device.lng);
        data.addProperty("address", device.address);
        return result(true, "", data);
    }

    private static JsonObject result(boolean success, String message, JsonElement data) {
        JsonObject body = new JsonObject();
        body.addProperty("Success", success);
        body.addProperty("AllMessages", message);
        if (data != null) {
            body.add("Data", data);
        }
        return body;
    }

    private static void parse(String text, Map<String, String> params) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
