/*
 * Runs the web module's HTTP traffic on OkHttp's asynchronous calls. startHttpRequest parses a
 * JSON request description into static fields, then requestGetByAsyn or requestPostByAsyn read
 * those fields to build the request, and the result string is handed to the engine through
 * runOnGLThread with an int callback id. upload sends a file as the raw request body and reports
 * to a ProgressListener, while sendCookieRequest fetches a JSON cookie and hands it to a
 * CookieResultCallback. Both upload and the GET and POST paths use the lazily built shared client,
 * which getOkHttpClient must create before they run.
 */
package cn.jj.module_web.utils;

import android.os.Handler;
import android.util.Log;

import cn.jj.common.log.JJLog;
import cn.jj.module_base.Modularization;
import cn.jj.module_web.bean.Cookie;
import cn.jj.module_web.listener.CookieResultCallback;
import cn.jj.module_web.listener.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {
    public static final String TAG = "HttpUtils";
	/**
	 * Created by getOkHttpClient on first use with 15-second connect, read and write timeouts; the
	 * request methods read it directly, so they rely on that call having been made.
	 */
	public static OkHttpClient mOkHttpClient;

    public final static   MediaType MEDIA_OBJECT_STREAM = MediaType.parse("application/octet-stream");

    public static Handler okHttpHandler;

    public static void postimg(String url,
                               String[] imgpath, String cookie, final long filesize2, ProgressListener listener, String url2) throws Exception {
        // Sends only imgpath[0], to url2, by passing it to upload; an empty imgpath throws
        // ArrayIndexOutOfBoundsException.
        upload(url2, imgpath[0],cookie,listener);
    }



    //文件上传
    public static void upload(String url, final String filename, String cookie, final ProgressListener listener){
        File file = new File(filename);
        // The whole file goes out as the request body with type application/octet-stream rather
        // than as a multipart form, and the caller's cookie string is sent as the Cookie header.
        RequestBody requestBody = RequestBody.create(MEDIA_OBJECT_STREAM, file);
        Request request = new Request.Builder().url (url).post(requestBody).addHeader("Cookie",cookie).build();
        // Makes sure the shared client exists, because the next statement calls newBuilder on it.
        getOkHttpClient();
        //建立请求
        OkHttpClient httpClient = mOkHttpClient.newBuilder()
                .writeTimeout(50, TimeUnit.SECONDS)
                .build();

        // The listener is called on an OkHttp worker thread with "1" on a successful HTTP status
        // and "0" on a network failure or non-2xx status, along with the file name; listener must
        // not be null.
        httpClient.newCall (request).enqueue (new Callback() {

            @Override
            public void onFailure(Call call, IOException e)
            {
                if(JJLog.isDebugOn()) {
                    JJLog.i(TAG,"onFailure," + e.toString ());
                }
                listener.transferFailed("0", filename);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException
            {
                if (response.isSuccessful ())
                {
                    // Reading the body to a string also closes the response; the text is only
                    // logged.
                    String str = response.body ().string ();
                    if(JJLog.isDebugOn()) {
                        JJLog.i(TAG,"onResponse,string = " + str);
                    }
                    listener.transferFinished("1",filename);
                } else {
                    response.close();
                    listener.transferFailed("0",filename);
                }
            }
        });

    }

    /**
     * 单例获取 OkHttpClient
     */
    public static synchronized OkHttpClient getOkHttpClient() {
        // synchronized ensures that two threads racing on first use both get the same client.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient()
                    .newBuilder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return mOkHttpClient;
    }
    public final static String GET_METHOD = "GET";
    public final static String POST_METHOD = "POST";

    public final static String URL = "url";
    public final static String METHOD = "method";
    public final static String HEADERS = "headers";
    public final static String POST = "post";
    public final static String TIMEOUT = "timeout";

    /**
     * Shared, mutable request state: startHttpRequest overwrites every one of these on each call,
     * and addHeaders and the request methods read them, so a call that overlaps with another can
     * see that call's values.
     */
    public static String url = "";
    public static String method = GET_METHOD;
    public static String headers = "";
    public static String postData = "";
    public static int timeout = 15000;
    public static int httpRequestCallBack = 0;
    /**
     * jsonData is an object such as
     * {"url":"...","method":"POST","headers":"{...}","post":"{...}"}; headers and post are
     * themselves JSON object strings read later by addHeaders and requestPostByAsyn.
     */
    public static void startHttpRequest(String jsonData , final int callback){
        if(JJLog.isDebugOn()){
            JJLog.i(TAG, "startHttpRequest, params:" + jsonData + ", callback = " + callback);
        }
        // Stored first so requestGetByAsyn and requestPostByAsyn can copy it; if parsing fails,
        // the id is used directly below instead.
        httpRequestCallBack = callback;
        try {
            JSONObject params = new JSONObject(jsonData);
            // A missing key falls back to a default: empty url, GET, no headers, no post data,
            // 15000 for timeout.
            url = params.has(URL) ? params.getString(URL) : "";
            method = params.has(METHOD) ? params.getString(METHOD) : GET_METHOD;
            headers = params.has(HEADERS) ? params.getString(HEADERS) : "";
            postData = params.has(POST) ? params.getString(POST) : "";
            timeout = params.has(TIMEOUT) ? params.getInt(TIMEOUT) : 15000;
        } catch (JSONException e) {
            e.printStackTrace();
            if(JJLog.isDebugOn()) {
                JJLog.d(TAG,"startHttpRequest error = " + e.getMessage());
            }
            // A callback id of 0 means nobody is waiting, so the parse error is only logged.
            if(callback != 0){
                Modularization.getModuleInterfaceBase().runOnGLThread(callback , e.toString());
            }
            return;
        }

        getOkHttpClient();
        // The match is exact, so only "GET" issues a GET; "get" or any other value, e.g. "PUT", is
        // sent as a POST.
        if(GET_METHOD.equals(method)){
            requestGetByAsyn(url);
        }else{
            requestPostByAsyn(url);
        }
    }


    /**
     * 异步的get请求
     */
    public static <T> Call requestGetByAsyn(String url) {
        // Copies the static id now, because a later startHttpRequest may overwrite
        // httpRequestCallBack before this response arrives.
        final int callbackId = httpRequestCallBack;
        Call c = null;
        try {
            Request request = addHeaders().url(url)
                    .build();           //创建一个Request
            c = mOkHttpClient.newCall(request);
            c.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (JJLog.isDebugOn())
                    {
                        JJLog.i(TAG, "onFailure:" + e.toString());
                    }
                    if(callbackId != 0){
                        Modularization.getModuleInterfaceBase().runOnGLThread(callbackId , e.toString());
                    }
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    if (JJLog.isDebugOn())
                    {
                        JJLog.i(TAG, "onResponse, response = " + response.toString());
                    }
                    // Callbacks run on an OkHttp worker thread, and runOnGLThread hands the result
                    // on to the thread it serves.
                    if (response.isSuccessful()) {//回调的方法执行在子线程。
                        String str = response.body().string();
                        if (JJLog.isDebugOn())
                        {
                            JJLog.i(TAG, "onResponse isSuccessful, result = " + str);
                        }
                        if(callbackId != 0){
                            Modularization.getModuleInterfaceBase().runOnGLThread(callbackId , str);
                        }
                    }else{
                        if (JJLog.isDebugOn())
                        {
                            JJLog.i(TAG, "onResponse fail");
                        }
                        if(callbackId != 0){
                            // A non-2xx response sends the response's toString text, not its body,
                            // so the caller gets the status line instead of content.
                            Modularization.getModuleInterfaceBase().runOnGLThread(callbackId , response.toString());
                        }
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building or enqueuing, such as a malformed url, are only logged; the
            // method returns null and the callback never fires for this request.
            Log.e(TAG, e.toString());
            c = null;
        }

        return c;
    }
    public static Request.Builder addHeaders(){
        Request.Builder builder = new Request.Builder();
        // headers is a JSON object whose keys become header names, e.g. {"X-A":"1"} adds header
        // X-A: 1; if the JSON is invalid, headers added before the error stay and the rest are
        // skipped.
        if(!"".equals(headers)){
            try {
                JSONObject jsonHeads = new JSONObject(headers);
                Iterator<String> jsonKeys = jsonHeads.keys();
                while(jsonKeys.hasNext()){
                    String jsonKey = jsonKeys.next();
                    builder.addHeader( jsonKey,jsonHeads.getString(jsonKey));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return builder;
    }

    /**
     * 异步的post请求
     */
    public static <T> Call requestPostByAsyn(String url) {
        final int callbackId = httpRequestCallBack;
        Call c = null;
        try {
            // Starts as an empty form, so a request with no post data is still sent as a POST.
            RequestBody body = new FormBody.Builder().build();
            if(!"".equals(postData)) {
                try {
                    JSONObject jsonParams = new JSONObject(postData);
                    FormBody.Builder builder = new FormBody.Builder();
                    Iterator<String> jsonKeys = jsonParams.keys();
                    while(jsonKeys.hasNext()){
                        String jsonKey = jsonKeys.next();
                        // Each key and value of postData becomes a form field, e.g. {"k":"v"}
                        // gives the body k=v.
                        builder.add( jsonKey,jsonParams.getString(jsonKey));
                    }
                     body = builder.build();
                } catch (JSONException e) {
                    // With invalid postData the empty form built earlier is still sent, so the
                    // server gets a POST with no fields.
                    e.printStackTrace();
                }
            }
            Request request = addHeaders().url(url).post(body).build();
            c = mOkHttpClient.newCall(request);
            c.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if(callbackId != 0){
                        Modularization.getModuleInterfaceBase().runOnGLThread(callbackId , e.toString());
                    }
                    if (JJLog.isDebugOn()) {
                        JJLog.e(TAG, e.toString());
                    }
                }

                @Override
                public void onResponse(final Call call, final Response response) throws IOException {
                    // Defaults to the response description so a failed status still reports
                    // something; on success it is replaced by the body text.
                    String str = response.toString();
                    if(response.isSuccessful()) {
                        str = response.body().string();
                        if (JJLog.isDebugOn()) {
                            JJLog.i(TAG, "response ----->" + str);
                        }
                    } else {
                        response.close();
                    }
                    if(callbackId != 0){
                        Modularization.getModuleInterfaceBase().runOnGLThread(callbackId , str);
                    }
                }
            });
        } catch (Exception e) {
            Log.e("HttpUtils", e.toString());
            c = null;
        }
        return c;
    }


    public static void sendCookieRequest(final String url, final CookieResultCallback resultCallback){
        // Uses its own client with a 5-second connect timeout rather than the shared one, so a
        // slow cookie server fails fast without changing the shared settings.
        OkHttpClient httpClient=new OkHttpClient.Builder()      //创建OkHttpClient对象。
                .connectTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request=new Request.Builder()
                .url(url)             //请求接口。如果需要传参拼接到接口后面。
                .build();                        //创建Request 对象

        httpClient.newCall(request).enqueue(new Callback() {//回调
            @Override
            public void onFailure(Call call, IOException e) {
                if(resultCallback != null){
                    resultCallback.onCookieException(e);
                }

            }

            @Override
            public void onResponse(Call call,  Response response) {
                try {
                    String responseStr = response.body().string();
                    JSONObject jsonResponse = new JSONObject(responseStr);
                    String revStr , dataStr;
                    // Missing rev or data2 keys become empty strings, so the callback always gets
                    // a Cookie object once the body parses as JSON.
                    revStr = jsonResponse.has("rev") ? jsonResponse.getString("rev") : "";
                    dataStr = jsonResponse.has("data2") ? jsonResponse.getString("data2") : "";
                    if(JJLog.isDebugOn()) {
                        JJLog.d(TAG,"onResponse, revStr = " + revStr + ", dataStr = " + dataStr);
                    }
                    Cookie cookie = new Cookie();
                    cookie.setData(dataStr);
                    cookie.setRev(revStr);
                    if(resultCallback != null){
                        resultCallback.onCookieResult(cookie);
                    }

                } catch (IOException e) {
                    if(resultCallback != null){
                        resultCallback.onCookieException(e);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(resultCallback != null){
                        // JSON errors are wrapped in IOException so the callback handles both
                        // kinds of failure through the same onCookieException method.
                        resultCallback.onCookieException(new IOException(e));
                    }
                }
            }
        });
    }

}
