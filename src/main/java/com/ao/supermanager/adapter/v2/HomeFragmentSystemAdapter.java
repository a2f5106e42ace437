/*
 * Binds one home-screen system block from a HomeSysBean. A blockSmartType of 998 shows two fixed
 * smart tiles. Any other block shows a banner, and its bottom area depends on blockType and
 * hasDev. Type 6 shows up to three icon-and-title entries. Other types show up to three value,
 * unit and title triples, and these are blanked when the LocalNetData singleton reports local
 * mode. In every branch, at most the first three entries of the content list are read.
 */
package com.ao.supermanager.adapter.v2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ao.supermanager.R;
import com.ao.supermanager.bean.v2.HomeSysBean;
import com.ao.supermanager.localNetWorking.LocalNetData;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeFragmentSystemAdapter extends BaseQuickAdapter<HomeSysBean, BaseViewHolder> {
    public HomeFragmentSystemAdapter(int layoutResId, List<HomeSysBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeSysBean item) {
        ConstraintLayout clBg = (ConstraintLayout) helper.getView(R.id.cl_bg);
        LinearLayout llSmart = (LinearLayout) helper.getView(R.id.ll_smart);
        // Value 998 selects the two-tile layout and hides the banner container. Each tile
        // registers its own child click id so the host can tell them apart.
        if (item.getBlockSmartType()==998){
            clBg.setVisibility(View.GONE);
            llSmart.setVisibility(View.VISIBLE);

            ImageView iv1 = (ImageView) helper.getView(R.id.iv_smart_conn_name);
            // The name images have no placeholder or error image, so the view shows nothing until
            // or unless the load succeeds.
            Glide.with(helper.itemView)
                    .load(item.getSmartConnBannerNameUrl())
                    .into(iv1);
            ImageView iv2 = (ImageView) helper.getView(R.id.iv_smart_conn);
            Glide.with(helper.itemView)
                    .load(item.getSmartConnUrl())
                    .placeholder(R.mipmap.home_banner_default)
                    .error(R.mipmap.home_banner_default)
                    .into(iv2);
            helper.addOnClickListener(R.id.cl_smart_conn);

            ImageView iv3 = (ImageView) helper.getView(R.id.iv_smart_cook_name);
            Glide.with(helper.itemView)
                    .load(item.getSmartCookBannerNameUrl())
                    .into(iv3);
            ImageView iv4 = (ImageView) helper.getView(R.id.iv_smart_cook);
            Glide.with(helper.itemView)
                    .load(item.getSmartCookUrl())
                    .placeholder(R.mipmap.home_banner_default)
                    .error(R.mipmap.home_banner_default)
                    .into(iv4);
            helper.addOnClickListener(R.id.cl_smart_cook);

        }else {
            // In banner mode the whole background container is the click target, and the
            // smart-tile ids are not registered.
            helper.addOnClickListener(R.id.cl_bg);
            clBg.setVisibility(View.VISIBLE);
            llSmart.setVisibility(View.GONE);

            TextView tvNonTip = (TextView) helper.getView(R.id.tv_non_tip);
            ConstraintLayout clBottom = (ConstraintLayout) helper.getView(R.id.cl_bottom_view);
            ImageView ivBg = (ImageView) helper.getView(R.id.iv_bg);
            ImageView ivBannerName = (ImageView) helper.getView(R.id.iv_banner_name);
            ImageView ivBannerNameSmart = (ImageView) helper.getView(R.id.iv_banner_name_smart);
            RelativeLayout rlSmartConnect = (RelativeLayout) helper.getView(R.id.rl_smart_connect);
            LinearLayout llSmartConnect1 = (LinearLayout) helper.getView(R.id.ll_smart1);
            LinearLayout llSmartConnect2 = (LinearLayout) helper.getView(R.id.ll_smart2);
            LinearLayout llSmartConnect3 = (LinearLayout) helper.getView(R.id.ll_smart3);
            ImageView ivSmart1 = (ImageView) helper.getView(R.id.iv_smart1);
            ImageView ivSmart2 = (ImageView) helper.getView(R.id.iv_smart2);
            ImageView ivSmart3 = (ImageView) helper.getView(R.id.iv_smart3);


            // Block type 6 uses its own name view. The other one is hidden so a recycled holder
            // never shows both.
            if (item.getBlockType()==6) {
                ivBannerNameSmart.setVisibility(View.VISIBLE);
                ivBannerName.setVisibility(View.GONE);
                Glide.with(helper.itemView)
                        .load(item.getBannerNameUrl())
                        .into(ivBannerNameSmart);
            }else {
                ivBannerName.setVisibility(View.VISIBLE);
                ivBannerNameSmart.setVisibility(View.GONE);
                Glide.with(helper.itemView)
                        .load(item.getBannerNameUrl())
                        .into(ivBannerName);
            }

            Glide.with(helper.itemView)
                    .load(item.getUrl())
                    .placeholder(R.mipmap.home_banner_default)
                    .error(R.mipmap.home_banner_default)
                    .into(ivBg);

            // A hasDev of 0 hides both bottom areas and shows the banner message instead. The
            // content list is not read on this path.
            if (item.getHasDev()==0){
                tvNonTip.setVisibility(View.VISIBLE);
                clBottom.setVisibility(View.GONE);
                rlSmartConnect.setVisibility(View.GONE);
                tvNonTip.setText(item.getBannerMsg());
            }else {
                tvNonTip.setVisibility(View.GONE);
                clBottom.setVisibility(View.VISIBLE);

                // The size is read before branching. The non-6 path may overwrite this copy, but
                // the list itself is never changed.
                int size = item.getHomeSysContentList().size();

                // For type 6, clBottom was just made visible above and is hidden again here, so
                // only the smart-connect row shows.
                if (item.getBlockType()==6){
                    rlSmartConnect.setVisibility(View.VISIBLE);
                    clBottom.setVisibility(View.GONE);

                    if (size==1){
                        llSmartConnect1.setVisibility(View.VISIBLE);
                        llSmartConnect2.setVisibility(View.GONE);
                        llSmartConnect3.setVisibility(View.GONE);
                        // For type 6, getNum() is passed to Glide as the icon source, and
                        // getTitle() becomes the caption.
                        Glide.with(helper.itemView)
                                .load(item.getHomeSysContentList().get(0).getNum())
                                .into(ivSmart1);
                        helper.setText(R.id.tv_smart_text1, item.getHomeSysContentList().get(0).getTitle());
                    }else if (size==2){
                        llSmartConnect1.setVisibility(View.VISIBLE);
                        llSmartConnect2.setVisibility(View.VISIBLE);
                        llSmartConnect3.setVisibility(View.GONE);
                        Glide.with(helper.itemView)
                                .load(item.getHomeSysContentList().get(0).getNum())
                                .into(ivSmart1);
                        helper.setText(R.id.tv_smart_text1, item.getHomeSysContentList().get(0).getTitle());
                        Glide.with(helper.itemView)
                                .load(item.getHomeSysContentList().get(1).getNum())
                                .into(ivSmart2);
                        helper.setText(R.id.tv_smart_text2, item.getHomeSysContentList().get(1).getTitle());
                    }else if (size>=3){
                        llSmartConnect1.setVisibility(View.VISIBLE);
                        llSmartConnect2.setVisibility(View.VISIBLE);
                        llSmartConnect3.setVisibility(View.VISIBLE);
                        Glide.with(helper.itemView)
                                .load(item.getHomeSysContentList().get(0).getNum())
                                .into(ivSmart1);
                        helper.setText(R.id.tv_smart_text1, item.getHomeSysContentList().get(0).getTitle());
                        Glide.with(helper.itemView)
                                .load(item.getHomeSysContentList().get(1).getNum())
                                .into(ivSmart2);
                        helper.setText(R.id.tv_smart_text2, item.getHomeSysContentList().get(1).getTitle());
                        Glide.with(helper.itemView)
                                .load(item.getHomeSysContentList().get(2).getNum())
                                .into(ivSmart3);
                        helper.setText(R.id.tv_smart_text3, item.getHomeSysContentList().get(2).getTitle());
                    }else {
                        llSmartConnect1.setVisibility(View.GONE);
                        llSmartConnect2.setVisibility(View.GONE);
                        llSmartConnect3.setVisibility(View.GONE);
                    }
                }else {
                    rlSmartConnect.setVisibility(View.GONE);
                    clBottom.setVisibility(View.VISIBLE);
                    // The existing comment explains why local mode forces -1 here. The value -1
                    // matches none of the branches below, so it always reaches the final else and
                    // blanks all nine fields. This override applies only to non-6 blocks; type 6
                    // icons still load in local mode.
                    if (LocalNetData.getInstance().getLocalCloudSwitch().equals("0")){
                        //如果是本地模式，把 size 置为-1，这边显示的数据都是云端联网返回的数据，本地不互联，所以显示 "" 空
                        size = -1;
                    }
                    if (size==1){
                        // Block type 15 shows its values with an empty unit field. Every other
                        // type fills the unit from getUnit(). For example, a size of 2 with type
                        // 15 fills values 1 and 2 with no units and blanks slot 3.
                        if (item.getBlockType()==15){
                            helper.setText(R.id.tv_value1, item.getHomeSysContentList().get(0).getNum());
                            helper.setText(R.id.tv_value1_sign, "");
                            helper.setText(R.id.tv_value1_detail, item.getHomeSysContentList().get(0).getTitle());
                        }else {
                            helper.setText(R.id.tv_value1, item.getHomeSysContentList().get(0).getNum());
                            helper.setText(R.id.tv_value1_sign, item.getHomeSysContentList().get(0).getUnit());
                            helper.setText(R.id.tv_value1_detail, item.getHomeSysContentList().get(0).getTitle());
                        }

                        // Unused slots are set to "" explicitly so text from a previously bound
                        // block does not remain.
                        helper.setText(R.id.tv_value2, "");
                        helper.setText(R.id.tv_value2_sign, "");
                        helper.setText(R.id.tv_value2_detail, "");

                        helper.setText(R.id.tv_value3, "");
                        helper.setText(R.id.tv_value3_sign, "");
                        helper.setText(R.id.tv_value3_detail, "");
                    }else if (size==2){
                        if (item.getBlockType()==15){
                            helper.setText(R.id.tv_value1, item.getHomeSysContentList().get(0).getNum());
                            helper.setText(R.id.tv_value1_sign, "");
                            helper.setText(R.id.tv_value1_detail, item.getHomeSysContentList().get(0).getTitle());
                            helper.setText(R.id.tv_value2, item.getHomeSysContentList().get(1).getNum());
                            helper.setText(R.id.tv_value2_sign, "");
                            helper.setText(R.id.tv_value2_detail, item.getHomeSysContentList().get(1).getTitle());
                        }else {
                            helper.setText(R.id.tv_value1, item.getHomeSysContentList().get(0).getNum());
                            helper.setText(R.id.tv_value1_sign, item.getHomeSysContentList().get(0).getUnit());
                            helper.setText(R.id.tv_value1_detail, item.getHomeSysContentList().get(0).getTitle());
                            helper.setText(R.id.tv_value2, item.getHomeSysContentList().get(1).getNum());
                            helper.setText(R.id.tv_value2_sign, item.getHomeSysContentList().get(1).getUnit());
                            helper.setText(R.id.tv_value2_detail, item.getHomeSysContentList().get(1).getTitle());
                        }

                        helper.setText(R.id.tv_value3, "");
                        helper.setText(R.id.tv_value3_sign, "");
                        helper.setText(R.id.tv_value3_detail, "");
                    }else if (size>=3){
                        if (item.getBlockType()==15){
                            helper.setText(R.id.tv_value1, item.getHomeSysContentList().get(0).getNum());
                            helper.setText(R.id.tv_value1_sign, "");
                            helper.setText(R.id.tv_value1_detail, item.getHomeSysContentList().get(0).getTitle());
                            helper.setText(R.id.tv_value2, item.getHomeSysContentList().get(1).getNum());
                            helper.setText(R.id.tv_value2_sign, "");
                            helper.setText(R.id.tv_value2_detail, item.getHomeSysContentList().get(1).getTitle());
                            helper.setText(R.id.tv_value3, item.getHomeSysContentList().get(2).getNum());
                            helper.setText(R.id.tv_value3_sign, "");
                            helper.setText(R.id.tv_value3_detail, item.getHomeSysContentList().get(2).getTitle());
                        }else {
                            helper.setText(R.id.tv_value1, item.getHomeSysContentList().get(0).getNum());
                            helper.setText(R.id.tv_value1_sign, item.getHomeSysContentList().get(0).getUnit());
                            helper.setText(R.id.tv_value1_detail, item.getHomeSysContentList().get(0).getTitle());
                            helper.setText(R.id.tv_value2, item.getHomeSysContentList().get(1).getNum());
                            helper.setText(R.id.tv_value2_sign, item.getHomeSysContentList().get(1).getUnit());
                            helper.setText(R.id.tv_value2_detail, item.getHomeSysContentList().get(1).getTitle());
                            helper.setText(R.id.tv_value3, item.getHomeSysContentList().get(2).getNum());
                            helper.setText(R.id.tv_value3_sign, item.getHomeSysContentList().get(2).getUnit());
                            helper.setText(R.id.tv_value3_detail, item.getHomeSysContentList().get(2).getTitle());
                        }

                    }else {
                        helper.setText(R.id.tv_value1, "");
                        helper.setText(R.id.tv_value1_sign, "");
                        helper.setText(R.id.tv_value1_detail, "");

                        helper.setText(R.id.tv_value2, "");
                        helper.setText(R.id.tv_value2_sign, "");
                        helper.setText(R.id.tv_value2_detail, "");

                        helper.setText(R.id.tv_value3, "");
                        helper.setText(R.id.tv_value3_sign, "");
                        helper.setText(R.id.tv_value3_detail, "");
                    }
                }
            }
        }
    }
}
