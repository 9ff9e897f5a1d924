/*
 * Sends a BoomRequest as an asynchronous OkHttp form POST to host plus action and reports the
 * outcome through the given callback. The JSON parameters are flattened to a map, every entry
 * becomes a form field, and a sign field is added. Replies are parsed as JSON and reach onResponse
 * only when the HTTP status is 200 and the body's code is 0; every other outcome goes to onError.
 */
package com.sh.sdk.utils;

import android.text.TextUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import com.hardy.boom.BoomRequest;
import com.hardy.boomhttp.utils.HashParamUtils;
import com.hardy.boomhttp.utils.Md5Utils;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKBoomAdapter implements BoomRequest {
    private OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
    @Override
    public void onRequest(String host, String action, JSONObject jsonObject, final BoomRequestCallBack boomRequestCallBack) {
        Map<String,Object> paramsMap = HashParamUtils.toMap(jsonObject.toString());
        StringBuilder stringBuffer = new StringBuilder();
        FormBody.Builder builder = new FormBody.Builder();
        for (String str : paramsMap.keySet()) {
            builder.add(str, String.valueOf(paramsMap.get(str)));

            // Only non-empty entries other than boom_message and data are signed, in the map's key
            // order. String.valueOf turns a null value into "null", which counts as non-empty;
            // e.g. {a:1, b:""} contributes only "a=1&".
            if(!str.equals("boom_message") && !str.equals("data")
                    &&!TextUtils.isEmpty(String.valueOf(paramsMap.get(str)))){
                stringBuffer.append(str).append("=").append(paramsMap.get(str)).append("&");
            }
        }
        // The trailing "&" is dropped before the fixed key string is appended, so "a=1&b=2&" is
        // hashed as "a=1&b=2" followed by the key.
        String sign = stringBuffer.substring(0, stringBuffer.length() - 1) + "YOUR_SIGN_KEY";
        String md5 = Md5Utils.getMD5(sign);
        builder.add("sign", md5);
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .post(requestBody)
                .url(host + action)
                .build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on its worker thread. Local error codes: 201 for transport
        // failure, 202 for a missing body, 203 for unparseable JSON, 204 for a non-200 HTTP
        // status; any other code is the server's own nonzero code, passed with the raw body.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                boomRequestCallBack.onError(201,e.getLocalizedMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String body = "";
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        body = responseBody.string();
                    } else {
                        boomRequestCallBack.onError(202,"body is null");
                    }
                    if(response.code() == 200){
                        JSONObject json = new JSONObject(body);
                        // optInt yields 0 when "code" is missing, so such a body is delivered as a
                        // success.
                        int boom_code = json.optInt("code");
                        if(boom_code == 0){
                            boomRequestCallBack.onResponse(json);
                        }else {
                            boomRequestCallBack.onError(boom_code,body);
                        }
                    }else {
                        boomRequestCallBack.onError(204,body);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    boomRequestCallBack.onError(203,e.getLocalizedMessage());
                }
            }
        });
    }
}
