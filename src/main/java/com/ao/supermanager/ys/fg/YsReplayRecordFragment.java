/*
 * Replay tab that overrides only notifyDataChange and leaves it empty, so refreshes do nothing.
 */
package com.ao.supermanager.ys.fg;

/**
 * 萤石实时视频页的回放页签。实时视频页只声明了它，没有创建与显示它。
 */
public class YsReplayRecordFragment extends YsBaseFragment {

    @Override
    public void notifyDataChange() {
    }
}
