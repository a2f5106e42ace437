/*
 * Lets the user pick one city within a province and hands it back to the caller as an activity
 * result. getIntentdata reads the province and display values from the launching Intent.
 * getMasterList then asks the district config service for that province's child districts and
 * appends them to citytList, which the CityAdapter reads, so the list refreshes when the request
 * finishes. A tap marks exactly one row as selected and stores its code, name and center. The
 * confirm button returns them with result code 3, or shows a toast if nothing has been tapped yet.
 */
package com.ao.supermanager.city;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.adapter.CityAdapter;
import com.ao.supermanager.base.BaseActivity;
import com.ao.supermanager.bean.District;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 市区列表
 * 
 */
public class CityListActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "CityListActivity";
	ListView lv;
	private TextView tv_current_city; //当前选择的区域城市
	private ImageView mImageViewLeftBack; //返回
	private TextView mTextViewTitle; //标题
	private TextView mTextViewRight;//右侧文字按钮

	//区域列表
	private List<District> citytList = new ArrayList<>();

	private String provinceCode = ""; //省份码
	private String provinceName= ""; //省份名字
	/**
	 * Guards the confirm button: it stays false until a row is tapped, so the selectCity* values
	 * are only returned after a real choice.
	 */
	private boolean isSelect= false; //是否选中
	private String selectCityCode= ""; //选中的城市码
	private String selectCityName= ""; //选中的城市名字
	/**
	 * Starts as the center passed in by the caller, so the single entry built for 台湾 uses it as
	 * that entry's center.
	 */
	private String selectCityCenter= ""; //选中的城市中心点
	private String dataCity = ""; //当前区域城市
	private String title = ""; //标题

	private CityAdapter adapter;

	private static final int CITY_QUEST = 1000;


	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		// Must run first: the 台湾 check below and the request URL both depend on provinceName and
		// provinceCode from the Intent.
		getIntentdata();
		// For 台湾, getIntentdata has already put a single entry built from the province itself into
		// the list, so no request is made.
		if (!provinceName.equals("台湾")){
			getMasterList();
		}

		initView();
		Listener();

		adapter = new CityAdapter(this, citytList,2);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Single selection: every flag is cleared before the tapped row is set. For
				// example, tapping position 2 after position 0 leaves only item 2 selected, with
				// selectCityCode set to item 2's adcode.
				for (int i=0; i < citytList.size(); i++){
					citytList.get(i).setSelected(false);
				}
				citytList.get(position).setSelected(true);
				selectCityCode = citytList.get(position).getAdcode();
				selectCityName = citytList.get(position).getName();
				selectCityCenter = citytList.get(position).getCenter();
				isSelect = true;
				adapter.notifyDataSetChanged();
			}
		});

	}

	private void getIntentdata() {
		Intent intent = getIntent();
		if (intent != null) {
			provinceCode = intent.getStringExtra("provinceCode"); //传省份码
			provinceName = intent.getStringExtra("provinceName"); //传省份名字
			dataCity = intent.getStringExtra("current_city"); //传区域城市
			selectCityCenter = intent.getStringExtra("city_center"); //传地图中心点
			title = intent.getStringExtra("title"); //传标题

			if (provinceName.equals("台湾")) {
				// The province code fills both the citycode and adcode slots, and the province
				// name fills both the name and level slots, so confirming returns the province's
				// own code as the city code.
				District district = new District(provinceCode, provinceCode, provinceName, selectCityCenter, provinceName, false);
				citytList.add(district);
			}
		}

	}
	//获取所选省份下的城市列表
	private void getMasterList() {
		// subdistrict=1 with keywords set to the province code asks for one level of children
		// under that province.
		String url =AHttp.AMAP_REST_URL + "/v3/config/district?subdistrict=1&key=YOUR_AMAP_KEY" + "&keywords="+provinceCode;
		OnResponseListener<String> listener = new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				tipDialog.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				// Any status other than 200 is silently ignored here; the list stays as it was.
				if (response.responseCode() == 200) {//请求成功
					String result = response.get(); //服务器响应的结果

					try {
						JSONObject object = new JSONObject(result);
						// The response nests twice: each top-level entry carries its own
						// "districts" array, and only those inner entries become rows.
						JSONArray districts = object.getJSONArray("districts");
						for (int i = 0; i < districts.length(); i++) {
							JSONObject districtsJSONObject = districts.getJSONObject(i);

							JSONArray p2 = districtsJSONObject.getJSONArray("districts");
							for (int j = 0; j < p2.length(); j++) {
								JSONObject jsonObject3 = p2.getJSONObject(j);
								//citycode : 城市编码
								//adcode : 区域编码
								//name : 行政区名称
								//center : 中心点
								//level : 级别
								String citycode = jsonObject3.getString("citycode");
								String adcode = jsonObject3.getString("adcode");
								String name = jsonObject3.getString("name");
								String center = jsonObject3.getString("center");
								String level = jsonObject3.getString("level");
								District c2 = new District(citycode, adcode, name, center, level,false);
								citytList.add(c2);
								Log.i(TAG, "province1 :" +j + ",citycode1 :" + citycode + ",adcode1:" + adcode + ",name1:" + name + ",center1:" + center  + ",province:" + level);
							}
						}
					}

					catch (JSONException e) {
						e.printStackTrace();
						// A missing key in any entry stops parsing at that point, but rows already
						// appended stay in the list.
						ToastUtil.show(R.string.net_error,3000);
					}
				}
			}

			@Override
			public void onFailed(int what, Response<String> response) {
				ToastUtil.show(R.string.net_error,3000);
			}

			@Override
			public void onFinish(int what) {
				tipDialog.dismiss();
				// Runs after both success and failure, so the dialog is always closed and the list
				// redrawn with whatever rows were added.
				adapter.notifyDataSetChanged();
			}
		};

		RequestUtils.noHttpGetString(0,url,listener);



	}

	@Override
	protected void onDestroy() {
		tipDialog.dismiss(); //等待进度条
		super.onDestroy();
	}
	private void initView() {
		lv = (ListView) findViewById(R.id.listview_city);
		mTextViewTitle = findViewById(R.id.tv_title);
		mTextViewTitle.setText(title);
		mImageViewLeftBack = (ImageView) findViewById(R.id.iv_back);
		mImageViewLeftBack.setVisibility(View.VISIBLE);
		mTextViewRight = (TextView) findViewById(R.id.tv_right);
		mTextViewRight.setVisibility(View.VISIBLE);
		mTextViewRight.setText(getResources().getString(R.string.sure));

		tv_current_city = (TextView) findViewById(R.id.tv_current_city);
		tv_current_city.setText(dataCity);
		setStatusHeight();
	}
	//设置状态栏高度
	private  void setStatusHeight(){
		TextView mTextViewRight = (TextView) findViewById(R.id.tv_right);
		mTextViewRight.setVisibility(View.VISIBLE);
		mTextViewRight.setBackground(null);
		View statusbarview = findViewById(R.id.v_statusBar); //状态栏矮视图
		// The cast assumes the status bar view sits in a LinearLayout; statusheight comes from
		// BaseActivity.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusbarview.getLayoutParams(); //取状态栏视图当前的布局参数
		params.height = statusheight;
		statusbarview.setLayoutParams(params); //使设置好的布局参数应用到状态栏视图
	}
	private void Listener() {
		mImageViewLeftBack.setOnClickListener(this);
		mTextViewRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_right:
				if (isSelect){
					Intent intent = new Intent();
					intent.putExtra("citycode",selectCityCode);
					intent.putExtra("cityname",selectCityName);
					intent.putExtra("provincecode",provinceCode);
					intent.putExtra("provincename",provinceName);
					intent.putExtra("city_center",selectCityCenter);
					// Result code 3 is what SelectCityListActivity waits for, together with its
					// request code 2, before it forwards this Intent.
					setResult(3, intent);
					finish();
				}else {
					ToastUtil.show(R.string.please_select_city, 2000);
				}

				break;
		}
	}
}
