package cn.jj.common.utils;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步HTTP请求，在调用线程上执行。
 */
public class HttpRequestManager {

    public interface HttpUtilInterface {
        void jsonCallback(Boolean bSuccess, String result);
    }

    public static OkHttpClient client = new OkHttpClient();

    // multipart上传：params为表单字段，files为字段名到文件路径；返回响应内容
    public static byte[] uploadFile(String url, Map<String, String> params, Map<String, String> files) throws IOException {
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : files.entrySet()) {
            File file = new File(e.getValue());
            builder.addFormDataPart(e.getKey(), file.getName(),
                    RequestBody.create(file, MediaType.parse("application/octet-stream")));
        }
        Request request = new Request.Builder().url(url).post(builder.build()).build();
        try (Response response = client.newCall(request).execute()) {
            return response.body().bytes();
        }
    }

    // GET请求，结果交给callback；SSL错误抛给调用者
    public static void getJsonObject(String url, HttpUtilInterface callback) throws SSLException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            callback.jsonCallback(response.isSuccessful(), response.body().string());
        } catch (SSLException e) {
            throw e;
        } catch (IOException e) {
            callback.jsonCallback(false, e.toString());
        }
    }
}
