/*
 * Binds each FncuTcuInfo to a device row and forwards the row's taps to a
 * TcuListControllerListener supplied through setListener. Each row shows a name, a room and
 * fan-valve line, and virtual and master badges. The row has select, delete, unbind and set-master
 * buttons. A set-master tap first opens a three-column dialog backed by a TcuModeListAdapter, with
 * modes pre-checked from the record's CusFun flags, and on confirm hands the checked labels to the
 * listener. The adapter does no device work itself, and taps are dropped while no listener is set.
 */
package com.ao.supermanager.tempmesh.roomfreshair;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ao.supermanager.R;
import com.ao.supermanager.base.BaseRecyclerAdapter;
import com.ao.supermanager.base.RecyclerViewHolder;
import com.ao.supermanager.tempmesh.roomfreshair.bean.CusFun;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FanValve;
import com.ao.supermanager.tempmesh.roomfreshair.bean.FncuTcuInfo;
import com.ao.supermanager.utils.ToastUtil;
import com.ao.supermanager.view.AOSmithTCUModeDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表
 */
public class TcuListAdapter extends BaseRecyclerAdapter<FncuTcuInfo> {

    private Context mContext;
    private TcuListControllerListener mListener;
    private List<String> checkedList = new ArrayList<>();


    /**
     * Implemented by the host screen; each callback gets the bound FncuTcuInfo, and selectRoom and
     * deleteTcu also get the adapter position captured when the row was bound.
     */
    interface TcuListControllerListener {
        // 选择房间
        void selectRoom(int position, FncuTcuInfo tcuInfo);

        // 删除设备
        void deleteTcu(int p, FncuTcuInfo tcuInfo);

        // 解绑设备
        void unbindTcu(FncuTcuInfo tcuInfo);

        // 设为主控
        void setMainTcu(List<String> modeList, FncuTcuInfo tcuInfo);
    }

    private static final String TAG = "TcuListAdapter";

    public TcuListAdapter(Context context, List<FncuTcuInfo> mData) {
        super(context, mData);
        this.mContext = context;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_tcu_info_layout;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, FncuTcuInfo data) {
        // tcuId is read as hexadecimal and shown in decimal: "0A" becomes 10, and "05" becomes 5,
        // padded to "05"; a null or non-hex id makes Integer.parseInt throw NumberFormatException.
        int tcuName = Integer.parseInt(data.getTcuId(), 16);
        String tcuNameStr = String.valueOf(tcuName);
        //小于10自动添0
        if (tcuName < 10) {
            tcuNameStr = "0" + tcuName;
        }
        // 设备名称
        holder.setText(R.id.tv_tcu_name, data.getDeviceName() + tcuNameStr);

        // Joins valves as "风阀<id>、" and then drops the final one-character separator, so ids 1 and
        // 3 give "风阀1、风阀3"; a null or empty list leaves the builder empty.
        StringBuilder stringBuilder = new StringBuilder();
        List<FanValve> fanValves = data.getFanValveArr();
        if (fanValves != null && !fanValves.isEmpty()) {
            for (FanValve valve : fanValves) {
                stringBuilder.append("风阀" + valve.getFanValveId());
                stringBuilder.append("、");
            }
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        // Valve text is shown only alongside a room name; with no room name the row reads "未设置"
        // even when valves exist.
        if (!TextUtils.isEmpty(data.getRoomName())) {
            holder.setText(R.id.tv_tcu_detail, data.getRoomName() + (stringBuilder.length() > 0 ? " | " + stringBuilder : ""));
        } else {
            holder.setText(R.id.tv_tcu_detail, "未设置");
        }

        // Holders are reused, so both branches set visibility explicitly; only the exact string
        // "1" shows the badge.
        if ("1".equals(data.getVirtual())) {
            holder.getView(R.id.img_xuni).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.img_xuni).setVisibility(View.GONE);
        }

        if ("1".equals(data.getIsFreshMaster())) {
            holder.getView(R.id.img_main_label).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.img_main_label).setVisibility(View.GONE);
        }

        // 设为主控
        holder.getView(R.id.btn_setting).setOnClickListener(view -> {
            // A record without fncuId cannot be made master; the toast shows and no dialog opens.
            if (TextUtils.isEmpty(data.getFncuId())) {
                ToastUtil.show("当前温控器未建立绑定关系");
                return;
            }
            List<String> modeList = new ArrayList<>();
            modeList.add("除湿");
            modeList.add("加湿");
            modeList.add("负氧离子");
            TcuModeListAdapter mAdapter = new TcuModeListAdapter(mContext, modeList);
            // Flags map by position: dh checks index 0, mist index 1 and anion index 2; a null
            // CusFun leaves all three unchecked.
            CusFun cusFun = data.getCusFun();
            if (cusFun != null) {
                if ("1".equals(cusFun.getDh())) {
                    mAdapter.addCheckedList(modeList.get(0));
                }
                if ("1".equals(cusFun.getMist())) {
                    mAdapter.addCheckedList(modeList.get(1));
                }
                if ("1".equals(cusFun.getAnion())) {
                    mAdapter.addCheckedList(modeList.get(2));
                }
            }
            AOSmithTCUModeDialog mDialog = new AOSmithTCUModeDialog(mContext, R.style.ao_smith_dialog);
            mDialog.setTitleText("设为新风控制器");
            mDialog.setAdapter(mAdapter);
            mDialog.setLayoutManager(new GridLayoutManager(mContext, 3));
            mDialog.setYesOnclickListener(view1 -> {
                // This is the mode adapter's own list, so it reflects every toggle made in the
                // dialog before confirming.
                List<String> list = mAdapter.getCheckedList();
                if (mListener != null) {
                    mListener.setMainTcu(list, data);
                }
                mDialog.dismiss();
            });
            mDialog.setNoOnclickListener(() -> {
                mDialog.dismiss();
            });
            mDialog.show();
        });

        // 选择
        holder.getView(R.id.btn_select).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.selectRoom(position, data);
            }
        });

        // 删除设备
        holder.getView(R.id.tv_delete).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.deleteTcu(position, data);
            }
        });

        // 解绑
        holder.getView(R.id.tv_unbind).setOnClickListener(view -> {
            if (mListener != null) {
                mListener.unbindTcu(data);
            }
        });
    }

    /**
     * Click lambdas read mListener when tapped, so a listener set after rows were bound still
     * receives their taps.
     */
    public void setListener(TcuListControllerListener mListener) {
        this.mListener = mListener;
    }
}
