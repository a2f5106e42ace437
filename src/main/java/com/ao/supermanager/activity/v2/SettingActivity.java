/*
 * Runs the account settings screen. It shows the nickname, phone number and avatar cached in the
 * "user_message" preferences, then asks the server for the two push-notification switch states.
 * From here the user can change the avatar (explanation dialog, storage permission, album pick,
 * compress, Base64 upload), edit the nickname in a dialog limited to 15 characters, toggle the
 * service and scene push switches, or log out. Both profile edits go through updateUserInfo, which
 * tells them apart by which argument is empty. The two switch states are shared between onClick,
 * pushSwitch and getUserInfo, and are only written through setSwitchView, which keeps each state
 * in step with its image.
 */
package com.ao.supermanager.activity.v2;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.UpUserRes;
import com.ao.supermanager.bean.UserInfo;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.BitmapUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.SpaceFilter;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.CircleTransform;
import com.bumptech.glide.Glide;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.igexin.sdk.PushManager;
import com.qmuiteam.qmui.alpha.QMUIAlphaButton;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.squareup.picasso.Picasso;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumConfig;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.AlbumLoader;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.nohttp.rest.Response;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * All six clickable views in this screen register this activity as their listener, so every tap is
 * handled by the single onClick switch below.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextViewTitle;
    private RelativeLayout rl_left, rl_sethead, rl_nickname;
    private QMUIAlphaButton btn_exit;
    private TextView tv_nickname, tv_tell;

    /**
     * Switch images for the active-service push (type 0) and the scene-log push (type 1).
     */
    private ImageView iv_activeservice_switch, iv_scene_switch;
    /**
     * A value of 0 means off and 1 means on. Both start at 0 until getUserInfo succeeds, so a tap
     * before that response sends a request to turn the switch on.
     */
    private int service_state = 0, scene_state = 0;

    private ImageView iv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        // Album must be configured before selectImage calls Album.image. MediaLoader gives it a
        // Glide-backed loader for thumbnails.
        com.yanzhenjie.album.Album.initialize(AlbumConfig.newBuilder(this)
                .setAlbumLoader(new MediaLoader())
                .setLocale(Locale.getDefault())
                .build());

        // 昵称
        if (!"".equals(SPUtil.getInstance("user_message").get("nick_name", ""))) {
            tv_nickname.setText((String) SPUtil.getInstance("user_message").get("nick_name", ""));
        }

        // 手机号
        String phoneNumber = (String) SPUtil.getInstance("user_message").get("mobile", "");
        // An empty cached mobile number leaves tv_tell unchanged; otherwise Util.phoneNumberFormat
        // decides what is displayed.
        if (!"".equals(phoneNumber)) {
            tv_tell.setText(Util.phoneNumberFormat(phoneNumber));
        }

        // 头像
        setHeadPic((String) SPUtil.getInstance("user_message").get("Head_Img", ""));

        // 开关
        getUserInfo();
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.account_setting));

        rl_sethead = findViewById(R.id.rl_sethead);

        iv_head = findViewById(R.id.iv_head);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_tell = findViewById(R.id.tv_tell);

        btn_exit = findViewById(R.id.btn_exit);

        rl_nickname = findViewById(R.id.rl_nickname);

        // 开关
        iv_scene_switch = findViewById(R.id.iv_scene_switch);
        iv_activeservice_switch = findViewById(R.id.iv_activeservice_switch);

        // Must run after setContentView, since it looks up header views from the inflated layout.
        setStatusHeight();

    }

    /** 设置状态栏高度 */
    private void setStatusHeight() {
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.GONE);

        // The placeholder view is sized to statusheight so the header sits below the translucent
        // status bar set in onCreate. The cast requires its parent to be a LinearLayout.
        View v_statusBar = (View) findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v_statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        v_statusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {

        rl_left.setOnClickListener(this);
        rl_sethead.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        iv_scene_switch.setOnClickListener(this);
        iv_activeservice_switch.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;

            case R.id.rl_nickname:
                // The dialog is prefilled from the cached preference, not from tv_nickname, so the
                // two can differ if the cache was never filled.
                openEditDialog((String) SPUtil.getInstance("user_message").get("nick_name", ""));
                break;

            case R.id.rl_sethead:
                // The explanation dialog comes before any permission request; only the confirm
                // action goes on to getAuth and the image picker.
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle(getResources().getString(R.string.auth_tip))
                        .setMessage("存储权限获取说明：读取本地存储权限仅用于上传头像")
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                getAuth();
                            }
                        }).show();
                break;

            case R.id.btn_exit:
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage(R.string.isExitLogin)
                        .addAction("取消", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                            }
                        })
                        .addAction("确定", new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                dialog.dismiss();
                                // Logout order: clear the cached user data, post event "0000" to
                                // EventBus subscribers, open the login screen, unbind the push
                                // alias, then finish this screen.
                                SPUtil.getInstance("user_message").clear();

                                EventBusCarrier carrier = new EventBusCarrier();
                                carrier.setEventType("0000");
                                EventBus.getDefault().post(carrier);

                                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                startActivity(intent);

                                // 解绑推送别名
                                PushManager.getInstance().unBindAlias(SettingActivity.this, SpUtils.getUserId(SettingActivity.this), true);
                                finish();
                            }
                        }).show();
                break;

            case R.id.iv_scene_switch:    // 切换场景推送
                // A tap requests the opposite of the current state. The image and scene_state
                // change only after the server confirms, inside pushSwitch. Example: scene_state 0
                // sends type "1" with state 1.
                if (scene_state == 0) {
                    pushSwitch("1", 1, true);
                } else {
                    pushSwitch("1", 0, true);
                }
                break;
            case R.id.iv_activeservice_switch:    // 主动服务推送
                // Same toggle for the service push, which is sent as type "0".
                if (service_state == 0) {
                    pushSwitch("0", 1, true);
                } else {
                    pushSwitch("0", 0, true);
                }
                break;
        }
    }

    private void selectImage(){
        // Opens the picker limited to one image, with no camera entry, in a two-column grid with a
        // dark toolbar. Only the first result is used.
        Album.image(this)
                .multipleChoice()
                .selectCount(1)
                .camera(false)
                .columnCount(2)
                .widget(Widget.newDarkBuilder(this)
                        .title(R.string.choose_album)
                        .statusBarColor(ContextCompat.getColor(this, R.color.albumColorPrimaryBlack))
                        .toolBarColor(ContextCompat.getColor(this, R.color.albumColorPrimaryBlack))
                        .build()
                )
                .afterFilterVisibility(true)
                .onResult(new Action<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> result) {
                        Log.e("onAction", "onAction=" + result.get(0).getPath());

                        if (result.get(0) == null || "".equals(result.get(0))) {
                            return;
                        } try {
                            // The chosen file is compressed to a Bitmap with Compressor's defaults
                            // and then Base64-encoded. A null or empty encoding aborts without any
                            // message.
                            File file = new File(result.get(0).getPath());

                            // 压缩
                            Bitmap bitmap = new Compressor(SettingActivity.this).compressToBitmap(file);
                            String base64 = BitmapUtil.bitmapToBase64(bitmap);

                            if (base64 == null || "".equals(base64)) {
                                return;
                            }
                            // Passing an empty nickname makes updateUserInfo treat this as an
                            // avatar update.
                            updateUserInfo(base64, "");
                        } catch (IOException e) {
                            e.printStackTrace();
                            // A compression IOException shows a toast and sends nothing.
                            ToastUtil.show("头像压缩失败");
                        }
                    }
                })
                .start();
    }

    // 获取存储权限
    private void getAuth() {
        // Below API 23 nothing is requested, so the picker never opens from this path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            XXPermissions.with(this)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request(new OnPermissionCallback() {
                        public void onGranted(List<String> permissions, boolean all) {
                            // The picker opens only when every requested permission is granted; a
                            // partial grant just shows a toast.
                            if (!all) {
                                ToastUtil.show("获取部分权限成功，但部分权限未正常授予");
                                return;
                            }
                            selectImage();
                        }

                        public void onDenied(List<String> permissions, boolean never) {
                            // When the denial is permanent, the app's system permission settings
                            // page opens so the user can grant it by hand.
                            if (never) {
                                ToastUtil.show("被永久拒绝授权，请手动授予本地存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(SettingActivity.this, permissions);
                            } else {
                                ToastUtil.show("本地存储权限失败");
                            }
                        }
                    });
        }
    }

    // 修改头像或昵称
    private void updateUserInfo(String baseHead, String nick_name) {
        // All three keys are always sent, with one of headImg and nickName empty. On success, the
        // empty one decides which local value gets updated.
        Map<String, Object> map = new HashMap<>();
        map.put("headImg", baseHead);
        map.put("userId", user_id);
        map.put("nickName", nick_name);
        Log.e(TAG, "map=" + map);

        // Request code 0. The loading dialog is shown and hidden only while the activity is not
        // finishing.
        RequestUtils.noHttpNewPostString(0, AHttp.UPDATE_USER_INFO, map,
                new OnBaseResponseListener<String>(SettingActivity.this, new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        if (!SettingActivity.this.isFinishing()) tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        // The server-error hook runs on every response before the HTTP code is
                        // checked.
                        Util.showServerErrorIntercept(response);
                        if(response.responseCode()==200){
                            String result = (String) response.get();
                            Log.e(TAG, "========UpLoadHeadImageView========" + result);
                            UpUserRes upUserRes = AHttp.getUpUserMessageResult(result);
                            // With status 200 and a non-empty baseHead, the server's returned file
                            // path, not the local file, is cached as Head_Img, event "3333" is
                            // posted and the avatar is reloaded. Otherwise the nickname that was
                            // sent is cached, "NICK_NAME_REFRESH" is posted and the label updated.
                            if (upUserRes.getStatus() == 200) {
                                if (!"".equals(baseHead)) {
                                    SharedPreferences sp = getSharedPreferences("user_message", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("Head_Img", upUserRes.getFilePath());
                                    editor.commit();

                                    EventBusCarrier carrier = new EventBusCarrier();
                                    carrier.setEventType("3333");
                                    EventBus.getDefault().post(carrier);

                                    setHeadPic(upUserRes.getFilePath());
                                } else {
                                    SharedPreferences sp = getSharedPreferences("user_message", MODE_PRIVATE);
                                    SharedPreferences.Editor editor = sp.edit();
                                    editor.putString("nick_name", nick_name);
                                    editor.commit();

                                    EventBusCarrier carrier = new EventBusCarrier();
                                    carrier.setEventType("NICK_NAME_REFRESH");
                                    EventBus.getDefault().post(carrier);

                                    tv_nickname.setText(nick_name);
                                }

                                ToastUtil.show(upUserRes.getMsg(), 2000);

                            } else if (upUserRes.getStatus() == 500) {
                                ToastUtil.show(upUserRes.getMsg(), 2000);
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        // A network failure only shows a toast; the cached values and views keep
                        // their old content.
                        ToastUtil.show(R.string.net_error, 3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        if (!SettingActivity.this.isFinishing()) tipDialog.dismiss();
                    }
                })
        );
    }

    // 修改昵称的弹框
    private void openEditDialog(String nick_nameStr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ao_smith_dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.aosmith_edit_dialog_layout, null);
        final EditText et_dialog = view.findViewById(R.id.et_dialog);
        et_dialog.setText(nick_nameStr);
        final Button yes = (Button) view.findViewById(R.id.yes);
        final Button no = (Button) view.findViewById(R.id.no);
        TextView title = (TextView) view.findViewById(R.id.title);
        final TextView tv_input = (TextView) view.findViewById(R.id.tv_input);
        final TextView tv_total = (TextView) view.findViewById(R.id.tv_total);
        // The custom view replaces the window content after show(). Clearing FLAG_ALT_FOCUSABLE_IM
        // lets the soft keyboard appear for the EditText inside the dialog.
        final Dialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(view);
        dialog.getWindow().setBackgroundDrawable(null);
        // The dialog can't be dismissed by back or an outside tap; only the two buttons close it.
        dialog.setCancelable(false);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        title.setText("修改昵称");
        tv_total.setText("15");// 最大字数
        // The counter starts at the prefilled length. Example: "Tom" shows 3 of 15.
        tv_input.setText(nick_nameStr.length() + ""); // 已输入个数
        et_dialog.setFilters(new InputFilter[]{new SpaceFilter()});// 过滤空格
        et_dialog.setInputType(InputType.TYPE_CLASS_TEXT);
        et_dialog.setHint("请输入昵称");
        et_dialog.setHintTextColor(getResources().getColor(R.color.xia_gray));
        et_dialog.addTextChangedListener(new TextWatcher() {
            private CharSequence enterWords;
            private int enteredWords;// 剩余字数
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enterWords = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, which is briefly 16 when a 16th character
                // arrives.
                enteredWords = 15 - s.length();// 剩余字数
                tv_input.setText(s.length() + "");
                selectionStart = et_dialog.getSelectionStart();
                selectionEnd = et_dialog.getSelectionEnd();
                // Past 15 characters, the character just before the cursor is deleted and the text
                // is written back. That write fires this watcher again with the shorter text,
                // which updates the counter.
                if (enterWords.length() > 15) {
                    //删除多余输入的字（不会显示出来）
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    et_dialog.setText(s);
                    et_dialog.setSelection(tempSelection);// 恢复光标位置
                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname is trimmed first, so input that is only whitespace counts as empty.
                // An empty name shows a toast and keeps the dialog open.
                String nickname = et_dialog.getText().toString().trim();
                if ("".equals(nickname)) {
                    ToastUtil.show(R.string.nick_nameisnotnull, 2000);
                } else {
                    // The dialog closes right after the request is sent; the label changes only
                    // when the server reports success.
                    updateUserInfo("", nickname);
                    dialog.dismiss();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Adapter for the Album library. Both overloads load the file path or URL through Glide into
     * the given view.
     */
    public class MediaLoader implements AlbumLoader {
        @Override
        public void load(ImageView imageView, AlbumFile albumFile) {
            load(imageView, albumFile.getPath());
        }

        @Override
        public void load(ImageView imageView, String url) {
            Glide.with(imageView.getContext())
                    .load(url)
                    .into(imageView);
        }
    }

    /**
     * Reads the switch states, using SpUtils.getUserId rather than user_id. Request code 1. A
     * failure is silent and leaves both switches in their initial state, while onFinish still
     * hides the loading dialog.
     */
    private void getUserInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", SpUtils.getUserId(this));

        RequestUtils.noHttpNewPostString(1, AHttp.getUserInfo, map,
                new OnBaseResponseListener(SettingActivity.this, new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        if(response.responseCode()==200){
                            String result = (String) response.get();
                            Log.e(TAG, "========getUserInfo========" + result);

                            UserInfo userInformation = AHttp.getUserInformation(result);
                            UserInfo data = userInformation;

                            // The server values are passed on to setSwitchView, which stores 1 for
                            // any non-zero value.
                            service_state = data.getActiveService_NoticeStatus();// 服务推送开关状态
                            scene_state = data.getSceneLog_NoticeStatus();// 场景推送开关状态

                            setSwitchView(0, service_state);
                            setSwitchView(1, scene_state);
                        }
                    }

                    @Override
                    public void onFinish(int what) {
                        tipDialog.dismiss();
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                    }
                }) {
                });
    }

    //开关
    private void pushSwitch(String type, int state, boolean isShow) {
        // Sets one push switch on the server. type "0" is the service push and "1" the scene-log
        // push. isShow controls the loading dialog, and every call in onClick passes true.
        Log.e(TAG, "state=" + state);
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);// 0为服务推送，1为场景日志推送
        map.put("userId", user_id);
        map.put("state", state);

        RequestUtils.noHttpNewPostString(3, AHttp.UPDATE_NOTICE_STATE, map,
                new OnBaseResponseListener<String>(SettingActivity.this, new HttpInterceptorListener() {
                    @Override
                    public void onStart(int what) {
                        if (isShow) {
                            tipDialog.show();
                        }
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        Util.showServerErrorIntercept(response);
                        if(response.responseCode()==200){
                            String result = (String) response.get();
                            Log.e(TAG, "pushSwitch=" + result);
                            // The reply is parsed into a CResult. Only status 200 applies the
                            // requested state to the image and the field; any other status shows
                            // the server message and leaves the switch as it was.
                            CResult cResult = AHttp.getUpdateRoomDevice(result);
                            if (cResult.getStatus() == 200) {
                                if (type.equals("0")) {// 服务推送
                                    setSwitchView(0, state);

                                } else if (type.equals("1")) {// 日志推送
                                    setSwitchView(1, state);
                                }

                            } else {
                                ToastUtil.show(cResult.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {
                        // On network failure the switch keeps its previous image and state, so the
                        // next tap requests the same change again.
                        ToastUtil.show(R.string.net_error, 3000);
                    }

                    @Override
                    public void onFinish(int what) {
                        if (isShow) {
                            tipDialog.dismiss();
                        }
                    }
                }));

    }

    // 设置开关
    private void setSwitchView(int type, int state) {
        // type 0 updates the service switch and type 1 the scene switch; any other type does
        // nothing. A state of 0 shows the closed image, and any other value shows the open image
        // and stores 1. Example: a state of 2 opens the switch and is stored as 1.
        switch (type) {
            case 0:
                if (state == 0) {
                    iv_activeservice_switch.setImageResource(R.mipmap.xia_switch_close);
                    service_state = 0;
                } else {
                    iv_activeservice_switch.setImageResource(R.mipmap.xia_switch_open);
                    service_state = 1;
                }
                break;
            case 1:
                if (state == 0) {
                    iv_scene_switch.setImageResource(R.mipmap.xia_switch_close);
                    scene_state = 0;
                } else {
                    iv_scene_switch.setImageResource(R.mipmap.xia_switch_open);
                    scene_state = 1;
                }
                break;
        }
    }

    // 设置头像
    private void setHeadPic(String original_link) {
        // The link must not be null, since trim() is called on it. An empty or blank link shows
        // the bundled default head.
        if ("".equals(original_link.trim())) {
            iv_head.setImageDrawable(getResources().getDrawable(R.mipmap.personal_head));
        } else {
            // Picasso loads the image cropped to a circle, with the default head shown while
            // loading and if the load fails.
            Picasso.get().load(original_link)
                    .transform(new CircleTransform(this))
                    .placeholder(R.mipmap.personal_head)
                    .error(R.mipmap.personal_head)
                    .into(iv_head);
        }
    }
}
