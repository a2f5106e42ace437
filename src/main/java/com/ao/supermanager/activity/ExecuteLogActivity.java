/*
 * Shows an execution log as a spaced vertical list of ten ExecuteResult items that are built
 * locally with no server call. Tapping any row opens PairWrongActivity. onCreate must look up the
 * views before initData attaches the adapter to the RecyclerView.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.v2.PairWrongActivity;
import com.ao.supermanager.adapter.OperateLogListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.ExecuteResult;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 执行记录
 */

public class ExecuteLogActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImageViewBack;
    private TextView mTextViewTitle;
    RecyclerView mRecyclerView;
    OperateLogListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_execute_log);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        mImageViewBack = (ImageView) findViewById(R.id.iv_back);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.title_activity_execute_log));

        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
    }

    private void initListener() {
        mImageViewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    private void initData() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        List<ExecuteResult> list = new ArrayList<>();
        // Always exactly ten rows, each a default-constructed ExecuteResult.
        for (int i = 0; i < 10; i++) {
            list.add(new ExecuteResult());
        }
        adapter = new OperateLogListAdapter(R.layout.activity_excute_log_item, list);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // Converts 10 dp to pixels for the item spacing; on a screen with density 3 this gives 30
        // px.
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 10), 2));
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is not used, and PairWrongActivity is started with no
                // extras.
                Intent intent = new Intent(ExecuteLogActivity.this, PairWrongActivity.class);
                startActivity(intent);
            }
        });
    }
}
