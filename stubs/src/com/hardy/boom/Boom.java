// Stand-in for the Boom event reporter (third-party, not served by any registry): an event made with
// Boom.create(name).message(text).endEvent() is handed to the BoomRequest set with init, at host + "/boom/" + name.
package com.hardy.boom;

import org.json.JSONException;
import org.json.JSONObject;

public class Boom {
    private static String host;
    private static BoomRequest request;

    private final String name;
    private String message = "";

    private Boom(String name) {
        this.name = name;
    }

    public static void init(String host, BoomRequest request) {
        Boom.host = host;
        Boom.request = request;
    }

    public static Boom create(String name) {
        return new Boom(name);
    }

    public Boom message(String message) {
        this.message = message;
        return this;
    }

    public void endEvent() {
        if (request == null) {
            return;
        }
        JSONObject event = new JSONObject();
        try {
            event.put("event", name);
            event.put("time", System.currentTimeMillis() / 1000);
            event.put("boom_message", message);
        } catch (JSONException e) {
            return;
        }
        request.onRequest(host, "/boom/" + name, event, new BoomRequest.BoomRequestCallBack() {
            @Override
            public void onResponse(JSONObject response) {
            }

            @Override
            public void onError(int code, String message) {
                System.out.println("boom " + name + " failed: " + code + " " + message);
            }
        });
    }
}
