/*
 * Shows a scene introduction screen whose title comes from the intent's "title" extra and whose
 * picture, guide text and heading are loaded from the server. The request is made only when the
 * intent has a "bigType" extra, and it sends the "linkType" extra (0 if absent) with the user and
 * family ids. onCreate runs initData before initView, so the title field is set before initView
 * shows it, and the response callback then writes into the views initView bound. Both the read
 * button and the back area close the screen.
 */
package com.ao.supermanager.activity.v2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.base.MyApplication;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.v2.SceneSecTip;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneIntroduceActivity extends BaseActivity implements View.OnClickListener{
    private QMUIRoundButton btn_read;
    private TextView tv_introduce;
    private List<SceneSecTip> sceneSecTips = new ArrayList<>();
    private String content = "";
    private String url = "";
    private TextView mTextViewTitle;
    private RelativeLayout rl_left;
    private ImageView iv_block;
    private String title = "";
    private TextView tv_scene_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_introduce);
        // Makes the status bar translucent so content extends under it; setStatusHeight sizes a
        // spacer view to make room for it.
        QMUIStatusBarHelper.translucent(this);
        initData();
        initView();
        initListener();
    }

    private void initData() {
        title = getIntent().getStringExtra("title");
        // Without a "bigType" extra no request is made, and the screen shows only the title and
        // the layout defaults.
        if (getIntent().hasExtra("bigType")) {
            Log.e(TAG, "linkType" + getIntent().getIntExtra("linkType", 0));
            getSceneSecMessage(getIntent().getIntExtra("linkType", 0));
        }
    }


    private void initView() {
        btn_read = findViewById(R.id.btn_read);
        tv_introduce = findViewById(R.id.tv_introduce);
        iv_block = findViewById(R.id.iv_block);
        mTextViewTitle = findViewById(R.id.tv_title);
        tv_scene_title = findViewById(R.id.tv_scene_title);
        mTextViewTitle.setText(title);
        rl_left = findViewById(R.id.rl_left);
        setStatusHeight();
    }

    /**
     * Hides the right-hand title action and sets the v_statusBar spacer's height to statusheight;
     * its parent must be a LinearLayout for the cast to succeed.
     */
    private void setStatusHeight() {
        TextView tvRight = findViewById(R.id.tv_right);
        tvRight.setVisibility(View.GONE);
        View viewStatusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewStatusBar.getLayoutParams();
        layoutParams.height = statusheight;
        viewStatusBar.setLayoutParams(layoutParams);
    }

    private void initListener() {
        btn_read.setOnClickListener(this);
        rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both the read button and the back area just finish the activity.
        if (v.getId() == R.id.btn_read) {
            finish();
        }else if (v.getId() == R.id.rl_left){
            finish();
        }
    }

    /**
     * Requests the guide for linkType and fills the picture, guide text and scene title views from
     * the response.
     */
    private void getSceneSecMessage(int linkType) {
        String url = AHttp.SCENE_SEC_LIST;
        Map<String, Object> body = new HashMap<>();
        body.put("userId", user_id);
        body.put("familyId", family_id);
        body.put("linkType", linkType);
        OnBaseResponseListener<String> callback = new OnBaseResponseListener<>(
                this,
                new HttpInterceptorListener() {
                    @Override
                    public void onStart(int i) {
                        tipDialog.show();
                    }

                    @Override
                    public void onSucceed(int what, Response response) {
                        // The views are filled only when the HTTP code is 200, the parsed status
                        // is 200 and a SceneSecTip is present; otherwise the layout defaults stay.
                        if (response.responseCode() == 200) {
                            String result = (String) response.get();
                            Log.e(TAG, "getSceneSecMessage result:" + result);
                            CResult cResult = AHttp.getSceneSecList(result);
                            if (cResult.getStatus() == 200) {
                                if (cResult.getSceneSecTip() != null) {
                                    // Glide is skipped once the activity is destroyed while the
                                    // two text views are still set; the image loads through the
                                    // application context, with home_banner_default as both
                                    // placeholder and error image.
                                    if (!isDestroyed()){
                                        Glide.with(MyApplication.getContext())
                                                .load(cResult.getSceneSecTip().getGuidePic())
                                                .placeholder(R.mipmap.home_banner_default)
                                                .error(R.mipmap.home_banner_default)
                                                .into(iv_block);
                                    }
                                    tv_introduce.setText(cResult.getSceneSecTip().getGuideText());
                                    tv_scene_title.setText(cResult.getSceneSecTip().getBannerMsg());
                                }

                            }
                        }
                    }

                    @Override
                    public void onFailed(int what, Response response) {

                    }

                    @Override
                    public void onFinish(int what) {
                        // Closes the loading dialog opened in onStart.
                        tipDialog.dismiss();
                    }


                });

        RequestUtils.noHttpNewPostString(0, url, body, callback);
    }


}
