package com.ao.supermanager.net;
import com.ao.supermanager.bean.AddDeviceRes;
import com.ao.supermanager.bean.AddFuncRes;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.DeviceOriData;
import com.ao.supermanager.bean.DeviceTypeDetail;
import com.ao.supermanager.bean.DeviceTypeRes;
import com.ao.supermanager.bean.FuncParent;
import com.ao.supermanager.bean.FuncSon;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.bean.HomeListRes;
import com.ao.supermanager.bean.HomeRoom;
import com.ao.supermanager.bean.ManualDevice;
import com.ao.supermanager.bean.ManualDeviceRes;
import com.ao.supermanager.bean.ManualModelRes;
import com.ao.supermanager.bean.ManualScene;
import com.ao.supermanager.bean.ModelDetailRes;
import com.ao.supermanager.bean.OneTypeProductRes;
import com.ao.supermanager.bean.OpenFunc;
import com.ao.supermanager.bean.PowerSwitchRes;
import com.ao.supermanager.bean.Scene;
import com.ao.supermanager.bean.SceneDetail;
import com.ao.supermanager.bean.SceneRes;
import com.ao.supermanager.bean.SecDeviceTypeDetail;
import com.ao.supermanager.bean.SecDeviceTypeRes;
import com.ao.supermanager.bean.SelectFuncItem;
import com.ao.supermanager.bean.SelectFuncRes;
import com.ao.supermanager.bean.SubmitManualSceneDeviceRes;
import com.ao.supermanager.bean.UpUserRes;
import com.ao.supermanager.bean.v2.ConnectTip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Static helpers that parse JSON response strings into bean objects for device,
// scene, function and user requests. Each helper reads its fields from a JSON
// string and returns the filled result, printing any parse error.
public class AHttp {
	//获取设备分类列表信息
	public static DeviceTypeRes getDeviceTypeList(String result) {
		// Every parser here returns this object even when parsing fails. A JSONException stops at
		// the first bad or missing required key, so fields set before it stay filled and later
		// ones are never set.
		DeviceTypeRes outRes = new DeviceTypeRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setStatus(jo.getInt("status"));
			JSONArray jarry = jo.getJSONArray("info");
			List<DeviceTypeDetail> lists = new ArrayList<DeviceTypeDetail>();
			for (int i = 0; i < jarry.length(); i++) {
				DeviceTypeDetail inRes = new DeviceTypeDetail();
				// optString gives an empty string for a missing key, so these three fields never
				// throw. Only "status" and "info" are required at this level.
				inRes.setDeviceListSmallPic(jarry.getJSONObject(i)
						.optString("productImg"));
				inRes.setDeviceName(jarry.getJSONObject(i).optString(
						"productName"));
				inRes.setProduct_Type(jarry.getJSONObject(i).optString(
						"productType"));

				// connectTips is optional. When it is absent, setConnectTipList is not called and
				// the tip list keeps its default.
				if (jarry.getJSONObject(i).has("connectTips")) {
					List<ConnectTip> connectTipList = new ArrayList<>();
					JSONArray jarry2 = jarry.getJSONObject(i).getJSONArray(
							"connectTips");
					for (int k = 0; k < jarry2.length(); k++) {
						ConnectTip ct = new ConnectTip();
						if (jarry2.getJSONObject(k).has("netImg")) {
							ct.setNetImg(jarry2.getJSONObject(k).getString(
									"netImg"));
						}
						if (jarry2.getJSONObject(k).has("netContent")) {
							ct.setNetContent(jarry2.getJSONObject(k).getString(
									"netContent"));
						}
						if (jarry2.getJSONObject(k).has("netType")) {
							ct.setNetType(jarry2.getJSONObject(k).getInt(
									"netType"));
						}
						connectTipList.add(ct);
					}
					inRes.setConnectTipList(connectTipList);
				}

				// The second-level list is always passed to the setter, empty when secondModelList
				// is absent, so the size check below has a list to read.
				List<SecDeviceTypeDetail> secLists = new ArrayList<SecDeviceTypeDetail>();

				if (jarry.getJSONObject(i).has("secondModelList")) {
					JSONArray sJarry = jarry.getJSONObject(i).getJSONArray(
							"secondModelList");
					for (int j = 0; j < sJarry.length(); j++) {
						SecDeviceTypeDetail detail = new SecDeviceTypeDetail();
						if (sJarry.getJSONObject(j).has("productImg")) {
							detail.setProduct_Sec_ImgMin(sJarry
									.getJSONObject(j).getString("productImg"));
						}
						if (sJarry.getJSONObject(j).has("productName")) {
							detail.setProduct_Sec_Name(sJarry.getJSONObject(j)
									.getString("productName"));
						}
						if (sJarry.getJSONObject(j).has("productType")) {
							detail.setProduct_Sec_Type(sJarry.getJSONObject(j)
									.getString("productType"));
						}
						if (sJarry.getJSONObject(j).has("linkType")) {
							detail.setLink_Type(sJarry.getJSONObject(j).getInt(
									"linkType"));
						}

						// This block has the same shape as the first-level connectTips block; keep
						// the two in step when tip fields change.
						if (sJarry.getJSONObject(j).has("connectTips")) {
							List<ConnectTip> connectTipList = new ArrayList<>();
							JSONArray jarry2 = sJarry.getJSONObject(j)
									.getJSONArray("connectTips");
							for (int k = 0; k < jarry2.length(); k++) {
								ConnectTip ct = new ConnectTip();
								if (jarry2.getJSONObject(k).has("netImg")) {
									ct.setNetImg(jarry2.getJSONObject(k)
											.getString("netImg"));
								}
								if (jarry2.getJSONObject(k).has("netContent")) {
									ct.setNetContent(jarry2.getJSONObject(k)
											.getString("netContent"));
								}
								if (jarry2.getJSONObject(k).has("netType")) {
									ct.setNetType(jarry2.getJSONObject(k)
											.getInt("netType"));
								}

								connectTipList.add(ct);
							}
							detail.setConnectTipList(connectTipList);
						}
						secLists.add(detail);
					}
				}
				inRes.setSecDeviceTypeDetails(secLists);
				// Is_Secondary is derived from the second-level list: 0 when secondModelList is
				// absent or empty, 1 when it has any entry. For example, two second-level models
				// give 1.
				if (inRes.getSecDeviceTypeDetails().size() == 0) {
					inRes.setIs_Secondary(0);
				} else {
					inRes.setIs_Secondary(1);
				}
				lists.add(inRes);
			}
			// The list is stored only after every item has parsed, so one bad item leaves it unset
			// while status is already stored.
			outRes.setLists(lists);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取两级设备信息
	public static SecDeviceTypeRes getSecDeviceTypeList(String result) {
		SecDeviceTypeRes outRes = new SecDeviceTypeRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setStatus(jo.getInt("status"));
			JSONArray jarry = jo.getJSONArray("list");
			List<SecDeviceTypeDetail> lists = new ArrayList<SecDeviceTypeDetail>();
			for (int i = 0; i < jarry.length(); i++) {
				SecDeviceTypeDetail inRes = new SecDeviceTypeDetail();
				// Unlike the first-level parser, every key here is required and Link_Type must be
				// an integer. One missing key drops the whole list.
				inRes.setProduct_Sec_Name(jarry.getJSONObject(i).getString(
						"Product_Sec_Name"));
				inRes.setProduct_Sec_ImgMin(jarry.getJSONObject(i).getString(
						"Product_Sec_ImgMin"));
				inRes.setProduct_Sec_Type(jarry.getJSONObject(i).getString(
						"Product_Sec_Type"));
				inRes.setLink_Type(jarry.getJSONObject(i).getInt("Link_Type"));
				lists.add(inRes);
			}
			outRes.setLists(lists);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取一级子设备信息
	public static OneTypeProductRes getOneTypeProductDetail(String result) {
		OneTypeProductRes outRes = new OneTypeProductRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setStatus(jo.getInt("status"));
			outRes.setConnect_Info(jo.getJSONObject("obj").getString(
					"Connect_Info"));
			outRes.setProduct_Img(jo.getJSONObject("obj").getString(
					"Product_Img"));
			outRes.setProduct_Name(jo.getJSONObject("obj").getString(
					"Product_Name"));

			// The second connect image and text are optional and stay unset when absent.
			// Connect_Info, Product_Img and Product_Name are required.
			if (jo.getJSONObject("obj").has("ConnectNet_Img2")) {
				outRes.setConnectNet_Img2(jo.getJSONObject("obj").getString(
						"ConnectNet_Img2"));
			}
			if (jo.getJSONObject("obj").has("ConnectNet_Info2")) {
				outRes.setConnectNet_Info2(jo.getJSONObject("obj").getString(
						"ConnectNet_Info2"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取二级子设备信息
	public static OneTypeProductRes getSecOneTypeProductDetail(String result) {
		OneTypeProductRes outRes = new OneTypeProductRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setStatus(jo.getInt("status"));
			// Second-level keys go into the same fields as first-level details, so callers read
			// one result type for both levels. Product_Sec_Info fills Connect_Info and
			// Product_Sec_ImgTip fills Product_Img.
			outRes.setConnect_Info(jo.getJSONObject("obj").getString(
					"Product_Sec_Info"));
			outRes.setProduct_Img(jo.getJSONObject("obj").getString(
					"Product_Sec_ImgTip"));
			outRes.setProduct_Name(jo.getJSONObject("obj").getString(
					"Product_Sec_Name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取家居列表信息
	public static HomeListRes getHomeList(String result) {
		HomeListRes outRes = new HomeListRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setStatus(jo.getInt("status"));
			JSONArray jarry = jo.getJSONArray("list");
			List<HomeDevice> lists = new ArrayList<HomeDevice>();
			for (int i = 0; i < jarry.length(); i++) {
				HomeDevice inRes = new HomeDevice();
				inRes.setDevice_Name(jarry.getJSONObject(i).getString(
						"Device_Name"));
				inRes.setDevice_Id(jarry.getJSONObject(i).getString("Device_Id"));
				// is_online and is_open are required booleans. Product_Model and Room are also
				// required, while the other device keys are optional.
				inRes.setIs_online(jarry.getJSONObject(i).getBoolean(
						"is_online"));
				inRes.setIs_open(jarry.getJSONObject(i).getBoolean("is_open"));
				if (jarry.getJSONObject(i).has("Product_Type")) {
					inRes.setProduct_Type(jarry.getJSONObject(i).getString(
							"Product_Type"));
				}
				if (jarry.getJSONObject(i).has("Method")) {
					inRes.setMethod(jarry.getJSONObject(i).getString("Method"));
				}

				inRes.setProduct_Model(jarry.getJSONObject(i).getString(
						"Product_Model"));
				if (jarry.getJSONObject(i).has("Product_Model_Img")) {
					inRes.setProduct_Model_Img(jarry.getJSONObject(i)
							.getString("Product_Model_Img"));
				}

				inRes.setRoom(jarry.getJSONObject(i).getString("Room"));
				if (jarry.getJSONObject(i).has("Status")) {
					inRes.setStatus(jarry.getJSONObject(i).getString("Status"));
				}

				if (jarry.getJSONObject(i).has("Method_En")) {
					inRes.setMethod_En(jarry.getJSONObject(i).getString(
							"Method_En"));
				}

				if (jarry.getJSONObject(i).has("Url")) {
					inRes.setUrl(jarry.getJSONObject(i).getString("Url"));
				}

				lists.add(inRes);
			}

			// "rooms" holds plain strings, one room name each, not objects. Devices and rooms are
			// stored only after both arrays parse, so one bad entry in either leaves both unset.
			JSONArray roomListArr = jo.getJSONArray("rooms");
			List<HomeRoom> roomLists = new ArrayList<HomeRoom>();
			for (int i = 0; i < roomListArr.length(); i++) {
				HomeRoom roomInfo = new HomeRoom();
				roomInfo.setHomeName(roomListArr.getString(i));
				roomLists.add(roomInfo);
			}

			outRes.setHomedevices(lists);
			outRes.setHomerooms(roomLists);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取场景列表信息
	public static SceneRes getSceneResult(String result) {
		SceneRes outRes = new SceneRes();
		try {
			// No status is read from this response; the scene list is the only output.
			JSONObject jo = new JSONObject(result);
			JSONArray jarry = jo.getJSONArray("list");
			List<Scene> lists = new ArrayList<Scene>();
			for (int i = 0; i < jarry.length(); i++) {
				Scene inRes = new Scene();
				inRes.setCreate_Time(jarry.getJSONObject(i).getString(
						"Create_Time"));
				inRes.setCrontab_Time(jarry.getJSONObject(i).getString(
						"Crontab_Time"));
				inRes.setJob_Repeat(jarry.getJSONObject(i).getString(
						"Job_Repeat"));
				inRes.setJob_Time(jarry.getJSONObject(i).getString("Job_Time"));
				inRes.setScene_Id(jarry.getJSONObject(i).getString("Scene_Id"));
				inRes.setScene_Name(jarry.getJSONObject(i).getString(
						"Scene_Name"));
				inRes.setScene_Status(jarry.getJSONObject(i).getInt(
						"Scene_Status"));
				inRes.setDevice_Num(jarry.getJSONObject(i).getInt("Device_Num"));
				inRes.setDefault_Id(jarry.getJSONObject(i).getInt("Default_Id"));
				lists.add(inRes);
			}
			outRes.setLists(lists);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取场景详情信息
	public static ModelDetailRes getSceneDetail(String result) {
		ModelDetailRes outRes = new ModelDetailRes();
		try {
			JSONObject jo = new JSONObject(result);

			SceneDetail detail = new SceneDetail();
			// The scene section is optional. When it is absent, an empty SceneDetail is still
			// stored, so only its fields are left unset.
			if (jo.has("scene")) {
				JSONObject joData = jo.getJSONObject("scene");
				detail.setDefault_Id(joData.getInt("Default_Id"));
				detail.setJob_Repeat(joData.getString("Job_Repeat"));
				detail.setJob_Time(joData.getString("Job_Time"));
				detail.setScene_Name(joData.getString("Scene_Name"));
				detail.setScene_Status(joData.getInt("Scene_Status"));
			}

			outRes.setScenedetail(detail);

			JSONArray jarry = jo.getJSONArray("devices");
			List<HomeDevice> lists = new ArrayList<HomeDevice>();
			for (int i = 0; i < jarry.length(); i++) {
				HomeDevice inRes = new HomeDevice();
				if (jarry.getJSONObject(i).has("Job_Content")) {
					inRes.setJob_Content(jarry.getJSONObject(i).getString(
							"Job_Content"));
				}
				inRes.setRoom(jarry.getJSONObject(i).getString("Room"));
				inRes.setDevice_Name(jarry.getJSONObject(i).getString(
						"Device_Name"));
				inRes.setDevice_Id(jarry.getJSONObject(i).getString("Device_Id"));
				inRes.setProduct_Model(jarry.getJSONObject(i).getString(
						"Product_Model"));
				// This key is lower-case "open", unlike the capitalised keys around it.
				inRes.setOpen(jarry.getJSONObject(i).getString("open"));
				lists.add(inRes);
			}
			outRes.setLists(lists);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取开启功能模式列表
	public static SelectFuncRes getAllSelectFun(String result) {
		SelectFuncRes outRes = new SelectFuncRes();
		try {
			JSONObject jo = new JSONObject(result);
			// openFunctions is a single object, while functions is an array of the same shape.
			// openFunc is stored before functions is read, so a bad entry there leaves openFunc
			// filled and items unset.
			JSONObject jObject = jo.getJSONObject("openFunctions");
			OpenFunc openFunc = new OpenFunc();
			JSONArray jarry = jObject.getJSONArray("Status_List");
			FuncParent parent = new FuncParent();
			parent.setMethod(jObject.getString("Method"));
			parent.setMethod_En(jObject.getString("Method_En"));
			openFunc.setParent(parent);

			List<FuncSon> lists = new ArrayList<FuncSon>();
			for (int i = 0; i < jarry.length(); i++) {
				FuncSon son = new FuncSon();
				son.setStatus(jarry.getJSONObject(i).getString("Status"));
				son.setIs_Select(jarry.getJSONObject(i).getBoolean("Is_Select"));
				son.setStatus_En(jarry.getJSONObject(i).getString("Status_En"));
				lists.add(son);
			}
			openFunc.setSons(lists);

			outRes.setOpenFunc(openFunc);

			List<SelectFuncItem> items = new ArrayList<SelectFuncItem>();
			JSONArray jItemArry = jo.getJSONArray("functions");

			for (int i = 0; i < jItemArry.length(); i++) {
				SelectFuncItem item = new SelectFuncItem();
				JSONObject parentObject = jItemArry.getJSONObject(i);
				FuncParent itemParent = new FuncParent();
				itemParent.setMethod(parentObject.getString("Method"));
				itemParent.setMethod_En(parentObject.getString("Method_En"));
				item.setParent(itemParent);

				JSONArray sItemArry = jItemArry.getJSONObject(i).getJSONArray(
						"Status_List");
				List<FuncSon> sItemLists = new ArrayList<FuncSon>();
				for (int j = 0; j < sItemArry.length(); j++) {
					FuncSon itemSon = new FuncSon();
					itemSon.setStatus(sItemArry.getJSONObject(j).getString(
							"Status"));
					itemSon.setIs_Select(sItemArry.getJSONObject(j).getBoolean(
							"Is_Select"));
					itemSon.setStatus_En(sItemArry.getJSONObject(j).getString(
							"Status_En"));
					sItemLists.add(itemSon);
				}
				item.setSons(sItemLists);
				items.add(item);
			}

			outRes.setItems(items);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return outRes;
	}

	//删除场景设备
	public static BResult deleteSceneDevice(String result) {
		BResult outRes = new BResult();
		try {
			JSONObject jo = new JSONObject(result);
			// msg is read before status, so a response without msg leaves status unset. The other
			// msg/status parsers below follow the same order.
			outRes.setMsg(jo.getString("msg"));
			outRes.setStatus(jo.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//开启新的功能模式
	public static AddFuncRes getAddFuncResult(String result) {

		AddFuncRes outRes = new AddFuncRes();
		try {
			JSONObject jo = new JSONObject(result);
			// Scene_Id and msg are optional, but status is required and read last. A missing
			// status throws after the first two are already stored.
			if (jo.has("Scene_Id")) {
				outRes.setScene_Id(jo.getString("Scene_Id"));
			}
			if (jo.has("msg")) {
				outRes.setMsg(jo.getString("msg"));
			}
			outRes.setStatus(jo.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//更新功能模式的任务时间
	public static BResult getUpdateTimeResult(String result) {
		BResult outRes = new BResult();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setMsg(jo.getString("msg"));
			outRes.setStatus(jo.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//绑定添加新的设备
	public static AddDeviceRes getaddDeviceResut(String result) {
		AddDeviceRes outRes = new AddDeviceRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setMsg(jo.getString("msg"));
			outRes.setStatus(jo.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取设备开关状态信息
	public static PowerSwitchRes getPowerRes(String result) {
		PowerSwitchRes outRes = new PowerSwitchRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setMsg(jo.getString("msg"));
			outRes.setStatus(jo.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取手动场景列表
	public static ManualModelRes getManualModelResult(String result) {
		ManualModelRes outRes = new ManualModelRes();
		try {
			JSONObject jo = new JSONObject(result);
			// No status is read here. Default_Id and Device_Num must be integers, or the whole
			// list is dropped.
			JSONArray jarry = jo.getJSONArray("list");
			List<ManualScene> lists = new ArrayList<ManualScene>();
			for (int i = 0; i < jarry.length(); i++) {
				ManualScene deviceInfo = new ManualScene();
				deviceInfo.setDefault_Id(jarry.getJSONObject(i).getInt(
						"Default_Id"));
				deviceInfo.setDevice_Num(jarry.getJSONObject(i).getInt(
						"Device_Num"));
				deviceInfo.setScene_Id(jarry.getJSONObject(i).getString(
						"Scene_Id"));
				lists.add(deviceInfo);
			}
			outRes.setLists(lists);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取手动场景设备信息
	public static ManualDeviceRes getManualSceneDevices(String result) {
		ManualDeviceRes outRes = new ManualDeviceRes();
		try {
			JSONObject jo = new JSONObject(result);
			JSONArray jarry = jo.getJSONArray("list");
			List<ManualDevice> lists = new ArrayList<ManualDevice>();
			for (int i = 0; i < jarry.length(); i++) {
				ManualDevice device = new ManualDevice();
				device.setDevice_Id(jarry.getJSONObject(i)
						.getString("Device_Id"));
				device.setDeviceName(jarry.getJSONObject(i).getString(
						"Device_Name"));
				device.setProduct_Model(jarry.getJSONObject(i).getString(
						"Product_Model"));
				device.setRoom(jarry.getJSONObject(i).getString("Room"));
				lists.add(device);
			}
			outRes.setLists(lists);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//提交手动场景 设备信息
	public static SubmitManualSceneDeviceRes getSubmitManualSceneDevice(
			String result) {
		SubmitManualSceneDeviceRes outRes = new SubmitManualSceneDeviceRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setStatus(jo.getInt("status"));
			// Scene_Id is required here, unlike in getAddFuncResult. Status is stored first, so it
			// survives a missing Scene_Id.
			outRes.setScene_Id(jo.getString("Scene_Id"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//修改用户信息
	public static UpUserRes getUpUserMessageResult(String result) {
		UpUserRes outRes = new UpUserRes();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setMsg(jo.getString("msg"));
			outRes.setStatus(jo.getInt("status"));
			// Both info and filePath are optional, and a missing one only leaves FilePath unset.
			if (jo.has("info")) {
				JSONObject jData = jo.getJSONObject("info");
				if (jData.has("filePath")) {
					outRes.setFilePath(jData.getString("filePath"));
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//设备更改信息操作
	public static BResult getModifyDeviceResult(String result) {
		BResult outRes = new BResult();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setMsg(jo.getString("msg"));
			outRes.setStatus(jo.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//设备删除操作
	public static BResult getDeleteDeviceResult(String result) {
		BResult outRes = new BResult();
		try {
			JSONObject jo = new JSONObject(result);
			outRes.setMsg(jo.getString("msg"));
			outRes.setStatus(jo.getInt("status"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}

	//获取家居列表中子设备信息
	public static DeviceOriData getDeviceMessage(String result) {
		DeviceOriData outRes = new DeviceOriData();
		try {
			JSONObject jo = new JSONObject(result);
			// Every key is optional, so a missing key just leaves its field unset. An empty object
			// yields a result with nothing filled.
			if (jo.has("mac")) {
				outRes.setMac(jo.getString("mac"));
			}
			if (jo.has("ip")) {
				outRes.setIp(jo.getString("ip"));
			}
			if (jo.has("productType")) {
				outRes.setProductType(jo.getString("productType"));
			}
			if (jo.has("productModel")) {
				outRes.setProductModel(jo.getString("productModel"));
			}
			if (jo.has("productSeries")) {
				outRes.setProductSeries(jo.getString("productSeries"));
			}
			if (jo.has("power")) {
				outRes.setPower(jo.getString("power"));
			}
			if (jo.has("smallName")) {
				outRes.setSmallName(jo.getString("smallName"));
			}
			if (jo.has("PlcDeviceId")) {
				outRes.setPlcDeviceId(jo.getString("PlcDeviceId"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return outRes;
	}
}
