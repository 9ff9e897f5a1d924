/*
 * Keeps the local game resources in step with a remote version: it records the target version,
 * downloads and unzips a chain of update archives into the game directory, then records the
 * version and prunes old copies. Control runs from handleRemoteVersion to checkVersion to
 * loadNextZip, which recurses through APPVersion.ins.zipArr and calls checkVersion again when the
 * list is empty. Completion and download failures are reported to the game through notifyJs. A
 * separate in-game resource pack is fetched by handleInGameVerion on its own thread. All state
 * lives in the singletons APPVersion.ins, APPConfig.ins and MessageManager.ins, which are shared
 * with other code.
 */
package com.sh.utils;

import android.os.Looper;

import com.sh.data.APPConfig;
import com.sh.data.APPVersion;
import com.sh.msg.MessageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class VersionTool {
    /**
     * Shared instance; checkVersion calls dispose on it once the update completes.
     */
    public static VersionTool ins = new VersionTool();

    /**
     * Implemented in native code; receives the existing file path, the output path and the patch
     * file path, in that order.
     */
    public native void patch(String oldPath, String newpath, String patchPath);

    //处理资源
    public void checkPatch(ArrayList<String> arrzip) {

        for(String key: arrzip){
            // Any entry containing .patch is handled, and the target is the same path with every
            // .patch removed, e.g. a/b.js.patch patches a/b.js.
            if (key.lastIndexOf(".patch")!=-1){
                String newKey=key.replace(".patch","");
                File file = new File(newKey);
                File fZip = new File(key);
                if(file.exists() && fZip.exists()){
                    // Patches in place by passing the existing file as both input and output;
                    // skipped when either file is missing.
                    patch(newKey,newKey,key);
                }
                System.out.println("更新并且差量:"+newKey);
                // The patch file is deleted whether or not it was applied, so each patch is tried
                // only once.
                if(fZip.exists()){
                    fZip.delete();
                }
            }

        }

    }

    public void handleRemoteVersion(String remoteVersion){
        // Stored first because checkVersion reads the target back through getRemoteVerison.
        APPVersion.ins.setRemoteVerison(remoteVersion);
        //获得当前版本
        MessageDialog.ins.Log("当前版本:"+APPVersion.ins.getVersion()+"，目标:"+remoteVersion);
        // When versions differ, remote version data is loaded on a worker thread; Looper.prepare
        // gives that thread a message queue, and Looper.loop then blocks it after checkVersion
        // returns, so the thread does not end on its own.
        if(!APPVersion.ins.checkVersionEqual()){
            //在线程中加载远程版本
            Runnable task=new Runnable() {
                public void run() {
                    Looper.prepare();
                    APPVersion.ins.initRemoteVersion();
                    checkVersion();
                    Looper.loop();
                }
            };
            new Thread(task).start();
        }else{
            // Runs checkVersion directly on the caller's thread.
            checkVersion();
        }
    }

    public void checkVersion() {
        // Both finish branches do the same steps in the same order: report ResVersionFinish,
        // record the remote version and delete other version folders, then expire old cache
        // entries.
        if (APPVersion.ins.checkVersionEqual((APPVersion.ins.getRemoteVerison()))) {
            MessageDialog.ins.Log("当前版本:" + APPVersion.ins.getVersion());
            notifyJs("版本ok","ResVersionFinish");
            cacheFiles(APPVersion.ins.getRemoteVerison());
            ins.dispose();
            APPVersion.ins.dispose();

        } else {
            //从服务器拉取更新包
            if (APPVersion.ins.needVersionList != null && APPVersion.ins.needVersionList.size() > 0) {
                // More versions are pending, so the download chain starts with the first archive
                // URL and the version being loaded.
                loadNextZip(APPVersion.ins.getRemoteVersionZip(), APPVersion.ins.getCurLoadVersion());
            } else {
                notifyJs("版本ok","ResVersionFinish");
                cacheFiles(APPVersion.ins.getRemoteVerison());
                ins.dispose();
                APPVersion.ins.dispose();
            }
        }
    }

    /**
     * Recording comes before pruning, so the new version is in the recorded list when other
     * versions' folders are removed.
     */
    public void cacheFiles(String curVersion) {
        //缓存版本
        APPVersion.ins.addVersionInfo(curVersion);
        //删除多余版本
        clearPreloadPathVersion();
    }

    /**
     * Copies preloadPath/<version> into the game directory before recording that version.
     */
    public void copyCacheFiles(String curVersion) {
        //保留版本
        String shPath = APPConfig.ins.getAPP_preloadPath() + File.separator + curVersion;
        FileTool.copyFolder(shPath, APPConfig.ins.getAPP_gameDir());
        //缓存版本
        APPVersion.ins.addVersionInfo(curVersion);
    }

    /**
     * Unpacks the in-game resource pack for value on a worker thread, unless value already equals
     * the recorded in-game version.
     */
    public void handleInGameVerion(String value) {
        MessageDialog.ins.Log("预加载value"+APPVersion.ins.getIngameVersion());
        // 处理预加载文件
        if (value.equals(APPVersion.ins.getIngameVersion())) {
            return;
        }
        Runnable task = new Runnable() {
            public void run() {
                try {
                    Looper.prepare();
                    // 创建路径
                    String app_gameDir = APPConfig.ins.getAPP_gameDir();

                    File dirFile = new File(app_gameDir);
                    if (!dirFile.exists()) {
                        dirFile.mkdirs();
                    }
                    //创建Zip后缀
                    String tmpZipPath = app_gameDir + "/" + "tmpIngame.zip";
                    MessageDialog.ins.Log("预加载tem"+tmpZipPath);
                    File tmpZipFile = new File(tmpZipPath);
                    if (!tmpZipFile.exists()) {
                        tmpZipFile.createNewFile();
                    }
                    // For value 7 the URL is <zipServer>/severResource_7.zip?v=4.
                    String httpUrl = APPConfig.ins.getString("zipServer") + "/severResource_" + value + ".zip?v=4";
                    MessageDialog.ins.Log("预加载:"+httpUrl);
                    FileTool.loadIngameFile(httpUrl, tmpZipPath);
                    FileTool.unzip(tmpZipFile);
                    tmpZipFile.delete();
                    MessageDialog.ins.Log("预加载成功");
                    notifyJs("预加载成功","ResLoad_inGame");
                    // 记录游戏内版本
                    APPVersion.ins.setIngameVersion(value);
                    // Blocks this worker thread in its message loop once the work is done.
                    Looper.loop();
                } catch (Exception e) {
                    MessageDialog.ins.Log("预加载error");
                    e.printStackTrace();
                }
            }
        };
        Thread t = new Thread(task);
        t.start();
    }


    //加载下一个zip
    protected void loadNextZip(final String remoteUrl, String curVersion) {
        // Downloads one archive with ?v=<curVersion> appended, unzips it into the game directory,
        // then recurses for the next name in zipArr, so call depth grows by one per archive.
        notifyJs("开始下载版本:" + curVersion,"ResVersionUpdate");
        System.out.println("下载更新包：" + remoteUrl);
        // 创建路径
        String app_gameDir = APPConfig.ins.getAPP_gameDir();
        File dirFile = new File(app_gameDir);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        //创建Zip后缀
        String tmpZipPath = app_gameDir + "tmpGame.zip";
        File tmpZipFile = new File(tmpZipPath);

        try {
            if (!tmpZipFile.exists()) {
                tmpZipFile.createNewFile();
            }

            FileTool.loadRemoteFile(remoteUrl + "?v=" + curVersion, tmpZipPath);
            //更新状态关闭时不往下执行
            if (!MessageManager.ins.updateState) {
                tmpZipFile.delete();
                return;
            }
            //开始解压
            FileTool.unzip(tmpZipFile);
            tmpZipFile.delete();
            if (APPVersion.ins.zipArr.size() > 0) {
                // Takes the head of zipArr; the next URL is zipServer + curVersion + "/" + name,
                // e.g. <zipServer>12/b.zip for curVersion 12 and name b.zip.
                String nextVersion = APPVersion.ins.zipArr.remove(0);
                loadNextZip(APPConfig.ins.getString("zipServer") + curVersion + "/" + nextVersion, APPVersion.ins.getCurLoadVersion());
            } else {
                // Chain done: records curVersion and re-enters checkVersion, which either finishes
                // or starts on the next version.
                APPVersion.ins.setVersion(curVersion);
                checkVersion();
            }


        } catch (Exception e) {
            e.printStackTrace();
            // A failure is also sent with id ResVersionFinish, carrying a 更新失败 message that names
            // the version.
            notifyJs("更新失败:" + curVersion, "ResVersionFinish");
        }
    }


    //清理版本
    public void dispose() {
        String rootPath = APPConfig.ins.getAPP_gameDir();
        File gameDirFile = new File(rootPath);

        //删除过期的版本
        if (APPVersion.ins.versionObj != null) {
            Iterator it = APPVersion.ins.versionObj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                int cachedDay = APPVersion.ins.getCacheVersionTime(key);
                // today is whole days since the epoch, and cachedDay is compared in the same unit:
                // an entry cached on day 19000 is deleted from day 19011 on (11 > 10) and kept on
                // day 19010.
                int today = (int) (System.currentTimeMillis() / (24 * 60 * 60 * 1000));
                if (today - cachedDay > 10) {
                    //删除版本
                    APPVersion.ins.deleteCacheVersion(key);
                }
            }
        }

    }

    public void clearPreloadPathVersion() {
        if (APPVersion.ins.versionObj != null) {
            Iterator it = APPVersion.ins.versionObj.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                // Each recorded version other than the remote target loses its game-directory
                // entry; names must match exactly, so folder 12 is removed for key 12 but folder
                // 120 is not.
                if (!key.equals(APPVersion.ins.getRemoteVerison())) {//非目标版本
                    //删除文件
                    String rootPath = APPConfig.ins.getAPP_gameDir();
                    File gameDirFile = new File(rootPath);
                    File[] dirLists = gameDirFile.listFiles();
                    if(dirLists!=null && dirLists.length>0){
                        for(File ditem:dirLists){
                            //过滤不符合的文件夹
                            if(ditem.getName().equals(key)){
                                FileTool.delete(ditem.getPath());
                            }
                        }
                    }
                }
            }
        }
    }

    public void clearAllVersion() {
        if (APPVersion.ins.versionObj != null) {
            MessageDialog.ins.Log("删掉所有版本文件,版本重置，热更包重新下载");
            Iterator it = APPVersion.ins.versionObj.keys();
            while (it.hasNext()) {//文件删除
                String key = (String) it.next();
                // Only the key equal to the remote version is processed, and any entry whose full
                // path contains that key is deleted, so for key 3 both .../3 and .../v3.zip are
                // removed.
                if (key.equals(APPVersion.ins.getRemoteVerison())) {
                    //删除文件
                    String rootPath = APPConfig.ins.getAPP_gameDir();
                    File gameDirFile = new File(rootPath);
                    File[] dirLists = gameDirFile.listFiles();
                    if(dirLists!=null && dirLists.length>0){
                        for(File ditem:dirLists){
                            //过滤不符合的文件夹

                            if(ditem.getPath().indexOf(key)!=-1){
                                FileTool.delete(ditem.getPath());
                            }
                        }
                    }
                }
            }
            // Resets the current version to the base configuration value.
            APPVersion.ins.setVersion(APPConfig.ins.getStringByBase("version"));
        }
    }

    /**
     * Passes the event id first and the text second to MessageManager.
     */
    public void notifyJs(String msg, String id) {
        MessageManager.ins.sendMsg(id, msg);
    }
}
