/*
 * Stores the logged-in user's UserInfo by Java serialization in a single file under the app's
 * private files directory. get, save and delete all address that one file by name.
 */
package com.drametro.itravel.utils;

import android.content.Context;

import com.drametro.itravel.molde.UserInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 登录用户信息保存在应用私有文件中
 */
public class CustomerUtil {
    private static final String FILE_NAME = "user_info";

    public static UserInfo getUserInfo(Context ctx) {
        File file = new File(ctx.getFilesDir(), FILE_NAME);
        if (!file.exists()) {
            // A missing file means no user is saved. It is reported as null, the same as a read
            // failure below.
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // Any exception, including a stored object that no longer matches the UserInfo
                // class, is logged and turned into null.
                return (UserInfo) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.e("读取用户信息失败" + e.toString());
            return null;
        }
    }

    public static void saveUserInfo(Context ctx, UserInfo info) {
        try {
            // FileOutputStream truncates the file, so each save replaces the previous user.
            // Failures are only logged; the caller is not told.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(ctx.getFilesDir(), FILE_NAME)));
            try {
                out.writeObject(info);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            LogUtil.e("保存用户信息失败" + e.toString());
        }
    }

    public static void deleteUserInfo(Context ctx) {
        new File(ctx.getFilesDir(), FILE_NAME).delete();
    }
}
