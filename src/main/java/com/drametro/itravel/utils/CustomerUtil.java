package com.drametro.itravel.utils;

import android.content.Context;

import com.drametro.itravel.molde.UserInfo;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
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
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return (UserInfo) in.readObject();
        } catch (Exception e) {
            LogUtil.e("读取用户信息失败" + e.toString());
            return null;
        } finally {
            close(in);
        }
    }

    public static void saveUserInfo(Context ctx, UserInfo info) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(new File(ctx.getFilesDir(), FILE_NAME)));
            out.writeObject(info);
        } catch (Exception e) {
            LogUtil.e("保存用户信息失败" + e.toString());
        } finally {
            close(out);
        }
    }

    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void deleteUserInfo(Context ctx) {
        new File(ctx.getFilesDir(), FILE_NAME).delete();
    }
}
