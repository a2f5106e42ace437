/*
 * Renders one home-screen banner card from a HomeBanner passed in the fragment arguments and
 * routes taps on it. onCreate pulls the banner out of the arguments bundle. onCreateView then
 * inflates the card, picks a background image from the banner's block type, fills up to three
 * metric rows and installs the click handler. A tap opens device pairing, a device web page or a
 * hash-routed page under the image host, depending on whether the block type contains "wifi" and
 * whether the banner has a URL. With no banner, the card keeps its layout defaults and taps do
 * nothing.
 */
package com.ao.supermanager.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ao.supermanager.R;
import com.ao.supermanager.activity.AiLinkActivity;
import com.ao.supermanager.activity.AirCleanWebViewActivity;
import com.ao.supermanager.activity.NewMainActivity;
import com.ao.supermanager.activity.WebLoadingActivity;
import com.ao.supermanager.base.BaseFragment;
import com.ao.supermanager.bean.HomeBanner;
import com.ao.supermanager.net.AHttp;
import com.ao.supermanager.utils.Util;

public class ContentFragment extends BaseFragment {
    private TextView tv_room1;
    private TextView tv_room2;
    private TextView tv_room3;
    private TextView tv_value1;
    private TextView tv_value2;
    private TextView tv_value3;
    private TextView tv_unit1;
    private TextView tv_unit2;
    private TextView tv_unit3;
    private TextView tv_content;
    private RelativeLayout rl_bg;
    /**
     * Set only in onCreate from the "data" argument; null means the card shows no content and
     * ignores taps.
     */
    private HomeBanner homeBanner;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_banner_layout, container, false);
        initView(view);
        // With no banner, every view keeps what the layout declares.
        if (homeBanner != null) {
            tv_content.setText(homeBanner.getBlockName());
            // Block types are matched exactly and case-sensitively, and an unmatched type leaves
            // the layout's background. airBox and wifiSmoke reuse the gas image that wifiGas uses.
            if (homeBanner.getBlockType().equals("humity")) {
                rl_bg.setBackgroundResource(R.mipmap.home_chushi);
            } else if (homeBanner.getBlockType().equals("newAir")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_xinfeng_banner);
            } else if (homeBanner.getBlockType().equals("warm")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_warm_banner);
            } else if (homeBanner.getBlockType().equals("water")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_water_banner);
            } else if (homeBanner.getBlockType().equals("wifiCombi")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_combi_banner);
            } else if (homeBanner.getBlockType().equals("wifiGas")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_gas_banner);
            } else if (homeBanner.getBlockType().equals("wifiWater")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_pure_banner);
            }else if (homeBanner.getBlockType().equals("airBox")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_gas_banner);
            }else if (homeBanner.getBlockType().equals("wifiSmoke")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_gas_banner);
            }else if (homeBanner.getBlockType().equals("airContr")) {
                rl_bg.setBackgroundResource(R.mipmap.banner_songxia_aircondi);
            }else if (homeBanner.getBlockType().equals("cooker")) {
                rl_bg.setBackgroundResource(R.mipmap.xia_home_health_banner);
            }else  if (homeBanner.getBlockType().equals("kitchen")){
                rl_bg.setBackgroundResource(R.mipmap.xia_home_kitchen_bg);
            }
            // Only indices 0 to 2 are shown, each as a title plus one text view holding the number
            // followed by the unit. A list of two leaves the third row at its layout defaults, and
            // a list of five shows just the first three.
            if (homeBanner.getBannerChilds() != null) {
                for (int i = 0; i < homeBanner.getBannerChilds().size(); i++) {
                    if (i == 0) {
                        tv_room1.setText(homeBanner.getBannerChilds().get(i).getMetricTitle());
                        tv_value1.setText(homeBanner.getBannerChilds().get(i).getMetricNum() + homeBanner.getBannerChilds().get(i).getMetricUnit());
                    } else if (i == 1) {
                        tv_room2.setText(homeBanner.getBannerChilds().get(i).getMetricTitle());
                        tv_value2.setText(homeBanner.getBannerChilds().get(i).getMetricNum() + homeBanner.getBannerChilds().get(i).getMetricUnit());
                    } else if (i == 2) {
                        tv_room3.setText(homeBanner.getBannerChilds().get(i).getMetricTitle());
                        tv_value3.setText(homeBanner.getBannerChilds().get(i).getMetricNum() + homeBanner.getBannerChilds().get(i).getMetricUnit());
                    }
                }
            }
        }
        rl_bg.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // Returns before anything else when Util.isFastClick2() reports true or no banner
                // was supplied, so rapid repeat taps and empty cards open nothing.
                if (Util.isFastClick2() || homeBanner == null)return;
                // For example, a banner URL "abc" becomes PICURL + "/dist/index.html#abc"; only
                // the final branch uses this prefixed form.
                String url=AHttp.PICURL+"/dist/index.html#"+homeBanner.getUrl();
                String blockType=homeBanner.getBlockType();
                // The "wifi" test is case-sensitive, so "wifiGas" matches while "water" falls
                // through to the web page branch. A wifi block with an empty URL sends the user to
                // AiLinkActivity with the current device flag.
                if (blockType.indexOf("wifi")>-1&&"".equals(homeBanner.getUrl())){
                    Intent intent=new Intent(getContext(), AiLinkActivity.class);
                    intent.putExtra("flag", NewMainActivity.userDeviceFlag);
                    startActivity(intent);
                }else if (blockType.indexOf("wifi")>-1&&!"".equals(homeBanner.getUrl())){
                    Intent intent=new Intent(getContext(), AirCleanWebViewActivity.class);
                    intent.putExtra("url",homeBanner.getUrl());
                    // A wifi block whose type also contains "Water", such as wifiWater, is sent as
                    // product type 21, and the rest, such as wifiGas or wifiCombi, as 24. This
                    // branch passes the raw banner URL, without the host prefix.
                    if (blockType.indexOf("Water")>-1){
                        intent.putExtra("productType", "21");
                    }else {
                        intent.putExtra("productType", "24");
                    }
                    intent.putExtra("device_id",homeBanner.getDevice_Id());
                    startActivity(intent);
                }else {
                    Intent intent=new Intent(getContext(), WebLoadingActivity.class);
                    intent.putExtra("url",url);
                    startActivity(intent);
                }
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Banner and position are read only when "data" is present; otherwise the banner stays
            // null and position keeps 0.
            if (arguments.getSerializable("data") != null) {
                homeBanner = (HomeBanner) arguments.getSerializable("data");
                position = arguments.getInt("position");
            }
        }
    }

    private void initView(View view) {
        // The block name goes into the layout's tv_num view.
        tv_content = view.findViewById(R.id.tv_num);
        tv_room1 = view.findViewById(R.id.tv_room1);
        tv_room2 = view.findViewById(R.id.tv_room2);
        tv_room3 = view.findViewById(R.id.tv_room3);
        tv_value1 = view.findViewById(R.id.tv_value1);
        tv_value2 = view.findViewById(R.id.tv_value2);
        tv_value3 = view.findViewById(R.id.tv_value3);
        tv_unit1 = view.findViewById(R.id.tv_unit1);
        tv_unit2 = view.findViewById(R.id.tv_unit2);
        tv_unit3 = view.findViewById(R.id.tv_unit3);
        rl_bg = view.findViewById(R.id.rl_bg);
    }

}
