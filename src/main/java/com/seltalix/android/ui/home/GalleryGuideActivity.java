/*
 * Shows a swipeable first-run guide of four inflated tutorial layouts in a ViewPager and, when the
 * user leaves it, records that the guide was seen and opens MainActivity. onCreate builds the page
 * list that the inner adapter serves by position, so the list is filled before the adapter is set.
 * Each of the three clickable views (the skip text, the start button and the yin_zui image on the
 * last page) runs stopGuide, which clears isFirstIn in the first_pref preferences, starts the next
 * screen and finishes. Page changes forward the selected index to animal, and JPush is told of
 * each resume and pause.
 */
package com.seltalix.android.ui.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.ui.BaseFragmentActivity;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @name 引导页
 */
public class GalleryGuideActivity extends BaseFragmentActivity implements
        ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    /**
     * Tutorial page views in display order; the adapter adds and returns these same instances
     * instead of inflating per position, so each page is created once for the activity's life.
     */
    private List<View> pagers = new ArrayList<View>();
    private VerticalFragementPagerAdapter mAdapter;
    private SharedPreferences preferences;
    private SharedPreferences sharePre;
    private Button start;
    private ImageView yin_zui;
    private boolean isOpen = false;
    private TextView skip;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.galleryguide_layout);
        // first_pref holds the isFirstIn flag cleared by stopGuide; GUE_PWD is read here only for
        // isopen.
        preferences = getSharedPreferences("first_pref",
                Context.MODE_PRIVATE);
        sharePre = getSharedPreferences("GUE_PWD", Context.MODE_PRIVATE);
        isOpen = sharePre.getBoolean("isopen", false);
        mPager = (ViewPager) findViewById(R.id.pager);
        skip = (TextView) findViewById(R.id.pager_skip);
        skip.setOnClickListener(click);
        // Inflated with a null parent because the adapter attaches each view to the pager later,
        // in instantiateItem.
        View view0 = LayoutInflater.from(this).inflate(R.layout.layout_tutorial_0, null);
        pagers.add(view0);
        View view1 = LayoutInflater.from(this).inflate(R.layout.layout_tutorial_1, null);
        pagers.add(view1);
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_tutorial_3, null);
        pagers.add(view2);
        View view3 = LayoutInflater.from(this).inflate(R.layout.layout_tutorial_5, null);
        // Only the last page carries the start button and the yin_zui image, so these lookups run
        // on view3 rather than on the activity layout.
        start = (Button) view3.findViewById(R.id.gallery_start);
        start.setOnClickListener(click);
        pagers.add(view3);
        yin_zui = (ImageView) view3.findViewById(R.id.yin_zui);
        yin_zui.setOnClickListener(click);
        mAdapter = new VerticalFragementPagerAdapter();
        mPager.setAdapter(mAdapter);
        mPager.setOnPageChangeListener(this);
        animal(0);
    }

    /**
     * 停止引导页面
     */
    private void stopGuide() {
        // The flag is saved with commit, which writes synchronously, so it is stored before this
        // activity finishes.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("isFirstIn", false);
        editor.commit();
        // Whether there is no stored user or token, the user's isFirstLogin is 1, or neither, each
        // branch starts MainActivity; the branches differ only in the log line.
        if (SPDBService.getNewUserInfo(this) == null || (TextUtils.isEmpty(SPDBService.getNewUserInfo(this).getToken()))) {
            KLog.d("----------3");
            ToolUtlis.startActivityAnim(this, MainActivity.class);//去首页
        } else {
            if (SPDBService.getNewUserInfo(this).getUserInfoInfo().getIsFirstLogin() == 1) {
                KLog.d("----------1");
                ToolUtlis.startActivityAnim(this, MainActivity.class);//去首页
            } else {
                KLog.d("----------2");
                ToolUtlis.startActivityAnim(this, MainActivity.class);//去首页
            }
        }
        // Finishing takes the guide off the back stack, so Back from MainActivity does not return
        // to it.
        finish();
    }

    private class VerticalFragementPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagers.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view is added to the container and returned itself as the key object, which
            // is why isViewFromObject can compare by identity.
            container.addView(pagers.get(position));
            return pagers.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view detaches it but keeps it in pagers, so instantiateItem can add the
            // same instance again when the user swipes back.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Shared by skip, start and yin_zui; each of these ids leads to stopGuide, so any way out of
     * the guide records it as seen.
     */
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.gallery_start) {
                stopGuide();

            } else if (i == R.id.pager_skip) {
                stopGuide();

            } else if (i == R.id.yin_zui) {
                stopGuide();

            }
        }
    };

    private void animal(int index) {
    }

    @Override
    protected void onResume() {
        // Reports the resume to JPush with the application context, matched by the JPush call in
        // onPause.
        JPushInterface.onResume(getApplicationContext());
        super.onResume();
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(getApplicationContext());
        super.onPause();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Forwards the selected page index to animal, as onCreate does for page 0.
        animal(arg0);
    }

}
