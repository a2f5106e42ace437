/*
 * Wraps one named SharedPreferences file with untyped put and get calls, which pick the typed
 * accessor from the runtime class of the value or the default. Writes go through apply: later
 * reads see them at once, and they are saved to disk in the background.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ao.supermanager.base.MyApplication;

/**
 * 按文件名取得的SharedPreferences读写，例如 SPUtil.getInstance("user_message")；
 * 与SpUtils读写同一个文件时键值互通
 */
public class SPUtil {

    private final SharedPreferences sp;

    private SPUtil(String name) {
        // Depends on MyApplication.getContext() returning a non-null context.
        sp = MyApplication.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * 每次返回新的包装对象，底层SharedPreferences由系统按文件名缓存
     */
    public static SPUtil getInstance(String name) {
        return new SPUtil(name);
    }

    /**
     * 按值的类型保存；String、Integer、Long、Float、Boolean以外的值保存其toString()，null删除该键
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Other types are stored as text: a Double 1.5 is saved as the string 1.5 and must be
            // read back with a String default.
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /**
     * 按默认值的类型读取，例如 get("mobile", "") 返回String
     */
    public Object get(String key, Object defaultValue) {
        // The default's type must match the stored type; reading an int key with a String default
        // makes SharedPreferences throw ClassCastException.
        if (defaultValue instanceof String) {
            return sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        }
        // A null default, or one of another type, reads the key as a String and returns null when
        // the key is absent.
        return sp.getString(key, null);
    }

    /**
     * 清空该文件中的全部键值
     */
    public void clear() {
        sp.edit().clear().apply();
    }
}
