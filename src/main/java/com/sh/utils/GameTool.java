/*
 * Prints level-tagged lines to standard output and dumps the configured preload path, game
 * directory, both version numbers and the top-level names in that directory.
 */
package com.sh.utils;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;

import java.io.File;

/** 游戏日志与本地路径打印 */
public class GameTool {
    public static GameTool ins = new GameTool();

    /** level: 0 引擎状态/普通日志, 100 资源地址日志 */
    public void Log(String msg, int level) {
        System.out.println("game_log[" + level + "] " + msg);
    }

    public void printNativePath() {
        Log("preloadPath: " + APPConfig.ins.getAPP_preloadPath(), 0);
        Log("gameDir: " + APPConfig.ins.getAPP_gameDir() + " version: " + APPVersion.ins.getVersion()
                + " ingameVersion: " + APPVersion.ins.getIngameVersion(), 0);
        // list gives null when the game directory is missing or not a directory, and then no names
        // are printed; subdirectories are not entered.
        String[] names = new File(APPConfig.ins.getAPP_gameDir()).list();
        if (names != null) {
            for (String name : names) {
                Log("  " + name, 0);
            }
        }
    }
}
