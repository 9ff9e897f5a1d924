// Stand-in for the device camera and its QR-code scanner (no camera here): "scanning" hands back the text of
// the code held in front of the camera, which a test or the start host puts there with showCode() (for a QR
// login, a token from the backend stand-in, Backend.newQrToken()).
package com.sh.qrscan;

import android.app.Activity;

public class QrScanner {

    public interface ScanListener {
        /** text of the scanned code, "" when no code is in view */
        void onScanResult(String text);
    }

    private static String codeInView = "";

    public static void showCode(String text) {
        codeInView = text == null ? "" : text;
    }

    public static void scan(Activity activity, ScanListener listener) {
        listener.onScanResult(codeInView);
    }
}
