/*
 * Shows the signed-in user's personal-center page. It first fills a header (avatar, nickname or
 * formatted phone, VIP state) from values cached in the "user_message" preferences and SpUtils. A
 * getUserInfo request then refreshes the delivery badge, the brand link and the VIP state. A
 * single onClick sends each row and icon to an activity, a web page, the customer-service page, a
 * logout confirmation, or a confirmation popup that launches a WeChat mini program. Main-thread
 * EventBus events re-read the cache or repeat the request, so other screens can update this
 * header. The isRunning flag lets only one user-info request run at a time.
 */
package com.ao.supermanager.fragment.v2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.ao.supermanager.R;
import com.ao.supermanager.activity.AiLinkDeliverWebViewActivity;
import com.ao.supermanager.activity.LogOffActivity;
import com.ao.supermanager.activity.QuestionWebActivity;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.activity.v2.LoginActivity;
import com.ao.supermanager.activity.v2.MainActivity_V2;
import com.ao.supermanager.activity.v2.PrivateAndServiceActivity;
import com.ao.supermanager.activity.v2.SettingActivity;
import com.ao.supermanager.activity.v2.VersionCheckActivity_V2;
import com.ao.supermanager.activity.v2.customerServiceActivity;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.UserInfo;
import com.ao.supermanager.bean.v2.customerService;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.BitmapUtil;
import com.ao.supermanager.utils.FileUtils;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SPUtil;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.UMEventUtils;
import com.ao.supermanager.utils.UMTAG;
import com.ao.supermanager.utils.Util;
import com.ao.supermanager.view.CircleTransform;
import com.ao.supermanager.view.PersonalQRCodeDialog;
import com.ao.supermanager.view.TencentDialogTipDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.igexin.sdk.PushManager;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.qmuiteam.qmui.alpha.QMUIAlphaRelativeLayout;
import com.qmuiteam.qmui.util.QMUIPackageHelper;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人中心界面
 * Use the {@link PersonalFragment_V2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonalFragment_V2 extends BaseFragment implements View.OnClickListener{

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copies of the factory arguments. They are set in onCreate only when arguments exist and
     * otherwise stay null.
     */
    private String mParam1;
    private String mParam2;


    /**
     * Clickable rows. Each one is registered in initListener and told apart by view id in onClick,
     * so a new row needs an entry in both places.
     */
    private QMUIAlphaRelativeLayout rl_question, rl_mall, rl_qr_code, rl_privateandservice,
            rl_versioncode,rl_logoff,rl_deliver,rl_conn_other_platforms,rl_zxkf;

    /**
     * tv_username shows the nickname, or the formatted phone when there is no nickname. Its colour
     * follows the VIP state.
     */
    private TextView mTextViewVersion,tv_username;
    /**
     * btn_deliver_tip is a badge holding the delivery-archive count from getUserInfo. It is hidden
     * when the count is zero.
     */
    private QMUIRoundButton btn_exit,btn_deliver_tip;
    private  ImageView circle_head, iv_setting,iv_customer_service,iv_no_vip_card_bg,iv_yes_vip_diamond;
    /**
     * cl_top's background image switches with the VIP state. The no-VIP and VIP bottom wraps are
     * never visible together.
     */
    private ConstraintLayout cl_top,cl_no_vip_bottom_wrap,cl_yes_vip_bottom_wrap,cl_vip_bug;
    private TextView tv_yes_vip_endtime;
    /**
     * Holds the popup created by showQRCodeDialog. saveImgToLocal dismisses it after a successful
     * download, so that dialog must have been shown first.
     */
    private BasePopupView qrdPopWindow;

    /**
     * VIP benefit entries. Each opens the mini-program tip popup with its own analytics tag.
     */
    private LinearLayout ll_chou,ll_chaojihuiyuan,ll_huiyuanshangcheng,ll_guanjiazaixian;

    /**
     * Set while a getUserInfo request is in flight and cleared in onFinish. A call made meanwhile
     * is dropped, not queued.
     */
    private boolean isRunning = false;
    /**
     * The most recent tip popup. It is replaced on every openMiniProgramTipDialog call.
     */
    BasePopupView miniProTipDig;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     * Arguments travel through newInstance instead.
     */
    public PersonalFragment_V2() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PersonalFragment_V2.
     */
    public static PersonalFragment_V2 newInstance(String param1, String param2) {
        // Putting the values in the arguments Bundle rather than in fields lets them survive when
        // the fragment is recreated.
        PersonalFragment_V2 fragment = new PersonalFragment_V2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the plain constructor, not
        // newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Order matters here. Views are looked up, then listeners attached, then the EventBus
     * subscriber registered. Cached data is painted at once and the network refresh starts last.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 设置主题的颜色全透明
        QMUIStatusBarHelper.translucent(mActivity);
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal__v2, container, false);
        // initListener, setUserInfoView and the event handlers all dereference fields set here, so
        // initView must run first.
        initView(view);
        initListener();
        // Registration happens at view creation unless already registered, and is undone in
        // onDestroy. The subscriber methods touch views, so they need initView to have run first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Paints from the local cache straight away so the header is not blank while the request
        // runs.
        setUserInfoView();
        // Type "0" is a silent refresh. It shows no tipDialog and does not navigate to the brand
        // URL.
        getUserInfo("0");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.e(TAG, "onAttach");
    }

    /**
     * Binds every field to its layout id. An id missing from the layout leaves the field null,
     * which fails later in initListener or in the view-state setters.
     */
    private void initView(View view) {
        mTextViewVersion = (TextView) view.findViewById(R.id.tv_version);
        // 常见问题
        rl_question = (QMUIAlphaRelativeLayout) view.findViewById(R.id.rl_question);
        // 官方商城
        rl_mall = (QMUIAlphaRelativeLayout) view.findViewById(R.id.rl_mall);
        // 二维码
        rl_qr_code = (QMUIAlphaRelativeLayout) view.findViewById(R.id.rl_qr_code);
        circle_head = (ImageView) view.findViewById(R.id.circle_head);
        //隐私服务协议
        rl_privateandservice = (QMUIAlphaRelativeLayout)view.findViewById(R.id.rl_privateandservice);
        //退出登录
        btn_exit = (QMUIRoundButton)view.findViewById(R.id.btn_exit);

        rl_versioncode = (QMUIAlphaRelativeLayout)view.findViewById(R.id.rl_versioncode);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        rl_logoff = (QMUIAlphaRelativeLayout) view.findViewById(R.id.rl_logoff);
        rl_deliver = (QMUIAlphaRelativeLayout) view.findViewById(R.id.rl_deliver);
        //设置
        iv_setting = view.findViewById(R.id.iv_setting);
        //客服
        iv_customer_service = view.findViewById(R.id.iv_customer_service);
        btn_deliver_tip = view.findViewById(R.id.btn_deliver_tip);
        rl_conn_other_platforms = view.findViewById(R.id.rl_conn_other_platforms);
        rl_zxkf = view.findViewById(R.id.rl_zxkf);
        //top
        cl_top = view.findViewById(R.id.cl_top);
        cl_no_vip_bottom_wrap = view.findViewById(R.id.cl_no_vip_bottom_wrap);
        iv_no_vip_card_bg = view.findViewById(R.id.iv_no_vip_card_bg);
        tv_yes_vip_endtime = view.findViewById(R.id.tv_yes_vip_endtime);
        cl_yes_vip_bottom_wrap = view.findViewById(R.id.cl_yes_vip_bottom_wrap);
        //没充值pro
        cl_vip_bug = view.findViewById(R.id.cl_vip_bug);
        //充值pro
        ll_chou = (LinearLayout) view.findViewById(R.id.ll_chou);
        ll_chaojihuiyuan =(LinearLayout) view.findViewById(R.id.ll_chaojihuiyuan);
        ll_huiyuanshangcheng = (LinearLayout)view.findViewById(R.id.ll_huiyuanshangcheng);
        ll_guanjiazaixian = (LinearLayout)view.findViewById(R.id.ll_guanjiazaixian);
        //vip标志
        iv_yes_vip_diamond = (ImageView) view.findViewById(R.id.iv_yes_vip_diamond);
    }

    /**
     * Routes every clickable view to this fragment's onClick.
     */
    private void initListener() {
        iv_setting.setOnClickListener(this);
        rl_question.setOnClickListener(this);
        rl_mall.setOnClickListener(this);
        rl_qr_code.setOnClickListener(this);
        rl_privateandservice.setOnClickListener(this);
        btn_exit.setOnClickListener(this);
        circle_head.setOnClickListener(this);
        rl_versioncode.setOnClickListener(this);
        rl_logoff.setOnClickListener(this);
        rl_deliver.setOnClickListener(this);
        rl_conn_other_platforms.setOnClickListener(this);
        tv_username.setOnClickListener(this);
        iv_customer_service.setOnClickListener(this);
        rl_zxkf.setOnClickListener(this);
        iv_no_vip_card_bg.setOnClickListener(this);
        cl_vip_bug.setOnClickListener(this);
        ll_chou.setOnClickListener(this);
        ll_chaojihuiyuan.setOnClickListener(this);
        ll_huiyuanshangcheng.setOnClickListener(this);
        ll_guanjiazaixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Util.isFastClick2 drops rapid repeat taps, so a double tap cannot open two activities or
        // dialogs.
        if (Util.isFastClick2()) {
            return;
        }
        switch (v.getId()) {
            // Opens the same page as iv_customer_service. Only this entry logs an analytics event
            // first.
            case R.id.rl_zxkf:
                UMEventUtils.YMCommEvent(mActivity, UMTAG.O_S);
                openCustomerService();
                break;
            // Tapping the name and tapping the settings icon both open SettingActivity.
            case R.id.tv_username:
            case R.id.iv_setting:
                Intent intent17 = new Intent(mActivity, SettingActivity.class);
                startActivity(intent17);
                break;
            case R.id.rl_deliver:
                UMEventUtils.YMCommEvent(mActivity, UMTAG.P_D);
                Intent intent18 = new Intent(mActivity, AiLinkDeliverWebViewActivity.class);
                // AHttp.netIsDebug picks the staging or production page. The string ends at
                // "appmob=" and nothing is appended here.
                String url = AHttp.netIsDebug ? "https://staging.example/member/v3/index/index?appmob="
                        : "https://portal.example/member/v3/index/index?appmob=";
                intent18.putExtra("url", url);
                startActivity(intent18);
                break;
            case R.id.rl_logoff:
                goToLogOffPage();
                break;
            // Re-reads the cache before leaving, then opens the same settings screen as the icon.
            case R.id.circle_head:
                setUserInfoView();
                Intent intent = new Intent(mActivity, SettingActivity.class);
                startActivity(intent);
                break;
            // Logout happens only after the user confirms in a yes/no dialog. "No" just closes it.
            case R.id.btn_exit:
                AOSmithCommonDialog  aoSmithCommonDialog = new AOSmithCommonDialog(mActivity, R.style.ao_smith_dialog);
                aoSmithCommonDialog.setMessage(getResources().getString(R.string.isExitLogin));
                aoSmithCommonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
                    @Override
                    public void onYesOnclick() {
                        UMEventUtils.LogOff();
                        aoSmithCommonDialog.dismiss();
                        // Clears every key in the "user_message" store, including avatar, mobile
                        // and the cached URLs this page reads.
                        SPUtil.getInstance("user_message").clear();
                        // 发送退出登录事件
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        // Subscribers listening for type "0000" receive this. This fragment's own
                        // onEvent has no branch for it.
                        eventBusCarrier.setEventType("0000");
                        EventBus.getDefault().post(eventBusCarrier);
                        Intent mIntent = new Intent(mActivity, LoginActivity.class);
                        startActivity(mIntent);
                        PushManager.getInstance().unBindAlias(mActivity, SpUtils.getUserId(mActivity),true);
                        // Finishing the host activity destroys this fragment, and onDestroy then
                        // unregisters it from EventBus.
                        mActivity.finish();
                    }
                });
                aoSmithCommonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
                    @Override
                    public void onNoOnclick() {
                        aoSmithCommonDialog.dismiss();
                    }
                });
                aoSmithCommonDialog.show();
                break;
            case R.id.rl_privateandservice:
                Intent intent2 = new Intent(mActivity, PrivateAndServiceActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_qr_code:
                // The S_H tag makes the popup launch the service mini program through
                // pullMiniProgram, not the VIP one.
                openMiniProgramTipDialog(UMTAG.S_H);
                break;
            case R.id.rl_mall:
                // The "" default means that without a cached address the tap does nothing.
                String m_url = (String) SPUtil.getInstance("user_message").get("office_website", "");
                if (!"".equals(m_url)) {
                    Uri uri = Uri.parse(m_url);
                    // ACTION_VIEW hands the URL to whatever app handles it, usually a browser.
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent1);
                }
                break;
            case R.id.rl_question:
                // Opens the FAQ only when question_url is cached. The value is read again for the
                // extra.
                if (!"".equals(SPUtil.getInstance("user_message").get("question_url", ""))) {
                    Intent intent3 = new Intent(mActivity, QuestionWebActivity.class);
                    intent3.putExtra("url", (String) SPUtil.getInstance("user_message").get("question_url", ""));
                    intent3.putExtra("title", "常见问题");
                    startActivity(intent3);
                }
                break;
            case R.id.rl_versioncode:
                Intent intent10 = new Intent(mActivity, VersionCheckActivity_V2.class);
                startActivity(intent10);
                break;
            case R.id.rl_conn_other_platforms:
                // With a cached address the page opens at once. Otherwise a type "1" request shows
                // the loading dialog and opens the brand URL only if the response carries a
                // non-empty one.
                String ao_url = SpUtils.getOtherConnPlatAddr(mActivity);
                if (!"".equals(ao_url)) {
                    gotoOtherPlatConn(ao_url);
                }else{
                    getUserInfo("1");
                }
                break;
            case R.id.iv_customer_service:
                openCustomerService();
                break;
            case R.id.iv_no_vip_card_bg:
                // The VIP cases differ only in the tag passed. Each tag leads to
                // pullVipMiniProgram and an analytics event with that tag.
                openMiniProgramTipDialog(UMTAG.ACTIVE_VIP);
                break;
            case R.id.cl_vip_bug:
                openMiniProgramTipDialog(UMTAG.RENEW_VIP);
                break;
            case R.id.ll_chou:
                openMiniProgramTipDialog(UMTAG.VIP_LUCKY);
                break;
            case R.id.ll_chaojihuiyuan:
                openMiniProgramTipDialog(UMTAG.VIP_ACTIVITY);
                break;
            case R.id.ll_huiyuanshangcheng:
                openMiniProgramTipDialog(UMTAG.VIP_MALL);
                break;
            case R.id.ll_guanjiazaixian:
                openMiniProgramTipDialog(UMTAG.VIP_SERVICE);
                break;
        }
    }

    /**
     * Fills the header entirely from the cache. For example, an empty nickname with mobile cached
     * shows Util.phoneNumberFormat(mobile). If both are empty, the previous text is left
     * unchanged.
     */
    private void setUserInfoView() {
        mTextViewVersion.setText("V " + QMUIPackageHelper.getAppVersion(mActivity));
        SetHeadPic((String) SPUtil.getInstance("user_message").get("Head_Img", ""));
        String phone = (String) SPUtil.getInstance("user_message").get("mobile", "");
        if (SpUtils.getNickName(mActivity).equals("")) {
            if (!"".equals(phone)) {
                tv_username.setText(Util.phoneNumberFormat(phone));
            }
        } else {
            tv_username.setText(SpUtils.getNickName(mActivity));
        }
        // The cached VIP flag decides which layout is shown. getUserInfo may overwrite it later
        // with server data.
        if (SpUtils.getIsVip(mActivity)){
            setYesVipView(SpUtils.getVipDate(mActivity));
        }else {
            setNoVipView();
        }
    }

    /**
     * 注销
     */
    private void goToLogOffPage() {
        Intent intentWeb = new Intent(mActivity, LogOffActivity.class);
        startActivity(intentWeb);
    }
    // 设置头像
    private void SetHeadPic(String imgUrl) {
        // A blank or whitespace-only URL shows the bundled avatar. Otherwise Picasso loads it,
        // crops it to a circle, and uses the same drawable as both placeholder and error image.
        if (!"".equals(imgUrl.trim())) {
            Picasso.get().load(imgUrl)
                    .transform(new CircleTransform(mActivity))
                    .placeholder(R.mipmap.personal_head)
                    .error(R.mipmap.personal_head)
                    .into(circle_head);
        } else {
            circle_head.setImageDrawable(mActivity.getResources().getDrawable(R.mipmap.personal_head));
        }
    }

    /**
     * Runs on the main thread because every branch touches views. The four checks are independent
     * ifs, and unmatched types are ignored. getEventType must be non-null or equals throws.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusCarrier event) {
        // "3333" reloads only the avatar from the cache.
        if (event.getEventType().equals("3333")){
            SetHeadPic((String) SPUtil.getInstance("user_message").get("Head_Img", ""));
        }

        // Uses the same nickname-or-phone rule as setUserInfoView, without touching the avatar or
        // VIP state.
        if (event.getEventType().equals("NICK_NAME_REFRESH")){
            String phone = (String) SPUtil.getInstance("user_message").get("mobile", "");
            if (SpUtils.getNickName(mActivity).equals("")) {
                if (!"".equals(phone)) {
                    tv_username.setText(Util.phoneNumberFormat(phone));
                }
            } else {
                tv_username.setText(SpUtils.getNickName(mActivity));
            }
        }
        if (event.getEventType().equals("REFRESH_USER_INFO")){
            setUserInfoView();
        }
        // Repeats the silent request. If one is already running, the isRunning guard turns this
        // into a no-op.
        if (event.getEventType().equals("REFRESH_Deliver_INFO")){
            getUserInfo("0");
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the guarded register in onCreateView. Because registration checks
        // isRegistered, a recreated view does not register twice.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void showQRCodeDialog() {
        // Shows the QR popup. The onCreated callback wires the long-press once the popup's views
        // exist.
        qrdPopWindow = new XPopup.Builder(getContext())
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        ImageView iv = popupView.findViewById(R.id.iv_qr_code);
                        iv.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // Turns the bundled QR mipmap into a URI string that Glide can
                                // load in saveImgToLocal.
                                String url = BitmapUtil.getMipmapToUri(mActivity, R.mipmap.company_qr);
                                showDialog(url);
                                // Returning false leaves the long-press unconsumed.
                                return false;
                            }
                        });
                    }
                })
                .asCustom(new PersonalQRCodeDialog(getContext())).show();
    }

    //保存二维码到相册dialog
    private void showDialog(final String url) {
        // Two-step confirmation. The first dialog asks whether to save. On "确定" a second dialog
        // explains the storage permission, and only its "确定" starts the permission request.
        new QMUIDialog.MessageDialogBuilder(mActivity)
                .setTitle("提示")
                .setMessage("是否保存图片")
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        QMUIDialog.MessageDialogBuilder dialog2;
                        dialog2 = new QMUIDialog.MessageDialogBuilder(getActivity())
                                .setTitle(mActivity.getResources().getString(R.string.auth_tip))
                                .setMessage("储权限获取说明：用于保存官方二维码")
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
                                        savePictureToLocalPermission(mActivity,url);
                                    }
                                });
                        dialog2.show();
                        // The first dialog is dismissed after the second is shown, so there is no
                        // gap between them.
                        dialog.dismiss();
                    }
                })
                .show();

    }
    //储存图片 方法使用（先获取存储权限）
    private void savePictureToLocalPermission(Context context, String downLoadUrl) {
        // The permission request is made only from API 23 (M) upward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission(Permission.MANAGE_EXTERNAL_STORAGE)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // When all is false, some requested permission was not granted. The
                            // save is skipped after a toast.
                            if (!all) {
                                ToastUtil.show("获取部分权限成功，但部分权限未正常授予");
                                return;
                            }
                            saveImgToLocal(context, downLoadUrl);
                        }
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when the user chose not to be asked again. The toast
                            // is then followed by opening the app's permission settings page.
                            if (never) {
                                ToastUtil.show("被永久拒绝授权，请手动授予本地存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(mActivity, permissions);
                            } else {
                                ToastUtil.show("获取本地存储权限失败");
                            }
                        }
                    });
        }
    }

    // 将图片保存到本地
    private void saveImgToLocal(final Context context, final String downLoadUrl) {
        // downloadOnly fetches the image into Glide's disk cache as a File. preload starts the
        // request without a view target, so results arrive only through the listener.
        Glide.with(context)
                .downloadOnly()
                .load(downLoadUrl)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                        Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
                        // Returning false lets Glide continue its default failure handling after
                        // the toast.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                        Log.e(TAG, "resource.getAbsolutePath()=" + resource.getAbsolutePath());
                        saveToAlbum(context, resource.getAbsolutePath());
                        // Dismisses the QR popup that started the flow once the copy has been
                        // attempted.
                        qrdPopWindow.dismiss();
                        return false;
                    }
                })
                .preload();
    }
    // 将图片资源保存到相册
    private void saveToAlbum(Context context, String filePath) {
        // The target is Pictures/pic with a millisecond timestamp in the name. For example, 123456
        // ms gives content_123456.png, so repeated saves do not overwrite each other.
        String dirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + "pic";
        File file = new File(dirPath, "content_" + System.currentTimeMillis() + ".png");

        // FileUtils.copyFile reports success as a boolean, and both outcomes end in a toast.
        boolean isCopySuccess = FileUtils.copyFile(filePath, file.getAbsolutePath());
        if (isCopySuccess) {
            // The media-scanner broadcast asks the system to index the new file so it appears in
            // the gallery.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.parse("file://" + file.getAbsolutePath());
            mediaScanIntent.setData(contentUri);
            context.sendBroadcast(mediaScanIntent);
            Toast.makeText(context, "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            ToastUtil.show("图片保存到相册失败");
        }
    }

    /**
     * Builds the customer-service URL. openid and unionid are empty strings, and phone and IT user
     * id come from SpUtils.
     */
    private void openCustomerService(){
        customerService customerService = new customerService();
        customerService.setOpenid("");
        String mobile = SpUtils.getPhone(getContext());
        customerService.setPhone(mobile);
        customerService.setUnionid("");
        customerService.setUserId(SpUtils.getItUserId(requireActivity()));
        // The record goes from JSON to UTF-8 bytes to Base64. NO_WRAP prevents line breaks in the
        // output.
        String jsonString = JSON.toJSONString(customerService);
        byte[] bytes = jsonString.getBytes(StandardCharsets.UTF_8);
        String encode = Base64.encodeToString(bytes, Base64.NO_WRAP);
        // Uri.encode escapes Base64's '+', '/' and '=' for use in a query. For example, "ab+/="
        // becomes "ab%2B%2F%3D".
        String code = Uri.encode(encode);
        // The encoded code is appended as the final query parameter.
        String url = "https://wpa1.qq.com/YOUR_WPA_ID?_type=wpa" +
                "&qidian=true&hide_titlebar=1&auth=commonAuth&code=" + code;
        Intent intent = new Intent(requireActivity(), customerServiceActivity.class);
        intent.putExtra("title","Acme");
        intent.putExtra("url",url);
        startActivity(intent);
    }

    /**
     * synchronized together with isRunning lets only one request start. A type "1" call made while
     * a type "0" call is pending is dropped, along with its navigation.
     */
    private synchronized void getUserInfo(final String type) {
        if (!isRunning) {
            isRunning = true;
            Map<String, Object> params = new HashMap<>();
            params.put("userId", SpUtils.getUserId(requireActivity()));
            params.put("familyId", SpUtils.getFamilyId(requireActivity()));
            // The request is sent with what code 1 to the AHttp.getUserInfo endpoint.
            RequestUtils.noHttpNewPostString(1,
                    AHttp.getUserInfo,
                    params,
                    new OnBaseResponseListener(requireActivity(), new HttpInterceptorListener() {
                        @Override
                        public void onStart(int what) {
                            // Only the explicit "connect now" path (type "1") shows the inherited
                            // tipDialog. onFinish hides it the same way.
                            if (type.equals("1")){
                                tipDialog.show();
                            }
                        }

                        @Override
                        public void onSucceed(int what, Response response) {
                            // Only HTTP 200 is parsed. Other codes, and a null parse result, leave
                            // the view unchanged.
                            if (response.responseCode() == 200) {
                                String result = (String) response.get();
                                Log.e(TAG, "========getUserInfo========" + result);
                                UserInfo userInfo = AHttp.getUserInformation(result);
                                if (userInfo != null) {
                                    // A count of 0 hides the badge. For example, a count of 3
                                    // shows the badge with the text "3".
                                    if (userInfo.getProjectDeliveryArchiveCount() == 0) {
                                        btn_deliver_tip.setVisibility(View.GONE);
                                    } else {
                                        btn_deliver_tip.setVisibility(View.VISIBLE);
                                        btn_deliver_tip.setText(userInfo.getProjectDeliveryArchiveCount() + "");
                                    }
                                    // A non-empty brandUrl is cached for later taps on
                                    // rl_conn_other_platforms. For type "1" it is opened at once.
                                    if (!"".equals(userInfo.getBrandUrl())){
                                        SpUtils.setOtherConnPlatAddr(mActivity,userInfo.getBrandUrl());
                                        // 如果是立即连接就直接去连接
                                        if (type.equals("1")){
                                            gotoOtherPlatConn(userInfo.getBrandUrl());
                                        }
                                    }
                                    // Server VIP state overrides whatever setUserInfoView painted
                                    // from the cache.
                                    if (userInfo.isVipActive()){
                                        setYesVipView(userInfo.getVipEndDate());
                                    }else {
                                        setNoVipView();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFinish(int what) {
                            // Clearing the flag here, not in onSucceed, lets later calls run after
                            // either success or failure.
                            isRunning = false;
                            if (type.equals("1")){
                                tipDialog.dismiss();
                            }
                        }

                        @Override
                        public void onFailed(int what, Response response) {

                        }
                    }) {});
        }
    }

    /***
     * 拉起微信
     */
    private void pullMiniProgram() {
        // Launches the service mini program. The id follows AHttp.netIsDebug and the page path is
        // "/pages/serveHome". MainActivity_V2.api must already be initialised. The result of
        // sendReq is only logged.
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();

        req.userName = "YOUR_MINI_PROGRAM_ID";
        if (AHttp.netIsDebug) {
            req.userName = "YOUR_DEBUG_MINI_PROGRAM_ID";
        } else {
            req.userName = "YOUR_MINI_PROGRAM_ID";
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.path = "/pages/serveHome";   //拉起小程序页面的可带参路径
        boolean weChatIsSuccess = MainActivity_V2.api.sendReq(req);
        Log.i(TAG, "weChatIsSuccess" + weChatIsSuccess);
    }

    /**
     * Same launch as pullMiniProgram but opens "/pages/tabbar?active=3&from=app". The query string
     * chooses the tab shown.
     */
    private void pullVipMiniProgram(){
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ID";
        if (AHttp.netIsDebug) {
            req.userName = "YOUR_DEBUG_MINI_PROGRAM_ID";
        } else {
            req.userName = "YOUR_MINI_PROGRAM_ID";
        }
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        req.path = "/pages/tabbar?active=3&from=app";   //拉起小程序页面的可带参路径
        boolean weChatIsSuccess = MainActivity_V2.api.sendReq(req);
        Log.i(TAG, "weChatIsSuccess" + weChatIsSuccess);
    }

    /**
     * 打开其他平台连接
     * @param url 链接地址
     */
    private void gotoOtherPlatConn(String url){
        // Opens the given address in WebLoadingActivity through the "url" extra.
        Intent intent = new Intent(requireActivity(), WebLoadingActivity.class);
        intent.putExtra("url",url);
        startActivity(intent);
    }

    /**
     * 打开拉起小程序提示dialog
     */
    private void openMiniProgramTipDialog(String type){
        // The popup cannot be dragged or closed by an outside tap, so the user must press agree or
        // refuse. The no-argument Handler posts to the calling thread's looper, here the main
        // thread.
        miniProTipDig = new XPopup.Builder(mActivity)
                .setPopupCallback(new SimpleCallback(){
                    @Override
                    public void onCreated(BasePopupView popupView) {
                        super.onCreated(popupView);
                        Button btn_agree = popupView.findViewById(R.id.btn_agree);
                        Button btn_refuse = popupView.findViewById(R.id.btn_refuse);
                        btn_agree.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                                // The launch runs 300 ms after dismissal starts. Only S_H and the
                                // listed VIP tags launch anything, and any other tag does nothing
                                // after agree.
                                new Handler().postDelayed(new Runnable(){
                                    @Override
                                    public void run() {
                                        if (type.equals(UMTAG.S_H)){
                                            pullMiniProgram();
                                            UMEventUtils.YMCommEvent(mActivity,UMTAG.S_H);
                                        }
                                        if (type.equals(UMTAG.ACTIVE_VIP)||type.equals(UMTAG.RENEW_VIP)
                                                ||type.equals(UMTAG.VIP_LUCKY)||type.equals(UMTAG.VIP_ACTIVITY)
                                                ||type.equals(UMTAG.VIP_MALL)||type.equals(UMTAG.VIP_SERVICE)
                                                ||type.equals(UMTAG.VIP_SCREEN)||type.equals(UMTAG.VIP_150)
                                                ||type.equals(UMTAG.VIP_300)||type.equals(UMTAG.VIP_1000)
                                                ||type.equals(UMTAG.VIP_TRADE_IN)){
                                            pullVipMiniProgram();
                                            // Logs with the tag that opened the popup, so each VIP
                                            // entry is counted separately.
                                            UMEventUtils.YMCommEvent(mActivity, type);
                                        }
                                    }
                                }, 300);
                            }
                        });
                        btn_refuse.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupView.dismiss();
                            }
                        });
                    }
                })
                .enableDrag(false)
                .dismissOnTouchOutside(false)
                .asCustom(new TencentDialogTipDialog(mActivity))
                .show();
    }

    /*
     * 是vip
     */
    private void setYesVipView(String vipDate){
        // Sets the VIP look: dark top background, VIP bottom wrap, diamond, end-time text and
        // white name. For example, a vipDate of "X" gives vip_end_time's text followed directly by
        // "X", with no separator added.
        cl_top.setBackground(getResources().getDrawable(R.mipmap.yes_vip_top_bg));
        cl_no_vip_bottom_wrap.setVisibility(View.GONE);
        cl_yes_vip_bottom_wrap.setVisibility(View.VISIBLE);
        iv_yes_vip_diamond.setVisibility(View.VISIBLE);
        tv_yes_vip_endtime.setVisibility(View.VISIBLE);
        tv_username.setTextColor(getResources().getColor(R.color.white));
        tv_yes_vip_endtime.setText(getResources().getString(R.string.vip_end_time)+vipDate);
    }

    /*
     * 不是vip
     */
    private void setNoVipView(){
        // Reverses setYesVipView. The end-time text is hidden but not cleared.
        cl_top.setBackground(getResources().getDrawable(R.mipmap.no_vip_top_bg));
        cl_no_vip_bottom_wrap.setVisibility(View.VISIBLE);
        cl_yes_vip_bottom_wrap.setVisibility(View.GONE);
        iv_yes_vip_diamond.setVisibility(View.GONE);
        tv_yes_vip_endtime.setVisibility(View.GONE);
        tv_username.setTextColor(getResources().getColor(R.color.xia_black));
    }


    @Override
    public void onResume() {
        super.onResume();
        // The same page name is used here and in onPause, so each resume/pause pair marks one
        // analytics page visit.
        MobclickAgent.onPageStart("个人中心");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人中心");
    }
}
