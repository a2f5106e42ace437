/*
 * Provides static access to the LitePal tables for rooms, parent devices and child devices. Writes
 * match devices by mac. Queries filter on the string codes stored in kind and composedstatus, and
 * the list methods copy rows into view beans. A child is combined with a parent when its parentid
 * holds that parent's mac. breakCompareDevice undoes this link and resets the parent's status to
 * "0", which puts both devices back into the list built by getWaitComparedDevice. All calls here
 * use LitePal's synchronous methods, so they run on the calling thread.
 */
package com.ao.supermanager.db;

import android.content.ContentValues;
import android.util.Log;

import com.ao.supermanager.HaveComparedChild;
import com.ao.supermanager.HaveComparedParent;
import com.ao.supermanager.bean.NoCompareDevice;
import com.ao.supermanager.bean.WaitCompareDevice;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class CurdHelper {

    private static final String TAG = "CurdHelper";

    /**
     * 创建或更新一个房间数据
     * 如果房间数据的实体为新建的
     * 则执行插入操作
     * 如果是从数据库查询得到的实体
     * 则执行更新操作
     *
     * @param room
     */
    public static boolean createRoom(BlueToothRoom room) {
        // LitePal's save inserts a row for an instance not yet saved and updates the existing row
        // for one loaded from the database; the return value is its success flag.
        return room.save();
    }

    /**
     * 创建或者更新父设备
     *
     * @param parentDevice
     * @return
     */
    public static boolean createOrUpdateParentDevice(BlueToothParentDevice parentDevice) {
        // 设备的mac地址为唯一区分标识；
        boolean result = parentDevice.saveOrUpdate("mac=?", parentDevice.getMac());

        // saveOrUpdate with "mac=?" updates the rows whose mac equals this device's mac, or
        // inserts a new row if none match, so mac must be set before the call.
        return result;
    }

    /**
     * 创建或者更新子设备
     *
     * @param childDevice
     * @return
     */
    public static boolean createOrUpdateChildDevice(BlueToothChildDevice childDevice) {
        // 设备的mac地址为唯一区分标识；
        boolean result = childDevice.saveOrUpdate("mac=?", childDevice.getMac());
        // Uses the same mac-keyed insert-or-update as for parents. The instance's parentid is
        // written as it stands, so this call is also how a child gets linked to or unlinked from a
        // parent.
        return result;
    }


    /**
     * 查询所有已经保存进本地数据库的房间
     */
    public static List<BlueToothRoom> getAllRooms() {
        List<BlueToothRoom> allRooms = LitePal.findAll(BlueToothRoom.class);
        return allRooms;
    }

    /**
     * 获取所有的父设备
     *
     * @return
     */
    public static List<BlueToothParentDevice> getAllParentDevices() {
        List<BlueToothParentDevice> allParentDevices = LitePal.findAll(BlueToothParentDevice.class);
        return allParentDevices;

    }

    /**
     * 查询所有的子设备
     *
     * @return
     */
    public static List<BlueToothChildDevice> getAllChildDevices() {

        List<BlueToothChildDevice> allChildDevices = LitePal.findAll(BlueToothChildDevice.class);
        return allChildDevices;
    }

    /**
     * 根据父设备，查询下面的子设备
     */
    public static List<BlueToothChildDevice> findChildDeviceByParentDevice(BlueToothParentDevice parent) {
        // Matches parentid to the parent's mac, the same query as
        // BlueToothParentDevice.getChildDevicesFromParentDB, but it leaves the parent's cached
        // list untouched.
        List<BlueToothChildDevice> devices = LitePal.where("parentid=?", parent.getMac()).find(BlueToothChildDevice.class);
        return devices;

    }

    /**
     * 根据设备的mac地址查找在数据库中是否保存有这样一个父设备。
     *
     * @param device_id
     * @return
     */
    public static BlueToothParentDevice findParentBlueToothDeviceByMac(String device_id) {
        // Returned when no row matches: a new, unsaved instance with id 0 and null fields. The
        // result is therefore never null, and callers must inspect fields such as mac to detect a
        // miss.
        BlueToothParentDevice result = new BlueToothParentDevice();

        List<BlueToothParentDevice> results = LitePal.where("mac=?", device_id).find(BlueToothParentDevice.class);

        if (results.size() > 0) {
            // When several rows share the mac, only the first one LitePal returns is used.
            return results.get(0);
        }
        return result;
    }

    /**
     * 根据设备的mac地址查找在数据库中是否保存有这样的一个子设备
     *
     * @param device_id
     * @return
     */
    public static BlueToothChildDevice findChildBlueToothDeviceByMac(String device_id) {

        // As with parents, a miss returns an empty, unsaved instance rather than null.
        BlueToothChildDevice result = new BlueToothChildDevice();

        List<BlueToothChildDevice> results = LitePal.where("mac=?", device_id).find(BlueToothChildDevice.class);

        if (results.size() > 0) {
            return results.get(0);
        }

        return result;
    }

    /**
     * 查询所有的没有父设备的子设备的列表
     *
     * @return
     */
    public static List<WaitCompareDevice> getSomeParentComparedList() {
        List<WaitCompareDevice> compares = new ArrayList<>();
        // Selects children whose parentid is the empty string, the value breakCompareDevice
        // writes; rows with a null parentid fail an SQL equality test and are left out.
        List<BlueToothChildDevice> devices = LitePal.where("parentid=?", "").find(BlueToothChildDevice.class);

        for (int i = 0; i < devices.size(); i++) {

            WaitCompareDevice device = new WaitCompareDevice();
            device.setName(devices.get(i).getName());
            device.setMac(devices.get(i).getMac());

            device.setKind(devices.get(i).getKind());
            // Resolving the room name costs one extra query per device.
            device.setRoomName(devices.get(i).getChildRoomNameFromDB());
            device.setRoomid(devices.get(i).getRoomid());

            device.setImei(devices.get(i).getImei());
            device.setPlcmac(devices.get(i).getPlcmac());
            device.setProduct_model(devices.get(i).getProductmodel());
            device.setSubwatermac(devices.get(i).getSubwatermac());

            compares.add(device);
        }

        return compares;
    }

    /**
     * 查询所有类型为20的父设备的列表
     *
     * @return
     */
    public static List<WaitCompareDevice> getSomeChildComparedList() {

        List<WaitCompareDevice> waitCompareDevices = new ArrayList<>();

        // Filters only on kind "20", whatever the composedstatus, so combined and uncombined
        // parents of that kind are both listed.
        List<BlueToothParentDevice> devices = LitePal.where("kind=?", "20").find(BlueToothParentDevice.class);
        for (int i = 0; i < devices.size(); i++) {
            WaitCompareDevice waitCompareDevice = new WaitCompareDevice();

            waitCompareDevice.setRoomName(devices.get(i).getParentRoomNameFromDB());
            waitCompareDevice.setKind(devices.get(i).getKind());
            waitCompareDevice.setMac(devices.get(i).getMac());
            waitCompareDevice.setName(devices.get(i).getName());

            waitCompareDevice.setRoomid(devices.get(i).getRoomid());

            waitCompareDevice.setImei(devices.get(i).getImei());
            waitCompareDevice.setPlcmac(devices.get(i).getPlcmac());
            waitCompareDevice.setProduct_model(devices.get(i).getProductmodel());
            waitCompareDevice.setSubwatermac(devices.get(i).getSubwatermac());
            waitCompareDevices.add(waitCompareDevice);

        }
        return waitCompareDevices;
    }

    /**
     * 获取还没有组合的设备的所有列表
     * 包括所有的没有父设备的子设备
     *
     * @return
     */
    public static List<WaitCompareDevice> getWaitComparedDevice() {
        List<WaitCompareDevice> noHaveComparedDeviceList = new ArrayList<>();

        //首先加载出组合状态为0且类型为20的父设备
        List<BlueToothParentDevice> parentDevices = LitePal.where("composedstatus=? AND kind=?","0","20").find(BlueToothParentDevice.class);

        // Adds the parents with status "0" and kind "20" first and the unlinked children after
        // them, so callers see that order.
        for (int i = 0; i < parentDevices.size(); i++) {
            WaitCompareDevice waitCompareDevice = new WaitCompareDevice();
            waitCompareDevice.setRoomName(parentDevices.get(i).getParentRoomNameFromDB());
            waitCompareDevice.setRoomid(parentDevices.get(i).getRoomid());
            waitCompareDevice.setKind(parentDevices.get(i).getKind());
            waitCompareDevice.setMac(parentDevices.get(i).getMac());
            waitCompareDevice.setName(parentDevices.get(i).getName());

            waitCompareDevice.setImei(parentDevices.get(i).getImei());
            waitCompareDevice.setPlcmac(parentDevices.get(i).getPlcmac());
            waitCompareDevice.setProduct_model(parentDevices.get(i).getProductmodel());
            waitCompareDevice.setSubwatermac(parentDevices.get(i).getSubwatermac());
            noHaveComparedDeviceList.add(waitCompareDevice);
        }

        // Selects children by empty parentid alone, whatever their kind or composedstatus.
        List<BlueToothChildDevice> childDevices = LitePal.where("parentid=?", "").find(BlueToothChildDevice.class);

        for (int i = 0; i < childDevices.size(); i++) {
            WaitCompareDevice device = new WaitCompareDevice();
            device.setRoomName(childDevices.get(i).getChildRoomNameFromDB());
            device.setRoomid(childDevices.get(i).getRoomid());
            device.setKind(childDevices.get(i).getKind());
            device.setMac(childDevices.get(i).getMac());
            device.setName(childDevices.get(i).getName());

            device.setImei(childDevices.get(i).getImei());
            device.setPlcmac(childDevices.get(i).getPlcmac());
            device.setProduct_model(childDevices.get(i).getProductmodel());
            device.setSubwatermac(childDevices.get(i).getSubwatermac());
            noHaveComparedDeviceList.add(device);
        }


        return noHaveComparedDeviceList;
    }


    /**
     * 获取组合状态为2的父设备列表
     *
     * @return
     */
    public static List<NoCompareDevice> getNoCompareDevices() {
        List<NoCompareDevice> noCompareDevices = new ArrayList<>();
        // Selects parents of any kind with composedstatus "2". Unlike the other list methods, this
        // one copies no subwatermac.
        List<BlueToothParentDevice> devices = LitePal.where("composedstatus=?", "2").find(BlueToothParentDevice.class);

        for (int i = 0; i < devices.size(); i++) {
            NoCompareDevice noCompareDevice = new NoCompareDevice();
            noCompareDevice.setKind(devices.get(i).getKind());
            noCompareDevice.setMac(devices.get(i).getMac());
            noCompareDevice.setName(devices.get(i).getName());

            noCompareDevice.setRoomName(devices.get(i).getParentRoomNameFromDB());
            noCompareDevice.setPlcmac(devices.get(i).getPlcmac());
            noCompareDevice.setImei(devices.get(i).getImei());
            noCompareDevice.setProduct_model(devices.get(i).getProductmodel());
            noCompareDevice.setRoomid(devices.get(i).getRoomid());

            noCompareDevices.add(noCompareDevice);
        }

        return noCompareDevices;
    }


    /**
     * 加载出已组合在一块的设备列表
     *
     * @return
     */
    public static List<HaveComparedParent> getHaveComparedDevice() {
        List<HaveComparedParent> haveComparedParents = new ArrayList<>();

        // Lists only kind "20" parents with composedstatus "1", each with its children nested
        // below it.
        List<BlueToothParentDevice> parents = LitePal.where("kind=? AND composedstatus=?","20","1").find(BlueToothParentDevice.class);

        for (int i = 0; i < parents.size(); i++) {
            HaveComparedParent haveComparedParent = new HaveComparedParent();
            haveComparedParent.setDeviceName(parents.get(i).getName());
            haveComparedParent.setKind(parents.get(i).getKind());
            haveComparedParent.setComposedStatus(parents.get(i).getComposedstatus());
            haveComparedParent.setMac(parents.get(i).getMac());

            haveComparedParent.setRoomName(parents.get(i).getParentRoomNameFromDB());
            haveComparedParent.setRoomId(parents.get(i).getRoomid());
            haveComparedParent.setImei(parents.get(i).getImei());
            haveComparedParent.setPlcmac(parents.get(i).getPlcmac());
            haveComparedParent.setProduct_model(parents.get(i).getProductmodel());

            List<HaveComparedChild> childDevices = new ArrayList<>();
            // Each getChildDevicesFromParentDB call runs the parentid query again and replaces the
            // parent's cached list. That covers the loop test and every getter line below. j
            // indexes into the list returned by the latest call.
            for (int j = 0; j < parents.get(i).getChildDevicesFromParentDB().size(); j++) {
                HaveComparedChild haveComparedChild = new HaveComparedChild();
                haveComparedChild.setDeviceName(parents.get(i).getChildDevicesFromParentDB().get(j).getName());
                haveComparedChild.setComposedStatus(parents.get(i).getChildDevicesFromParentDB().get(j).getComposedstatus());
                haveComparedChild.setKind(parents.get(i).getChildDevicesFromParentDB().get(j).getKind());
                haveComparedChild.setMac(parents.get(i).getChildDevicesFromParentDB().get(j).getMac());
                haveComparedChild.setParentId(parents.get(i).getChildDevicesFromParentDB().get(j).getParentid());
                haveComparedChild.setRoomName(parents.get(i).getChildDevicesFromParentDB().get(j).getChildRoomNameFromDB());

                haveComparedChild.setPlcmac(parents.get(i).getChildDevicesFromParentDB().get(j).getPlcmac());
                haveComparedChild.setImei(parents.get(i).getChildDevicesFromParentDB().get(j).getImei());
                haveComparedChild.setProduct_model(parents.get(i).getChildDevicesFromParentDB().get(j).getProductmodel());
                haveComparedChild.setSubwatermac(parents.get(i).getChildDevicesFromParentDB().get(j).getSubwatermac());

                childDevices.add(haveComparedChild);
            }
            // A combined parent with no matching children still appears, with an empty child list.
            haveComparedParent.setChilds(childDevices);
            haveComparedParents.add(haveComparedParent);
        }

        return haveComparedParents;
    }

    /**
     * 将已组合的标志位修改为没组合的标志位
     *
     * @param device
     */
    public static int breakCompareDevice(String device) {
        //首先将父设备的组合状态进行复位操作
        ContentValues parentCv = new ContentValues();
        // Resets the status of every parent whose mac equals the argument; kind is not checked.
        parentCv.put("composedstatus","0");

        int result=LitePal.updateAll(BlueToothParentDevice.class,parentCv,"mac=?",device);
        Log.e(TAG, "result1="+result+"device_id="+device);

        //清空子设备的父设备标识
        ContentValues childCv = new ContentValues();
        // Clearing parentid to the empty string, not null, is what lets these children match the
        // parentid="" queries above again.
        childCv.put("parentid","");

        int result2=LitePal.updateAll(BlueToothChildDevice.class,childCv,"parentid=?",device);
        Log.e(TAG, "breakCompareDevice result=" + result2);
        // Returns the number of child rows unlinked; the count of parent rows updated is only
        // logged. For example, a parent with three children gives 3 even though one parent row
        // also changed.
        return result2;
    }


    /**
     * 判断当前的设备mac是否已经存在本地的数据库中了
     *
     * @param mac
     * @return
     */
    public static boolean isExistThisDevice(String mac) {
        // All three queries run before any check. A mac counts as present if it is a parent's mac,
        // a child's mac, or a child's subwatermac; the subwatermac column of parents is not
        // checked.
        List<BlueToothParentDevice> allParents = LitePal.where("mac=?", mac).find(BlueToothParentDevice.class);
        List<BlueToothChildDevice> allChilds = LitePal.where("mac=?", mac).find(BlueToothChildDevice.class);
        List<BlueToothChildDevice> allSubChilds = LitePal.where("subwatermac=?",mac).find(BlueToothChildDevice.class);

        if (allParents.size() > 0) {
            return true;
        } else if (allChilds.size() > 0) {
            return true;
        }else return allSubChilds.size() > 0;

    }

    /**
     * 清除本地所有的数据库信息
     */
    public static void clearLocalDataBase() {
        // Deletes every row of the three tables one after another, so afterwards every list method
        // returns an empty list.
        LitePal.deleteAll(BlueToothRoom.class);
        LitePal.deleteAll(BlueToothParentDevice.class);
        LitePal.deleteAll(BlueToothChildDevice.class);
    }


}
