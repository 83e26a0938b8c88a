/*
 * Builds a three-page tab screen. init() builds the root view once and creates the three child
 * fragments and their titles in matching order. It binds them through MainFragmentAdapter to a
 * MyViewPager and links a TabLayout to that pager. After the tabs are laid out, reflexs() reads
 * each tab's private text view by reflection, so every tab is as wide as its text plus 10dp on
 * each side. onCreateView returns the cached root only when init() has already built it; otherwise
 * it inflates a fresh layout with no pager set up.
 */
package com.seltalix.android.ui.newmain.baopin;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.common.utils.BaiduMtj;
import com.seltalix.android.common.utils.DisplayUtil;
import com.seltalix.android.common.widget.MyViewPager;
import com.seltalix.android.common.widget.seekbar.DensityUtil;
import com.seltalix.android.ui.fragment.BaseFragment;
import com.seltalix.android.ui.fragment.MainFragmentAdapter;
import com.seltalix.android.ui.newmain.search.SearchStartActivity;
import com.socks.library.KLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class BaoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set once by init(). While it is non-null, a later init() skips building the pager and
     * children, and onCreateView returns this same view.
     */
    private View mParent;
    /**
     * Index order is the page order: 0 is BaoJDFragment, 1 is BaoFragment1, 2 is BaoFragment2. It
     * lines up with mTitleList, and chooseBottom2 looks pages up by this index.
     */
    private List<BaseFragment> fragments;
    //类型
    private TabLayout tab_layout;
    private MainFragmentAdapter mainFragmentAdapter;

    private RelativeLayout index_search;
    private View one, two;
    /**
     * Starts at -1, which matches no page, so the first chooseBottom2 call always switches pages
     * rather than refreshing.
     */
    private int mCurPostion = -1;
    private int mLastPosition = 0;

    private AbstractCallback callback;

    /**
     * The value is copied into BaoFragment2 only at the moment init() creates it, so it must be
     * set before init() runs for that child to receive it.
     */
    public void setCallback(AbstractCallback callback) {
        this.callback = callback;
    }

    /**
     * Filled only inside init()'s first-run block, so calling init() again does not add the titles
     * twice.
     */
    List<String> mTitleList = new ArrayList<>();
    private MyViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // A cached root is reused as is. Otherwise the layout is inflated with a null parent, so
        // it gets no layout params from the container.
        if (mParent != null) {
            return mParent;
        } else {
            return inflater.inflate(R.layout.bao_fragment, null);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("-------------调用账户oncreate");
    }

    @Override
    public void init() {
        // Everything in this block runs once per instance. The search handler below sits outside
        // it and is bound again on every init().
        if (mParent == null) {
            mParent = View.inflate(getActivity(), R.layout.bao_fragment, null);
            BaoFragment1 baoFragment1 = new BaoFragment1();
            BaoFragment2 baoFragment2 = new BaoFragment2();
            BaoJDFragment baoJdFragment = new BaoJDFragment();

            // Of the three children, only BaoFragment2 gets the callback.
            baoFragment2.setCallback(callback);
            fragments = new ArrayList<>();
            fragments.add(baoJdFragment);
            fragments.add(baoFragment1);
            fragments.add(baoFragment2);

            tab_layout = (TabLayout) mParent.findViewById(R.id.tab_layout);

            mTitleList.add("京东推荐");
            mTitleList.add("最热爆品");
            mTitleList.add("吃喝玩乐");

            mViewPager = (MyViewPager) mParent.findViewById(R.id.main_viewpager);
            // The child fragment manager is used because the pages live inside this fragment, not
            // directly in the activity.
            mainFragmentAdapter = new MainFragmentAdapter(getChildFragmentManager(), fragments, mTitleList, getActivity());
            mViewPager.setAdapter(mainFragmentAdapter);
            // setupWithViewPager creates one tab per adapter page, using the page titles, so the
            // tab views exist by the time reflexs' posted work runs.
            tab_layout.setupWithViewPager(mViewPager);

            // The resize is posted so that it runs after layout, when the tab text views may
            // already have real widths.
            reflexs(tab_layout);
            // A limit of 6 is more than the three pages, so every page stays alive after it is
            // first created and none is torn down when swiping.
            mViewPager.setOffscreenPageLimit(6);
            mViewPager.setCanScroll(true);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    System.out.println("滑动的值是:" + position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
            });
        }
        // Tapping the search bar opens SearchStartActivity.
        index_search = (RelativeLayout) mParent.findViewById(R.id.index_search);
        index_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchStartActivity.class);
                startActivity(intent);
            }
        });
        one = mParent.findViewById(R.id.one);
        two = mParent.findViewById(R.id.two);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Opens a page-time span that onPause closes. Both calls must use the same page-name
        // string for the pair to match.
        BaiduMtj.startPage(getActivity(), "爆品推荐页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        BaiduMtj.endPage(getActivity(), "爆品推荐页面");
    }

    /**
     * Choosing the page already shown refreshes that page's fragment; choosing another page
     * switches to it. Example: with mCurPostion at -1, position 1 switches the pager to page 1,
     * sets mLastPosition to -1 and mCurPostion to 1. A second call with 1 then calls refresh() on
     * fragments.get(1), which is BaoFragment1.
     */
    private void chooseBottom2(int position) {

        KLog.d("-------mLastPosition-" + " 点击" + mLastPosition + " ' mCurPostion" + mCurPostion);
        if (mCurPostion == position) {
            BaseFragment baseFragment = fragments.get(position);
            baseFragment.refresh();
        } else {
            mViewPager.setCurrentItem(position);
            mLastPosition = mCurPostion;
            mCurPostion = position;

        }

    }

    @Override
    public void onClick(View v) {
        // Each of the five ids maps to a fixed pager position from 0 to 4.
        int id = v.getId();
        switch (id) {
            case R.id.main_community:
                chooseBottom2(0);
                break;
            case R.id.main_life:
                chooseBottom2(1);
                break;
            case R.id.main_personal:
                chooseBottom2(2);
                break;
            case R.id.main_personals:
                chooseBottom2(3);
                break;
            case R.id.main_personalss:
                chooseBottom2(4);
                break;
        }
    }

    /**
     * Works like reflexs, except the side margin comes from the heigh argument in dp, converted to
     * pixels against the activity.
     */
    public void reflex(final TabLayout tabLayout, final float heigh) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        // Padding is cleared so that the width set below is the text width alone.
                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED for both sides, so a text view not
                            // yet laid out reports its natural text width instead of 0.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距,注意这里使用像素
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Each tab is made exactly as wide as its text. The dp margins on both
                        // sides provide the gap between tabs.
                        params.width = width;
                        params.leftMargin = DisplayUtil.dip2px(getActivity(), heigh);
                        params.rightMargin = DisplayUtil.dip2px(getActivity(), heigh);
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs after the next layout pass. For every tab it zeroes the padding, sets the width to the
     * tab's text width, and puts 10dp on each side.
     */
    public void reflexs(final TabLayout tabLayout) {
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);
                    // Converted once before the loop, using the TabLayout's own context.
                    int dp10 = DensityUtil.dip2px(tabLayout.getContext(), 10);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性  tab的字数不固定一定用反射取mTextView
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            // Example: text measuring 120px with a 10dp margin gives a tab 120px
                            // wide with 10dp on each side.
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        params.leftMargin = dp10;
                        params.rightMargin = dp10;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
