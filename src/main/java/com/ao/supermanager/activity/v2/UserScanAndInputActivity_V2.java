/*
 * Binds a central controller to the current family by its IMEI, which is typed in or read with the
 * scanner screen. onCreate reads the device detail extra, finds the views, attaches click handlers
 * and then asks the server whether the family already has a controller id. That answer sets g4_id
 * and isExistG4Id, and setCodeStateView restyles the screen to match. The scan icons get camera
 * and storage permission on API 23 and above and then start DiscoveryScanActivity with a kind tag,
 * which comes back in onActivityResult. The Next button posts the trimmed IMEI with the family and
 * user ids; on success it broadcasts an EventBus event, notifies the device list and closes.
 */
package com.ao.supermanager.activity.v2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.dialog.AOSmithCommonDialog;
import com.ao.supermanager.http.HttpInterceptorListener;
import com.ao.supermanager.http.OnBaseResponseListener;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.scan.DiscoveryScanActivity;
import com.ao.supermanager.utils.CONSTANT;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.SpUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.utils.Util;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;
import com.yanzhenjie.permission.Setting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe ：中控器二维码绑定
 */

public class UserScanAndInputActivity_V2 extends BaseActivity {

	private RelativeLayout rl_left;
	
	private ImageView mImageViewCenterScan;
	private ImageView mImageViewSmallScan;
	private TextView mTextViewTitle;
	private Button btn_next;
	private LinearLayout ll_code;
	private TextView tv_code;
	private TextView tv_unbind;
	private RelativeLayout rl_out;
	
	
	
	private LinearLayout ll_Top_Scaned;
	private LinearLayout ll_Bottom_Scaned;
	private EditText et_code;
	private TextView tv_tip;
	private boolean isScaned = true;
	private TextView tv_right;
	/**
	 * 请求CODE
	 */
	public final static int SCAN_CODE = 10000;
	public final static int SCAN_OK = 0;
	public final static int SCAN_ERROR = 1;
  	public final static int CHECKOUT_OK = 2;
	public final static int CHECKOUT_ERROR = 3;
	public boolean isKillSelf =false;
	private String finalCode = "";
	private boolean isCanClick = true;
	private DeviceTypeDetail deviceTypeDetail;
	
	/**
	 * Holds the controller IMEI returned by get2GId and stays "" until a non-empty id arrives.
	 */
	String g4_id = "";
	
	/**
	 * Written only by the get2GId response and false until then, so a tap on Next before the reply
	 * goes down the submit path. Both onClick and setCodeStateView branch on it.
	 */
	private boolean isExistG4Id = false;

	
	/**
	 * The order matters: initListener needs the views found in initView, and get2GId must come
	 * after initView because its callback writes to et_code, btn_next and tv_tip.
	 */
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_user_scan_and_input);
        //沉浸式状态栏
        QMUIStatusBarHelper.translucent(this);
        
        initData();
        initView();
		initListener();
		get2GId();

	}  
    
	private void initData(){
		Intent intent = getIntent();
		// If the extra is missing, the cast yields null rather than failing.
		deviceTypeDetail = (DeviceTypeDetail) intent.getSerializableExtra(CONSTANT.PRO_DETAIL_ENTITY_KEY);
	}
	
	private void initView(){
		rl_left = findViewById(R.id.rl_left);
		mTextViewTitle = findViewById(R.id.tv_title);
		btn_next = findViewById(R.id.btn_next);
		mTextViewTitle.setText("中控器");
		
		ll_Bottom_Scaned = findViewById(R.id.ll_scaned);
		ll_Top_Scaned = findViewById(R.id.ll_top_wrap_scaned);
		mImageViewSmallScan = findViewById(R.id.iv_rescan);
		tv_tip = findViewById(R.id.tv_tip);
		tv_right = findViewById(R.id.tv_right);
		tv_right.setText(getResources().getString(R.string.personal_hotline));
		tv_right.setVisibility(View.GONE);
		
		mImageViewCenterScan = findViewById(R.id.iv_rescan1);
		et_code = findViewById(R.id.et_code);
		
		
		
		
		et_code.addTextChangedListener(new TextWatcher() {

            @Override

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override

            public void afterTextChanged(Editable editable) {
            	if (editable.toString().trim().length() > 0) {
					
				}else {
				}
            	if (editable.toString().trim().length() > 0) {
				}else {
				}
            	
            	
            }

        }); 
		
		
		ll_code = findViewById(R.id.ll_code);
		tv_code = findViewById(R.id.tv_code);
		tv_unbind = findViewById(R.id.tv_unbind);
		rl_out = findViewById(R.id.rl_out);
		
		
		// Runs after setContentView, because it looks up the placeholder view in the inflated
		// layout.
		setStatusHeight();
		
	}
	
	/**
	 * Sizes the placeholder to statusheight from BaseActivity so content starts below the
	 * translucent status bar set in onCreate. The cast requires the placeholder's parent to be a
	 * LinearLayout, or getLayoutParams gives a ClassCastException.
	 */
	private void setStatusHeight(){
		View view_stausbar = findViewById(R.id.v_statusBar);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view_stausbar.getLayoutParams(); //取状态栏占位控件当前的布局参数
		layoutParams.height = statusheight;// 高度设为状态栏高度
		view_stausbar.setLayoutParams(layoutParams); //使设置好的布局参数应用到控件上
    }

	private void initListener(){
		rl_left.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		mImageViewSmallScan.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		mImageViewCenterScan.setOnClickListener(this);
		rl_out.setOnClickListener(this);
	}
	
	@Override  
	public void onClick(View v) {
		// Util.isFastClick2 debounces, so a second tap that comes too soon is dropped before any
		// branch runs.
		if (Util.isFastClick2()){  
			return;  
		}
		  switch (v.getId()) {
			case R.id.rl_left:
				finish();
				break;
			// The kind tag goes to the scanner and comes back with the result: "0" marks the small
			// scan icon, "1" the centre one.
			case R.id.iv_rescan://扫码
				Orderauth("0");
				break;
			case R.id.iv_rescan1://扫码  绑定状态
				Orderauth("1");
				break;
			case R.id.btn_next:
				
				// When the family already has a controller, Next sends no request; it only warns
				// if the stored id is empty.
				if (isExistG4Id) {
					//已经存在中控器
					
					if ("".equals(g4_id)) {
						//IMEI号为空
						ToastUtil.show(R.string.imei_is_not_null, 2000);
					}
					
					
				}else {
					// The check uses the trimmed text, so input of only spaces counts as empty and
					// shows the IMEI-required toast.
					if (et_code.getText().toString().trim().equals("")) {//IMEI号为空
						ToastUtil.show(R.string.imei_is_not_null, 2000);
					}else {
						//IMEI绑定
						submintBindCode(et_code.getText().toString().trim());
					}
				}
				
				
			
				
				break;
			case R.id.rl_out: 
				Util.closeKeybord(this);
				break;
		 }
	}
	
	
	/**
	 *  相机权限确认
	 */
	private void Orderauth( String kind) {
		// Runtime permission prompts exist only from Android M (API 23); below that, install-time
		// grants apply and the scanner opens at once.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			AndPermission.with(this)
					.runtime()
					.permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
					.rationale(new Rationale<List<String>>() {
						@Override
						public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
							// Shown when the library wants a rationale. Cancel calls
							// executor.cancel to end the request, and confirm calls
							// executor.execute to ask the system again; each closes the dialog
							// afterwards.
							String message = "请授权该下的权限\n" + Permission.transformText(context, permissions);
							new QMUIDialog.MessageDialogBuilder(UserScanAndInputActivity_V2.this)
									.setTitle("提示")
									.setMessage(message)
									.addAction("取消", new QMUIDialogAction.ActionListener() {
										@Override
										public void onClick(QMUIDialog dialog, int index) {
											executor.cancel();
											dialog.dismiss();
										}
									})
									.addAction("确定", new QMUIDialogAction.ActionListener() {
										@Override
										public void onClick(QMUIDialog dialog, int index) {
											executor.execute();
											dialog.dismiss();
										}
									})
									.show();
						}
					}).onGranted(new Action<List<String>>() {
				@Override
				public void onAction(List<String> permissions) {

					Scan(kind);

				}
			}).onDenied(new Action<List<String>>() {
				@Override
				public void onAction(List<String> permissions) {

					ToastUtil.show("没有获取照相机权限，该功能无法使用", 2000);

					// After a permanent denial the system dialog will not appear again, so the
					// user is sent to the settings screen instead.
					if (AndPermission.hasAlwaysDeniedPermission(UserScanAndInputActivity_V2.this, permissions)) {
						//弹窗提示 开启权限
						ShowSettingDialog(permissions);
					}

				}
			}).start();
		}else {

			Scan(kind);
		}
	}

	private void ShowSettingDialog(List<String> permissions){
		//弹窗提示 开启权限
		String mesage = "请在设置中打开以下权限\n" + Permission.transformText(UserScanAndInputActivity_V2.this, permissions);
		new QMUIDialog.MessageDialogBuilder(UserScanAndInputActivity_V2.this)
				.setTitle("提示")
				.setMessage(mesage)
				.addAction("取消", new QMUIDialogAction.ActionListener() {
					@Override
					public void onClick(QMUIDialog dialog, int index) {
						dialog.dismiss();

					}
				})
				.addAction("确定", new QMUIDialogAction.ActionListener() {
					@Override
					public void onClick(QMUIDialog dialog, int index) {

						// Opens the app's system settings. The return callback does nothing, so
						// permission is not checked again until the user taps a scan icon.
						AndPermission.with(UserScanAndInputActivity_V2.this).runtime().setting().onComeback(new Setting.Action() {
							@Override
							public void onAction() {

							}
						}).start();

						dialog.dismiss();

					}
				})
				.show();


	}
	
	/**
	 * 扫码 处理
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a SCAN_CODE result with RESULT_OK is handled, so a cancelled scan leaves the field
		// as it was. data is dereferenced without a check, so a successful result must carry the
		// "code" and "kind" extras.
		if (requestCode == SCAN_CODE && resultCode==Activity.RESULT_OK){
			Log.e(TAG,"onActivityResult");

			String code = data.getStringExtra("code");
			String kind = data.getStringExtra("kind");

			// Only kind "0" writes the scanned text into et_code. A null "kind" would throw on
			// equals.
			if (!"".equals(code)) {
				if (kind.equals("0")) {
					et_code.setText(code);
				}else if (kind.equals("1")) {
				}
			}
		}
	}

	private void Scan( String kind){
		Intent intent = new Intent(this, DiscoveryScanActivity.class);
		intent.putExtra("kind", kind);
		// SCAN_CODE is the request code that onActivityResult matches to recognise this result.
		startActivityForResult(intent,SCAN_CODE);
	}

	
	
	/**
	 * 提交IMEI号进行绑定
	 * @param codeString
	 */
	private void submintBindCode(String codeString) {
		
		
		// The request body carries imei, familyId taken from SpUtils and userId held by
		// BaseActivity.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("imei", codeString);
		map.put("familyId",SpUtils.getFamilyId(UserScanAndInputActivity_V2.this));
		map.put("userId",user_id);
		
		RequestUtils.noHttpNewPostString(0, AHttp.NET_USER_SCAN_INTERFACE, map, new OnBaseResponseListener<String>(UserScanAndInputActivity_V2.this, new HttpInterceptorListener<String>() {
			@Override
			public void onStart(int what) {
					// The loading dialog is shown only while the activity is not finishing, which
					// avoids showing a window on a closing activity.
					if(!isFinishing()){
						if(tipDialog!=null){
							tipDialog.show();
						}
					}
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				Util.showServerErrorIntercept(response);
				// Two levels of success: HTTP 200 lets the body be parsed, and the parsed CResult
				// status 200 means the bind succeeded. Any other body status only shows the server
				// message.
				if (response.responseCode() == 200) {
					
					String result = response.get();
					Log.e(TAG, "submintBindCode--->result" + result);
					CResult cr = AHttp.getCommonRes(result);
					
					if (cr.getStatus() == 200) {
						
						ToastUtil.show(cr.getMsg());
						
						
						// Subscribers listening for KILL_SELECT_DEVICE_KIND can close the
						// device-type selection screens, so finishing here does not return the
						// user to them.
						EventBusCarrier carrier = new EventBusCarrier();
						carrier.setEventType("KILL_SELECT_DEVICE_KIND");
						EventBus.getDefault().post(carrier);
						
						
						
						// The device list is told to reload before this screen finishes, so the
						// new controller appears there.
						Util.notificationDeviceUpdate();//通知设备列表要刷新数据
						UserScanAndInputActivity_V2.this.finish();
						
					}else {
						ToastUtil.show(cr.getMsg());
					}	
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {

			}

			@Override
			public void onFinish(int what) {
				
					// Dismissal follows the same isFinishing guard as onStart.
					if(!isFinishing()){
						tipDialog.dismiss();
					}
			}
		}));
	}
	
	/*********************************************************************/
	
	/**
	 * 查看是否有2G
	 */
	private void get2GId() {
		
		// Shown before the request is sent and dismissed in onFinish, which blocks input until the
		// controller state is known.
		tipDialog.show();
		
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("familyId",SpUtils.getFamilyId(UserScanAndInputActivity_V2.this));
		map.put("userId",user_id);
		
		RequestUtils.noHttpNewPostString(0, AHttp.USER_GET_FAMILY_2GID, map, new OnBaseResponseListener<String>(UserScanAndInputActivity_V2.this,new HttpInterceptorListener<String>() {

			@Override
			public void onStart(int what) {
				
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				Util.showServerErrorIntercept(response);
				if (response.responseCode() == 200) {
					
					String result = response.get();
					Log.e(TAG, "get2GId--->result" + result);
				
					
					// getFamily2G parses the reply; a G4Obj of "" means the family has no
					// controller yet.
					CResult cr =  AHttp.getFamily2G(result);
					
					if (cr.getStatus() == 200) {
						
						
						
						// A non-empty id is kept in g4_id, written into et_code and marks the
						// family as bound. An empty id, or any body status other than 200, leaves
						// the flag false.
						if (!"".equals(cr.getG4Obj())) {
							g4_id = cr.getG4Obj();
							
							
							et_code.setText(cr.getG4Obj());
							
							isExistG4Id = true;
						}else {
							//无IMEI号
							isExistG4Id = false;
						}
						
						// The view is restyled in both branches, so the screen matches the final
						// value of isExistG4Id.
						setCodeStateView();
						
					}else {
						
						//无中控
						isExistG4Id = false;
						setCodeStateView();
					}	
					
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {

			}

			@Override
			public void onFinish(int what) {
				tipDialog.dismiss();
			}
		}));
		
		
	}
	
	
	/**********************************************************************/
	
	
	/**
	 * 解绑对话框
	 * @param code
	 */

	private void unBindDailog(String code) {
		
		// Both the confirm and cancel handlers only dismiss the dialog; neither one sends a
		// request.
		String msgString = getResources().getString(R.string.is_unbind_this_2g);
		AOSmithCommonDialog aoSmithCommonDialog = new AOSmithCommonDialog(UserScanAndInputActivity_V2.this,R.style.ao_smith_dialog);
		aoSmithCommonDialog.setMessage(msgString);
		aoSmithCommonDialog.setYesOnclickListener(new AOSmithCommonDialog.onYesOnclickListener() {
			@Override
			public void onYesOnclick() {
				aoSmithCommonDialog.dismiss();
			}
		});
		aoSmithCommonDialog.setNoOnclickListener(new AOSmithCommonDialog.onNoOnclickListener() {
			@Override
			public void onNoOnclick() {
				aoSmithCommonDialog.dismiss();
			}
		});
		aoSmithCommonDialog.show();
	
	}
	
	
	/**
	 * In the bound state the button turns grey, the tip turns green, the small scan icon is
	 * disabled, and et_code stops taking focus so the shown IMEI cannot be edited. In the unbound
	 * state only the button colours change.
	 */
	private void setCodeStateView() {
		
		
		
		
		if (isExistG4Id) {
				//有2G已经绑定
			   //绑定按钮
				btn_next.setBackgroundResource(R.mipmap.bind_btn_bg);
				btn_next.setTextColor(getResources().getColor(R.color.v2_gray_color));
				
				tv_tip.setText(getResources().getString(R.string.scan_binded_tip));
				tv_tip.setTextColor(getResources().getColor(R.color.v2_tip_green));
				
				
				mImageViewSmallScan.setImageResource(R.mipmap.cannotscan);
				mImageViewSmallScan.setEnabled(false);
				
				et_code.setFocusable(false);
			
		}else {
			btn_next.setBackgroundColor(getResources().getColor(R.color.v2_deep_blue));
			btn_next.setTextColor(getResources().getColor(R.color.white));
		}
		
		
	}
	



}
