/*
 * Lets the user take or pick one photo, compresses and Base64-encodes it, and posts it with the
 * user and family ids; a successful reply fills a step list and four summary labels with the
 * returned recipe. Control runs from the photo button through getAuth for runtime permissions,
 * selectImage for the album picker, and upLoadingImg for the request. smartRecipeStepList is the
 * same list instance the adapter renders, so results are written into it in place and the adapter
 * is then notified. initView must run before initListener and initAdapter, since both use the
 * views it looks up.
 */
package com.ao.supermanager.activity.v2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.adapter.v2.SmartRecipeStepAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.v2.SmartRecipeStep;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.BitmapUtil;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.widget.Widget;
import com.yanzhenjie.nohttp.rest.Response;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartRecipeDemoActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTextViewTitle;
    private RelativeLayout rl_left;
    private RecyclerView mRecycleView;
    private SmartRecipeStepAdapter smartRecipeStepAdapter;

    /**
     * Handed to SmartRecipeStepAdapter in initAdapter; replacing this reference instead of
     * mutating the list would leave the adapter showing the old contents.
     */
    private List<SmartRecipeStep> smartRecipeStepList = new ArrayList<>();
    /**
     * tv_prfs, tv_wd, tv_sj and tv_sc receive, in that order, the cooking method, temperature,
     * remaining time and foods from a successful reply, each after its string-resource prefix.
     */
    private TextView tv_right,tv_prfs,tv_wd,tv_sj,tv_sc;
    private Button btn_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_recipe_demo);
        initView();
        initListener();
        initAdapter();
    }

    private void initView() {
        rl_left = findViewById(R.id.rl_left);
        mTextViewTitle = findViewById(R.id.tv_title);
        mTextViewTitle.setText(getResources().getString(R.string.smart_recipe));
        mTextViewTitle.setTextColor(getResources().getColor(R.color.xia_black));
        mRecycleView = findViewById(R.id.rv);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_prfs = findViewById(R.id.tv_prfs);
        tv_wd = findViewById(R.id.tv_wd);
        tv_sj = findViewById(R.id.tv_sj);
        tv_sc = findViewById(R.id.tv_sc);
        btn_photo = findViewById(R.id.btn_photo);
        setStatusHeight();
    }


    private void initListener() {
        rl_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        btn_photo.setOnClickListener(this);
    }


    /**
     * Steps are laid out in one vertical column; the list starts empty, so no rows show until an
     * upload succeeds.
     */
    private void initAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        smartRecipeStepAdapter = new SmartRecipeStepAdapter(R.layout.smart_recipe_list_item, smartRecipeStepList);
        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setAdapter(smartRecipeStepAdapter);

    }

    /**
     * Sizes the v_statusBar placeholder to the inherited statusheight, which requires its parent
     * to be a LinearLayout; it also shows tv_right and sets its listener, as initView and
     * initListener do too.
     */
    private void setStatusHeight() {
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        View statusBar = findViewById(R.id.v_statusBar);
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = statusheight;
        statusBar.setLayoutParams(layoutParams);
    }


    @Override
    public void onClick(View v) {
        // A tap is dropped whenever Util.isFastClick2 returns true.
        if (Util.isFastClick2())return;
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.btn_photo:
                getAuth();
                break;
            default:
                break;
        }
    }

    /**
     * Sends userId and familyId from the base activity with the image string as a POST using
     * request code 0; tipDialog is shown in onStart and dismissed in onFinish, so the loading
     * indicator spans the whole request.
     */
    private void upLoadingImg(String imgBase64) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", user_id);
        map.put("familyId", family_id);
        map.put("imgBase64", imgBase64);

        RequestUtils.noHttpNewPostString(0, AHttp.SmartRecipeUpLoadingImg, map, new OnBaseResponseListener<String>(this, new HttpInterceptorListener() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response response) {
                // Only an HTTP 200 whose parsed CResult reports success changes the screen; any
                // other reply leaves the previous recipe in place with no message from this
                // method.
                Util.showServerErrorIntercept(response);
                if (response.responseCode() == 200) {
                    String jsonStr = (String) response.get();
                    Log.e(TAG, "upLoadingImg=" + jsonStr);
                    CResult cResult = AHttp.getRecipeResult(jsonStr);
                    if (cResult.isSuccess()) {
                        // Clearing before addAll replaces the previous recipe rather than
                        // appending to it, and notifyDataSetChanged redraws every row because the
                        // whole list changed.
                        smartRecipeStepList.clear();
                        smartRecipeStepList.addAll(cResult.getSmartRecipe().getSteps());
                        smartRecipeStepAdapter.notifyDataSetChanged();
                        tv_prfs.setText(getResources().getString(R.string.smart_recipe_tip1).toString() + cResult.getSmartRecipe().getCookingMethod());
                        tv_wd.setText(getResources().getString(R.string.smart_recipe_tip2).toString() + cResult.getSmartRecipe().getTemperature());
                        tv_sj.setText(getResources().getString(R.string.smart_recipe_tip3).toString() + cResult.getSmartRecipe().getRemainingTime());
                        tv_sc.setText(getResources().getString(R.string.smart_recipe_tip4).toString() + cResult.getSmartRecipe().getFoods());



                    }
                }
            }

            @Override
            public void onFailed(int what, Response response) {
                // A failed request only shows the net_error toast for 3000 ms and leaves the
                // current recipe on screen.
                ToastUtil.show(R.string.net_error, 3000);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }
        }));
    }


    /**
     * Requests MANAGE_EXTERNAL_STORAGE and CAMERA together through XXPermissions and opens the
     * picker only when every one is granted; the request is made only on API 23 (M) and above, so
     * on lower versions this method does nothing and no picker opens.
     */
    private void getAuth() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            XXPermissions.with(this)
                    .permission("android.permission.MANAGE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is false when just some permissions were granted; the user gets
                            // a toast and the picker stays closed until a later tap gets them all.
                            if (!all) {
                                ToastUtil.show("获取部分权限成功，但部分权限未正常授予");
                                return;
                            } else {
                                selectImage();
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true for a permanent denial that can no longer be requested
                            // in-app, so the user is sent to the system permission page for the
                            // denied list.
                            if (never) {
                                ToastUtil.show("被永久拒绝授权，请手动授予本地存储权限");
                                // 如果是被永久拒绝就跳转到应用权限系统设置页面
                                XXPermissions.startPermissionActivity(SmartRecipeDemoActivity.this, permissions);
                            } else {
                                ToastUtil.show("本地存储权限失败");
                            }
                        }
                    });
        }

    }


    /**
     * Opens the album in multiple-choice mode capped at one file, with a camera entry, two grid
     * columns and a dark toolbar, which is why the callback reads only index 0.
     */
    private void selectImage() {
        Album.image(this)
                .multipleChoice()
                .selectCount(1)
                .camera(true)
                .columnCount(2)
                .widget(
                        Widget.newDarkBuilder(this)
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
                        if (result.get(0) != null && !"".equals(result.get(0))) {
                            try {
                                // The photo is compressed with Compressor before Base64 encoding
                                // to keep the request body small. An IOException while reading or
                                // compressing is logged and shown in a toast, and nothing is uploaded.
                                String imgStr = BitmapUtil.bitmapToBase64(new Compressor(SmartRecipeDemoActivity.this)
                                        .compressToBitmap(new File(result.get(0).getPath())));
                                // A null or empty Base64 string means no usable image came out of
                                // compression, so no request is sent.
                                if (imgStr != null && !"".equals(imgStr)) {
                                    upLoadingImg(imgStr);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                ToastUtil.show("图片读取失败，请重新选择");
                            }
                        }

                    }
                })
                .start();
    }
}
