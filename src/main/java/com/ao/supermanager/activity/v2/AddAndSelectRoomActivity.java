/*
 * Shows the family's rooms as a single-choice list, lets the user add a room by name, and hands
 * the chosen room back to the screen that opened it. onCreate finds the views, sets the listeners
 * and the adapter, then calls syncData, which fills the shared roomBeanList from the server and
 * refreshes the adapter. Pull-to-refresh calls syncData again without the progress dialog. Tapping
 * an item's select icon clears every other selection, and a successful addRoom appends the new
 * room already selected. The confirm button returns the roomName and roomId of the first selected
 * room with RESULT_OK.
 */
package com.ao.supermanager.activity.v2;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.AddAndSelectRoomAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.ao.supermanager.bean.v2.addRoomRes;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpaceFilter;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新增和选择房间
 */
public class AddAndSelectRoomActivity extends BaseActivity implements View.OnClickListener{

    private SmartRefreshLayout refreshLayout;
    private TextView mTextViewTitle;
    private RecyclerView mRecycleView;
    private RelativeLayout rl_left;
    /**
     * The adapter is built on this same list instance, so syncData, addRoom and the selection
     * handler change it in place and then call notifyDataSetChanged; replacing the list object
     * would leave the adapter showing the old one.
     */
    private List<RoomManagerBean> roomBeanList=new ArrayList<>();

    private AddAndSelectRoomAdapter addAndSelectRoomAdapter;
    private String tempRoomName = "";
    private String tempRoomId = "";

    private TextView tv_right;
    private Button btn_sure;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_and_select_room);
        initView();
        initListener();
        initAdapter();
        // The first load passes true so the blocking tipDialog appears; the refresh listener
        // passes false because the refresh header already shows progress.
        syncData(true);
    }

    private void initView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        mTextViewTitle= (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.select_room1));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        mRecycleView = findViewById(R.id.rv);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        btn_sure = (Button) findViewById(R.id.btn_sure);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.rm_smartRefresh_fl);
        // Load-more is turned off because syncData sends no paging parameters; pull-to-refresh is
        // the only way to reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                syncData(false);
            }
        });
        setStatusHeight();
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
    }

    /**
     * Sizes the v_statusBar placeholder to the inherited statusheight so the title bar sits below
     * the status bar; the cast requires the placeholder's parent to be a LinearLayout. It also
     * shows tv_right and sets this activity as its click listener, the same listener that
     * initListener sets.
     */
    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        View v_statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        params.height = statusheight;
        v_statusBar.setLayoutParams(params);
    }

    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(AddAndSelectRoomActivity.this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // The adapter is given roomBeanList itself, not a copy of its contents.
        addAndSelectRoomAdapter=new AddAndSelectRoomAdapter(R.layout.add_and_select_room_item,roomBeanList);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(addAndSelectRoomAdapter);
        addAndSelectRoomAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener(){

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Clearing every room before marking the tapped position means this handler
                    // always leaves exactly one room selected; for example, tapping position 2
                    // while position 0 was selected leaves only position 2 selected.
                    case R.id.iv_select:
                        for (RoomManagerBean room:roomBeanList){
                            room.setSelected(false);
                        }
                        roomBeanList.get(position).setSelected(true);
                        adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // When Util.isFastClick2 returns true the click is dropped before the switch, so this
        // check applies to all three buttons.
        if (Util.isFastClick2())
            return;
        switch (v.getId()){
            case R.id.btn_sure:
                boolean isSelect = false;
                // The scan stops at the first selected room because of the break after finish. If
                // no room is selected or the list is empty, isSelect stays false, the toast is
                // shown and the screen stays open.
                for (int i = 0; i < roomBeanList.size(); i++) {
                    if (roomBeanList.get(i).isSelected()){
                        isSelect = true;
                        Intent it=new Intent();
                        it.putExtra("roomName",roomBeanList.get(i).getRoomName());
                        it.putExtra("roomId",roomBeanList.get(i).getRoomId());
                        // setResult has to come before finish so the caller receives the
                        // "roomName" and "roomId" extras.
                        setResult(RESULT_OK,it);
                        finish();
                        break;
                    }
                }
                if (!isSelect){
                    ToastUtil.show("请至少选择一个房间！");
                }
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                openSetDeviceNameDialog();
                break;
        }
    }

    /**
     * Opens a dialog that can't be cancelled, for entering a new room name of at most 15
     * characters without spaces. Confirming with non-blank text calls addRoom, which dismisses
     * this dialog when its request finishes. Cancel closes the dialog without sending anything.
     */
    private void openSetDeviceNameDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.ao_smith_dialog);
        View outerView = LayoutInflater.from(this).inflate(R.layout.aosmith_edit_dialog_layout, null);
        final EditText et_dialog = (EditText) outerView.findViewById(R.id.et_dialog);
        TextView title = (TextView) outerView.findViewById(R.id.title);
        final TextView tv_input = (TextView) outerView.findViewById(R.id.tv_input);
        TextView tv_total = (TextView) outerView.findViewById(R.id.tv_total);
        Button sure = (Button) outerView.findViewById(R.id.yes);
        Button cancel = (Button) outerView.findViewById(R.id.no);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(outerView);
        dialog.getWindow().setBackgroundDrawable(null);  // 去除白色边框
        dialog.setCancelable(false);  //设置点back键和dialog以外区域不能关闭dialog
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);//允许弹出软键盘

        title.setText("房间名称");
        // The 15 shown here is the same limit hard-coded in afterTextChanged; change both
        // together.
        tv_total.setText("15");
        //设置编辑框不能输入空格
        et_dialog.setFilters(new InputFilter[]{new SpaceFilter()});
        et_dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        et_dialog.setHint("请输入房间名称");
        et_dialog.setHintTextColor(getResources().getColor(R.color.xia_gray));
        et_dialog.addTextChangedListener(new TextWatcher() {
            // onTextChanged runs before afterTextChanged, so enterWords holds the text that
            // afterTextChanged checks against the limit.
            private CharSequence enterWords;
            private int selectionStart;
            private int selectionEnd;
            private int enteredWords;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterWords = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                enteredWords = 15 - s.length();
                /**
                 * 显示已输入字数
                 */
                tv_input.setText("" + s.length());
                selectionStart = et_dialog.getSelectionStart();
                selectionEnd = et_dialog.getSelectionEnd();
                // When the text passes 15 characters, the range from one before the cursor to the
                // selection end is removed, which is the character just typed. Example: a 16th
                // character typed with the cursor at 16 deletes 15..16, leaving 15. The setText
                // call fires this watcher again; the text is now 15 long, so nothing more is
                // deleted, and tv_input is reset to 15.
                if (enterWords.length() > 15) {
                    /**
                     * 删除多余输入的字（不会显示出来）
                     */
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_dialog.setText(s);
                    et_dialog.setSelection(tempSelection);// 设置光标位置
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed before the blank check, so a name of only whitespace is
                // refused with a toast and the dialog stays open.
                String roomName = et_dialog.getText().toString().trim();
                if (roomName.equals("")) {
                    ToastUtil.show(R.string.nick_nameisnotnull, 2000);
                }else{
                    addRoom(roomName,dialog);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取房间列表
     */
    private void syncData(final boolean isShow) {
        // The request (what 0) posts the inherited user_id and family_id to GET_ROOM_LIST.
        Map<String,Object> map=new HashMap<>();
        map.put("userId",user_id);
        map.put("familyId",family_id);
        RequestUtils.noHttpNewPostString(0, AHttp.GET_ROOM_LIST, map, new OnBaseResponseListener<String>(AddAndSelectRoomActivity.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                if (isShow)
                    tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {

                // Util.showServerErrorIntercept sees every response that reaches onSucceed. The
                // list is refreshed only when the HTTP code is 200 and AHttp.getRoomList, which
                // writes into roomBeanList, returns true.
                Util.showServerErrorIntercept(response);
                int responseCode = response.responseCode();//服务器响应码
                if (responseCode == 200){
                    String info= (String) response.get();
                    Log.e(TAG, "syncData="+info );
                    boolean is = AHttp.getRoomList(roomBeanList,info);
                    if (is)
                        addAndSelectRoomAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show(R.string.net_error,3000);
            }

            @Override
            public void onFinish(int what) {
                // onFinish stops the refresh header whether the request succeeded or failed. It
                // dismisses tipDialog only when onStart showed it.
                refreshLayout.finishRefresh(true);
                if (isShow)
                    tipDialog.dismiss();
            }
        }));
    }

    /**
     * 添加房间
     */
    private void addRoom(final String updateRoomName,final Dialog dialog){
        Map<String,Object> map=new HashMap<>();
        map.put("userId",user_id);
        map.put("familyId",family_id);
        map.put("roomName",updateRoomName);
        // The request (what 1) posts the trimmed name. The input dialog stays open while it runs,
        // and onFinish dismisses it whatever the outcome, so a failed add means reopening the
        // dialog.
        RequestUtils.noHttpNewPostString(1, AHttp.ADD_MY_ROOM_V2, map, new OnBaseResponseListener<String>(AddAndSelectRoomActivity.this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {

                int responseCode = response.responseCode();//服务器响应码
                Util.showServerErrorIntercept(response);
                if (responseCode == 200){
                    String info= (String) response.get();
                    Log.e(TAG, "addRoom="+info );
                    addRoomRes res = AHttp.getAddRoomRes(info);
                    // The body status is checked apart from the HTTP code. On 200 the room is
                    // built locally from the entered name and the returned roomId, every other
                    // room is deselected, and the new room is appended as the selected one, so
                    // pressing confirm next returns it. Any other status only shows the server
                    // message and leaves the list as it was.
                    if (res.getStatus() == 200){
                        ToastUtil.show(res.getMsg());
                        RoomManagerBean bean = new RoomManagerBean();
                        bean.setRoomName(updateRoomName);
                        bean.setRoomId(res.getRoomId());
                        for (RoomManagerBean lb:roomBeanList){
                            lb.setSelected(false);
                        }
                        bean.setSelected(true);
                        roomBeanList.add(bean);
                        addAndSelectRoomAdapter.notifyDataSetChanged();
                    }else {
                        ToastUtil.show(res.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                ToastUtil.show(R.string.net_error,3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
                dialog.dismiss();
            }
        }));
    }



}
