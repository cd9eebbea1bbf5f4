/*
 * Sends HTTP GET and POST requests on a fixed thread pool and reports the results to an
 * HttpCallback on the main thread. The entry points check the URL and the timeout, then call
 * request. request posts before, builds the connection on the calling thread, then sets it up,
 * sends it and reads the reply on the executor. Results go through mainHandler: success through
 * ResultDispatcher, failure through notifyFailure with a numeric code, and each path calls after
 * when it finishes. A 302 with a location header restarts request for the new URL, so before can
 * run once per hop. The executor and the handler are created once, in the static initializer.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import com.zalreto.android.tracking.sdk.core.analytics.EventType;
import com.zalreto.android.tracking.sdk.core.config.Config;
import com.zalreto.android.tracking.sdk.core.others.ErrorCodes;
import com.zalreto.android.tracking.sdk.core.utils.CoreUtils;
import com.zalreto.android.tracking.sdk.core.utils.LogUtils;
import com.zalreto.android.tracking.sdk.core.utils.MapUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApHttpHelper {
    public static int requestSeq = 0;

    /**
     * Holds Config.OKHTTP_THREAD_POOL_SIZE threads made by ApOkHttpThreadFactory; all network I/O
     * from request runs here.
     */
    public static final ExecutorService executor;
    /**
     * Bound to the main looper, so before, success, fail and after all run on the main thread.
     */
    public static final Handler mainHandler;
    /**
     * Gives every pool thread the same name, ap_okHttp, in the thread group chosen by its
     * constructor.
     */
    public static final class ApOkHttpThreadFactory implements ThreadFactory {
        public final ThreadGroup threadGroup;
        public final String threadName;
        @Override
        public final Thread newThread(Runnable r) {
            // A stack size of 0 lets the VM use its default.
            Thread thread = new Thread(threadGroup, r, threadName, 0L);
            // A new Thread takes its daemon flag and its priority from the thread that creates it,
            // so both are reset here: non-daemon, normal priority.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }

            if (thread.getPriority() != Thread.NORM_PRIORITY) {
                thread.setPriority(Thread.NORM_PRIORITY);
            }

            return thread;
        }


        public ApOkHttpThreadFactory() {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's group when one is installed, otherwise the current
            // thread's group.
            this.threadGroup = s != null ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.threadName = "ap_okHttp" ;
        }
    }

    /**
     * Hashes the URL joined with a random UUID. Two requests to the same URL therefore almost
     * surely get different ids, though hash collisions are possible. The id only tags log lines.
     */
    public static int newRequestId(String url) {
        StringBuilder buf = new StringBuilder();
        buf.append(url).append(UUID.randomUUID().toString());
        return buf.toString().hashCode();
    }
    public static void get(String url, HttpCallback callback) {
        // Uses a 30000 ms timeout.
        getChecked(url, 30000, callback);
    }

    private static void setSequence(int seq){
        requestSeq = seq;
    }

    /**
     * An empty URL, or one that fails isValidUrl, fails with code 59994 before before is posted
     * and before any network access.
     */
    private static void getChecked(String url, int timeout, HttpCallback callback) {
        if (CoreUtils.isEmpty(url) || !isValidUrl(url)) {
            notifyFailure(callback, 59994);
            return;
        }
        // Timeouts under 100 ms become 30000. For example, 50 becomes 30000 while 100 stays 100.
        int timeOut = timeout < 100 ? 30000 : timeout;
        // false means openConnection uses the platform's default proxy selection.
        boolean proxy = false;
        request(url, null, null, timeOut, proxy, callback);
    }

    public static void getUrl(String url, HttpCallback callback) {
        get(url, callback);
    }
    private static void getTimed(String url, int timeout, HttpCallback callback) {
        getChecked(url, timeout, callback);
    }

    /**
     * Checks the URL like getChecked but always uses a 30000 ms timeout. A null postBody would
     * make request send a GET.
     */
    private static void postChecked(String url, byte[] postBody, Map<String, String> headers, HttpCallback callback) {
        int timeOut = 30000;
        boolean proxy = false;
        if (CoreUtils.isEmpty(url) || !isValidUrl(url)) {
            notifyFailure(callback, 59994);
            return;
        }
        request(url, postBody, headers, timeOut, proxy, callback);
    }

    /**
     * Reads to the end in 1024-byte chunks and closes any non-null stream in the finally block.
     * Returns null for a null stream or after a read error.
     */
    private static ByteArrayOutputStream readStream(InputStream stream) {
        if (null == stream)
            return null;
        try {
            byte[] buf = new byte[1024];
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            int len;
            while ((len = stream.read(buf, 0, buf.length)) != -1) {
                outStream.write(buf, 0, len);
            }
            return outStream;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void request(final String url, final byte[] body, final Map<String, String> headers, final int timeout, final boolean bypassProxy, final HttpCallback callback) {
        // Posted first, so before comes ahead of fail even when opening the connection throws just
        // below.
        notifyBefore(callback);
        final int requestId = newRequestId(url);
        try {
            LogUtils.v("APHTTPHelper", String.format("[request # %d]>> [%s] url:" , requestId, body == null ? "get" : "post") + url + "\n<head>: " + headers + "\n<timeout>: " + timeout + "\n<bypassProxy>: " + bypassProxy);
            // Only builds the connection object; the network exchange happens later on the pool
            // thread. A malformed URL throws here and is reported as 59999.
            final HttpURLConnection urlConnection = openConnection(url, bypassProxy);
            executor.execute(new Runnable() {
                @Override
                @SuppressLint("DefaultLocale")
                public final void run() {
                    InputStream inputStream = null;

                    try {
                        // Any non-null body, even a zero-length one, selects POST with output
                        // turned on.
                        if (body != null) {
                            urlConnection.setRequestMethod("POST");
                            urlConnection.setDoOutput(true);
                        } else {
                            urlConnection.setRequestMethod("GET");
                            urlConnection.setDoOutput(false);
                        }

                        // The timeout is in ms, for both connecting and reading.
                        urlConnection.setConnectTimeout(timeout);
                        urlConnection.setReadTimeout(timeout);
                        urlConnection.setDoInput(true);
                        urlConnection.setUseCaches(false);
                        // The connection does not follow redirects itself, so a 302 reaches the
                        // switch below and is handled by a new request. Other 3xx codes, such as
                        // 301, end in the default branch as 59998.
                        urlConnection.setInstanceFollowRedirects(false);
                        if (headers != null && !headers.isEmpty()) {
                            for (Map.Entry<String, String> entry : headers.entrySet()) {
                                // addRequestProperty adds the value to any existing values for
                                // that key instead of replacing them.
                                urlConnection.addRequestProperty(entry.getKey(), entry.getValue());
                            }
                        }

                        if (body != null) {
                            // Writing the body sends the request. Any I/O failure here is caught
                            // below and reported as 59997.
                            urlConnection.getOutputStream().write(body);
                        }

                        // Blocks until the reply status arrives or the read timeout expires.
                        int responseCode = urlConnection.getResponseCode();
                        switch(responseCode) {
                            case HttpURLConnection.HTTP_OK:
                                inputStream = urlConnection.getInputStream();
                                // readStream reads the input to the end and closes it.
                                byte[] data = readStream(inputStream).toByteArray();
                                if (data == null) {
                                    // failures while reporting empty data are ignored
                                    try {
                                        LogUtils.v("APHTTPHelper", String.format("[response # %d]>> error: " , requestId) + "the return data is empty");
                                        String origData = readStream(inputStream).toString("utf-8");
                                        SdkErrorReporter.reportSdkErrEvent(EventType.SDK_TERMINAL_STATUS_CODE_API_DATA_ERROR, MapUtils.fromArrays(new String[]{"url", "origData"}, new Object[]{url, origData}));
                                        notifyFailure(callback, 59999);
                                    } catch (Exception ignored) {
                                    }
                                } else {
                                    LogUtils.v("APHTTPHelper", String.format("[response # %d]>> success." , requestId));
                                    notifySuccess(callback, data);
                                }
                                break;
                            case HttpURLConnection.HTTP_MOVED_TEMP:
                                String locationUrl = urlConnection.getHeaderField("location");
                                if (CoreUtils.isNotEmpty(locationUrl)) {
                                    urlConnection.disconnect();
                                    // Re-issues with the same body and headers, so before runs
                                    // once per hop. A 302 without a location header fails.
                                    request(locationUrl, body, headers, timeout, bypassProxy, callback);
                                } else {
                                    notifyFailure(callback, 59998);
                                }
                                break;
                            default:
                                // Any status other than 200 or 302, such as 404 or 500, is logged
                                // and reported as 59998.
                                LogUtils.v("APHTTPHelper", String.format("[response # %d]>> error: " , requestId) + " Server has return an error. error code : " + responseCode);
                                notifyFailure(callback, 59998);
                        }
                    } catch (Exception e) {
                        LogUtils.w("APHTTPHelper", String.format("[response # %d]>> error: " , requestId), e);
                        // Covers timeouts, I/O errors and other exceptions thrown on the pool
                        // thread.
                        notifyFailure(callback, 59997);
                    } finally {
                        try {
                            if (urlConnection != null) {
                                // Runs after every outcome of the try, including after the
                                // redirect branch has already disconnected.
                                urlConnection.disconnect();
                            }
                        } catch (Exception disconnectError) {
                            LogUtils.w("APHTTPHelper", String.format("[response # %d]>> error: " , requestId), disconnectError);
                            notifyFailure(callback, 59997);
                        }

                    }

                }
            });
        } catch (Exception e) {
            // Reached when building the log line, opening the connection or handing the task to
            // the executor throws on the calling thread. The pool task then never runs.
            LogUtils.v("APHTTPHelper", String.format("[response # %d]>> error: " , requestId) + e.toString());
            notifyFailure(callback, 59999);
        }
    }

    private static HttpURLConnection openConnection(String url, boolean bypassProxy) throws Exception {
        // Proxy.NO_PROXY forces a direct connection. For a scheme whose connection is not an
        // HttpURLConnection, the cast throws, and request reports this as 59999.
        return (HttpURLConnection) (bypassProxy ? (new URL(url)).openConnection(Proxy.NO_PROXY) : (new URL(url)).openConnection());
    }

    private static void notifySuccess(HttpCallback callback, byte[] data) {
        // With a null callback, the result is dropped without notice.
        if (callback != null) {
            mainHandler.post(new ResultDispatcher(callback, data));
        }
    }
    private static void notifyBefore(HttpCallback callback) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // Runs on the main thread before the request's outcome is reported.
                    callback.before();
                }
            });
        }
    }
    private static void notifyFailure(HttpCallback callback, int errorCode) {
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    // fail and after run together in one posted task, so after always follows fail
                    // at once. ErrorCodes gives the message for the numeric code.
                    callback.fail(errorCode, ErrorCodes.getErrorMsg(errorCode));
                    callback.after();
                }
            });
        }
    }
    private static boolean isValidUrl(String url) {
        Pattern p = Pattern.compile("^((https|http)?:\\/\\/)[^\\s]+$");
        Matcher m = p.matcher(url);
        return m.matches();
    }

    static {
        // Runs once, when the class loads. getMainLooper gives the main looper, so the handler can
        // be built on any thread.
        executor = Executors.newFixedThreadPool(Config.OKHTTP_THREAD_POOL_SIZE, new ApHttpHelper.ApOkHttpThreadFactory());
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
