/*
 * Collects the header prefixes used to find fields in SSDP discovery replies, and the key names
 * under which discovered controller and connection values are stored.
 */
package com.ao.supermanager.localNetWorking

/**
 * Des:存放SSDP中返回的消息，SSDP可以分解成三个部分
 */
interface AOConstants {
    companion object {
        /**
         * The header prefixes include the colon, and the SSDPManager parsers skip one more
         * character for the following space.
         */
        const val USN = "USN:";
        const val LOCATION = "LOCATION:";
        const val SERVER = "SERVER:";
        /**
         * Keys without a colon name stored values, not reply headers.
         */
        const val CONTROLER_DEVICEID = "CONTROLER_DEVICEID";
        const val PAD_DEVICEID = "PAD_DEVICEID";
        const val HOST_NAME = "HOST_NAME";
        const val HTTP_LOCATION = "HTTP_LOCATION";
        const val HTTP_EXCHANGE_SECRET = "HTTP_EXCHANGE_SECRET";
        const val MQTT_HOST_NAME = "MQTT_HOST_NAME";
        const val MQTT_DEVICESID = "MQTT_DEVICESID";
        const val MQTT_ACCESS_KEY = "MQTT_ACCESS_KEY";
        const val MQTT_CONNECT_STR = "MQTT_CONN_STR";
    }
}
