/*
 * Shows the list of provinces and is the entry point for picking a city. It loads the provinces
 * from the district config service into districtList, which the CityAdapter reads. Tapping a
 * province starts CityListActivity for result with request code 2, passing the province and the
 * display values. When that child returns result code 3, onActivityResult passes the same Intent
 * up with result code 4 and closes. Pressing back instead returns the last tapped province and any
 * city fields with RESULT_OK.
 */
package com.ao.supermanager.city;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
 * 选择省的列表
 * 
 */
public class SelectCityListActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "SelectCityListActivity";
	ListView lv;
	private TextView tv_current_city;
	private ImageView mImageViewLeftBack;
	private TextView mTextViewTitle;
	private RelativeLayout rl_left;
	/**
	 * Filled in place by the request listener; the adapter is built over this same list object, so
	 * the rows appear after notifyDataSetChanged.
	 */
	private List<District> districtList = new ArrayList<>();
	/**
	 * Set only from a child result. They stay empty when returnResult runs without a confirmed
	 * city.
	 */
	String cityCode = "";
	String provinceCode = "";
	String cityName = "";
	String provinceName = "";
	String dataCity = "";
	String Longitude = "";
	String Latitude = "";
	/**
	 * Forwarded to CityListActivity as its "city_center" extra, where it seeds the selected center
	 * and the 台湾 entry.
	 */
	String city_center = "";
	private CityAdapter adapter;
	private String title = "";

	private static final int CITY_QUEST = 2000;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
		getMasterList();
		initView();
		initData();
		Listener();

		adapter = new CityAdapter(this, districtList,1);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(SelectCityListActivity.this,CityListActivity.class);
				// The province's adcode is what CityListActivity puts in its keywords query, and
				// it is kept in a field so returnResult can report it.
				provinceCode = districtList.get(position).getAdcode();
				provinceName = districtList.get(position).getName();
				intent.putExtra("provinceCode",provinceCode);
				intent.putExtra("provinceName",provinceName);
				intent.putExtra("current_city",dataCity);
				intent.putExtra("city_center",city_center);
				intent.putExtra("title",title); //传标题
				startActivityForResult(intent,2);
			}
		});

		}

	private void initData() {
		// Title and current-city text are set only when a "city" extra is present; otherwise both
		// views keep their layout defaults.
		if (getIntent().getStringExtra("city")!=null){
			dataCity = getIntent().getStringExtra("city");
			title = getIntent().getStringExtra("title");
			tv_current_city.setText(dataCity);
			mTextViewTitle.setText(title);
		}
	}

	//获取省的码列表 不包括市区
	private void getMasterList() {
		// With no keywords, each nested district under the top-level entries becomes a province
		// row.
		String url =AHttp.AMAP_REST_URL + "/v3/config/district?subdistrict=1&key=YOUR_AMAP_KEY";
		OnResponseListener<String> listener = new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				tipDialog.show();
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				if (response.responseCode() == 200) {//请求成功
					String result = response.get(); //服务器响应的结果
					Log.e(TAG, "getMasterList=" +result);
					try {
						JSONObject object = new JSONObject(result);
						JSONArray districts = object.getJSONArray("districts");
						for (int i = 0; i < districts.length(); i++) {
							JSONObject districtsJSONObject = districts.getJSONObject(i);

							JSONArray p1 = districtsJSONObject.getJSONArray("districts");
							for (int j = 0; j < p1.length(); j++) {
								JSONObject jsonObject3 = p1.getJSONObject(j);
								//citycode : 城市编码
								//adcode : 区域编码
								//name : 行政区名称
								//center : 中心点
								//level : 级别
								String name = "";
								// Shortened to 台湾 because CityListActivity compares provinceName
								// to exactly that string to skip its request and build a single
								// entry.
								if (jsonObject3.getString("name").equals("台湾省")){
									name = "台湾";
								}else {
									name = jsonObject3.getString("name");
								}
								String citycode = jsonObject3.getString("citycode");
								String adcode = jsonObject3.getString("adcode");
									String center = jsonObject3.getString("center");
								String level = jsonObject3.getString("level");
								District c2 = new District(citycode, adcode,name,center, level,false);
								districtList.add(c2);

								Log.i(TAG, "province1 :" +j + ",citycode1 :" + citycode + ",adcode1:" + adcode + ",name1:" + name + ",center1:" + center  + ",province:" + level);
							}
						}
					}

					catch (JSONException e) {
						e.printStackTrace();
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
				// Runs after success and failure alike, closing the dialog and redrawing the list
				// with any rows that were parsed.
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG,"onActivityResult requestCode :" +requestCode + "resultCode:" + resultCode);
		// Only a confirmed city from CityListActivity (request 2, result 3) is passed up. A plain
		// back press there sets no result, so this activity stays open for another choice.
		if (requestCode == 2 && resultCode == 3) {
			cityCode = data.getStringExtra("citycode");
			cityName = data.getStringExtra("cityname");
			city_center= data.getStringExtra("city_center");
			data.getStringExtra("provincecode");
			data.getStringExtra("provincename");
			data.getStringExtra("citycode");
			data.getStringExtra("cityname");
			data.getStringExtra("city_center");

			// The child's Intent is reused as is, so the caller receives citycode, cityname,
			// provincecode, provincename and city_center under result code 4.
			setResult(4, data);
			finish();
			Log.i(TAG,"cityCode :" +cityCode + "cityName :" + cityName );
		}
	}

	private void initView() {
		lv = (ListView) findViewById(R.id.listview_city);
		mTextViewTitle = (TextView) findViewById(R.id.tv_title);
		mImageViewLeftBack = (ImageView) findViewById(R.id.iv_back);
		mImageViewLeftBack.setVisibility(View.VISIBLE);
		tv_current_city = (TextView) findViewById(R.id.tv_current_city);
		setStatusHeight();
	}
	//设置状态栏高度
	private  void setStatusHeight(){
		TextView mTextViewRight = (TextView) findViewById(R.id.tv_right);
		mTextViewRight.setVisibility(View.GONE);
		View statusbarview = findViewById(R.id.v_statusBar); //状态栏矮视图
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusbarview.getLayoutParams(); //取状态栏视图当前的布局参数
		params.height = statusheight;
		statusbarview.setLayoutParams(params); //使设置好的布局参数应用到状态栏视图
	}
	private void Listener() {
		mImageViewLeftBack.setOnClickListener(this);
	}

	/**
	 * Reports the most recently tapped province and any stored city fields with RESULT_OK. If no
	 * row was tapped, all four values are empty strings.
	 */
	void returnResult(){
		Intent intent = new Intent();
		// 把返回数据存入Intent
		intent.putExtra("provincecode", provinceCode);
		intent.putExtra("provincename", provinceName);
		intent.putExtra("citycode", cityCode);
		intent.putExtra("cityname", cityName);
		// 设置返回数据
		SelectCityListActivity.this.setResult(RESULT_OK, intent);
		finish();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_back:
				returnResult();
				finish();
				break;

		}
	}

	/**
	 * 异步获取省份列表
	 */
	class SearchListTask extends AsyncTask {

		/**
		 * Runs getMasterList from the task's background method.
		 */
		protected Object doInBackground(Object[] params) {

			getMasterList();
			return null;
		}
	}

}
