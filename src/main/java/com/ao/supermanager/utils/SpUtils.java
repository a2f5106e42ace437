/*
 * Keeps the app's small persistent values in three private SharedPreferences files,
 * "user_message", "user_sercet" and "app_application", behind static getter and setter pairs that
 * use fixed string keys. Every setter opens an editor, writes one key and calls commit(), which
 * writes synchronously, so a getter called after it returns reads the new value. A getter falls
 * back to a default when its key is absent: usually "", 0 or false, but a few use a constant, a
 * built-in address or another stored key. A getter and its setter must use the same file and the
 * same key spelling, because the class holds no state of its own and all sharing goes through
 * these files.
 */
package com.ao.supermanager.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class SpUtils {

	/**
	 * 获取用户ID
	 */
	public static String getUserId(Context context) {
		// Every call reopens the "user_message" file by name, so this read also sees values that
		// other methods of this class committed moments before.
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String userId = preferences.getString("userid", "");
		// The id is logged under tag "SpUtils" on every read. The method returns "" when "userid"
		// was never written, so callers should test for an empty string, not null.
		Log.e("SpUtils", "userid=" + userId);

		return userId;
	}
	public static String getPhone(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Returns "" if "mobile" has never been written to "user_message".
		return preferences.getString("mobile", "");
	}

	/**获取本地的familyid*/
	public static String getFamilyId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// "Family_Id" is the key that changeLocalFamilyId overwrites and that getCloneFamilyId
		// falls back to. Each read is logged.
		String familyId = preferences.getString("Family_Id", "");
		Log.e("SpUtils", "Family_Id=" + familyId);
		return familyId;
	}

	/**家庭界面的familyid，与上面的本地familyid分开保存*/
	public static String getCurrFamilyId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Kept under its own key, so setCurrFamilyId and changeLocalFamilyId never overwrite each
		// other's value.
		return preferences.getString("curr_family_id", "");
	}

	public static void setCurrFamilyId(Context context, String s) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putString("curr_family_id", s);
		editor.commit();
	}

	public static void changeLocalFamilyId(Context context, String familyId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// Changing this key also changes what getCloneFamilyId returns, but only while
		// "clone_family_id" has never been set.
		editor.putString("Family_Id", familyId);
		editor.commit();
	}

	//    获取当前选择的WiFi
	public static String getSsid(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String ssid = preferences.getString("ssid", "");
		return ssid;
	}

	//    获取输入的密码
	public static String getPwd(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String pwd = preferences.getString("pwd", "");
		return pwd;
	}

	/**
	 * 获取输入 的验证码
	 */
	public static String getCaptcha(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String captcha = preferences.getString("captcha", "");
		return captcha;
	}

	/**昵称*/
	public static String getNickName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String nickname = preferences.getString("nick_name", "");
		return nickname;
	}

	public static String getTempDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String temp_device_id = preferences.getString("temp_device_id", "");
		return temp_device_id;
	}

	//    保存开机模式：用作开机默认首页
	public static String getPowerState(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String s = preferences.getString("power_status", "");
		return s;
	}

	//    设备退出后需清空模式值
	public static void clearPowerState(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// Clearing writes "" instead of removing the key, so getPowerState returns "" both after a
		// clear and when no value was ever set, and callers cannot tell the two apart.
		editor.putString("power_status", "");
		editor.commit();
	}

	public static void setPowerState(Context context, String s) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putString("power_status", s);
		editor.commit();
	}

	//    保存设备ID
	public static void setDeviceId(Context context, String s) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// Read back by getDeviceId, which returns "" until this has been called.
		editor.putString("device_id", s);
		editor.commit();
	}

	public static String getDeviceId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String deviceId = preferences.getString("device_id", "");
		return deviceId;
	}

	//    保存条形码
	public static void setBarCode(Context context, String devicetype) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// The value passed in as devicetype is stored under "bar_code", and getBarCode returns it.
		editor.putString("bar_code", devicetype);
		editor.commit();
	}

	public static void clearBarCode(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// Clears the value the same way clearPowerState does, by storing "" rather than removing
		// the key.
		editor.putString("bar_code", "");
		editor.commit();
	}

	public static String getBarCode(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String barcode = preferences.getString("bar_code", "");
		return barcode;
	}

	/*
		管家客服地址
	 */
	public static void saveBulterContacter(Context context, String s) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// The key is spelled "bulter_contact"; getBulterContacter and clearBulterContacter must
		// use the same spelling.
		editor.putString("bulter_contact", s);
		editor.commit();
	}

	public static void clearBulterContacter(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putString("bulter_contact", "");
		editor.commit();
	}

	public static String getBulterContacter(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String contact = preferences.getString("bulter_contact", "");
		return contact;
	}

	/**
	 * 重设置 mac 地址
	 */
	public static void saveNewMacAddress(Context context, String s) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// Stored under "newmac"; getNewMacAddress returns "" until a value is saved here.
		editor.putString("newmac", s);
		editor.commit();
	}

	public static String getNewMacAddress(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String newMac = preferences.getString("newmac", "");
		return newMac;
	}

	//    接口轮询方式会保存
	public static void setPollingNum(Context context, int s) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// Stored with putInt, so it must be read back with getInt; getPollingNum returns 0 when
		// nothing has been saved.
		editor.putInt("pollingnum", s);
		editor.commit();
	}

	public static int getPollingNum(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		int number = preferences.getInt("pollingnum", 0);
		return number;
	}

	/*
	    服务地址版本变更次数
	 */
	public static void setSecVersion(Context context, int s) {
		// The version and the server address live in the separate "user_sercet" file, so writes to
		// or clears of "user_message" leave them unchanged.
		SharedPreferences.Editor editor = context.getSharedPreferences("user_sercet", Context.MODE_PRIVATE).edit();
		editor.putInt("ser_ver", s);
		editor.commit();
	}

	public static int getSecVersion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_sercet", Context.MODE_PRIVATE);
		// Returns 0 until setSecVersion has stored a count.
		int ver = preferences.getInt("ser_ver", 0);
		return ver;
	}

	/*
	    获取服务地址
	 */
	public static void setSerUrl(Context context, String url) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_sercet", Context.MODE_PRIVATE).edit();
		editor.putString("ser_url", url);
		editor.commit();
	}

	public static String getSerUrl(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_sercet", Context.MODE_PRIVATE);
		// Unlike most getters here, a missing "ser_url" key yields the built-in default address
		// rather than "". It returns "" only if "" itself was saved.
		String url = preferences.getString("ser_url", "https://static.example/img/html/updatePrivacyPolicy.html");
		return url;
	}

	public static void setCloneFamilyId(Context context, String s) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putString("clone_family_id", s);
		editor.commit();
	}
	public static String getCloneFamilyId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// The fallback is computed on every call, so getFamilyId runs and logs even when
		// "clone_family_id" exists. For example, with no clone id and Family_Id "f1" it returns
		// "f1"; after setCloneFamilyId(ctx, "f2") it returns "f2" whatever Family_Id later
		// becomes.
		return preferences.getString("clone_family_id", getFamilyId(context));
	}
	public static void setSomeFamilyId(Context context, String familyId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// "some_family_id" and "some_g4_id" are two independent keys with separate setters;
		// getSomeFamilyId and getSomeG4Id return "" for whichever one was never written.
		editor.putString("some_family_id", familyId);
		editor.commit();
	}
	public static void setSomeG4Id(Context context, String g4DeviceId) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putString("some_g4_id", g4DeviceId);
		editor.commit();
	}
	public static String getSomeFamilyId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		return preferences.getString("some_family_id", "");
	}
	public static String getSomeG4Id(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		return preferences.getString("some_g4_id", "");
	}
	/*
		获取app启动时的是否是双链接状态
	 */
	public static String getBleMcuPage(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// A missing key yields CONSTANT.DOUBLE_LINK_MCU rather than "", so this getter is
		// non-empty until a caller explicitly stores "".
		String value = preferences.getString("ble_mcu_page", CONSTANT.DOUBLE_LINK_MCU);
		return value;
	}
	/**
	 * 新增 获取家庭名称
	 */
	public static String getFamilyName(Context context){
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// The key "familyName" is case-sensitive and must match setFamilyName.
		return preferences.getString("familyName", "");
	}

	public static void setBleMcuPage(Context context, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		//默认是双链接
		editor.putString("ble_mcu_page", value);
		editor.commit();
	}

	public static void setFamilyName(Context context, String value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putString("familyName", value);
		editor.commit();
	}

	/*
		用于记录云端返回的md5的值
	 */
	public static void setCloudMd5(Context context, String md5) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putString("cloud_md5", md5);
		editor.commit();
	}

	public static String getCloudMd5(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// The fallback is the same CONSTANT.DOUBLE_LINK_MCU used for ble_mcu_page, not "". Until
		// setCloudMd5 runs, a caller gets that constant back.
		String md5 = preferences.getString("cloud_md5", CONSTANT.DOUBLE_LINK_MCU);
		return md5;
	}

	/*
	    用于记录app登录后解析的token
	 */
	public static void setToken(Context context, String token) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putString("token", token);
		editor.commit();
	}
	public static String getToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Returns "" when no token has been stored.
		return preferences.getString("token", "");
	}

	/*
		记录app版本
	 */
	public static String getLocalVersion(Context context) {
		// The app version, the welcome value, the login-page flag and the personal-click flag are
		// kept in "app_application", separate from the per-user "user_message" values.
		SharedPreferences preferences = context.getSharedPreferences("app_application", Context.MODE_PRIVATE);
		return preferences.getString("version", "");
	}
	public static void setLocalVersion(Context context, String version) {
		SharedPreferences.Editor editor = context.getSharedPreferences("app_application", Context.MODE_PRIVATE).edit();
		editor.putString("version", version);
		editor.commit();
	}

	/**本地数据库迁移是否完成的标志，true为完成*/
	public static boolean dataMigrationIsComplete(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Reads false until setDataMigrationIsCompleteFlag(context, true) has committed.
		return preferences.getBoolean("local_migration_flag", false);
	}

	public static void setDataMigrationIsCompleteFlag(Context context, boolean flag) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		editor.putBoolean("local_migration_flag", flag);
		editor.commit();
	}

	//    用于第一次进入获取是否是用户第一次进app
	public static int getWelcome(Context context) {
		SharedPreferences wellcome = context.getSharedPreferences("app_application", Context.MODE_PRIVATE);
		// Returns 0 when nothing has been stored. The key is spelled "wellCome", and setWelcome
		// writes the same spelling.
		return wellcome.getInt("wellCome", 0);
	}

	//    用于第一次进入设置是否是用户第一次进app
	public static void setWelcome(Context context, int i) {
		SharedPreferences.Editor edit = context.getSharedPreferences("app_application", Context.MODE_PRIVATE).edit();
		edit.putInt("wellCome", i);
		edit.commit();
	}

	//    判断是否需要进入登录页
	public static boolean getIsLoginPage(Context context) {
		SharedPreferences prefer = context.getSharedPreferences("app_application", Context.MODE_PRIVATE);
		// Defaults to false when setIsLoginPage has never run.
		return prefer.getBoolean("isLoginPage", false);
	}

	public static void setIsLoginPage(Context context, boolean ss) {
		SharedPreferences.Editor editor = context.getSharedPreferences("app_application", Context.MODE_PRIVATE).edit();
		editor.putBoolean("isLoginPage", ss);
		editor.commit();
	}

	/*
     * 设置主页点击按钮
     * */
	public static void setHomeIndex(Context context, int i) {
		SharedPreferences.Editor editor = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// Stored as an int in "user_message"; getHomeIndex returns 0 until set.
		editor.putInt("homeIndex", i);
		editor.commit();
	}

	public static int getHomeIndex(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		return preferences.getInt("homeIndex", 0);
	}

	/*
     * 单点登陆
     * */
	public static void setItUserId(Context context, String id) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putString("itUserId", id);
		edit.commit();
	}

	public static String getItUserId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Returns "" until setItUserId has stored an id.
		return preferences.getString("itUserId", "");
	}

	/**
	 * l761系列的登录uk字段
	 * */
	public static void setUk(Context context, String uk) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putString("uk", uk);
		edit.commit();
	}
	public static String getUk(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Returns "" until setUk has stored a value.
		return preferences.getString("uk", "");
	}

	/*
         * 设置萤石云的accessToekn
         * */
	public static void setYsAccessToken(Context context, String isYsDeviceBind) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// Whatever string is passed as isYsDeviceBind is saved under "yat" and returned by
		// getYsAccessToken.
		edit.putString("yat", isYsDeviceBind);
		edit.commit();
	}

	public static String getYsAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		return preferences.getString("yat", "");
	}

	public static void setYsAccountIdToken(Context context, String access) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putString("ys_account_id", access);
		edit.commit();
	}

	public static String getYsAccountIdToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Reads "ys_account_id", the key written by setYsAccountIdToken, and returns "" when it is
		// absent.
		return preferences.getString("ys_account_id", "");
	}

	/*
	    homeFragment中的底部默认值
	 */
	public static void setHomeRoomId(Context context, String s) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putString("home_room_id", s);
		edit.commit();
		// Each set and each get of the room id is logged under tag "roomId".
		Log.e("roomId", "set:" + s);
	}

	public static String getHomeRoomId(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		String roomId = preferences.getString("home_room_id", "");
		Log.e("roomId", "get:" + roomId);
		return roomId;
	}

	public static void setHomeRoomName(Context context, String s) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putString("home_room_name", s);
		edit.commit();
	}

	public static String getHomeRoomName(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// The room name is stored separately from the room id, so the two can diverge unless
		// callers set both.
		return preferences.getString("home_room_name", "");
	}

	/*
	    判断用户是否有权限
	 */
	public static void setVoiceAuth(Context context, int i) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putInt("voiceAuth", i);
		edit.commit();
	}

	public static int getVoiceAuth(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Returns 0 when no value has been set.
		return preferences.getInt("voiceAuth", 0);
	}

	/*
	    获取其余平台的连接地址,备用
	 */
	public static String getOtherConnPlatAddr(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Returns "" when "other_plat" was never written.
		String other = preferences.getString("other_plat", "");
		return other;
	}

	public static void setOtherConnPlatAddr(Context context, String s) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putString("other_plat", s);
		edit.commit();
	}

	/*
	 *AIUI方言的选择
	 */
	public static String getAIUIUseDialogTag(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		//0表示 普通话  1表示 方言。默认是普通话
		String content = preferences.getString("aiui_use_dialog", "0");
		return content;
	}

	public static void setAIUIUseDialogTag(Context context, String s) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		//0表示 普通话  1表示 方言。默认是普通话
		edit.putString("aiui_use_dialog", s);
		edit.commit();
	}

	/**
	 *
	 * 家庭添加设备或房间添加设备选中的设备类型
	 */
	public static String getSelectDeviceType(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Returns "" until setSelectDeviceType stores a type.
		String dev_type = preferences.getString("select_dev_type", "");
		return dev_type;
	}

	public static void setSelectDeviceType(Context context, String dev_type) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putString("select_dev_type", dev_type);
		edit.commit();
	}

	public static void setPersonalClick(Context context, boolean b) {
		SharedPreferences.Editor edit = context.getSharedPreferences("app_application", Context.MODE_PRIVATE).edit();
		edit.putBoolean("personalIsclick", b);
		edit.commit();
	}

	public static boolean getPersonalClick(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("app_application", Context.MODE_PRIVATE);
		// Stored in "app_application" rather than "user_message", and false by default.
		return preferences.getBoolean("personalIsclick", false);
	}

	public static void setVip(Context context, boolean isPripAll) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		// The parameter isPripAll is stored as the "isVip" boolean that getIsVip reads, which
		// returns false by default.
		edit.putBoolean("isVip", isPripAll);
		edit.commit();
	}

	public static boolean getIsVip(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		return preferences.getBoolean("isVip", false);
	}

	public static String getVipDate(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("user_message", Context.MODE_PRIVATE);
		// Kept as a plain string; returns "" when unset.
		return preferences.getString("vipDate", "");
	}

	public static void setVipDate(Context context, String vipDate) {
		SharedPreferences.Editor edit = context.getSharedPreferences("user_message", Context.MODE_PRIVATE).edit();
		edit.putString("vipDate", vipDate);
		edit.commit();
	}
}
