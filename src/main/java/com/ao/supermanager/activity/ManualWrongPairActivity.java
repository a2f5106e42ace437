package com.ao.supermanager.activity;

import com.ao.supermanager.activity.v2.PairWrongActivity;

/**
 * 手动配网（热点配网）失败的界面，与配对错误的界面相同
 */
public class ManualWrongPairActivity extends PairWrongActivity {
}
