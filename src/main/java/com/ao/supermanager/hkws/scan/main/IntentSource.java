/*
 * Four kinds of ZXing source, with NONE for no source.
 */
package com.ao.supermanager.hkws.scan.main;

/**
 * ZXing源
 */
enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
}
