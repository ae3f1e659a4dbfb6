/*
 * Sends HTTP GET and POST requests and returns the response body as a byte array, or null when the
 * request or the read fails. Each public request method first calls detectProxy, which can store a
 * proxy in the shared proxy field. The connection is then opened through that proxy when one is
 * set, and an SSL socket factory is applied for https URLs. postGzip compresses the UTF-8 body
 * with gzipCompress, and it unzips the response only when the server reports gzip encoding. Every
 * request logs its URL and result through AppLogger.
 */
package com.myapp.sdkproxy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.SecureRandom;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * 网络请求类，负责GET/POST网络请求。
 * <p>
 * 实现了Gzip压缩
 */
public class NetworkClient {

	/**
	 * Used only by detectProxy to look up the ConnectivityManager system service.
	 */
	Context context;

    public NetworkClient(Context context) {
		super();
        this.context = context;
        initialize();
    }

    /**
     * Both timeouts are in milliseconds and are applied to every request, so a request can wait up
     * to 3 s to connect and then up to 3 s between reads.
     */
    private int connectTimeout = 3000;

    private int readTimeout = 3000;

    private void initialize() {

    }

    /**
     * Set by detectProxy and read by every request method when opening a connection.
     */
    Proxy proxy = null;

    /**
     * Leaves proxy unchanged when there is no active network, or when the active network is not a
     * usable mobile connection, or when no default proxy host is configured.
     */
    @SuppressWarnings("deprecation")
    private void detectProxy() {
        //得到ConnectivityManager
        ConnectivityManager connMgr = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //得到当前的网络
        NetworkInfo info = connMgr.getActiveNetworkInfo();
        if (null == info) {
            return;
        }
        // Only mobile connections are checked for the system default HTTP proxy.
        if (info.isAvailable() && info.getType() == ConnectivityManager.TYPE_MOBILE) {
            //得到当前使用的主机名
            String proxyHost = android.net.Proxy.getDefaultHost();
            //得到当前的端口号
            int proxyPort = android.net.Proxy.getDefaultPort();
            if (proxyHost != null) {
                //实例化代理地址对象
                InetSocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
                //实例化代理对象
                this.proxy = new Proxy(Proxy.Type.HTTP, sa);
            }
        }
    }

    /**
     * Returns null if getting or initialising the SSLContext throws, because the exception is
     * swallowed.
     */
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssf = null;
        try {
            // Use the platform's default trust managers to validate certificate chains
            SSLContext ctx = SSLContext.getInstance("SSL");
            ctx.init(null, null, new SecureRandom());

            ssf = ctx.getSocketFactory();

        } catch (Exception ex) {

        }
        return ssf;
    }

    /**
     * Returns the gzip-compressed form of data, or null if writing fails.
     */
    private static byte[] gzipCompress(byte[] data) {
        GZIPOutputStream gzipStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            gzipStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipStream.write(data);
            gzipStream.flush();
            // Closing finishes the gzip stream and writes its trailer, so it must come before
            // toByteArray or the output would be truncated.
            gzipStream.close();
            gzipStream = null; // Keep finally from closing a second time
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (gzipStream != null) {
                    gzipStream.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 使用post方法提交json格式的字符串
     *
     * @param data   json字符串
     * @param apiUri 地址
     * @return 返回的数据
     */
    public byte[] postJson(String data, String apiUri) {
        // b stays null unless the response body is read without error. Only IOException is caught
        // here, so other exceptions reach the caller.
        byte[] b = null;
        detectProxy();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(apiUri);
            if (this.proxy != null) {
                conn = (HttpURLConnection) url.openConnection(this.proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }


            // The cast to HttpsURLConnection is safe only for https URLs, which is why it sits
            // inside this prefix check.
            if (apiUri.startsWith("https://")) {
                conn.setUseCaches(false);
                ((HttpsURLConnection) conn).setSSLSocketFactory(createSslSocketFactory());
            }
            conn.setConnectTimeout(this.connectTimeout);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json");
            conn.setReadTimeout(this.readTimeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            byte[] sendBytes = data.getBytes("UTF-8");
            // Content-Length counts encoded bytes, not characters. For example, the two-character
            // string "中a" is 3 + 1 = 4 bytes in UTF-8, so the header says 4.
            conn.setRequestProperty("Content-Length", String.valueOf(sendBytes.length));

            conn.connect();
            OutputStream os = conn.getOutputStream();
            os.write(sendBytes);
            os.flush();

            AppLogger.log("NetworkManager", "Content-Encoding:" + conn.getContentEncoding());
            // getInputStream waits for the response status, so this is where HTTP error codes and
            // read timeouts surface as IOException.
            InputStream in = conn.getInputStream();
            try {
                b = StreamUtil.readBytes(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        // The raw request data and the response, decoded with the platform default charset, are
        // both written to the log.
        AppLogger.log("http", "PostGZip [url:" + apiUri + "][data:" + data + "][ret:" + (b != null ? new String(b) : null) + "]");
        return b;
    }



    /**
     * 发送http GET请求
     *
     * @param url 地址
     * @return 返回的报文
     */
    public byte[] httpGet(String url) {

        byte[] b = null;
        HttpURLConnection con = null;
        // Unlike the POST methods, this catches every Exception, so any failure returns null.
        detectProxy();
        try {
            URL uri = new URL(url);

            if (this.proxy != null) {
                con = (HttpURLConnection) uri.openConnection(this.proxy);
            } else {
                con = (HttpURLConnection) uri.openConnection();
            }

            if (url.startsWith("https://")) {
                // Input and output flags are set here only for https. For plain http the
                // connection defaults apply, which already allow input and no output.
                con.setDoOutput(false);
                con.setDoInput(true);
                con.setUseCaches(false);
                ((HttpsURLConnection) con).setSSLSocketFactory(createSslSocketFactory());
            }

            con.setRequestMethod("GET");
            con.setConnectTimeout(this.connectTimeout);
            con.setReadTimeout(this.readTimeout);
            con.connect();
            InputStream in = con.getInputStream();
            try {
                b = StreamUtil.readBytes(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        AppLogger.log("http", "Get [url:" + url + "][ret:" + (b != null ? new String(b) : null) + "]");
        return b;
    }

    /**
     * 使用POST方法提交并获取GZIP压缩的响应实体
     *
     * @param data   json字符串
     * @param apiUri 地址
     * @return 返回的数据
     */
    public byte[] postGzip(String data, String apiUri) {
        byte[] b = null;
        detectProxy();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(apiUri);
            if (this.proxy != null) {
                conn = (HttpURLConnection) url.openConnection(this.proxy);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }


            if (apiUri.startsWith("https://")) {
                conn.setUseCaches(false);
                ((HttpsURLConnection) conn).setSSLSocketFactory(createSslSocketFactory());
            }
            conn.setConnectTimeout(this.connectTimeout);
            conn.setRequestMethod("POST");
            // The body is sent as opaque bytes with a gzip Content-Encoding header, matching the
            // compression done below.
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            conn.setRequestProperty("Content-Encoding", "gzip");
            conn.setReadTimeout(this.readTimeout);
            conn.setDoOutput(true);
            conn.setDoInput(true);

            // Compresses the UTF-8 bytes of data, and the Content-Length on the next line is the
            // compressed size.
            byte[] sendBytes = gzipCompress(data.getBytes("UTF-8"));
            conn.setRequestProperty("Content-Length", String.valueOf(sendBytes.length));

            conn.connect();
            OutputStream os = conn.getOutputStream();
            os.write(sendBytes);
            os.flush();

            AppLogger.log("NetworkManager", "Content-Encoding:" + conn.getContentEncoding());
            // Unzips only when the server's Content-Encoding is exactly "gzip". Any other value,
            // or no header, is read as raw bytes.
            InputStream in = "gzip".equals(conn.getContentEncoding()) ? new GZIPInputStream(conn.getInputStream()) : conn.getInputStream();
            try {
                b = StreamUtil.readBytes(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        AppLogger.log("http", "PostGZip [url:" + apiUri + "][data:" + data + "][ret:" + (b != null ? new String(b) : null) + "]");
        return b;
    }
}
