/*
 * Runs the screen for one family passed in the intent. It shows the family's name, city and rooms,
 * and lets the user rename the family, change its city, add and reorder rooms, share it by phone
 * number, and open the security, double-connect and system-clone screens. Each server call goes
 * through RequestUtils.noHttpPostString with the family id, so the "family" extra must be present.
 * Successful writes post an EventBusCarrier of type "WDJ", and an incoming "FDCR" event reloads
 * the rooms. The isEdit and isSort flags mark unsent changes, which the tv_right button sends and
 * goBack guards.
 */
package com.ao.supermanager.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.SomeoneFamilyRoomsAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.CenterInfo;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.SomeFamilyRoom;
import com.ao.supermanager.city.SelectCityListActivity;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.doubleconnect.DoubleConnectSettingActivity;
import com.ao.supermanager.ecubackup.SysCloneAllowedActivity;
import com.ao.supermanager.ecubackup.SysCloneStartActivity;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceFilter;
import com.ao.supermanager.utils.SpaceItemDecoration;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Handles every click on the screen's own views through onClick; the buttons inside list items go
 * through the adapter's child-click listener set in initAdapter.
 */
public class FamilyManageActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView tv_right;
    private TextView tv_title;
    private View v_statusBar;
    private RecyclerView mRecycleView;
    private LinearLayout ll_add;
    private TextView tv_sort;
    /**
     * Backing list of the room adapter. The adapter is built over this same list in initAdapter,
     * so reloads replace its contents with clear and addAll and moves swap entries in place. Each
     * change is followed by an adapter notify call.
     */
    private List<SomeFamilyRoom> someFamilyRooms = new ArrayList<>();
    SomeoneFamilyRoomsAdapter sfrAdapter;
    private RelativeLayout rl_family_name;
    private RelativeLayout rl_family_address;
    private ImageView iv_edit;
    private TextView tv_familyname;
    private TextView tv_familyaddress;
    /**
     * Family taken from the "family" intent extra in initData. Every request and several outgoing
     * intents read it, so it must be set before initView and the requests in onCreate run.
     */
    private MyFamily myFamily;
    /**
     * True once a room has been moved with the up or down arrows and the new order has not been
     * sent. It shows tv_right, makes the confirm button call sortRoomList, and makes goBack ask
     * before leaving. clickSort flips it back after the server accepts the order.
     */
    private boolean isSort = false;
    /**
     * Marks an unsent family-name change. tv_right sends the name only while this is true, and a
     * successful updateUserFamilyName clears it.
     */
    private boolean isEdit = false;
    private TextView tv_share_family;
    private RelativeLayout rl_share_family;
    /**
     * Mode key for openEditDialog; with this value the dialog asks for a phone number and shares
     * the family.
     */
    public static final String SHARE_TYPE = "0";
    private RelativeLayout rl_account_security;
    private RelativeLayout rl_sys_clone;
    private RelativeLayout rl_doubleconnect;
    private TextView tv_doucon_iswork;
    private TextView tv_sysclone_iswork;
    /**
     * Set from the center info's SystemClone_Status. It stays false until getCenterInfo succeeds,
     * and it picks which clone screen the rl_sys_clone row opens.
     */
    private boolean isOpenSysClone = false;
    /**
     * Set from DoubleLink_Status; it only chooses the label text and color of tv_doucon_iswork.
     */
    private boolean isOpendoubleConnect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_manage_main);
        // The status bar is made translucent, so content draws under it; setStatusHeight, called
        // from initView, sizes a placeholder view to keep the title clear of it.
        QMUIStatusBarHelper.translucent(this);
        // Keeps the soft keyboard from opening by itself when the screen appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // initData must run first, because initView fills the name and city from myFamily and the
        // requests below read its id. initView must come before initListener and initAdapter,
        // which use the views it looks up.
        initData();
        initView();
        initListener();
        initAdapter();
        // true shows the loading dialog for this first load and suppresses the "WDJ" post that
        // quiet reloads send.
        getMyFamilyRooms(true);
        // Runs alongside the room load; its answer decides whether the double-connect and clone
        // rows stay visible.
        getCenterInfo();
        // From here on, onEvent receives EventBusCarrier posts; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches center info when the user comes back from another screen, such as the
        // double-connect or clone screens opened from here. This keeps the enabled labels and
        // isOpenSysClone in step with changes made there.
        getCenterInfo();
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no further event reaches this activity; EventBus
        // holds registered subscribers until they unregister.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        mRecycleView = findViewById(R.id.rv);
        rl_left = findViewById(R.id.rl_left);
        tv_right = findViewById(R.id.tv_right);
        // tv_right is the confirm button for pending edits. It starts hidden and is shown when a
        // room is moved.
        tv_right.setText(getResources().getString(R.string.en_sure));
        tv_right.setVisibility(View.GONE);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.family_manage));
        v_statusBar = findViewById(R.id.v_statusBar);
        ll_add = findViewById(R.id.ll_add);
        // Needs v_statusBar, so it runs after that view is looked up.
        setStatusHeight();
        tv_familyname = findViewById(R.id.tv_familyname);
        tv_familyaddress = findViewById(R.id.tv_familyaddress);

        tv_share_family = findViewById(R.id.tv_share_family);

        rl_family_name = findViewById(R.id.rl_family_name);
        rl_family_address = findViewById(R.id.rl_family_address);
        rl_share_family = findViewById(R.id.rl_share_family);

        // Fills the header labels from the intent's family when one was passed.
        if (myFamily != null) {
            tv_familyname.setText(myFamily.getFamily_Name());
            tv_familyaddress.setText(myFamily.getCity());
        }
        iv_edit = findViewById(R.id.iv_edit);
        tv_sort = findViewById(R.id.tv_sort);
        rl_account_security = findViewById(R.id.rl_account_security);
        rl_doubleconnect = findViewById(R.id.rl_doubleconnect);
        rl_sys_clone = findViewById(R.id.rl_sys_clone);
        tv_doucon_iswork = findViewById(R.id.tv_doucon_iswork);
        tv_sysclone_iswork = findViewById(R.id.tv_sysclone_iswork);


    }

    /**
     * Runs on the main thread with priority 100, ahead of lower-priority subscribers. Only the
     * "FDCR" type is handled: it reloads the rooms without the loading dialog, and that reload
     * posts "WDJ" when it succeeds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEvent(EventBusCarrier carrier) {
        if (carrier.getEventType().equals("FDCR")) {
            Log.e(TAG, "onEvent");
            getMyFamilyRooms(false);
        }
    }

    private void initData() {
        // Reads the family passed as a Serializable extra under "family"; the result is null if
        // the caller sent none.
        myFamily = (MyFamily) getIntent().getSerializableExtra("family");
    }

    /**
     * Sizes the placeholder view to the inherited statusheight so the title bar sits below the
     * translucent status bar. The cast requires v_statusBar's parent to be a LinearLayout.
     */
    private void setStatusHeight() {

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        params.height = statusheight;
        v_statusBar.setLayoutParams(params);
    }

    /**
     * Routes all header and row clicks to onClick; the buttons inside list items are wired
     * separately in initAdapter.
     */
    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        ll_add.setOnClickListener(this);
        rl_family_name.setOnClickListener(this);
        rl_family_address.setOnClickListener(this);
        rl_share_family.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        rl_account_security.setOnClickListener(this);
        rl_doubleconnect.setOnClickListener(this);
        rl_sys_clone.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                goBack();
                break;
            // Confirm button: sends whichever pending changes exist. If both a name edit and a
            // reorder are pending, two separate requests are made.
            case R.id.tv_right:
                String familyname = tv_familyname.getText().toString().trim();
                // Sends the name only when a name edit is pending and the label is not blank after
                // trimming.
                if (!"".equals(familyname) && isEdit) {
                    updateUserFamilyName(familyname);
                }
                if (isSort) {
                    // room names in display order, comma separated
                    StringBuilder ids = new StringBuilder();
                    for (int i = 0; i < someFamilyRooms.size(); i++) {
                        SomeFamilyRoom familyRoom = someFamilyRooms.get(i);
                        ids.append(familyRoom.getRoom_Name()).append(",");
                    }
                    // Example: rooms Kitchen and Bath build "Kitchen,Bath,", and the substring
                    // drops the trailing comma, sending "Kitchen,Bath". An empty list builds
                    // nothing, so no request is sent.
                    if (ids.length() > 0) {
                        sortRoomList(ids.substring(0, ids.length() - 1));
                    }

                }
                break;
            case R.id.ll_add:
                // Opens a text dialog for a new room name; confirming with text calls addRoom,
                // which reloads the list on success.
                QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
                builder.setTitle(R.string.new_create_room)
                        .setInputType(InputType.TYPE_CLASS_TEXT)
                        .setTextWatcher(new TextWatcher() {

                            private CharSequence temp;
                            private int editStart;
                            private int editEnd;

                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                temp = charSequence;
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                editStart = builder.getEditText().getSelectionStart();
                                editEnd = builder.getEditText().getSelectionEnd();
                                // Length limit of 20: temp holds the sequence seen before the
                                // change. When it is longer than 20, the span from one character
                                // before the selection start to the selection end is deleted, then
                                // the text and cursor are set again. With no selection this
                                // removes the character just typed.
                                if (temp.length() > 20) {
                                    editable.delete(editStart - 1, editEnd);
                                    int tempSelection = editStart;
                                    builder.getEditText().setText(editable);
                                    builder.getEditText().setSelection(tempSelection);
                                }
                            }
                        })
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                // Closes the keyboard before dismissing so it does not stay up
                                // over the activity.
                                hideInput();
                                dialog.dismiss();
                            }
                        })
                        .addAction(0, "确定", 0, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                CharSequence text = builder.getEditText().getText();
                                // Empty input keeps the dialog open and shows a toast; otherwise
                                // the trimmed name goes to addRoom and the dialog closes.
                                if (text != null && text.length() > 0) {
                                    addRoom(text.toString().trim());
                                    hideInput();
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(FamilyManageActivity.this, "请填入房间名称", Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .create().show();
                break;
            case R.id.rl_family_name:
                // Editing the name sends it straight from the dialog's confirm button, not through
                // tv_right.
                openFamilyNameDialog();
                break;
            case R.id.rl_family_address:
                // Passes the current city label so the picker can start from it; the result
                // arrives in onActivityResult under request code 1.
                SelectCity(tv_familyaddress.getText().toString().trim());
                break;
            case R.id.rl_share_family:
                openEditDialog(SHARE_TYPE);
                break;
            case R.id.rl_account_security:
                Intent intent = new Intent(FamilyManageActivity.this, SecurityAccountActivity.class);
                // Only the family id is passed; the security screen receives no family object.
                intent.putExtra("family_id", myFamily.getFamily_Id());
                startActivity(intent);
                break;
            case R.id.rl_doubleconnect:
                // Rejects a missing G4 id. An empty string matches the first test; for null, the
                // equals call is false and the null check is true. Either way a toast is shown and
                // no screen opens.
                if (("").equals(myFamily.getG4_Id()) || myFamily.getG4_Id() == null) {
                    ToastUtil.show(R.string.imei_is_null);
                    return;
                } else {
                    // The G4 id and family id are stored through SpUtils before the double-connect
                    // screen opens, in addition to the family extra.
                    SpUtils.setSomeG4Id(FamilyManageActivity.this, myFamily.getG4_Id());
                    SpUtils.setSomeFamilyId(FamilyManageActivity.this, myFamily.getFamily_Id());
                    Intent intent1 = new Intent(FamilyManageActivity.this, DoubleConnectSettingActivity.class);
                    intent1.putExtra("family", myFamily);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_sys_clone:
                if (("").equals(myFamily.getG4_Id()) || myFamily.getG4_Id() == null) {
                    ToastUtil.show(R.string.imei_is_null);
                } else {
                    // isOpenSysClone comes from getCenterInfo; until that call succeeds it is
                    // false, so the allowed screen opens.
                    if (isOpenSysClone) {
                        Intent intent1 = new Intent(FamilyManageActivity.this, SysCloneStartActivity.class);
                        intent1.putExtra("clone_family_id", myFamily.getFamily_Id());
                        startActivity(intent1);
                    } else {
                        Intent intent2 = new Intent(FamilyManageActivity.this, SysCloneAllowedActivity.class);
                        intent2.putExtra("clone_family_id", myFamily.getFamily_Id());
                        startActivity(intent2);
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Loads the family's rooms and replaces the list. isShow controls the loading dialog around
     * the request and whether a "WDJ" event is posted after a good load, which happens only when
     * isShow is false. The isFinishing checks stop the dialog from being shown or dismissed on a
     * closing activity.
     */
    private void getMyFamilyRooms(final boolean isShow) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("Family_Id", myFamily.getFamily_Id());
        String path = AHttp.GET_SOMEONE_FAMILY_ROOMS;
        RequestUtils.noHttpPostString(0, path, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                if (isShow && !isFinishing()) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Both the HTTP code and the parsed status must be 200; anything else leaves the
                // current list unchanged.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getMyFamilyRooms--->result" + result);
                    CResult cResult = AHttp.getSomeFamilyRoom(result);
                    // Util.showServerErrorIntercept receives the raw response after parsing; the
                    // list update below still depends only on the parsed status.
                    Util.showServerErrorIntercept(response);
                    if (cResult.getStatus() == 200) {
                        if (cResult.getLists() != null && cResult.getLists().size() >= 0) {
                            // Replaced in place because the adapter holds this list;
                            // notifyDataSetChanged then rebinds every row.
                            someFamilyRooms.clear();
                            someFamilyRooms.addAll(cResult.getLists());
                            sfrAdapter.notifyDataSetChanged();
                            if (!isShow) {
                                EventBusCarrier carrier = new EventBusCarrier();
                                carrier.setEventType("WDJ");
                                EventBus.getDefault().post(carrier);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String error = response.get();
                // Failures are only logged; no toast is shown and the list keeps its old contents.
                Log.e("onFailed", "onFailed" + error);
            }

            @Override
            public void onFinish(int what) {
                if (isShow && !isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });
    }

    /**
     * Sets up the vertical room list and handles taps on the buttons inside each row.
     */
    private void initAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        sfrAdapter = new SomeoneFamilyRoomsAdapter(R.layout.layout_family_manage_list_item, someFamilyRooms);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setAdapter(sfrAdapter);
        // Adds the 6dp spacing only if the list has no decoration yet, so running this again would
        // not stack gaps.
        if (mRecycleView.getItemDecorationCount() == 0) {
            mRecycleView.addItemDecoration(new SpaceItemDecoration(QMUIDisplayHelper.dp2px(this, 6), 1));
        }
        sfrAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int i = view.getId();
                // Tapping a row body opens room settings with both the family and that room.
                if (i == R.id.content) {
                    Intent intent = new Intent(FamilyManageActivity.this, RoomSettingActivity.class);
                    intent.putExtra("family", myFamily);
                    intent.putExtra("room", (Serializable) someFamilyRooms.get(position));
                    startActivity(intent);
                } else if (i == R.id.rl_down) {
                    // Any arrow tap marks the order as changed and shows the confirm button, even
                    // at an end of the list where nothing moves.
                    isSort = true;
                    tv_right.setVisibility(View.VISIBLE);
                    // Down on the last row is ignored. Example: with three rooms, down on position
                    // 1 swaps entries 1 and 2 and moves the row. left is 1, right is 2 and range
                    // is 1, so notifyItemRangeChanged(1, 2) rebinds both rows and their bound
                    // positions match the list again.
                    if (position != (someFamilyRooms.size() - 1)) {
                        Collections.swap(someFamilyRooms, position, position + 1);
                        adapter.notifyItemMoved(position, position + 1);
                        int left = Math.min(position, position + 1);
                        int right = Math.max(position, position + 1);
                        int range = right - left;
                        adapter.notifyItemRangeChanged(left, range + 1);
                    }
                } else if (i == R.id.rl_up) {
                    isSort = true;
                    tv_right.setVisibility(View.VISIBLE);
                    // Up on the first row is ignored. For position p the swap is with p - 1, and
                    // the same range math rebinds the two rows starting at p - 1.
                    if (position != 0) {
                        Collections.swap(someFamilyRooms, position, position - 1);
                        adapter.notifyItemMoved(position, position - 1);
                        int left = Math.min(position, position - 1);
                        int right = Math.max(position, position - 1);
                        int range = right - left;
                        adapter.notifyItemRangeChanged(left, range + 1);
                    }
                }
            }
        });

    }

    /**
     * Sends a new family name with the family and user ids. On success it shows the server
     * message, hides tv_right, clears isEdit, writes the name into the header and posts "WDJ". On
     * failure the header keeps the old name.
     */
    private void updateUserFamilyName(String _familyName) {
        String UPDATE_USER_FAMILY_NAME = AHttp.UPDATE_USER_FAMILY_NAME;
        Map<String, Object> maps = new HashMap<>();
        maps.put("Family_Id", myFamily.getFamily_Id());
        maps.put("User_Id", user_id);
        maps.put("Family_Name", _familyName);
        RequestUtils.noHttpPostString(0, UPDATE_USER_FAMILY_NAME, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "updateUserFamilyName--->result" + result);
                    // Parsed with AHttp.getUpdateRoomDevice, the same parser the other write
                    // requests here use to read their status and message.
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 200) {
                        ToastUtil.show(cResult.getMsg());
                        tv_right.setVisibility(View.GONE);
                        isEdit = false;
                        tv_familyname.setText(_familyName);
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("WDJ");
                        EventBus.getDefault().post(carrier);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String error = response.get();
                Log.e("onFailed", "onFailed" + error);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Sends the room order for the family as the comma-joined Rooms string built in onClick.
     */
    private void sortRoomList(String ids) {
        String UPDATE_USER_FAMILY_NAME = AHttp.SORT_ROOM_LIST;
        Map<String, Object> maps = new HashMap<>();
        maps.put("Family_Id", myFamily.getFamily_Id());
        maps.put("Rooms", ids);
        RequestUtils.noHttpPostString(0, UPDATE_USER_FAMILY_NAME, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "sortRoomList--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 200) {
                        ToastUtil.show(cResult.getMsg());
                        // clickSort flips isSort. Called while the flag is true, it clears it and
                        // hides the confirm button, so leaving the screen no longer asks.
                        clickSort();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String error = response.get();
                Log.e("onFailed", "onFailed" + error);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Starts the city picker with the current city and a title; request code 1 ties the result to
     * onActivityResult.
     */
    private void SelectCity(String local_city) {
        String title = getResources().getString(R.string.please_select_device_city);
        Intent intent = new Intent(this, SelectCityListActivity.class);
        intent.putExtra("city", local_city);
        intent.putExtra("title", title);
        this.startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 4 is handled; any other result leaves the city
        // unchanged.
        if (1 == requestCode && 4 == resultCode) {
            String cityname = data.getStringExtra("cityname");
            String citycode = data.getStringExtra("citycode");
            String city_center = data.getStringExtra("city_center");
            String provincecode = data.getStringExtra("provincecode");
            String provincename = data.getStringExtra("provincename");
            // city_center is "longitude,latitude"
            if (city_center.length() > 1) {
                String longitude = city_center.substring(0, city_center.indexOf(","));
                String latitude = city_center.substring(city_center.indexOf(",") + 1, city_center.length());
                updateUserFamilyName(cityname, citycode, longitude, latitude);

            }
            // The label is updated right away, without waiting for the server's answer.
            tv_familyaddress.setText(cityname);

        }
    }

    /**
     * Posts the chosen city, area code and coordinates to the same endpoint as the name update,
     * with the user id read from SpUtils. Success only posts "WDJ"; onActivityResult has already
     * set the label.
     */
    private void updateUserFamilyName(String cityname, String citycode, String longitude, String latitude) {
        String UPDATE_USER_FAMILY_NAME = AHttp.UPDATE_USER_FAMILY_NAME;
        Map<String, Object> maps = new HashMap<>();
        maps.put("User_Id", SpUtils.getUserId(FamilyManageActivity.this));
        maps.put("Family_Id", myFamily.getFamily_Id());
        maps.put("Latitude", latitude);
        maps.put("Longitude", longitude);
        maps.put("City", cityname);
        maps.put("AdCode", citycode);
        RequestUtils.noHttpPostString(0, UPDATE_USER_FAMILY_NAME, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "updateUserFamilyName--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 200) {
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("WDJ");
                        EventBus.getDefault().post(carrier);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String error = response.get();
                Log.e("onFailed", "onFailed" + error);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    private void DeleteRoomDialog(final String roomid) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setMessage(R.string.isdelete)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction(0, "确定", 0, new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        deleteRoom(roomid);
                        dialog.dismiss();
                    }
                })
                .create().show();

    }

    /**
     * Toggles reorder mode and keeps tv_right's visibility in step with it.
     */
    private void clickSort() {
        isSort = !isSort;
        if (isSort) {
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard using the decor view's window token. If the decor view does not
     * exist yet, peekDecorView returns null and nothing is done.
     */
    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Creates a room with the given name. On success it posts "WDJ" and reloads the list quietly,
     * and that reload posts "WDJ" again when it succeeds.
     */
    private void addRoom(String name) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("Room_Name", name);
        maps.put("Family_Id", myFamily.getFamily_Id());
        RequestUtils.noHttpPostString(0, AHttp.ADD_MY_ROOM, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "addRoom--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 200) {
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("WDJ");
                        EventBus.getDefault().post(carrier);
                        getMyFamilyRooms(false);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String error = response.get();
                Log.e("onFailed", "onFailed" + error);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

        });
    }

    private void deleteRoom(String roomid) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("Room_Id", roomid);
        maps.put("Family_Id", myFamily.getFamily_Id());
        RequestUtils.noHttpPostString(0, AHttp.DELETE_MY_ROOM, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "deleteRoom--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 200) {
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("WDJ");
                        EventBus.getDefault().post(carrier);
                        getMyFamilyRooms(false);

                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String error = response.get();
                Log.e("onFailed", "onFailed" + error);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

        });
    }

    /**
     * Shares the family with the given mobile number. Status 200 opens the success dialog showing
     * that number, status 500 shows the server message, and any other status shows nothing.
     */
    private void shareFamily(final String mobilePhone) {
        Map<String, Object> maps = new HashMap<>();
        maps.put("User_Id", user_id);
        maps.put("Family_Id", myFamily.getFamily_Id());
        maps.put("Mobile", mobilePhone);
        RequestUtils.noHttpPostString(0, AHttp.SHARE_FAMILY, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "addRoom--->result" + result);
                    CResult cResult = AHttp.getUpdateRoomDevice(result);
                    if (cResult.getStatus() == 200) {
                        openShareSuccessDialog(mobilePhone);
                    } else if (cResult.getStatus() == 500) {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String error = response.get();
                Log.e("onFailed", "onFailed" + error);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * Leaves the screen, asking for confirmation first when a name edit or reorder is pending.
     * Confirming finishes without sending those changes; declining only closes the prompt.
     */
    private void goBack() {
        if (isEdit || isSort) {
            AOSmithCommonDialog aoDialog = new AOSmithCommonDialog(FamilyManageActivity.this, R.style.ao_smith_dialog);
            aoDialog.setMessage(getResources().getString(R.string.sort_tip));
            aoDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
                @Override
                public void onYesOnclick() {
                    aoDialog.dismiss();
                    finish();
                }
            });
            aoDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
                @Override
                public void onNoOnclick() {
                    aoDialog.dismiss();
                }
            });
            aoDialog.show();

        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through goBack so pending changes prompt first. false is returned for
        // every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return false;
    }

    /**
     * Builds the shared input dialog. Only type SHARE_TYPE sets a title, hint and phone input, and
     * only that type acts on the confirm button.
     */
    private void openEditDialog(String type) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ao_smith_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.aosmith_edit_dialog_layout, null);
        final EditText et = inflate.findViewById(R.id.et_dialog);
        TextView tv = inflate.findViewById(R.id.title);
        TextView tv_inputed = inflate.findViewById(R.id.tv_input);
        TextView tv_input = inflate.findViewById(R.id.tv_total);
        Button yes = inflate.findViewById(R.id.yes);
        Button no = inflate.findViewById(R.id.no);
        final Dialog dialog = builder.create();
        // The dialog is shown before setContentView, so the custom layout replaces the content the
        // dialog sets up when shown. The null background drops the default frame.
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        dialog.getWindow().setBackgroundDrawable(null);
        // Not cancelable, so only the two buttons close it.
        dialog.setCancelable(false);
        // let the soft keyboard show for the EditText inside the dialog
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        if (type.equals(SHARE_TYPE)) {
            tv.setText(getResources().getString(R.string.share_family));
            et.setHint(getResources().getString(R.string.please_input_shrared_phone));
            et.setHintTextColor(getResources().getColor(R.color.xia_gray));
            // tv_total shows the limit of 15 that the watcher below enforces.
            tv_input.setText("15");
            et.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        }
        // setFilters replaces any existing filters with a single SpaceFilter.
        et.setFilters(new InputFilter[]{new SpaceFilter()});
        et.addTextChangedListener(new TextWatcher() {
            private CharSequence enterWords;
            private int enteredWords;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterWords = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                enteredWords = (15 - s.length());
                // tv_input shows the current length as the user types.
                tv_inputed.setText(s.length() + "");
                selectionStart = et.getSelectionStart();
                selectionEnd = et.getSelectionEnd();
                // Above 15 characters, the span from one before the selection start to the
                // selection end is deleted, then the text and cursor are reset. This normally
                // drops the character just typed.
                if (enterWords.length() > 15) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et.setText(s);
                    et.setSelection(tempSelection);
                }

            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type.equals(SHARE_TYPE)) {
                    CharSequence text = et.getText().toString();
                    if (text != null && text.length() > 0) {
                        // The trimmed number is checked with Util.isMobileNO. A passing number is
                        // shared and the dialog closes; a failing one shows a toast for 2000 and
                        // leaves the dialog open.
                        if (Util.isMobileNO(text.toString().trim())) {
                            shareFamily(text.toString().trim());
                            hideInput();
                            dialog.dismiss();
                        } else {
                            ToastUtil.show(R.string.tel_not_corrent,2000);
                        }
                    } else {
                        Toast.makeText(FamilyManageActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Opens the same input layout to rename the family, with the 15-character counter. Confirming
     * with non-blank trimmed text calls updateUserFamilyName at once and closes the dialog; blank
     * text shows a toast and keeps it open.
     */
    private void openFamilyNameDialog( ) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ao_smith_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.aosmith_edit_dialog_layout, null);
        final EditText et = inflate.findViewById(R.id.et_dialog);
        TextView tv = inflate.findViewById(R.id.title);
        TextView tv_inputed = inflate.findViewById(R.id.tv_input);
        TextView tv_input = inflate.findViewById(R.id.tv_total);
        Button yes = inflate.findViewById(R.id.yes);
        Button no = inflate.findViewById(R.id.no);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        tv.setText("修改家庭名称");
        tv_input.setText("15");
        et.setFilters(new InputFilter[]{new SpaceFilter()});
        et.setHint("请输入家庭名称");
        et.setHintTextColor(getResources().getColor(R.color.xia_gray));
        et.addTextChangedListener(new TextWatcher() {
            private CharSequence enterWords;
            private int enteredWords;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterWords = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                enteredWords = (15 - s.length());
                tv_inputed.setText(s.length() + "");
                selectionStart = et.getSelectionStart();
                selectionEnd = et.getSelectionEnd();
                if (enterWords.length() > 15) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et.setText(s);
                    et.setSelection(tempSelection);
                }

            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = et.getText().toString().trim();
                if (!"".equals(text)) {
                    updateUserFamilyName(text);
                    dialog.dismiss();
                } else {
                    ToastUtil.show(R.string.room_name_innot_null);
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Latest center info from the server; null until getCenterInfo succeeds with a non-null
     * result.
     */
    private CenterInfo centerInfo = null;

    /**
     * Fetches the family's center info without a loading dialog, as request what 1. Its answer
     * shows or hides the double-connect and clone rows and sets their labels.
     */
    private void getCenterInfo() {
        Map<String, Object> maps = new HashMap<>();
        maps.put("Family_Id", myFamily.getFamily_Id());
        maps.put("User_Id", user_id);
        RequestUtils.noHttpPostString(1, AHttp.GET_CENTER_MESSAGE, maps, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "getCenterInfo--->result" + result);
                    CResult cResult = AHttp.getSubmitCenterRes(result);
                    if (cResult.getStatus() == 200) {
                        if (cResult.getCenterInfo() != null) {
                            centerInfo = cResult.getCenterInfo();
                            // Both rows are made visible first; each is hidden again below when
                            // its Is_ flag is false.
                            rl_doubleconnect.setVisibility(View.VISIBLE);
                            rl_sys_clone.setVisibility(View.VISIBLE);
                            // A status of "0" means off; any other value counts as on.
                            if (centerInfo.getSystemClone_Status().equals("0")) {
                                isOpenSysClone = false;
                            } else {
                                isOpenSysClone = true;
                            }

                            if (centerInfo.getDoubleLink_Status().equals("0")) {
                                isOpendoubleConnect = false;
                            } else {
                                isOpendoubleConnect = true;
                            }
                            // Is_DoubleLink decides whether the row appears at all; the status
                            // only picks its label text and color.
                            if (cResult.getCenterInfo().isIs_DoubleLink()) {
                                rl_doubleconnect.setVisibility(View.VISIBLE);
                                if (isOpendoubleConnect) {
                                    tv_doucon_iswork.setText("已启用");
                                    tv_doucon_iswork.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    tv_doucon_iswork.setText("未启用");
                                    tv_doucon_iswork.setTextColor(getResources().getColor(R.color.xia_nowork));
                                }
                            } else {
                                rl_doubleconnect.setVisibility(View.GONE);
                            }
                            // Is_SystemClone plays the same role for the clone row, with
                            // isOpenSysClone choosing its label.
                            if (cResult.getCenterInfo().isIs_SystemClone()) {
                                rl_sys_clone.setVisibility(View.VISIBLE);
                                if (isOpenSysClone) {
                                    tv_sysclone_iswork.setText("已启用");
                                    tv_sysclone_iswork.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    tv_sysclone_iswork.setText("未启用");
                                    tv_sysclone_iswork.setTextColor(getResources().getColor(R.color.xia_nowork));
                                }
                            } else {
                                rl_sys_clone.setVisibility(View.GONE);
                            }

                        } else {
                            // A 200 reply without center info hides both rows. A non-200 status
                            // instead shows the server message and leaves the rows as they were.
                            rl_doubleconnect.setVisibility(View.GONE);
                            rl_sys_clone.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil.show(cResult.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                String error = response.get();
                Log.e("onFailed", "onFailed" + error);
            }

            @Override
            public void onFinish(int what) {
            }
        });
    }

    /**
     * Confirms a share by showing the phone number. Like the input dialogs, it is set up after
     * show, has no default background and closes only through its sure button.
     */
    private void openShareSuccessDialog(String phone) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ao_smith_dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_with_share_success, null);
        TextView tv_phone = inflate.findViewById(R.id.tv_dialog_content);
        TextView tv_sure = inflate.findViewById(R.id.tv_dialog_sure);
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(inflate);
        dialog.getWindow().setBackgroundDrawable(null);
        dialog.setCancelable(false);
        tv_phone.setText(phone);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
