// Stand-in for the Egret Native runtime's INativePlayer (third-party engine, not served by any registry):
// only the nested callback interface the app implements.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    interface INativeInterface {
        void callback(String message);
    }
}
