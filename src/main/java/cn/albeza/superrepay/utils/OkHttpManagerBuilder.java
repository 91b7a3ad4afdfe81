/*
 * Wraps one asynchronous OkHttpClientManager request. Builder collects the URL, tag, GET/POST
 * choice, extra parameters merged into ApiUtil's common params, and a ResultCallBack; build()
 * passes these to an instance whose start() validates them and sends the request. The
 * resultCallback field turns every outcome into either onSucceed, with a bean parsed to the
 * callback's getType(), or onFailure, with a message string. A response counts as success only
 * when it is non-empty, passes JsonUitl.isCheckFormat and carries status "200".
 */
package cn.albeza.superrepay.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.URLUtil;

import cn.albeza.superrepay.R;
import cn.albeza.superrepay.app.MyApplication;
import cn.albeza.superrepay.bean.CommonBean;

import com.ralmemex.android.log.LogUtils;
import com.ralmemex.android.net.OkHttpClientManager;
import com.squareup.okhttp.Request;

import java.lang.reflect.Type;
import java.util.Map;

public final class OkHttpManagerBuilder<T> {
    private String mUrl;
    private Object mTag;
    private Map<String, String> mParams;
    private boolean isGet = false;
    private ResultCallBack mResultCallBack;

    private OkHttpManagerBuilder(String url, Map<String, String> params, Object tag, boolean isGet, ResultCallBack resultCallBack) {
        mParams = params;
        mUrl = url;
        mTag = tag;
        this.isGet = isGet;
        this.mResultCallBack = resultCallBack;
    }

    public void start() {
        if (TextUtils.isEmpty(mUrl)) {
            throw new IllegalStateException("===url is null===");
        }

        if (!URLUtil.isNetworkUrl(mUrl)) {
            throw new IllegalStateException(mUrl + "===The url is Illegal address.===");
        }

        if (mResultCallBack == null) {
            throw new IllegalStateException("===ResultCallBack is null,you can must implement.===");
        }

        if (isGet) {
            OkHttpClientManager.getAsyn(mUrl, mParams, resultCallback, mTag);
        } else {
            OkHttpClientManager.postAsyn(mUrl, mParams, resultCallback, mTag);
        }
    }

    /**
     * Created with each instance and reads that instance's mTag and mResultCallBack when a
     * response arrives.
     */
    private final OkHttpClientManager.ResultCallback resultCallback = new OkHttpClientManager.ResultCallback<String>() {

        @Override
        public void onError(Request request, Exception e) {
            LogUtils.d(mTag + "-----request----" + e.getMessage());
            // getString with a format argument substitutes the tag into the network_error text.
            mResultCallBack.onFailure(mTag, MyApplication.getInstance().getApplicationContext().getResources().getString(R.string.network_error, mTag));
        }

        @Override
        public void onResponse(String response) {
            LogUtils.d("response " + " : " + response);
            // An empty body is reported as a data error rather than a success.
            if (TextUtils.isEmpty(response)) {
                mResultCallBack.onFailure(mTag, String.format(MyApplication.getInstance().getApplicationContext().getResources()
                        .getString(R.string.exception_getdata), mTag));
            } else {
                try {
                    if (!JsonUitl.isCheckFormat(response)) {
                        mResultCallBack.onFailure(mTag, String.format(MyApplication.getInstance().getApplicationContext().getResources()
                                .getString(R.string.exception_getdata), mTag));
                    } else {
                        CommonBean commonBean = JsonUitl.parseJsonObjectWithGson(response, CommonBean.class);
                        // The server's msg is preferred as the failure text; the generic
                        // data-error text is used only when msg is empty.
                        if (!TextUtils.equals(commonBean.getStatus(), "200")) {
                            String message = commonBean.getMsg();
                            if (!TextUtils.isEmpty(message))
                                mResultCallBack.onFailure(mTag, message);
                            else
                                mResultCallBack.onFailure(mTag, String.format(MyApplication.getInstance().getApplicationContext().getResources()
                                        .getString(R.string.exception_getdata), mTag));
                        } else {
                            // The full response is parsed a second time into the callback's target
                            // type; a failure here reaches the catch block and becomes onFailure.
                            T mBean = JsonUitl.parseCommonJson(response, mResultCallBack.getType());
                            mResultCallBack.onSucceed(mTag, mBean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mResultCallBack.onFailure(mTag, String.format(MyApplication.getInstance().getApplicationContext().getResources()
                            .getString(R.string.exception_getdata), mTag));
                }
            }
        }
    };

    /**
     * Builder that is used to instantiate a {@link OkHttpManagerBuilder} instance.
     */
    public static class Builder<T> {
        private String mUrl;
        private Object mTag;
        private boolean isGet = false;//为 true 时发 GET 请求，否则发 POST 请求
        /**
         * Filled with the common parameters as soon as the Builder is constructed; setParams adds
         * to this map.
         */
        private Map<String, String> mParams = ApiUtil.getParams(MyApplication.getInstance().getApplicationContext());
        private ResultCallBack mResultCallBack;

        public Builder() {

        }

        public Builder requestPath(@NonNull String url) {
            this.mUrl = url;
            return this;
        }

        /**
         * Null or empty maps are ignored; repeated calls accumulate, and a repeated key overwrites
         * the earlier value, including a common parameter.
         */
        public Builder setParams(Map<String, String> params) {
            if (params != null && params.size() > 0) {
                mParams.putAll(params);
            }
            return this;
        }

        public Builder setTag(Object tag) {
            this.mTag = tag;
            return this;
        }

        public Builder isGet(boolean isGet) {
            this.isGet = isGet;
            return this;
        }

        public Builder setResultCallBack(@NonNull ResultCallBack resultCallBack) {
            this.mResultCallBack = resultCallBack;
            return this;
        }

        /**
         * Performs no checks; validation happens only when start() is called.
         */
        public OkHttpManagerBuilder build() {
            return new OkHttpManagerBuilder(mUrl, mParams, mTag, isGet, mResultCallBack);
        }
    }

    public interface ResultCallBack<T> {
        void onSucceed(Object tag, T bean);

        void onFailure(Object tag, String errorinfo);

        /**
         * Tells JsonUitl.parseCommonJson which type to build for a successful response.
         */
        Type getType();
    }
}
