/*
 * Redeclares the inherited notifyDataChange as abstract, so every concrete tab must supply its own
 * refresh.
 */
package com.ao.supermanager.ys.fg;

import com.ao.supermanager.base.BaseFragment;

/**
 * 萤石实时视频页各页签的基类。页签列表整体刷新时，适配器逐个调用 notifyDataChange。
 */
public abstract class YsBaseFragment extends BaseFragment {

    @Override
    public abstract void notifyDataChange();
}
