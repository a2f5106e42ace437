package com.ao.supermanager.hkws.scan.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DataTimeUtil {

    /**
     * 临时文件名用的当前时间，如 20240301_153045_123
     */
    public static String getSimpleTimeInfoForTmpFile() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date());
    }
}
