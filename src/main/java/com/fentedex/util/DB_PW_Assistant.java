package com.fentedex.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedList;

/**
 * File helper of the junk scan: reads the cache rule file as plain text and measures the size of
 * a path. mkillme stops the measurements running at that moment.
 */
public class DB_PW_Assistant {

    private static DB_PW_Assistant instance = null;

    /** Bumped by mkillme; a measurement that sees it change stops. */
    private volatile int killCount = 0;

    public static synchronized DB_PW_Assistant getInstance() {
        if (instance == null) {
            instance = new DB_PW_Assistant();
        }
        return instance;
    }

    /**
     * The rule file's text, lines joined by "\n"; "" when it can't be read.
     */
    public String getlionrule(String path) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }

    /**
     * Bytes of all files under the path (the file's length for a file); 0 for a missing path.
     * Stops early, returning what it counted, once mkillme is called.
     */
    public long mgetpathsize(String path) {
        int startKill = killCount;
        long size = 0;
        LinkedList<File> dirs = new LinkedList<File>();
        File root = new File(path);
        if (!root.exists()) {
            return 0;
        }
        if (root.isFile()) {
            return root.length();
        }
        dirs.add(root);
        while (!dirs.isEmpty()) {
            if (killCount != startKill) {
                break;
            }
            File[] files = dirs.removeFirst().listFiles();
            if (files == null) {
                continue;
            }
            for (File f : files) {
                if (f.isDirectory()) {
                    dirs.add(f);
                } else {
                    size += f.length();
                }
            }
        }
        return size;
    }

    /**
     * Stops the size measurements in progress.
     */
    public void mkillme() {
        killCount++;
    }
}
