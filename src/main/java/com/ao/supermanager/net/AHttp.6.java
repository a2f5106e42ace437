package com.ao.supermanager.net;

import com.ao.supermanager.bean.CResult;
import com.ao.supermanager.bean.CenterInfo;
import com.ao.supermanager.bean.DevErrors;
import com.ao.supermanager.bean.DeviceState;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.bean.NetWorkInfo;
import com.ao.supermanager.bean.OrderRes;
import com.ao.supermanager.bean.OtherUser;
import com.ao.supermanager.bean.ProductVersion;
import com.ao.supermanager.bean.SceneLog;
import com.ao.supermanager.bean.SercetVersion;
import com.ao.supermanager.bean.UserInfo;
import com.ao.supermanager.bean.YSDevices;
import com.ao.supermanager.bean.YsLiveData;
import com.ao.supermanager.bean.Ysdevice;
import com.ao.supermanager.bean.cameraSupportInfo;
import com.ao.supermanager.bean.v2.FamilyInfoBean;
import com.ao.supermanager.bean.v2.UnReadNewsCount;
import com.ao.supermanager.bean.videoQuality;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that parse JSON response strings into result beans for the
// network layer.
public class AHttp {

	/*
	 * 获取报警数
	 */
	public static CResult getHomeErrorCount(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			// Each CResult parser reads status first with getInt. If status is missing, every
			// later field keeps its default. If a later lookup throws, the fields set before it
			// stay set and the partial result is still returned.
			result.setStatus(jo.getInt("status"));
			if (jo.has("count")) {
				// The error count is only set when the "count" key is present, otherwise it keeps
				// its default.
				result.setErrorCount(jo.getInt("count"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 获取所有房间设备故障
	public static CResult getAllDevErrors(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			// "info" is required. If it is absent, status is set but the error list is never set
			// on the result.
			JSONArray ja = jo.getJSONArray("info");
			List<DevErrors> devErrorsList = new ArrayList<DevErrors>();

			for (int j = 0; j < ja.length(); j++) {
				DevErrors errors = new DevErrors();
				// Each key is checked with has before reading. A missing key therefore leaves that
				// field at its default instead of aborting the whole list, but a present key with
				// the wrong type still throws.
				if (ja.getJSONObject(j).has("Error_Code")) {
					errors.setError_Code(ja.getJSONObject(j).getString(
							"Error_Code"));
				}

				if (ja.getJSONObject(j).has("Error_Content")) {
					errors.setError_Content(ja.getJSONObject(j).getString(
							"Error_Content"));
				}

				if (ja.getJSONObject(j).has("Type")) {
					errors.setType(ja.getJSONObject(j).getInt("Type"));
				}

				if (ja.getJSONObject(j).has("Product_Name")) {
					errors.setProduct_Name(ja.getJSONObject(j).getString(
							"Product_Name"));
				}

				if (ja.getJSONObject(j).has("Room_Name")) {
					errors.setRoom_Name(ja.getJSONObject(j).getString(
							"Room_Name"));
				}

				devErrorsList.add(errors);
			}

			result.setDevErrorsList(devErrorsList);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 快连刷新
	public static CResult getAiLinkRefreshData(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			JSONArray ja = jo.getJSONArray("info");
			List<DeviceState> list = new ArrayList<DeviceState>();

			for (int j = 0; j < ja.length(); j++) {
				DeviceState devOnlineStatus = new DeviceState();
				if (ja.getJSONObject(j).has("Device_Id")) {
					devOnlineStatus.setDevice_Id(ja.getJSONObject(j)
							.getString("Device_Id"));
				}

				if (ja.getJSONObject(j).has("Status")) {
					devOnlineStatus.setStatus(ja.getJSONObject(j).getInt(
							"Status"));
				}

				if (ja.getJSONObject(j).has("Is_TripleSupply")) {
					devOnlineStatus.setIs_TripleSupply(ja.getJSONObject(j)
							.getInt("Is_TripleSupply"));
				}
				list.add(devOnlineStatus);
			}
			result.setDeviceStates(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 联动日志
	public static CResult getSceneLogList(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			JSONArray ja = jo.getJSONArray("info");
			List<SceneLog> list = new ArrayList<SceneLog>();

			for (int j = 0; j < ja.length(); j++) {
				SceneLog measureLog = new SceneLog();
				if (ja.getJSONObject(j).has("Log_Content")) {
					measureLog.setLog_Content(ja.getJSONObject(j).getString(
							"Log_Content"));
				}

				if (ja.getJSONObject(j).has("Create_Time")) {
					measureLog.setCreate_Time(ja.getJSONObject(j).getString(
							"Create_Time"));
				}

				list.add(measureLog);
			}
			result.setSceneLogs(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	// 隐私协议更新
	public static CResult getSercetVersionUpdate(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			// The bean is attached even without "info". In that case its fields stay unset; when
			// "info" exists, missing keys become "" or 0 through the opt lookups.
			SercetVersion sercetVersion = new SercetVersion();
			if (jo.has("info")) {
				JSONObject ja = jo.getJSONObject("info");

				sercetVersion.setPrivacyPolicy_Url(ja
						.optString("PrivacyPolicy_Url"));
				sercetVersion.setVersion(ja.optInt("Version"));
				sercetVersion.setUpdate_Url(ja.optString("Update_Url"));
			}
			result.setSercetVersion(sercetVersion);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 获取4G信息
	 */
	public static CResult getFamily2G(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}
			if (jo.has("info")) {

				JSONObject jcontent = jo.getJSONObject("info");
				// The imei string is what is stored as the G4 value. It becomes "" if "info" has
				// no imei key.
				result.setG4Obj(jcontent.optString("imei"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 获取其他用户列表
	 */
	public static CResult getUnBindOtherUsers(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			// Unlike its neighbours, this method requires "msg". Without it, the user list below
			// is never read.
			result.setMsg(jo.getString("msg"));

			JSONArray ja = jo.getJSONArray("list");
			List<OtherUser> list = new ArrayList<OtherUser>();

			for (int j = 0; j < ja.length(); j++) {
				OtherUser user = new OtherUser();

				if (ja.getJSONObject(j).has("User_Id")) {
					user.setUserId(ja.getJSONObject(j).getString("User_Id"));
				}
				if (ja.getJSONObject(j).has("Mobile")) {
					user.setPhoneNumber(ja.getJSONObject(j).getString("Mobile"));
				}

				list.add(user);
			}
			result.setOtherUsers(list);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 提交中心信息结果
	 */
	public static CResult getSubmitCenterRes(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}
			if (jo.has("info")) {
				JSONObject jcontent = jo.getJSONObject("info");
				CenterInfo centerInfo = new CenterInfo();
				if (jcontent.has("mobile")) {
					centerInfo.setMobile(jcontent.getString("mobile"));
				}
				// Address and clone time use opt lookups and default to "", while mobile is only
				// set when present.
				centerInfo.setAddress(jcontent.optString("address"));
				centerInfo.setLastCloneInfo_Time(jcontent
						.optString("cloneLastTime"));
				result.setCenterInfo(centerInfo);
			}

			if (jo.has("userInfo")) {
				JSONObject userObj = jo.getJSONObject("userInfo");
				UserInfo userInfo = new UserInfo();
				if (userObj.has("Mobile")) {
					userInfo.setMobile(userObj.getString("Mobile"));
				}
				result.setUserInfo(userInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static CResult startClonerRes(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static CResult waitttingClonerRes(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}
			if (jo.has("info")) {
				// "info" holds the clone progress as a number here. A non-numeric value throws
				// after status and msg have already been set.
				result.setProgress(jo.getInt("info"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 获取双链
	 */
	public static CResult getDoubleConnectInfo(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));

			// "info" is required here, so if it is absent, status is set but no NetWorkInfo is
			// attached.
			JSONObject josn = jo.getJSONObject("info");
			NetWorkInfo netWorkInfo = new NetWorkInfo();
			if (josn.has("csqDesc")) {
				netWorkInfo.setCSQ(josn.getString("csqDesc"));
			}

			if (josn.has("wifiSsid")) {
				netWorkInfo.setWifiSsid(josn.getString("wifiSsid"));
			}

			if (josn.has("wifiMac")) {
				netWorkInfo.setWifi_Mac(josn.getString("wifiMac"));
			}

			if (josn.has("wifiConnectStatus")) {
				netWorkInfo.setWifi_state(josn.getInt("wifiConnectStatus"));
			}

			if (josn.has("operatorName")) {
				// operatorName is read as an int, so a string value throws and discards the
				// network info.
				netWorkInfo.setOperatorName(josn.getInt("operatorName"));
			}

			if (josn.has("dtu")) {
				netWorkInfo.setDTU(josn.getInt("dtu"));
			}
			if (josn.has("accessTechnology")) {
				netWorkInfo.setAccessTechnology(josn
						.getInt("accessTechnology"));
			}

			result.setNetWorkInfo(netWorkInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static CResult getUserToken(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));

			if (jo.has("token")) {
				result.setToken(jo.getString("token"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/*
	 * 绑定萤石设备
	 */
	public static CResult getBindYsDeviceRes(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static CResult getBindYsDeviceList(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));

			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}

			if (jo.has("devices")) {
				YSDevices ysDevices = new YSDevices();
				JSONObject devices = jo.getJSONObject("devices");
				if (devices.has("code")) {
					ysDevices.setCode(devices.getString("code"));
				}
				List<Ysdevice> list = new ArrayList<Ysdevice>();
				if (devices.has("data")) {
					JSONArray ja = devices.getJSONArray("data");

					for (int i = 0; i < ja.length(); i++) {
						Ysdevice ysdevice = new Ysdevice();
						// Every field of each element is read with a required getter. One missing
						// key in any element aborts the whole loop, and the YSDevices is then
						// never attached to the result.
						ysdevice.setPicUrl(ja.getJSONObject(i).getString(
								"picUrl"));
						ysdevice.setChannelName(ja.getJSONObject(i).getString(
								"channelName"));
						ysdevice.setChannelNo(ja.getJSONObject(i).getInt(
								"channelNo"));
						ysdevice.setRoom_Name(ja.getJSONObject(i).getString(
								"Room_Name"));
						ysdevice.setDeviceSerial(ja.getJSONObject(i).getString(
								"deviceSerial"));
						ysdevice.setVideoLevel(ja.getJSONObject(i).getInt(
								"videoLevel"));

						list.add(ysdevice);
					}
				}
				// When "data" is absent, the device list is set to an empty list rather than left
				// unset.
				ysDevices.setYsdeives(list);
				result.setYsDevices(ysDevices);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static CResult getYsLive(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));

			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}

			if (jo.has("info")) {
				YsLiveData ysLiveData = new YsLiveData();
				JSONObject info = jo.getJSONObject("info");
				if (info.has("code")) {
					ysLiveData.setCode(info.getString("code"));
				}

				if (info.has("msg")) {
					ysLiveData.setMsg(info.getString("msg"));
				}

				if (info.has("data")) {
					JSONObject data = info.getJSONObject("data");

					if (data.has("url")) {
						ysLiveData.setUrl(data.getString("url"));
					}
				}

				result.setYsLiveData(ysLiveData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static CResult getYsCameraCaptityRes(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}

			if (jo.has("info")) {
				// The capability object is attached whenever "info" exists, even if "data" is
				// missing and every field stays unset.
				cameraSupportInfo CameraInfo = new cameraSupportInfo();

				JSONObject info = jo.getJSONObject("info");
				if (info.has("data")) {
					JSONObject data = info.getJSONObject("data");

					if (data.has("support_fullscreen_ptz_12")) {
						CameraInfo.setSupport_fullscreen_ptz_12(data
								.getString("support_fullscreen_ptz_12"));
					}

					if (data.has("support_cloud")) {
						CameraInfo.setSupport_cloud(data
								.getString("support_cloud"));
					}

					if (data.has("support_ap_allseries")) {
						CameraInfo.setSupport_ap_allseries(data
								.getString("support_ap_allseries"));
					}

					if (data.has("support_talk")) {
						CameraInfo.setSupport_talk(data
								.getString("support_talk"));
					}

					if (data.has("support_ptz")) {
						CameraInfo.setSupport_ptz(data.getString("support_ptz"));
					}

					if (data.has("video_quality_capacity")) {
						JSONArray ja = data
								.getJSONArray("video_quality_capacity");

						List<videoQuality> list = new ArrayList<videoQuality>();

						for (int i = 0; i < ja.length(); i++) {
							videoQuality item = new videoQuality();
							// All five quality fields are required, so one incomplete entry drops
							// the entire capability object.
							item.setResolution(ja.getJSONObject(i).getString(
									"resolution"));
							item.setVideoLevel(ja.getJSONObject(i).getString(
									"videoLevel"));
							item.setVideoBitRate(ja.getJSONObject(i).getString(
									"videoBitRate"));
							item.setMaxBitRate(ja.getJSONObject(i).getString(
									"maxBitRate"));
							item.setStreamType(ja.getJSONObject(i).getString(
									"streamType"));

							list.add(item);
						}
						// The quality list stays unset unless "video_quality_capacity" is present.
						CameraInfo.setVideoQualityList(list);
					}

				}
				result.setCameraSupportInfo(CameraInfo);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static CResult getCommondRes(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			// Both fields use opt lookups, so a missing status becomes 0 and a missing msg becomes
			// "". Only unparsable input reaches the catch.
			result.setStatus(jo.optInt("status"));
			result.setMsg(jo.optString("msg"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static CResult removeYsDevice(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/***
	 * 产品版本列表
	 */
	public static CResult getProductVersions(String res) {
		CResult result = new CResult();
		try {
			JSONObject jo = new JSONObject(res);
			result.setStatus(jo.getInt("status"));
			if (jo.has("msg")) {
				result.setMsg(jo.getString("msg"));
			}
			// The version list is always attached and is empty when "list" is absent.
			List<ProductVersion> list = new ArrayList<ProductVersion>();

			if (jo.has("list")) {
				JSONArray ja = jo.getJSONArray("list");
				for (int j = 0; j < ja.length(); j++) {
					ProductVersion item = new ProductVersion();
					// Product_Name and version are required in each element, while Device_Id is
					// optional.
					item.setProduct_Name(ja.getJSONObject(j).getString(
							"Product_Name"));
					item.setVersion(ja.getJSONObject(j).getString("version"));
					if (ja.getJSONObject(j).has("Device_Id")) {
						item.setDevice_Id(ja.getJSONObject(j).getString(
								"Device_Id"));
					} else {
						// A missing Device_Id is stored as an empty string rather than left unset.
						item.setDevice_Id("");
					}

					list.add(item);
				}

			}
			result.setProductVersions(list);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public static OrderRes getOrderRes(String response) {
		OrderRes orderRes = new OrderRes();
		try {
			JSONObject jsonObject = new JSONObject(response);
			// This response uses capitalised keys "Status" and "Msg", unlike the lowercase keys
			// read everywhere else.
			orderRes.setStatus(jsonObject.getInt("Status"));
			if (jsonObject.has("Msg")) {
				orderRes.setMsg(jsonObject.getString("Msg"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return orderRes;
	}

	public static boolean getRoomInfo(List<String> roomName, String response) {

		try {
			JSONObject object = new JSONObject(response);
			// Any status other than 200 returns false and leaves roomName untouched. Names are
			// appended to the caller's list without clearing it first. A failure partway through
			// the loop can leave some names already added even though false is returned.
			if (object.getInt("status") != 200) {
				return false;
			}
			JSONArray roomArray = object.getJSONObject("info").getJSONArray(
					"deviceList");
			for (int i = 0; i < roomArray.length(); i++) {
				if (roomArray.getJSONObject(i).has("deviceName")) {
					roomName.add(roomArray.getJSONObject(i).optString(
							"deviceName"));
				}
			}
			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
	}

	public static NetStatus getStatus(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// Here status is optional and defaults to 0, but "msg" is required. A response without
			// "msg" therefore falls back to a default NetStatus.
			return new NetStatus(object.optInt("status"),
					object.getString("msg"));
		} catch (JSONException e) {
			e.printStackTrace();
			return new NetStatus();
		}
	}

	public static UnReadNewsCount getPersonalUnReadNum(String response) {
		UnReadNewsCount unReadNewsCount = new UnReadNewsCount();
		try {
			JSONObject object = new JSONObject(response);
			// Status is optional in this response, so a body with only "info" still yields counts.
			if (object.has("status")) {
				unReadNewsCount.setStatus(object.getInt("status"));
			}
			if (object.has("msg")) {
				unReadNewsCount.setMsg(object.getString("msg"));
			}
			if (object.has("info")) {
				JSONObject info = object.getJSONObject("info");
				if (info.has("activeServiceCount")) {
					unReadNewsCount.setActiveServiceCount(info
							.getInt("activeServiceCount"));
				}
				if (info.has("sceneCount")) {
					unReadNewsCount.setSceneCount(info.getInt("sceneCount"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return unReadNewsCount;

	}

	public static String getRoomIdFromResponse(String response) {
		try {
			JSONObject object = new JSONObject(response);
			return object.getString("info");
		} catch (JSONException e) {
			// A parse failure or a missing "info" returns the empty string, and unlike the other
			// methods nothing is printed.
			return "";
		}
	}

	public static FamilyInfoBean getFamilyInfo(String response) {
		try {
			JSONObject object = new JSONObject(response);
			// The "info" value is read as a string and then parsed a second time as a JSON object.
			// Any parse failure makes this method return null, whereas most parsers here return a
			// partly filled bean instead.
			String info = object.getString("info");
			JSONObject result = new JSONObject(info);
			FamilyInfoBean infoBean = new FamilyInfoBean();
			infoBean.setFamilyName(result.optString("familyName"));
			infoBean.setRoomCount(result.optString("roomCount"));
			infoBean.setCity(result.optString("city"));
			infoBean.setDoubleLink(result.optBoolean("is_DoubleLink"));
			infoBean.setSystemClone(result.optBoolean("is_SystemClone"));
			// The -1 default means a missing or non-numeric state turns the switch off. Only a
			// value of exactly 1 turns it on.
			infoBean.setDoubleLinkSwitch(result.optInt(
					"doubleLinkState", -1) == 1);
			infoBean.setSystemCloneSwitch(result.optInt(
					"sysCloneState", -1) == 1);
			infoBean.setG4Id(result.optString("IMEI"));
			return infoBean;
		} catch (JSONException e) {
			return null;
		}
	}

	public static MyFamily getMyFamily(String res) {
		// This method returns null only when res is not valid JSON. A missing "info" still yields
		// a MyFamily whose id is the empty string, because optString falls back to "".
		MyFamily myFamily = null;
		try {
			final JSONObject jo = new JSONObject(res);
			String id = jo.optString("info");

			myFamily = new MyFamily();
			myFamily.setFamily_Id(id);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return myFamily;
	}
}
