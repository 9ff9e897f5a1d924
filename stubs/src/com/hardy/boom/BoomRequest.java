// Stand-in for the Boom event reporter's transport interface (third-party, not served by any registry).
package com.hardy.boom;

import org.json.JSONObject;

public interface BoomRequest {
    void onRequest(String host, String action, JSONObject jsonObject, BoomRequestCallBack callBack);

    interface BoomRequestCallBack {
        void onResponse(JSONObject response);

        void onError(int code, String message);
    }
}
