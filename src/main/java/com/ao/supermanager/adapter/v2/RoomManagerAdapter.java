/*
 * Binds each RoomManagerBean to a draggable row showing the room name, a deletable or
 * non-deletable icon and the device count. Two fields set by the owner control an edit state. One
 * switches the row between the delete icon and the device count; the other sets the image of
 * iv_rm_into. The setters only store values, so rows change only when they are bound again, for
 * example after the owner notifies the adapter.
 */
package com.ao.supermanager.adapter.v2;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.RoomManagerBean;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class RoomManagerAdapter extends BaseItemDraggableAdapter<RoomManagerBean, BaseViewHolder> {

    /**
     * Stores -1 until setDeleteIconVisibility is called, and otherwise a View visibility constant.
     */
    private int visibility;
    /**
     * Holds a drawable id applied to iv_rm_into by handlerViewVisibility; it is -1 until
     * setIntoRes is called.
     */
    private int intoRes;

    public RoomManagerAdapter(int layoutResId, @Nullable List<RoomManagerBean> data) {
        super(layoutResId, data);
        visibility=-1;
        intoRes=-1;
    }

    @Override
    protected void convert(BaseViewHolder holder, RoomManagerBean item) {

        Log.i(TAG,"RoomManagerAdapter convert");

        // Until setDeleteIconVisibility is called, rows keep the layout's own visibility and arrow
        // image.
        if (visibility!=-1){
            handlerViewVisibility(holder);
        }

        holder.setText(R.id.tv_room_name_mg, item.getRoomName());
        // Non-deletable rooms get the no-delete image; deletable rooms get the layout's delete
        // image back.
        if (!item.isValidDel()){
            holder.setImageResource(R.id.rm_delete_iv,R.mipmap.no_delete);
        }else {
            holder.setImageResource(R.id.rm_delete_iv,R.mipmap.sf_room_delete);
        }
        // For example, a count of 4 gives "4个设备".
        holder.setText(R.id.tv_rm_device_size,item.getDeviceCount()+"个设备");
    }



    public void setDeleteIconVisibility(int visibility) {
        this.visibility = visibility;
    }

    public void setIntoRes(int intoRes) {
        this.intoRes = intoRes;
    }

    /**
     * View.VISIBLE shows the delete icon and hides the device count; any other stored value does
     * the reverse. The delete icon's click is registered on each bind, so the host's item-child
     * listener receives it.
     */
    private void handlerViewVisibility(BaseViewHolder holder){

        ImageView rm_delete_iv=holder.getView(R.id.rm_delete_iv);
        holder.addOnClickListener(R.id.rm_delete_iv);
        TextView tv_rm_device_size=holder.getView(R.id.tv_rm_device_size);
        if (visibility==View.VISIBLE){
            rm_delete_iv.setVisibility(View.VISIBLE);
            tv_rm_device_size.setVisibility(View.GONE);
        }else {

            rm_delete_iv.setVisibility(View.GONE);
            tv_rm_device_size.setVisibility(View.VISIBLE);

        }

        holder.setImageResource(R.id.iv_rm_into,intoRes);

    }
}
