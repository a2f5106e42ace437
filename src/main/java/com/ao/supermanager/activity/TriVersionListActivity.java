/*
 * Lists the InternetDev entries passed in the "dev_list" intent extra, with a back button.
 * onCreate runs initView, then initData, then initAdapter. This order is required because
 * initAdapter needs both the RecyclerView found in initView and the list read in initData.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.TriVersionListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.tempmesh.InternetDev;
import com.ao.supermanager.utils.MyDividerItemDecoration;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import java.util.List;

public class TriVersionListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private RecyclerView mRecycleView;
    private TriVersionListAdapter adapter;
    private String g4_id = "";
    private List<InternetDev> internetDevList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tri_version_list);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        initData();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        initAdapter();
    }

    private void initData() {
        g4_id=getIntent().getStringExtra("g4_id");
       getIntent().getSerializableExtra("dev_list");
       // The extra must be a serialized List of InternetDev; the cast is unchecked, and the list
       // is null when the extra is absent.
       internetDevList= (List<InternetDev>) getIntent().getSerializableExtra("dev_list");

    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.devices_version));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        mRecycleView=findViewById(R.id.rv);
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    /**
     * Also hides the right-hand title button and sizes the status-bar spacer to the inherited
     * statusheight; the cast requires a LinearLayout parent.
     */
    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);
        View view = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = statusheight;
        view.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View view) {
        // Clicks that Util.isFastClick2 reports as too close to the previous one are dropped.
        if (Util.isFastClick2()) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }

    private void initAdapter() {
        // With no list the RecyclerView is left without an adapter and shows nothing.
        if (internetDevList==null)
        {
            return;
        }
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter=new TriVersionListAdapter(R.layout.tri_version_list_item,internetDevList);

        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(adapter);
        // Prevents adding a second divider if this runs again on the same view.
        if (mRecycleView.getItemDecorationCount() == 0) {
            mRecycleView.addItemDecoration(new MyDividerItemDecoration(this));
        }
    }
}
