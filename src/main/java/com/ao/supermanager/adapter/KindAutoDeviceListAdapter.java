/*
 * Lists the devices of an automatic scene and lets the user remove one from it. getView binds the
 * name, the room and an on/off image, and wires the delete text to a confirm dialog. Confirming
 * reads scene_id from the "user_message" preferences into a field, then calls deleteSceneDevice,
 * which posts that id and the device id to AHttp.DeleteSceneDevice. The loading tip dialog opens
 * when the request starts and closes when it finishes. When the server returns status 200, the row
 * is removed from the data list, the list refreshes, and an EventBusCarrier of type "8888" is
 * posted.
 */
package com.ao.supermanager.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.BResult;
import com.ao.supermanager.bean.EventBusCarrier;
import com.ao.supermanager.bean.HomeDevice;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.RequestUtils;
import com.ao.supermanager.utils.ToastUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class KindAutoDeviceListAdapter extends BaseAdapter {
    private List<HomeDevice> mDatas;
    private LayoutInflater mInflater;
    Context mContext;
    /**
     * The confirm handler writes this just before deleteSceneDevice reads it, so each request
     * carries the value stored at confirm time; an absent key gives "".
     */
    String scene_id;
    /**
     * Built once in the constructor, then shown and dismissed around each delete request.
     */
    public QMUITipDialog tipDialog;
    /**
     * The list is kept by reference, so a successful delete also removes the entry from the
     * caller's list.
     */
    public KindAutoDeviceListAdapter(Context context,List<HomeDevice> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mDatas = data;
        this.mContext = context;
        tipDialog = new QMUITipDialog.Builder(context)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("正在加载")
                .create();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.leave_home_m_item, viewGroup, false);
            holder = new ViewHolder();
            holder.mTextViewTitle = (TextView) view.findViewById(R.id.device_name);
            holder.mTextViewRoom = (TextView) view.findViewById(R.id.device_posotion);
            holder.mImageViewPower = (ImageView) view.findViewById(R.id.iv_oc);
            holder.mTextViewDel = (TextView) view.findViewById(R.id.device_operation);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final  HomeDevice item = mDatas.get(i);
        // Only the string "1" shows the on image; any other value shows the off image.
        if (item.getOpen().equals("1")){
            holder.mImageViewPower.setImageResource(R.mipmap.button_on);
        } else {
            holder.mImageViewPower.setImageResource(R.mipmap.button_off);
        }
        holder.mTextViewTitle.setText(item.getDevice_Name());
        holder.mTextViewRoom.setText(item.getRoom());
        // The listener is set on every bind, replacing the one a recycled row held, so the device
        // and position it captures belong to the current row.
        holder.mTextViewDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle("删除设备")
                        .setMessage("确认删除吗？")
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
                                SharedPreferences sharedPreferences = mContext.getSharedPreferences("user_message", 0);
                                scene_id = sharedPreferences.getString("scene_id", "");
                                Log.e("KindAutotAdapter", "device_id=" + item.getDevice_Id());
                                Log.e("KindAutoAdapter", "scene_id=" + scene_id);
                                // i is the position the row was bound with, and it becomes the
                                // index removed on success.
                                deleteSceneDevice(item.getDevice_Id(),i);
                            }
                        });
                builder.show();
            }
        });
        return view;
    }
    private class  ViewHolder{
        TextView mTextViewTitle;
        TextView mTextViewRoom;
        ImageView mImageViewPower;
        TextView mTextViewDel;
    }
    /**
     * Sends the delete request; position is the row index to remove if the server reports success.
     */
    private void deleteSceneDevice(String device_id, final int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("Scene_Id", scene_id);
        params.put("Device_Id", device_id);
        RequestUtils.noHttpPostString(0,AHttp.DeleteSceneDevice, params, new OnResponseListener<String>() {
            @Override
            public void onStart(int what) {
                tipDialog.show();
            }

            @Override
            public void onSucceed(int what, Response<String> response) {
                // Only a body with HTTP code 200 is parsed; for other codes, the only visible
                // effect is onFinish closing the dialog.
                if (response.responseCode() == 200) {
                    String result = response.get();
                    Log.e("KindHomeList", "result=" + result);
                    BResult bResult = AHttp.deleteSceneDevice(result);
                    // Status 200 removes the row, redraws the list and notifies subscribers.
                    // Status 500 only shows the server message, and any other status does nothing.
                    // For example, deleting row 2 of 5 leaves 4 rows, and the old row 3 moves to
                    // index 2.
                    if (bResult.getStatus() == 200) {
                        ToastUtil.show(bResult.getMsg(),2000);
                        mDatas.remove(position);
                        KindAutoDeviceListAdapter.this.notifyDataSetChanged();
                        EventBusCarrier eventBusCarrier = new EventBusCarrier();
                        eventBusCarrier.setEventType("8888");
                        EventBus.getDefault().post(eventBusCarrier);
                    }else if (bResult.getStatus() == 500){
                        ToastUtil.show(bResult.getMsg(),2000);
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Only the response body is logged; the row stays in the list.
                String result = response.get();
                Log.e("onFailed","onFailed"+result);
            }

            @Override
            public void onFinish(int what) {
                tipDialog.dismiss();
            }

        });
    }
}
