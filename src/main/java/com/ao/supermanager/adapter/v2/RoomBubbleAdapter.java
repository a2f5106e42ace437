/*
 * Binds each RoomBubble to a tile whose width fits five across the screen. Types 9 and 10 show a
 * level bubble whose image is picked from the level string. Every other type shows a reading
 * bubble with value, unit, name and an icon. For types 3, 4 and 5, readings above a fixed limit
 * switch the icon to a warning image and the value and unit text to red.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.RoomBubble;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.List;

public class RoomBubbleAdapter extends BaseQuickAdapter<RoomBubble, BaseViewHolder> {


    public RoomBubbleAdapter(int layoutResId, @Nullable List<RoomBubble> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RoomBubble item) {


        // The cast requires the item view to be attached under a RecyclerView, which is the case
        // for any adapter row.
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) helper.itemView.getLayoutParams();

        // Width is the screen width less 12 dp, divided by 5. For example, a 1080 px screen at
        // density 3.0 gives 12 dp = 36 px, so each tile is (1080 − 36) / 5 = 208 px.
        p.width=(QMUIDisplayHelper.getScreenWidth(helper.itemView.getContext())-QMUIDisplayHelper.dp2px(helper.itemView.getContext(),12))/5;

        ConstraintLayout ll_complete_bubble=helper.getView(R.id.ll_complete_bubble);
        TextView tv_complete_name=helper.getView(R.id.tv_complete_name);
        ImageView iv_complete_bubble =helper.getView(R.id.iv_complete_bubble);

        ConstraintLayout cl_combo_bubble =helper.getView(R.id.cl_combo_bubble);
        ImageView iv_bubble_logo=helper.getView(R.id.iv_bubble_logo);
        TextView tv_num=helper.getView(R.id.tv_num);
        TextView tv_unit=helper.getView(R.id.tv_unit);
        TextView tv_name=helper.getView(R.id.tv_name);

        int type= item.getType();


        // Types 9 and 10 use the level-bubble layout and hide the reading layout; all other types
        // do the opposite.
        if (type == 9 || type == 10){//综合气泡

            ll_complete_bubble.setVisibility(View.VISIBLE);
            cl_combo_bubble.setVisibility(View.GONE);

            tv_complete_name.setText(item.getName());
            // equals is called on this value, so level bubbles must carry a non-null num.
            String number=item.getNum();

            // Levels "1" to "4" pick the images suffixed _0 to _3, and "-1" picks the exception
            // image. Any other string leaves the image from the row's last binding.
            if (type==9){

                if (number.equals("1")) {
                    iv_complete_bubble.setImageResource(R.mipmap.tvoc_q_0);
                } else if (number.equals("2")) {
                    iv_complete_bubble.setImageResource(R.mipmap.tvoc_q_1);
                } else if (number.equals("3")){
                    iv_complete_bubble.setImageResource(R.mipmap.tvoc_q_2);
                } else if (number.equals("4")){
                    iv_complete_bubble.setImageResource(R.mipmap.tvoc_q_3);
                } else if (number.equals("-1")) {
                    iv_complete_bubble.setImageResource(R.mipmap.bubble_common_exception);
                }

            }else if (type==10){

                if (number.equals("1")) {
                    iv_complete_bubble.setImageResource(R.mipmap.air_quality_0);
                } else if (number.equals("2")) {
                    iv_complete_bubble.setImageResource(R.mipmap.air_quality_1);
                } else if (number.equals("3")){
                    iv_complete_bubble.setImageResource(R.mipmap.air_quality_2);
                } else if (number.equals("4")){
                    iv_complete_bubble.setImageResource(R.mipmap.air_quality_3);
                } else if (number.equals("-1")) {
                    iv_complete_bubble.setImageResource(R.mipmap.bubble_common_exception);
                }

            }

        }else {

            ll_complete_bubble.setVisibility(View.GONE);
            cl_combo_bubble.setVisibility(View.VISIBLE);

            // num stays 0 when the value is null or empty. In that case tv_num keeps its previous
            // text and the threshold checks below see 0. A non-numeric string makes Double.valueOf
            // throw NumberFormatException.
            double num=0;

            if (item.getNum() != null && !"".equals(item.getNum())) {

                num=Double.valueOf(item.getNum());

                // Negative readings show the gang_gang string instead of the number. For example,
                // "-1" is not displayed as -1.
                if (num<0){
                    tv_num.setText(helper.itemView.getResources().getString(R.string.gang_gang));
                }else {
                    tv_num.setText(item.getNum());
                }
            }

            tv_unit.setText(item.getUnit());
            tv_name.setText(item.getName());

            // Colours are reset to white before the type checks, so a recycled tile that was red
            // returns to white. Only the warning branches below override this.
            tv_num.setTextColor(helper.itemView.getResources().getColor(R.color.white));
            tv_unit.setTextColor(helper.itemView.getResources().getColor(R.color.white));

            // Types 1, 2, 6, 7 and 8 only set an icon; types 3, 4 and 5 also compare num against a
            // limit. A type outside 1 to 8 keeps whatever icon the tile showed last.
            if (type==1) {

                iv_bubble_logo.setImageResource(R.mipmap.tem_bubble);

            }else if (type==2){
                iv_bubble_logo.setImageResource(R.mipmap.hum_bubble);

            }else if (type==3){

                //co2
                if (num>3000){

                    // Limits are strictly greater-than, so 3000 itself is shown as normal and
                    // 3000.5 as a warning.
                    iv_bubble_logo.setImageResource(R.mipmap.bubble_common_warning);
                    tv_num.setTextColor(helper.itemView.getResources().getColor(R.color.bubble_warn_red));
                    tv_unit.setTextColor(helper.itemView.getResources().getColor(R.color.bubble_warn_red));

                }else {

                    iv_bubble_logo.setImageResource(R.mipmap.co2_bubble);
                    tv_num.setTextColor(helper.itemView.getResources().getColor(R.color.white));
                    tv_unit.setTextColor(helper.itemView.getResources().getColor(R.color.white));

                }

            }else if (type==4){

                // Here the limit is 0.2. For example, 0.25 shows the warning and 0.2 shows
                // pa_bubble.
                if (num>0.2) {

                    iv_bubble_logo.setImageResource(R.mipmap.bubble_common_warning);
                    tv_num.setTextColor(helper.itemView.getResources().getColor(R.color.bubble_warn_red));
                    tv_unit.setTextColor(helper.itemView.getResources().getColor(R.color.bubble_warn_red));

                }else {
                    iv_bubble_logo.setImageResource(R.mipmap.pa_bubble);
                    tv_num.setTextColor(helper.itemView.getResources().getColor(R.color.white));
                    tv_unit.setTextColor(helper.itemView.getResources().getColor(R.color.white));
                }

            }else if (type==5){

                // Here the limit is 150. For example, 151 shows the warning and 150 shows
                // pm25_bubble.
                if (num>150) {
                    iv_bubble_logo.setImageResource(R.mipmap.bubble_common_warning);
                    tv_num.setTextColor(helper.itemView.getResources().getColor(R.color.bubble_warn_red));
                    tv_unit.setTextColor(helper.itemView.getResources().getColor(R.color.bubble_warn_red));

                }else {

                    iv_bubble_logo.setImageResource(R.mipmap.pm25_bubble);
                    tv_num.setTextColor(helper.itemView.getResources().getColor(R.color.white));
                    tv_unit.setTextColor(helper.itemView.getResources().getColor(R.color.white));
                }

            }else if (type==6){
                // Type 6 uses the same icon as type 5 but has no warning limit.
                iv_bubble_logo.setImageResource(R.mipmap.pm25_bubble);

            }else if (type==7){
                iv_bubble_logo.setImageResource(R.mipmap.tds_bubble);

            }else if (type==8){
                iv_bubble_logo.setImageResource(R.mipmap.hot_bubble);
            }

        }

    }
}
