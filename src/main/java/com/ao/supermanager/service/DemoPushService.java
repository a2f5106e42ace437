package com.ao.supermanager.service;

import com.igexin.sdk.PushService;

/**
 * DemoPushService 为第三方自定义推送服务
*/
public class DemoPushService extends PushService {

}
