package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * Stand-in for the project's own account server, which cannot be had here. It runs on this machine:
 * an HTTPS server with a certificate made by the JDK's keytool at start, reached through an HTTP
 * proxy on 127.0.0.1 that tunnels only the two host names that the code spells out plainly. start()
 * points this JVM at it (proxy and trust store settings); the code's URLs stay as they are.
 * It keeps accounts (sign-up, login, bind) with an openid each, user data and profile per openid,
 * a small table of redeem codes and a small word list for the text check. State lives in memory.
 */
public class SdkServer {
    private static final List<String> HOSTS = Arrays.asList("api.sdkproxy.example", "api-cy.sdkproxy.example");
    private static final String PASS = "standin";
    /** Redeem code to the content handed back. */
    private static final Map<String, String> CODES = new HashMap<>();
    /** Text that contains one of these fails the check. */
    private static final List<String> WORDS = Arrays.asList("cheat", "gamble", "外挂", "赌博");

    static {
        CODES.put("NEWBIE2024", "{\"name\":\"newbie pack\",\"gold\":1000}");
        CODES.put("VIP888", "{\"name\":\"vip pack\",\"gold\":8888,\"diamond\":88}");
    }

    /** username to {password, uid, openid} */
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, String[]> binds = new HashMap<>();
    private final Map<String, String> userData = new HashMap<>();
    private final Map<String, String> profiles = new HashMap<>();
    private final HttpsServer https;
    private final ServerSocket proxy;

    private SdkServer(File dir) throws Exception {
        File keyStore = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
                "-dname", "CN=" + HOSTS.get(0), "-ext", "SAN=dns:" + HOSTS.get(0) + ",dns:" + HOSTS.get(1),
                "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASS, "-keypass", PASS)
                .redirectErrorStream(true).start();
        keytool.getInputStream().readAllBytes();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASS.toCharArray());
        }
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("server", keys.getCertificate("server"));
        File trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        https = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::handle);
        https.start();
        proxy = new ServerSocket(0, 50, loopback);
        Thread accept = new Thread(this::acceptTunnels, "sdkserver-proxy");
        accept.setDaemon(true);
        accept.start();

        String port = String.valueOf(proxy.getLocalPort());
        System.setProperty("http.proxyHost", loopback.getHostAddress());
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    /**
     * Starts the server with its certificate in a new temporary folder and points this JVM at it.
     */
    public static SdkServer start() throws Exception {
        return new SdkServer(Files.createTempDirectory("sdkserver").toFile());
    }

    public void stop() throws Exception {
        for (String key : new String[] {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort",
                "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.clearProperty(key);
        }
        proxy.close();
        https.stop(0);
    }

    /** Runs the server until the process is ended, and prints the settings that point a JVM at it. */
    public static void main(String[] args) throws Exception {
        start();
        for (String key : new String[] {"https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"}) {
            System.out.println("-D" + key + "=" + System.getProperty(key));
        }
        Thread.currentThread().join();
    }

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client), "sdkserver-tunnel").start();
            } catch (Exception e) {
                // closed by stop()
            }
        }
    }

    /**
     * Answers one CONNECT: a served host is joined to the HTTPS server, any other is refused.
     */
    private void tunnel(Socket client) {
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) return;
                head.append((char) b);
            }
            String[] request = head.toString().split(" ");
            String host = request[1].split(":")[0];
            OutputStream out = c.getOutputStream();
            if (!"CONNECT".equals(request[0]) || !HOSTS.contains(host)) {
                out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                Thread back = new Thread(() -> pump(server, c));
                back.start();
                pump(c, server);
                back.join();
            }
        } catch (Exception e) {
            // the client went away
        }
    }

    private static void pump(Socket from, Socket to) {
        try {
            from.getInputStream().transferTo(to.getOutputStream());
            to.shutdownOutput();
        } catch (Exception e) {
            // one side closed
        }
    }

    private void handle(HttpExchange exchange) {
        try (HttpExchange ex = exchange) {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            String reply = "GET".equals(ex.getRequestMethod())
                    ? redeem(ex.getRequestURI().getRawQuery())
                    : answer(path.substring(path.lastIndexOf('/') + 1), new JSONObject(body));
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private synchronized String answer(String endpoint, JSONObject in) throws Exception {
        String openid = in.optString("openid");
        switch (endpoint) {
            case "signup":
                if (accounts.containsKey(in.optString("username"))) return error(1, "message", "username taken");
                return user(newAccount(accounts, in.optString("username"), in.optString("password")));
            case "login":
                String[] account = accounts.get(in.optString("username"));
                if (account == null || !account[0].equals(in.optString("password"))) {
                    return error(2, "message", "wrong username or password");
                }
                return user(account);
            case "bind":
                String uid = in.optString("uid");
                return user(binds.containsKey(uid) ? binds.get(uid) : newAccount(binds, uid, ""));
            case "getdata":
            case "getprofile":
                Map<String, String> store = endpoint.equals("getdata") ? userData : profiles;
                if (!isKnown(openid)) return error(3, "message", "unknown openid");
                return new JSONObject().put("code", 0).put("data", store.getOrDefault(openid, "{}")).toString();
            case "setdata":
            case "setprofile":
                if (!isKnown(openid)) return error(3, "message", "unknown openid");
                if (endpoint.equals("setdata")) userData.put(openid, in.optString("userdata"));
                else profiles.put(openid, in.optString("userprofile"));
                return "{\"code\":0}";
            case "msg_sec_check":
                for (String word : WORDS) {
                    if (in.optString("text").contains(word)) return error(87014, "msg", "sensitive text");
                }
                return "{\"code\":0}";
            default:
                return error(404, "message", "no such endpoint");
        }
    }

    private synchronized String redeem(String query) throws Exception {
        String code = "";
        for (String pair : query.split("&")) {
            if (pair.startsWith("excode=")) code = URLDecoder.decode(pair.substring(7), "UTF-8");
        }
        if (!CODES.containsKey(code)) return error(1, "msg", "invalid code");
        return new JSONObject().put("code", 200).put("content", new JSONObject(CODES.get(code))).toString();
    }

    private boolean isKnown(String openid) {
        for (Map<String, String[]> names : Arrays.asList(accounts, binds)) {
            for (String[] account : names.values()) {
                if (account[2].equals(openid)) return true;
            }
        }
        return false;
    }

    private String[] newAccount(Map<String, String[]> names, String username, String password) {
        String[] account = {password, String.valueOf(accounts.size() + binds.size() + 1), UUID.randomUUID().toString().replace("-", "")};
        names.put(username, account);
        return account;
    }

    private String user(String[] account) throws Exception {
        JSONObject data = new JSONObject().put("uid", account[1]).put("openid", account[2])
                .put("data", userData.getOrDefault(account[2], "{}"));
        return new JSONObject().put("code", 0).put("data", data).toString();
    }

    private static String error(int code, String msgKey, String msg) throws Exception {
        return new JSONObject().put("code", code).put(msgKey, msg).toString();
    }
}
