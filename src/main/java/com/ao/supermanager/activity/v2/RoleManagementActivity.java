/*
 * Shows the members of one family with their roles and lets the user hand the creator role to
 * someone. The role list is fetched from the server into roleDataList on start and on every
 * pull-to-refresh. That same list backs both the page adapter and the selection popup, so it is
 * cleared and refilled in place rather than replaced. Tapping the right title button uses the list
 * to decide whether the current account is the creator: a creator picks a member in a popup,
 * anyone else confirms a dialog. Both paths end in switchRoleOrder, which re-fetches the list
 * after a successful switch.
 */
package com.ao.supermanager.activity.v2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.RoleListAdapter;
import com.ao.supermanager.adapter.v2.RolePopSelectListAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.v2.RoleData;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.AOSmithEditTextDialog;
import com.ao.supermanager.view.MaxHeightRecyclerView;
import com.ao.supermanager.view.RoleSwitchPopDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleManagementActivity extends BaseActivity {

    /**
     * Role codes compared against RoleData.getRoleState and sent as userRole in the switch
     * request; both dialogs send CREATOR.
     */
    public static int CREATOR = 1;
    public static int PARTICIPATOR = 2;

    /**
     * Shared by RoleListAdapter, RolePopSelectListAdapter, the selection flags and
     * currentAccountIsCreator; keep this one instance so both adapters see the refreshed data.
     */
    private List<RoleData> roleDataList = new ArrayList<>();
    /**
     * Holds the most recently built creator popup so the cancel and confirm listeners wired in
     * onCreated can dismiss it.
     */
    private BasePopupView roleSelectPopWindow;

    private RoleListAdapter roleListAdapter;

    private TextView mTextViewTitle;
    private RelativeLayout rl_left;
    private RecyclerView rv_role;
    private SmartRefreshLayout smartRefresh;
    private TextView tv_right;
    /**
     * Overwritten in initData with the "familyId" extra, which is null if the extra is absent, and
     * sent with every request.
     */
    private String currentFamilyId = "";
    private View v_statusBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_role_management);
        // Order matters: initView assigns rv_role and smartRefresh before initAdapter and
        // getRoleList use them, and initData sets currentFamilyId before the first request is
        // built; the first load passes true so the loading dialog shows.
        initView();
        initData();
        initListener();
        initAdapter();
        getRoleList(true);
    }

    private void initData() {
        currentFamilyId = getIntent().getStringExtra("familyId");
    }

    private void initAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        roleListAdapter = new RoleListAdapter(R.layout.role_list_item, roleDataList);
        rv_role.setLayoutManager(manager);
        rv_role.setAdapter(roleListAdapter);
        // Shown while roleDataList is empty, e.g. before the first response arrives or when the
        // server returns no members.
        roleListAdapter.setEmptyView(R.layout.recycleview_empty_layout, rv_role);
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.role_management));
        v_statusBar = findViewById(R.id.v_statusBar);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setBackgroundResource(R.mipmap.user_right_logo);
        tv_right.setOnClickListener(this);

        rv_role = findViewById(R.id.rv_role);

        smartRefresh = findViewById(R.id.smartRefresh);
        // Only pull-down refresh is used; it re-fetches the full list without the loading dialog,
        // and getRoleList's onFinish ends the refresh animation.
        smartRefresh.setEnableLoadMore(false);
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRoleList(false);
            }
        });

        setStatusHeight();
    }

    /**
     * 設置狀態列高度
     */
    private void setStatusHeight() {//狀態列高度
        // The cast requires v_statusBar to sit inside a LinearLayout; its height is set to the
        // inherited statusheight so content starts below the system status bar.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                // With no list loaded, the role of the current account cannot be determined, so
                // the action is blocked until a load succeeds.
                if (roleDataList.size() == 0) {
                    ToastUtil.show("数据异常，无法操作！");
                    return;
                }
                // Creators choose any member from the list; others get a confirmation that sends
                // their own user id with CREATOR.
                if (currentAccountIsCreator()) {
                    creatorDialog();
                } else {
                    participatorDialog();
                }
                break;
        }
    }

    /**
     * 交换角色顺序接口
     *
     * @param switchUserId
     */
    private void switchRoleOrder(String switchUserId, int userRole) {
        // Sends familyId, the target userId and the role code; the list is reloaded only when both
        // the HTTP code and the body status are 200, otherwise the server message is toasted.
        Map<String, Object> map = new HashMap<>();
        map.put("familyId", currentFamilyId);
        map.put("userId", switchUserId);
        map.put("userRole", userRole);
        RequestUtils.noHttpNewPostString(0, AHttp.SWITCH_USER_FAMILY_ROLE, map, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "switchRoleOrder--->result" + result);
                    CResult checkSwitchUserRoleRes = AHttp.getCommonRes(result);
                    if (checkSwitchUserRoleRes.getStatus() == 200) {
                        // On success the list is re-requested, and the selection flags of the
                        // entries held at this moment are cleared so the next popup opens with
                        // nothing selected.
                        upDateLocalRoleData(switchUserId);
                        for (RoleData roleData: roleDataList){
                            roleData.setSelected(false);
                        }
                    } else {
                        ToastUtil.show(checkSwitchUserRoleRes.getMsg());
                    }

                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A network failure only toasts; the loading dialog is still dismissed in
                // onFinish.
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }

    /**
     * 重新获取角色列表
     */
    private void upDateLocalRoleData(String switchUserId) {
        // switchUserId is not used; the whole list is re-fetched with false, so no loading dialog
        // is shown and only the refresh result updates the screen.
        getRoleList(false);
    }

    /**
     * 角色列表
     * @param isShow
     */
    private void getRoleList(boolean isShow){
        // isShow only controls the loading dialog; data handling is the same for the first load
        // and later refreshes.
        Map<String, Object> map = new HashMap<>();
        map.put("familyId", currentFamilyId);
        map.put("userId", user_id);

        RequestUtils.noHttpNewPostString(0, AHttp.ROLE_LIST, map, new OnBaseResponseListener<>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                if (isShow){
                    tipDialog.show();
                }

            }

            @Override
            public void onSucceed(int what, Response response) {
                if (response.responseCode() == 200) {
                    String result = (String) response.get();
                    Log.e(TAG, "getRoleList--->result" + result);
                    CResult roleList = AHttp.getRoleList(result);
                    if (roleList.getStatus() == 200) {
                        // A success without a list leaves the current entries and the screen
                        // untouched instead of clearing them.
                        if (roleList.getRoleDataList() != null) {
                            roleDataList.clear();
                            roleDataList.addAll(roleList.getRoleDataList());
                            roleListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        ToastUtil.show(roleList.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                if (isShow){
                    tipDialog.dismiss();
                }
                // Runs on every completion, success or failure, so a pull-to-refresh spinner is
                // always stopped.
                smartRefresh.finishRefresh();
            }
        }));
    }

    /**
     * 角色选择列表
     */
    private void initRoleSelectRvAdapter(RecyclerView recyclerView) {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // The popup adapter works on roleDataList itself, so the click position indexes that list
        // directly, and the flags it sets are read by the confirm button in creatorDialog.
        RolePopSelectListAdapter rolePopSelectListAdapter = new RolePopSelectListAdapter(R.layout.role_list_select_item, roleDataList);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(rolePopSelectListAdapter);
        rolePopSelectListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // Single selection: all flags are cleared before the tapped entry is marked, e.g.
                // tapping position 2 after position 0 leaves only entry 2 selected.
                if (id == R.id.cl_select || id == R.id.iv_select) {
                    for (RoleData roleData: roleDataList){
                        roleData.setSelected(false);
                    }
                    roleDataList.get(position).setSelected(true);
                    rolePopSelectListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 创建者
     */
    private void creatorDialog(){
        // A new popup is built on each tap; its views exist only once it is created, so the list
        // and buttons are wired in onCreated.
        roleSelectPopWindow = new XPopup.Builder(this)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        MaxHeightRecyclerView recyclerView = popupView.findViewById(R.id.rv_role);
                        initRoleSelectRvAdapter(recyclerView);
                        TextView tv_cancel = popupView.findViewById(R.id.tv_cancel);
                        TextView tv_sure = popupView.findViewById(R.id.tv_sure);
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                roleSelectPopWindow.dismiss();
                            }
                        });
                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Uses the first selected entry; if none is selected the tap does
                                // nothing and the popup stays open.
                                for (RoleData roleData :roleDataList){
                                    if (roleData.isSelected()){
                                        roleSelectPopWindow.dismiss();
                                        switchRoleOrder(roleData.getUserId(), CREATOR);
                                        return;
                                    }
                                }
                            }
                        });
                    }
                })
                .asCustom(new RoleSwitchPopDialog(this))
                .show();
    }

    /**
     * 参与者
     */
    private void participatorDialog(){
        // The dialog's input text is ignored; confirming sends the current account's own id with
        // CREATOR.
        AOSmithEditTextDialog dialog = new AOSmithEditTextDialog(this, R.style.ao_smith_dialog, 2);
        dialog.setTitleText(getResources().getString(R.string.is_change_role));
        dialog.setMessage(getResources().getString(R.string.switch_role_tip), false);
        dialog.setEditTextHint("");
        dialog.setYesOnclickListener(new AOSmithEditTextDialog.YesOnclickListener() {
            @Override
            public void onYesOnclick(String inputText) {
                dialog.dismiss();
                switchRoleOrder(user_id, CREATOR);
            }
        });
        dialog.setNoOnclickListener(new AOSmithEditTextDialog.NoOnclickListener() {
            @Override
            public void onNoOnclick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 判断当前账号是否是创建者
     *
     * @return
     */
    private boolean currentAccountIsCreator() {
        // Finds the first entry whose user id matches the logged-in user_id and stops there; the
        // result is true only if that entry's role is CREATOR, and false when the user is not in
        // the list.
        boolean isCreator = false;
        for (RoleData userdata : roleDataList) {
            if (userdata.getUserId().equals(user_id)) {
                if (userdata.getRoleState() == CREATOR) {
                    isCreator = true;
                }
                break;
            }
        }
        return isCreator;
    }
}
