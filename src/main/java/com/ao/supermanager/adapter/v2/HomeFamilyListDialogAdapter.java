/*
 * Lists families, marking the one whose bean is flagged selected with its own background color,
 * text color and a visible check image. A family name that Util.isMobileNO accepts is shown
 * through Util.phoneNumberFormat, and any other name is shown unchanged.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.MyFamily;
import com.ao.supermanager.utils.Util;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeFamilyListDialogAdapter extends BaseQuickAdapter<MyFamily, BaseViewHolder> {
    public HomeFamilyListDialogAdapter(int layoutResId, @Nullable List<MyFamily> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MyFamily item) {

        ConstraintLayout cl_family_item_bg = helper.getView(R.id.cl_family_item_bg);
        TextView tv_family_name = helper.getView(R.id.tv_family_name);
        ImageView iv_selected = helper.getView(R.id.iv_selected);
        // 对手机号码作处理
        if (Util.isMobileNO(item.getFamily_Name())) {
            tv_family_name.setText(Util.phoneNumberFormat(item.getFamily_Name()));
        } else {
            tv_family_name.setText(item.getFamily_Name());
        }
        // Each branch sets the background, the text color and the check visibility together, so a
        // recycled row never carries another family's selection look. INVISIBLE keeps the check
        // image's space, so the name does not move when the selection changes.
        if (item.isSelected()) {
            cl_family_item_bg.setBackgroundColor(helper.itemView.getResources().getColor(R.color.family_list_bg_color_selected));
            iv_selected.setVisibility(View.VISIBLE);
            tv_family_name.setTextColor(helper.itemView.getResources().getColor(R.color.family_list_name_color_selected));
        } else {
            cl_family_item_bg.setBackgroundColor(helper.itemView.getResources().getColor(R.color.family_list_bg_color_unselected));
            tv_family_name.setTextColor(helper.itemView.getResources().getColor(R.color.family_list_name_color_unselected));
            iv_selected.setVisibility(View.INVISIBLE);
        }

    }

}
