package com.ao.supermanager.aiui.bean;

/**
 * <p>Describe:AIUI个性化参数，由 AIUICommSed 写在 "pers_param" 键下
 */
public class AIUICommParam {
}
