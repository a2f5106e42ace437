/*
 * First-run guide that pages through full-screen images in a ViewPager. GuideAdapter builds one
 * ImageView per entry in GUIDE_IMAGES. A page listener shows the start button only on the last
 * page. Tapping the button records the guide as seen, opens LoginActivity and finishes this
 * screen.
 */
package com.ao.supermanager.activity.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ao.supermanager.R;
import com.ao.supermanager.utils.SpUtils;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

/**
 * 首次安装后的引导页：左右滑动的几张引导图，最后一页显示"立即体验"，
 * 点击后记下已看过引导(下次启动直接进登录页)，打开登录页并关闭引导页
 */
public class WelcomeGuideActivity extends Activity implements View.OnClickListener {
    /**
     * The page count comes from this array. Adding an image adds a page and moves the start button
     * to the new last page.
     */
    private static final int[] GUIDE_IMAGES = {
            R.mipmap.welcome_guide_1,
            R.mipmap.welcome_guide_2,
            R.mipmap.welcome_guide_3
    };

    private ViewPager vp_guide;
    private QMUIRoundButton btn_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.translucent(this);
        setContentView(R.layout.activity_welcome_guide);
        vp_guide = findViewById(R.id.vp_guide);
        btn_start = findViewById(R.id.btn_start);
        btn_start.setOnClickListener(this);
        vp_guide.setAdapter(new GuideAdapter());
        vp_guide.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Page 0, shown first, does not fire onPageSelected, so the button's starting
                // visibility comes from the layout.
                btn_start.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_start) {
            // 1表示已看过引导，SplashActivity读到非0即直接进入登录页
            SpUtils.setWelcome(this, 1);
            startActivity(new Intent(this, LoginActivity.class));
            // Finished so that pressing back on the login page does not return to the guide.
            finish();
        }
    }

    private class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page's key object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(WelcomeGuideActivity.this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GUIDE_IMAGES[position]);
            // Each page is a new full-size ImageView with centre-crop scaling.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page's view when ViewPager drops it, so only nearby pages stay attached.
            container.removeView((View) object);
        }
    }
}
