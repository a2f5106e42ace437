/*
 * Lists the accounts bound to the current family for security access and lets the user unbind any
 * account except their own. onCreate sets up a RecyclerView whose adapter shares the lists field,
 * then fetches the bound users. Every network call goes through request, and its type selects the
 * handler. The handlers change lists in place and then notify the adapter. The current user is
 * always placed first, and a delete tap on that row is ignored. Other rows go through a
 * confirmation dialog before the unbind request, and the row is removed only when the server
 * returns status 200.
 */
package com.ao.supermanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.SecurityAccountAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.SecurityAcc;
import com.ao.supermanager.bean.SecurityAccountRes;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RecycleViewDivider;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AOSmithAutoDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SecurityAccountActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_left;
    private RecyclerView mRecyclerView;
    private View v_statusBar;
    private SecurityAccountAdapter adapter;
    private List<SecurityAcc> lists;
    /**
     * These request-type codes are passed to request and decide which handler parses the response.
     */
    private final static int GET_USERS = 0;
    private final static int UNBIND_USER = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_account);
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // The list must exist before the adapter is built. The adapter keeps this same list, so
        // the handlers edit it in place and then notify.
        lists = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new SecurityAccountAdapter(R.layout.security_account_item, lists);
        mRecyclerView.setAdapter(adapter);
        // The divider between rows is 1 unit thick and uses the xia_gray color.
        RecycleViewDivider mDividerItemDecoration = new RecycleViewDivider(1);
        mDividerItemDecoration.setSize(1);
        mDividerItemDecoration.setColor(getResources().getColor(R.color.xia_gray));
        mRecyclerView.addItemDecoration(mDividerItemDecoration);
        queryDeviceLists();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_del:
                        // A row whose mobile number equals the stored phone is the user's own
                        // account, so its delete tap returns without a dialog.
                        if (lists.get(position).getMobile().equals(SpUtils.getPhone(SecurityAccountActivity.this)))
                            return;
                        showMessageDialog(position);
                        break;
                }
            }
        });

    }

    /**
     * The row index is captured when the delete icon is tapped. Confirming sends the unbind
     * request for that index and then closes the dialog, and cancelling only closes it.
     */
    private void showMessageDialog(int pos) {
        final AOSmithAutoDialog aoSmithautoDialog = new AOSmithAutoDialog(this, R.style.ao_smith_dialog);
        aoSmithautoDialog.setMessage(getResources().getString(R.string.is_unbind_mobile));

        aoSmithautoDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {

            @Override
            public void onYesOnclick() {
                unBindDisplayOther(pos);
                aoSmithautoDialog.dismiss();

            }
        });
        aoSmithautoDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {

            @Override
            public void onNoOnclick() {
                aoSmithautoDialog.dismiss();
            }

        });

        aoSmithautoDialog.show();
    }

    private void initView() {
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        rl_left = findViewById(R.id.rl_left);
        ((TextView) findViewById(R.id.tv_title)).setText(getResources().getString(R.string.account_secuity));
        mRecyclerView = findViewById(R.id.rv);
        v_statusBar = findViewById(R.id.v_statusBar);
        setStatusHeight();
    }

    /**
     * The cast requires the placeholder's parent to be a LinearLayout, and the height comes from
     * the inherited statusheight.
     */
    private void setStatusHeight() {
        //设置状态栏的高度
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);

    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
        }
    }

    /**
     * All calls use request id 0. type selects the handler, and pos is passed only to the unbind
     * handler. The list query passes -1.
     */
    private void request(Map<String, Object> map, String url, final int type, int pos) {
        RequestUtils.noHttpNewPostString(0, url, map, new OnBaseResponseListener<>(getApplicationContext(), new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                // The progress dialog is shown and dismissed only while the activity is not
                // finishing, so no dialog is touched on a closing window.
                if (!isFinishing())
                    tipDialog.show();

            }

            @Override
            public void onSucceed(int what, Response response) {
                // Util.showServerErrorIntercept sees every response first, and the body is then
                // parsed whatever that call did.
                Util.showServerErrorIntercept(response);
                String results = (String) response.get();
                Log.e(TAG, "========queryDeviceLists========" + results);
                if (type == GET_USERS) {
                    handlerGetUsersResult(results);
                } else if (UNBIND_USER == type) {
                    handlerUnbindResult(results, pos);
                }


            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                if (!isFinishing())
                    tipDialog.dismiss();
            }
        }));
    }

    private void handlerUnbindResult(String results, int pos) {
        // A position of -1 marks a non-unbind call, and it never removes a row.
        if (pos == -1)
            return;
        if (AHttp.getStatus(results).getStatus() == 200) {
            ToastUtil.show(R.string.del_success);
            // Removing the item and then notifying the adapter at the same index keeps the two in
            // step. For example, unbinding position 2 of four rows leaves three rows, and the view
            // animates only that row away.
            lists.remove(pos);
            adapter.notifyItemRemoved(pos);
        } else {
            ToastUtil.show(R.string.del_failed);
        }
    }

    private void handlerGetUsersResult(String results) {
        SecurityAccountRes accountRes = AHttp.getUsersDevices(results);
        if (accountRes.getStatus() == 200) {
            lists.clear();
            // The current user is added first, built from user_id and the stored phone. Server
            // entries with the same User_Id are then skipped, so the user appears only once. For
            // example, a server list of [A, self, B] becomes [self, A, B].
            lists.add(new SecurityAcc(user_id, SpUtils.getPhone(this)));
            if (accountRes.getLists() != null && accountRes.getLists().size() > 0) {
                for (SecurityAcc acc : accountRes.getLists()) {
                    if (acc.getUser_Id().equals(user_id)) continue;
                    lists.add(acc);
                }
            }
            adapter.notifyDataSetChanged();

        } else if (accountRes.getStatus() == 500) {
            ToastUtil.show(accountRes.getMsg());
        }
    }

    private void queryDeviceLists() {
        Map<String, Object> map = new HashMap<>();
        // The query is scoped by the inherited user_id and currFamilyId.
        map.put("userId", user_id);
        map.put("familyId", currFamilyId);
        request(map, AHttp.SECURITY_BIND_WITH_FAMILY, GET_USERS, -1);

    }


    private void unBindDisplayOther(int pos) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("familyId", currFamilyId);
        // The id and mobile of the account to unbind are read from lists at the captured position.
        map.put("securityUserId", lists.get(pos).getUser_Id());
        map.put("securityMobile", lists.get(pos).getMobile());
        request(map, AHttp.SECURITY_UNBIND_DEVICE, UNBIND_USER, pos);

    }
}
