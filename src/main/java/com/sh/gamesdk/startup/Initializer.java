/*
 * Implemented by classes that AppInitializer builds and starts from manifest meta-data.
 */
package com.sh.gamesdk.startup;

import android.content.Context;
import android.support.annotation.Keep;

@Keep
public interface Initializer {

    @Keep
    void onCreate(Context context);
}
