/*
 * Static helpers that copy a directory tree, download a URL to a path, unzip an archive beside
 * itself and delete recursively. Every file write goes through the private copy, which replaces
 * the target's contents in 8 KB chunks. copyFolder and delete recurse over listFiles. unzip reads
 * all entries in order from one open stream.
 */
package com.sh.utils;

import com.sh.gamesdk.net.http.HostSetting;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** 文件工具: 复制, 下载, 解压, 删除 */
public class FileTool {

    /** 递归复制目录 src 的内容到 dst */
    public static void copyFolder(String src, String dst) {
        // listFiles gives null when src is missing, is not a directory or cannot be read, so the
        // method then returns without creating dst.
        File[] files = new File(src).listFiles();
        if (files == null) {
            return;
        }
        // dst must exist before children are written into it; mkdirs returns false for an existing
        // directory, and that result is ignored.
        new File(dst).mkdirs();
        for (File file : files) {
            File target = new File(dst, file.getName());
            if (file.isDirectory()) {
                copyFolder(file.getPath(), target.getPath());
            } else {
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, target);
                } catch (IOException e) {
                    // A failed file is only printed and skipped, so the loop goes on with its
                    // siblings and the caller can get a partial copy without any exception.
                    e.printStackTrace();
                }
            }
        }
    }

    /** 下载热更新包 */
    public static void loadRemoteFile(String url, String destPath) throws IOException {
        // The URL string passes through HostSetting.map before opening; any IOException reaches
        // the caller, and the stream is closed either way.
        try (InputStream in = new URL(HostSetting.map(url)).openStream()) {
            copy(in, new File(destPath));
        }
    }

    /** 下载游戏内预加载包 */
    public static void loadIngameFile(String url, String destPath) throws IOException {
        // Uses exactly the same download path as loadRemoteFile.
        loadRemoteFile(url, destPath);
    }

    /** 解压到 zip 所在目录, 覆盖已有文件 */
    public static void unzip(File zip) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                // Entry names resolve against the archive's own directory, so entry a/b.txt of
                // /x/p.zip is written to /x/a/b.txt.
                File target = new File(zip.getParentFile(), entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // A file entry can come without an earlier entry for its directory, so the
                    // parents are created here.
                    target.getParentFile().mkdirs();
                    // copy stops at -1, which ZipInputStream returns at the end of the current
                    // entry, and it closes only its output, so the shared stream stays open for
                    // the next entry.
                    copy(in, target);
                }
            }
        }
    }

    /** 删除文件或目录 */
    public static void delete(String path) {
        File file = new File(path);
        // listFiles is null for a plain file or a missing path, so only that path itself is
        // deleted.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child.getPath());
            }
        }
        // Children go first because File.delete fails on a non-empty directory; a false result is
        // ignored.
        file.delete();
    }

    /**
     * Replaces target's contents with everything left in `in`; the caller opens and closes `in`.
     */
    private static void copy(InputStream in, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                // Only n bytes are written because a read, often the last, may fill just part of
                // the buffer.
                out.write(buf, 0, n);
            }
        }
    }
}
