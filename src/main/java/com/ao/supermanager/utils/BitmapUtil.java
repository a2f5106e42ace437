/*
 * Converts images for transport or display: bitmapToBase64 compresses a Bitmap to maximum-quality
 * JPEG and returns single-line Base64 text, and getMipmapToUri builds an android.resource URI
 * string from a resource id.
 */
package com.ao.supermanager.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class BitmapUtil {

    /**
     * 图片转成JPEG后做Base64编码，bitmap为空时返回null
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparent areas of the bitmap do not survive this
        // conversion.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 资源图片的地址，例如 android.resource://com.ao.supermanager/mipmap/company_qr，Glide可直接加载
     */
    public static String getMipmapToUri(Context context, int resId) {
        Resources r = context.getResources();
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + r.getResourcePackageName(resId) + "/"
                + r.getResourceTypeName(resId) + "/"
                + r.getResourceEntryName(resId);
    }
}
