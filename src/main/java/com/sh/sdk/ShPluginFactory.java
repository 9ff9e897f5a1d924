/*
 * Lazily created singleton that maps plugin types to class names and creates a plugin by
 * reflection through a no-argument constructor. Only PluginListener.PLUGIN_TYPE is registered, so
 * any other type gives null, as does a class that cannot be loaded or created.
 */
package com.sh.sdk;

import com.sh.sdk.plugin.PluginListener;

import java.util.HashMap;
import java.util.Map;

/**
 * 插件工厂：插件类型 -> 插件类名，通过反射生成插件（无参构造）。
 * 未配置的类型或生成失败返回 null。
 */
public class ShPluginFactory {
    private static ShPluginFactory instance;
    private final Map<Integer, String> plugins = new HashMap<>();

    private ShPluginFactory() {
        plugins.put(PluginListener.PLUGIN_TYPE, "com.sh.gamesdk.plugin.ShUIPlugin");
    }

    public static ShPluginFactory getInstance() {
        if (instance == null) {
            instance = new ShPluginFactory();
        }
        return instance;
    }

    public Object initPlugin(int type) {
        String name = plugins.get(type);
        if (name == null) {
            return null;
        }
        try {
            // This also fails when the class has no accessible no-argument constructor; the
            // exception is printed and null is returned.
            return Class.forName(name).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
