/*
 * Renders scene cards with name, job time, repeat text, device count and a toggle image whose
 * clicks reach the adapter's child-click listener. The card background and toggle image come from
 * two fields together: Default_Id picks one of four scene styles and Scene_Status picks that
 * style's on or off look.
 */
package com.ao.supermanager.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.Scene;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SceneModelAdapter extends BaseQuickAdapter<Scene, BaseViewHolder> {

    public SceneModelAdapter(int layoutResId, @Nullable List<Scene> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Scene item) {
        helper.setText(R.id.tv_name,item.getScene_Name());
        helper.setText(R.id.tv_time,item.getJob_Time());
        helper.setText(R.id.tv_week,item.getJob_Repeat());
        // Prefixing an empty string turns the numeric count into text, so the CharSequence setText
        // is used and the number is never read as a string resource id.
        helper.setText(R.id.tv_getup_device_num,""+item.getDevice_Num());
        ImageView rb_button = helper.getView(R.id.radio_button);
        helper.addOnClickListener(R.id.radio_button);
        if (item!=null){
            int default_Id=item.getDefault_Id();
            // Only values 0 to 3 match a case; any other Default_Id sets no background or toggle
            // image, so the row keeps whatever its views already showed.
            switch (default_Id){
                // Only status 1 counts as on; any other value, such as 0, gets the off background
                // and the off button image.
                case 0:
                    //起床模式
                    if (item.getScene_Status()==1){
                        helper.setBackgroundRes(R.id.rl_model_getup, R.mipmap.bg_scene_getup);
                        // All four styles share the same on and off button images; only the
                        // background resource differs between them.
                        helper.setImageResource(R.id.radio_button,R.mipmap.button_scene_on);
                    }else {
                        helper.setBackgroundRes(R.id.rl_model_getup, R.mipmap.bg_scene_getup_off);
                        helper.setImageResource(R.id.radio_button,R.mipmap.home_btn_off);
                    }
                    break;
                case 1:
                    //离家模式
                    if (item.getScene_Status()==1){
                        helper.setBackgroundRes(R.id.rl_model_getup, R.mipmap.bg_scene_leave);
                        helper.setImageResource(R.id.radio_button,R.mipmap.button_scene_on);
                    }else {
                        helper.setBackgroundRes(R.id.rl_model_getup, R.mipmap.bg_scene_leave_off);
                        helper.setImageResource(R.id.radio_button,R.mipmap.home_btn_off);
                    }
                    break;
                case 2:
                    //回家模式
                    if (item.getScene_Status()==1){
                        helper.setBackgroundRes(R.id.rl_model_getup, R.mipmap.bg_scene_home);
                        helper.setImageResource(R.id.radio_button,R.mipmap.button_scene_on);
                    }else {
                        helper.setBackgroundRes(R.id.rl_model_getup, R.mipmap.bg_scene_home_off);
                        helper.setImageResource(R.id.radio_button,R.mipmap.home_btn_off);
                    }
                    break;
                case 3:
                    //休眠模式
                    if (item.getScene_Status()==1){
                        helper.setBackgroundRes(R.id.rl_model_getup, R.mipmap.bg_scene_sleep);
                        helper.setImageResource(R.id.radio_button,R.mipmap.button_scene_on);
                    }else {
                        helper.setBackgroundRes(R.id.rl_model_getup, R.mipmap.bg_scene_sleep_off);
                        helper.setImageResource(R.id.radio_button,R.mipmap.home_btn_off);
                    }
                    break;
            }
        }
    }
}
