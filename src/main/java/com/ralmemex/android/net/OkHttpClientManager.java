/*
 * Sends GET, form POST and multipart upload requests through one shared OkHttp client and hands
 * each result to a ResultCallback on the main thread. Every public send method builds a query or
 * body and passes it to enqueue, which adds query parameters, tags the request and queues the
 * call. The OkHttp callback routes success, HTTP error status or I/O failure into deliver, which
 * posts to the main looper and drops the result if the call has been cancelled; that is how
 * cancel(tag) stops callbacks. Null parameter values are sent as empty strings.
 */
package com.ralmemex.android.net;

import android.os.Handler;
import android.os.Looper;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;

/**
 * OkHttp 2.x 异步请求封装：结果在主线程回调；请求带 tag，可按 tag 取消，取消后不再回调
 */
public class OkHttpClientManager {
    /**
     * One client for all requests, so cancel(tag) reaches every call that is queued or running.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void getAsyn(String url, ResultCallback callback, Object tag) {
        getAsyn(url, null, callback, tag);
    }

    /** 参数拼在查询串里 */
    public static void getAsyn(String url, Map<String, String> params, ResultCallback callback, Object tag) {
        enqueue(url, params, null, tag, callback);
    }

    public static void postAsyn(String url, Map<String, String> params, ResultCallback callback) {
        postAsyn(url, params, callback, null);
    }

    public static void postAsyn(String url, Map<String, String> params, ResultCallback callback, Object tag) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.add(e.getKey(), valueOf(e.getValue()));
            }
        }
        enqueue(url, null, builder.build(), tag, callback);
    }

    /** multipart 上传：文件放在表单字段 fileKey 下，其余参数为普通表单字段 */
    public static void postAsyn(String url, File file, String fileKey, Map<String, String> params,
                                ResultCallback callback, Object tag) throws IOException {
        // A missing file or a directory fails here by throwing, before anything is queued and
        // without any callback.
        if (file == null || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                builder.addFormDataPart(e.getKey(), valueOf(e.getValue()));
            }
        }
        // The content type is guessed from the file name, with application/octet-stream when it is
        // unknown.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        builder.addFormDataPart(fileKey, file.getName(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        enqueue(url, null, builder.build(), tag, callback);
    }

    public static void cancel(Object tag) {
        client.cancel(tag);
    }

    private static String valueOf(String v) {
        return v == null ? "" : v;
    }

    private static void enqueue(String url, Map<String, String> query, RequestBody body, Object tag,
                                final ResultCallback<?> callback) {
        // A null or unparsable URL is reported through onError without sending anything; the null
        // call means the cancel check in deliver never drops this report.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(null, callback, null, null, new IOException("illegal url: " + url));
            return;
        }
        if (query != null) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (Map.Entry<String, String> e : query.entrySet()) {
                urlBuilder.addQueryParameter(e.getKey(), valueOf(e.getValue()));
            }
            httpUrl = urlBuilder.build();
        }
        // The tag is what cancel(tag) matches against.
        Request.Builder builder = new Request.Builder().url(httpUrl).tag(tag);
        // A body makes the request a POST; without one it stays a GET.
        if (body != null) {
            builder.post(body);
        }
        final Request request = builder.build();
        final Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request r, IOException e) {
                deliver(call, callback, request, null, e);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // string() reads the whole body into memory and closes it, even for an error
                    // status.
                    String text = response.body().string();
                    // Non-2xx statuses become an IOException such as "HTTP 404", so onResponse
                    // only ever receives bodies from successful responses.
                    if (response.isSuccessful()) {
                        deliver(call, callback, request, text, null);
                    } else {
                        deliver(call, callback, request, null, new IOException("HTTP " + response.code()));
                    }
                } catch (IOException e) {
                    deliver(call, callback, request, null, e);
                }
            }
        });
    }

    private static <T> void deliver(final Call call, final ResultCallback<T> callback, final Request request,
                                    final String text, final Exception error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // Checked on the main thread when the result is delivered, so a cancel made after
                // the response arrived but before this runs still drops the callback.
                if (call != null && call.isCanceled()) {
                    return;
                }
                if (error != null) {
                    callback.onError(request, error);
                } else {
                    // The unchecked cast means T must be String; any other type fails inside the
                    // callback with ClassCastException.
                    callback.onResponse((T) text);
                }
            }
        });
    }

    /** T 为响应体的类型（String） */
    public static abstract class ResultCallback<T> {
        public abstract void onError(Request request, Exception e);

        public abstract void onResponse(T response);
    }
}
