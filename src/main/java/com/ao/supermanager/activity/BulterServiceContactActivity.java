/*
 * Lets the user choose up to two contact phone numbers for the activation code passed in the
 * intent, then submits them to the server. getData reads the intent extras and decides which
 * contacts to show and whether the page can be edited. Tapping a contact slot opens
 * BulterAddContactActivity for a result, and onActivityResult writes the returned number into
 * phone1 or phone2 and into that slot's label. On confirm, onClick builds a comma-joined phone
 * string from the filled slots and ActiService posts it with the stored device, family and user
 * ids. A successful reply saves the code and contacts locally, posts a refresh event and closes
 * the page.
 */
package com.ao.supermanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CheckCodeRes;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BulterServiceContactActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView mTextViewTitle;
    private TextView tv_next;

    private TextView tv_contact_one;
    private TextView tv_contact_two;
    private ImageView iv_one_delete;
    private ImageView iv_two_delete;
    private LinearLayout ll_contact_one_right;
    private LinearLayout ll_contact_two_right;
    private TextView tv_code;
    private LinearLayout ll_secound_contact;
    /**
     * Activation code from the intent; it is shown in tv_code, passed to the add-contact screen,
     * sent as SoftenerCode and saved locally on success.
     */
    private String code = "";
    /**
     * State values for whichClear: DISPLAY makes a slot's delete area visible, DISDISPLAY makes it
     * invisible.
     */
    public static final int DISPLAY = 0;
    public static final int DISDISPLAY = 1;
    private TextView tv_last_tip;

    /**
     * Request codes that tell onActivityResult which slot the returned number belongs to.
     */
    public static final int FIRST_QUEST = 1000;
    public static final int SECOUND_QUEST = 2000;

    private int fromWhere = 0; //如果是0表示是正常流程激活选择联系人，其他表示修改联系人或增加联系人
    /**
     * Raw numbers for the two slots; the labels show the formatted form, but ActiService sends
     * these fields, not the label text.
     */
    String phone1 = "";
    String phone2 = "";

    /**
     * Checked at the top of every edit and submit branch in onClick, so a false value makes the
     * page read-only.
     */
    private boolean isCanClick = true; //是否能够修改设置此页面（非主用户则修改不了）

    /**
     * Sent as operationtype; getData sets it to "add" when fromWhere is 0 and to "update"
     * otherwise.
     */
    private String Operation_Type = "add";  //默认添加,修改联系人是update

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulter_service_contact);
        // The status bar becomes translucent, so setStatusHeight later pads a spacer view to keep
        // content below it.
        QMUIStatusBarHelper.translucent(this);
        initView();
        initListener();
        getData();
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        tv_next = findViewById(R.id.tv_next);
        mTextViewTitle.setText(getResources().getString(R.string.setting_contact));
        tv_contact_one = findViewById(R.id.tv_contact_one);
        tv_contact_two = findViewById(R.id.tv_contact_two);
        iv_one_delete = findViewById(R.id.iv_one_delete);
        iv_two_delete = findViewById(R.id.iv_two_delete);
        ll_contact_one_right = findViewById(R.id.ll_contact_one_right);
        ll_contact_two_right = findViewById(R.id.ll_contact_two_right);
        tv_code = findViewById(R.id.tv_code);
        ll_secound_contact = findViewById(R.id.ll_secound_contact);
        tv_last_tip = findViewById(R.id.tv_last_tip);
        setStatusHeight();
    }
    /**
     * 设置status高度
     */
    private void setStatusHeight() {
        findViewById(R.id.tv_right).setVisibility(View.GONE);
        View view = findViewById(R.id.v_statusBar);
        // The cast needs the spacer's parent to be a LinearLayout; statusheight comes from
        // BaseActivity.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = statusheight;
        view.setLayoutParams(layoutParams);
    }

    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_one_delete.setOnClickListener(this);
        iv_two_delete.setOnClickListener(this);
        tv_contact_one.setOnClickListener(this);
        tv_contact_two.setOnClickListener(this);
    }

    private void getData() {
        code = getIntent().getStringExtra("code");
        tv_code.setText(code);
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        if (fromWhere == 0) {
            Operation_Type = "add";
            // On the activation path the login phone becomes contact one; it is only shown in the
            // label when it is exactly 11 characters, but phone1 is set either way.
            phone1 = SpUtils.getPhone(this);
            if (SpUtils.getPhone(this).length() == 11) {
                tv_contact_one.setText(Util.phoneNumberFormat(SpUtils.getPhone(this)));
            }
        } else {
            Operation_Type = "update";
            String master_id = getIntent().getStringExtra("master_id");
            String master_phone = getIntent().getStringExtra("master_phone");
            // Both the master_id extra and the phone extras below are compared with equals, so
            // these extras must be present on the edit path.
            if (!master_id.equals(user_id)) {
                //不是主用户，不让用户能够修改联系人的这个页面，
                isCanClick = false;
                iv_two_delete.setVisibility(View.GONE);
                iv_one_delete.setVisibility(View.GONE);
                tv_next.setBackgroundColor(getResources().getColor(R.color.not_click));
                // Non-master users lose the delete icons and the confirm button, and isCanClick
                // blocks the remaining clicks.
                tv_next.setVisibility(View.INVISIBLE);
                if (!"".equals(master_phone) && master_phone.length() == 11) {
                    String tipStr = String.format(getResources().getString(R.string.contact_tip2), Util.phoneNumberFormat(master_phone));
                    tv_last_tip.setText(tipStr);
                }
            } else {
                isCanClick = true;
            }
            phone1 = getIntent().getStringExtra("phone1");
            phone2 = getIntent().getStringExtra("phone2");
            Log.e(TAG, "phone1=" + phone1);
            Log.e(TAG, "phone2=" + phone2);
            // Four branches chosen by which of the two numbers is empty; when both are empty, the
            // login phone fills slot one as in the activation path.
            if (phone1.equals("") && phone2.equals("")) {
                //如果两个都是空，默认的联系人设为登陆手机号
                phone1 = SpUtils.getPhone(this);
                if (SpUtils.getPhone(this).length() == 11) {
                    tv_contact_one.setText(Util.phoneNumberFormat(SpUtils.getPhone(this)));
                }
            } else if (phone1.equals("") && !"".equals(phone2)) {
                //如果第一个联系人是空，第二个不为空，设置contact2的值
                if (phone2.length() == 11) {
                    tv_contact_two.setText(Util.phoneNumberFormat(phone2));
                }
            } else if (!"".equals(phone1) && "".equals(phone2)) {
                //如果是主用户，则显示第二联系人，否则ll_secound_contact隐掉
                if (phone1.length() == 11) {
                    tv_contact_one.setText(Util.phoneNumberFormat(phone1));
                    if (!master_id.equals(user_id)) {
                        ll_secound_contact.setVisibility(View.GONE);
                    } else {
                        ll_secound_contact.setVisibility(View.VISIBLE);
                    }
                }
                // The delete area for slot one is shown even when phone1 is not 11 characters and
                // its label was left unchanged.
                whichClear(DISPLAY, 1);
            } else if (!"".equals(phone1) && !"".equals(phone2)) {
                //两个都有
                if (phone1.length() == 11 && phone2.length() == 11) {
                    tv_contact_one.setText(Util.phoneNumberFormat(phone1));
                    tv_contact_two.setText(Util.phoneNumberFormat(phone2));
                }
                whichClear(DISPLAY, 2);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_right:
                finish();
                break;
            case R.id.tv_contact_one: {
                if (!isCanClick) {
                    return;
                }
                //跳至添加联系人页面
                Intent intent = new Intent(this, BulterAddContactActivity.class);
                intent.putExtra("which", 1);
                intent.putExtra("code", code);
                startActivityForResult(intent, FIRST_QUEST);
                break;
            }
            case R.id.tv_contact_two: {
                if (!isCanClick) {
                    return;
                }
                Intent intent = new Intent(this, BulterAddContactActivity.class);
                intent.putExtra("which", 2);
                intent.putExtra("code", code);
                startActivityForResult(intent, SECOUND_QUEST);
                break;
            }
            case R.id.iv_one_delete:
                if (!isCanClick) {
                    return;
                }
                // Only the label is emptied, not phone1; the send logic below treats an empty
                // label as an unused slot, so the stale field is ignored.
                whichClear(DISDISPLAY, 1);
                tv_contact_one.setText("");
                break;
            case R.id.iv_two_delete:
                if (!isCanClick) {
                    return;
                }
                whichClear(DISDISPLAY, 2);
                tv_contact_two.setText("");
                break;
            case R.id.tv_next:
                if (!isCanClick) {
                    return;
                }
                String tvcontactone = tv_contact_one.getText().toString().trim();
                String tvcontacttwo = tv_contact_two.getText().toString().trim();
                // Both labels still showing their literal prompt text means no contact was chosen.
                if (("添加第1联系人").equals(tvcontactone) && ("添加第2联系人").equals(tvcontacttwo)) {
                    ToastUtil.show(R.string.contact_null_tip, 2000);
                    return;
                }
                // Identical labels are rejected; this also catches both slots cleared, since ""
                // equals "".
                if (tvcontactone.equals(tvcontacttwo)) {
                    ToastUtil.show(R.string.please_add_two_different_con, 2000);
                    return;
                }
                String sendPhone = "";
                // Chooses what to send: with slot one cleared and slot two holding B, only phone2
                // is sent; with slots holding A and B, "A,B" is sent.
                if (tvcontactone.equals("") || ("添加第1联系人").equals(tvcontactone)) {
                    sendPhone = phone2;
                } else if (tvcontacttwo.equals("") || ("添加第2联系人").equals(tvcontacttwo)) {
                    sendPhone = phone1;
                } else {
                    sendPhone = phone1 + "," + phone2;
                }
                ActiService(sendPhone);
                break;
        }
    }


    /**
     * @param state 0：显示；1：隐藏；
     * @param which 哪个View，1：第1个联系人，2：第2个联系人
     */
    private void whichClear(int state, int which) {
        // Any other state or which value changes nothing; INVISIBLE keeps the area's layout space,
        // so the row does not shift.
        if (which == 1) {
            if (state == DISPLAY) {
                ll_contact_one_right.setVisibility(View.VISIBLE);
            } else if (state == DISDISPLAY) {
                ll_contact_one_right.setVisibility(View.INVISIBLE);
            }
        } else if (which == 2) {
            if (state == DISPLAY) {
                ll_contact_two_right.setVisibility(View.VISIBLE);
            } else if (state == DISDISPLAY) {
                ll_contact_two_right.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored; an OK result must carry a "phone" extra, which is stored
        // even when it is not 11 characters, though the label is only updated for 11.
        if (resultCode == RESULT_OK) {
            String phone = data.getStringExtra("phone");
            if (requestCode == FIRST_QUEST) {
                phone1 = phone;
                if (phone.length() == 11) {
                    tv_contact_one.setText(Util.phoneNumberFormat(phone));
                }
                whichClear(DISPLAY, 1);
            } else if (requestCode == SECOUND_QUEST) {
                phone2 = phone;
                if (phone.length() == 11) {
                    tv_contact_two.setText(Util.phoneNumberFormat(phone));
                }
                whichClear(DISPLAY, 2);
            }
        }
    }


    /**
     * 请求服务器
     */
    private void ActiService(String moblie) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("Device_Id", SpUtils.getTempDeviceId(this));
        parameters.put("SoftenerCode", code);
        // ActiveService_Status is always 1 here; the update path differs only by operationtype.
        parameters.put("ActiveService_Status", 1);
        parameters.put("ActiveService_Mobile", moblie);//联系人手机号
        parameters.put("User_Id", user_id);
        parameters.put("operationtype", Operation_Type); //修改时候是update
        parameters.put("Family_Id", SpUtils.getFamilyId(this));

        RequestUtils.noHttpPostString(0, AHttp.SUBMINT_CODE, parameters, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                // tipDialog comes from BaseActivity; it is shown only while the activity is alive
                // and not already showing it.
                if (!isFinishing() && !tipDialog.isShowing()) {
                    tipDialog.show();
                }
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // HTTP 200 is checked first, then the status in the parsed body: 200 is success
                // and 500 shows the server message, while any other value gives no feedback.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e(TAG, "========ActiService========" + result);
                    CheckCodeRes checkCodeRes = AHttp.getCheckCodeResult(result);
                    if (checkCodeRes.getStatus() == 200) {
                        //将激活码保存到本地
                        SpUtils.setBarCode(BulterServiceContactActivity.this, code);
                        ToastUtil.show(R.string.guanjiasuccess);
                        EventBusCarrier carrier = new EventBusCarrier();
                        carrier.setEventType("REFRESH_JS_CODE");
                        // Subscribers to REFRESH_JS_CODE are told to reload once the new code is
                        // saved.
                        EventBus.getDefault().post(carrier);
                        SpUtils.saveBulterContacter(BulterServiceContactActivity.this, moblie); //保存联系人
                        finish();
                    } else if (checkCodeRes.getStatus() == 500) {
                        ToastUtil.show(checkCodeRes.getErrMsg(), 2000);
                    }

                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures only log the body and show the generic network error toast.
                String result = response.get();
                Log.e("onFailed", "onFailed" + result);
                ToastUtil.show(R.string.net_error, 2000);
            }

            @Override
            public void onFinish(int what) {
                // The dialog is closed when the request ends unless the activity is already
                // finishing, in which case onDestroy closes it.
                if (!isFinishing()) {
                    tipDialog.dismiss();
                }
            }
        });

    }


    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy stops the dialog from outliving the activity window.
        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        super.onDestroy();
    }
}
