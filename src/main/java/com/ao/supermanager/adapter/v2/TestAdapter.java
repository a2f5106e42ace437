/*
 * Binds each TestBean to a row by writing its name into the tv_name text view; the base adapter
 * supplies the row layout and list handling.
 */
package com.ao.supermanager.adapter.v2;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.TestBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TestAdapter extends BaseQuickAdapter<TestBean, BaseViewHolder> {

    public TestAdapter(int layoutResId, List<TestBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestBean item) {
        helper.setText(R.id.tv_name, item.getName());
    }
}
