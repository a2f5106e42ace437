/*
 * Lazily created singleton storing strings by key in one private SharedPreferences file, fetched
 * from the application context on every call; put uses apply, so it returns before the disk write
 * ends.
 */
package com.ao.supermanager.localNetWorking;

import android.content.Context;
import android.content.SharedPreferences;

import com.ao.supermanager.base.MyApplication;

/**
 * 局域网(中控)相关数据的本地存储，键名见 AOConstants
 */
public class LocalsPUtils {

    private static final String SP_NAME = "local_networking";
    private static LocalsPUtils instance;

    /**
     * Synchronized so racing first calls cannot build two instances.
     */
    public static synchronized LocalsPUtils getInstance() {
        if (instance == null) {
            instance = new LocalsPUtils();
        }
        return instance;
    }

    private SharedPreferences getSp() {
        return MyApplication.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        getSp().edit().putString(key, value).apply();
    }

    /**
     * 未保存过时返回空串
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return getSp().getString(key, defValue);
    }
}
