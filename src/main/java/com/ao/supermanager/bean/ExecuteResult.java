package com.ao.supermanager.bean;

/**
 * 执行日志列表的一行，目前日志页只显示布局中的固定内容。
 */
public class ExecuteResult {
}
