/*
 * Turns strings into UTF-8 bytes and other values into Java serialization bytes, and stores them
 * in a file named after the key's hash code. getAsString and getAsObject read the whole file back
 * and decode it. Both return null when the file is absent, unreadable or cannot be decoded.
 * Instances hold nothing but the directory, so any two instances share the same files.
 */
package com.drametro.itravel.application;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.nio.charset.Charset;

/**
 * 文件缓存：每个 key 一个文件（缓存目录下 ACache/）。
 */
public class ACache {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context ctx) {
        return new ACache(new File(ctx.getCacheDir(), "ACache"));
    }

    /**
     * A String argument picks this overload and is stored as raw UTF-8 that getAsString can read.
     * A String whose static type is Serializable is serialized instead.
     */
    public void put(String key, String value) {
        write(key, value.getBytes(UTF8));
    }

    public void put(String key, Serializable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
        } catch (IOException e) {
            // If serialization fails, nothing is written and any earlier value for the key stays.
            return;
        }
        write(key, bytes.toByteArray());
    }

    public String getAsString(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, UTF8);
    }

    public Object getAsObject(String key) {
        byte[] data = read(key);
        if (data == null) {
            return null;
        }
        try {
            return new ObjectInputStream(new ByteArrayInputStream(data)).readObject();
        } catch (Exception e) {
            return null;
        }
    }

    private File file(String key) {
        // Two keys with the same hashCode map to one file, so the later put replaces the other
        // key's value.
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    private void write(String key, byte[] data) {
        mDir.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file(key));
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write deletes the file, so a partial value is never read back.
            file(key).delete();
        }
    }

    private byte[] read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            DataInputStream in = new DataInputStream(new FileInputStream(file));
            try {
                byte[] data = new byte[(int) file.length()];
                in.readFully(data);
                return data;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
