/*
 * Checks at runtime that the manifest declares ShFileProvider as the SDK expects and that its path
 * XML is intact. getProviderReg reads the provider's ProviderInfo twice, plain and then with
 * meta-data, and compares the paths resource ID, class name, authority and the exported and
 * grantUriPermissions flags. It then calls xmlParser, which walks the sh_paths XML and compares
 * its tag and attribute sequence to a fixed template. Every deviation goes to commonDialg, which
 * only writes an error log, so a failed check never stops execution.
 */
package com.sh.sdk.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Log;

import com.sh.gamesdk.service.ShFileProvider;
import com.sh.gamesdk.utils.ShUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class ProviderUtils {
    private static final String TAG = "GameSdk";

    /**
     * 用于检测provider的注册
     */
    public static void getProviderReg(Context context) {
        PackageManager pm = context.getPackageManager();
        ComponentName name = new ComponentName(context.getPackageName(),
                ShFileProvider.class.getName());
        try {
            // Throws NameNotFoundException when the provider is not declared; the catch below
            // turns that into one generic log line.
            ProviderInfo info = pm.getProviderInfo(name, 0);
            //获取provider名称
            String proName = info.name;
            //获取provider的authority
            String proAuth = info.authority;
            boolean isExported = info.exported;
            boolean isGrantU = info.grantUriPermissions;

            //获取pathinfo
            info = pm.getProviderInfo(name, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;

            if (metaData != null) {
                // A result of 0 is treated as the xml resource being absent.
                int sourseId = ShUtils.addRInfo("xml", "sh_paths");
                if (sourseId == 0) {
                    commonDialg(context, "xml文件被删除", "xml/tanwan_path.xml文件被删除，请恢复", true);
                }

                // Bundle.getInt returns 0 for a missing key, so a removed entry never matches a
                // nonzero resource ID and is reported as changed.
                int pathId = metaData.getInt("android.support.FILE_PROVIDER_PATHS");
                if (pathId != sourseId) {
                    commonDialg(context, "属性被更改",
                            "android.support.FILE_PROVIDER_PATHS或其值被更改，请恢复", true);

                }
            }

            // 检测路径
            if (!proName
                    .equals(ShFileProvider.class.getName()))
                commonDialg(context, "provide尚未注册", "provider全路径未在Manifest.xml注册", true);

            // 检测fileprovider参数
            if (!proAuth
                    .equals(context.getPackageName() + ".tanwan.FileProvider")) {
                // The expected authority is the package name plus a fixed suffix, e.g. com.example
                // gives com.example.tanwan.FileProvider; the actual value is logged before the
                // error. A null authority throws here and ends the checks in the catch.
                Log.e(TAG, proAuth);
                commonDialg(context, "FileProvider配置错误", "FileProvider的authority值错误，应为provider的authority", true);
            }

            // Expected values are exported false and grantUriPermissions true; each wrong flag is
            // reported separately.
            if (isExported)
                commonDialg(context, "exported值错误", "FileProvider的exported值应为false", true);

            if (!isGrantU)
                commonDialg(context, "grantUriPermissions值错误", "FileProvider的grantUriPermissions值应为true", true);

            // xml检测
            xmlParser(context);
        } catch (Exception e) {
            // Any exception, such as an undeclared provider, a null authority or a missing xml
            // resource in xmlParser, skips all remaining checks and leaves only this generic log
            // line.
            e.printStackTrace();
            Log.e(TAG, "Provider注册信息有误，请按照文档要求进行注册");

        }
    }


    /**
     * Writes one error log that combines msg and msg1; no dialog is shown.
     */
    public static void commonDialg(Context context, String msg, String msg1, boolean isExitApp) {
        Log.e(TAG, "资源文件监测到错误:" + msg + "(" + msg1 + ")");
    }

    /**
     * 检测xml是否发生更改。
     *
     * @param context
     */
    public static void xmlParser(Context context) {
        //模板
        ArrayList<String> tagList = new ArrayList<>();
        // Expected flattened sequence: each start tag in order, with external-path followed by its
        // first attribute name and value, then its second attribute name and the path value. A
        // root resource containing paths containing one external-path with name="TwDownload" then
        // path="TwDownload/" yields exactly these seven entries.
        tagList.add("resource");
        tagList.add("paths");
        tagList.add("external-path");
        tagList.add("name");
        tagList.add("TwDownload");
        tagList.add("path");
        tagList.add("TwDownload/");

        //解析xml文件
        ArrayList<String> parList = new ArrayList<>();
        Resources res = context.getResources();
        // getXml sits outside the try, so a missing resource propagates to the caller instead of
        // being reported as a change.
        XmlResourceParser parser = res.getXml(ShUtils.addRInfo("xml", "sh_paths")); //从文件通过resources对象获取xml文件
        try {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        Log.i(TAG, "xml解析开始");
                        break;
                    case XmlPullParser.END_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        //获取当前所在的Tag标签元素
                        Log.i(TAG, "当前标签为：" + parser.getName());
                        // Every start tag name is appended in document order, so an extra or
                        // reordered element shifts the whole list.
                        parList.add(parser.getName());
                        //external-path
                        if (parser.getName().equals("external-path")) {
                            // Attribute names are read by position, so an external-path that lists
                            // path before name produces a mismatch.
                            parList.add(parser.getAttributeName(0));
                            parList.add(parser.getAttributeValue(0));
                            parList.add(parser.getAttributeName(1));
                            parList.add(parser.getAttributeValue(null, "path"));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                }
                event = parser.next();
            }

            //判断模板和解析差异
            if (parList == null || tagList.size() != parList.size()) {
                return;
            }
            for (int i = 0; i < parList.size(); i++) {
                if (!parList.get(i).equals(tagList.get(i))) {
                    commonDialg(context, "xml文件被更改1", "xml/sh_paths.xml文件被更改", true);
                    break;
                }
            }
        } catch (Exception e) {
            // A parsing failure is reported as a change, with the exception text.
            commonDialg(context, "xml文件被更改2", "xml/sh_paths.xml文件被更改 " + e.toString(), true);
        } finally {
            // The parser is closed on every path, including the early return.
            parser.close();
        }

    }
}
