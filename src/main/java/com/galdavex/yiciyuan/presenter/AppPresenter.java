/*
 * Sends the app's usage calls to the backend and hands each parsed answer to an AppView. openApp,
 * closeApp and upLoadUserErrorLogs each pass a path, name/value pairs and a callback index to
 * post, which sends the request from a new thread. answer then moves the ResultBean onto the main
 * looper and picks the view method by that index. Only the view and base URL are shared, and both
 * are fixed at construction. Since each call runs on its own thread, answers can arrive in any
 * order.
 */
package com.galdavex.yiciyuan.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdavex.yiciyuan.R;
import com.galdavex.yiciyuan.bean.ResultBean;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 应用接口: each call is a form POST to the backend (R.string.backend_url) on its own thread; the
 * answer comes back on the main thread, to the call's own callback when the backend answers code
 * 200 and to fail(code, message) on an error answer or when the backend can't be reached (code -1).
 */
public class AppPresenter {
    private final AppView view;
    private final String baseUrl;
    /**
     * Bound to the main looper whatever thread builds the presenter, so view methods always run on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AppPresenter(Context context, AppView view) {
        this.view = view;
        // post joins this and the path with no separator, so the resource must end with a slash
        // for "app/open" to reach /app/open.
        this.baseUrl = context.getString(R.string.backend_url);
    }

    /**
     * 打开应用, answers the new usage record's id
     */
    public void openApp() {
        // An empty pair list sends an empty body; index 0 routes a code-200 answer to
        // view.openApp.
        post("app/open", new String[0], 0);
    }

    /**
     * 关闭应用
     */
    public void closeApp(String recordsId) {
        // A null recordsId is dropped, so the body is empty; BackendServer answers that with 400,
        // which reaches fail.
        post("app/close", new String[]{"recordsId", recordsId}, 1);
    }

    /**
     * 上传错误日志, answers the thread that sends it
     */
    public Thread upLoadUserErrorLogs(String content, String level, String versionCode) {
        // Returning the thread lets a caller join it and wait until the log has been sent.
        return post("app/errorLog", new String[]{"content", content, "level", level, "versionCode", versionCode}, 2);
    }

    /**
     * params are name, value pairs; a null value is left out.
     */
    private Thread post(final String path, final String[] params, final int callback) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder body = new StringBuilder();
                    // Steps over name/value pairs, so an odd-length array throws here and comes
                    // back as code -1. Example: {"content","a b","level",null} gives
                    // "content=a+b", because only values are URL-encoded.
                    for (int i = 0; i < params.length; i += 2) {
                        if (params[i + 1] != null) {
                            body.append(body.length() > 0 ? "&" : "").append(params[i]).append('=')
                                    .append(URLEncoder.encode(params[i + 1], "UTF-8"));
                        }
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes("UTF-8"));
                    }
                    // Answers of 400 and above are read from the error stream, so the backend's
                    // own code and message (e.g. 400 "recordsId missing") still reach fail.
                    InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    // A body without "code" yields 0 and so reaches fail. The null default keeps
                    // an absent "data" null rather than an empty string.
                    JSONObject json = new JSONObject(bytes.toString("UTF-8"));
                    answer(callback, new ResultBean(json.optInt("code"), json.optString("msg"), json.optString("data", null)));
                } catch (Exception e) {
                    // Covers an unreachable host, a timeout, a missing error body and bad JSON
                    // alike; String.valueOf turns a null message into "null".
                    answer(callback, new ResultBean(-1, String.valueOf(e.getMessage()), null));
                }
            }
        });
        thread.start();
        return thread;
    }

    private void answer(final int callback, final ResultBean result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any code but 200 goes to fail whatever the index, so e.g. a 404 on close never
                // reaches closeApp.
                if (result.getCode() != 200) {
                    view.fail(result.getCode(), result.getMsg());
                } else if (callback == 0) {
                    view.openApp(result);
                } else if (callback == 1) {
                    view.closeApp(result);
                } else {
                    // Index 2, and any other index, lands here.
                    view.upLoadUserErrorLogs(result);
                }
            }
        });
    }

    public interface AppView {
        void openApp(ResultBean result);

        void closeApp(ResultBean result);

        void upLoadUserErrorLogs(ResultBean result);

        void adInfo(ResultBean result);

        void fail(int errorCode, String errorMessage);
    }
}
