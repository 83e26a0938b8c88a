/*
 * Shows a looping banner carousel built on Gallery. start() turns each BannerInfo's adUrl into a
 * full-width ImageView page. An adapter reports an effectively endless count and maps each
 * position to position % page count, and the view starts near the middle of that range so it can
 * scroll either way. A row of dots in a supplied LinearLayout follows the selected page through
 * onItemSelected. A java.util.Timer posts to a Handler every switchTime ms, which steps the
 * gallery right as a D-pad key would; touching pauses the timer, and lifting or cancelling
 * restarts it. Flings become single key steps, taps report the current page index to
 * MyOnItemClickListener, and start() must run before setview().
 */
package com.seltalix.android.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.ConfigUtils;
import com.seltalix.android.common.utils.DisplayUtil;
import com.seltalix.android.common.utils.ScreenUtils;
import com.seltalix.android.entity.home.BannerInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyPagerGalleryView extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
    private Context mContext;
    private AdAdapter adAdapter;
    private List<BannerInfo> listAct;
    /**
     * Page views in display order, read by the adapter, the dots and the selection index alike;
     * page i has dot i in mOvalLayout.
     */
    private List<View> listImgs;
    /**
     * Holds one dot per page; when it is null, all dot handling is skipped.
     */
    private LinearLayout mOvalLayout;
    private int mFocusedId;
    private int mNormalId;
    /**
     * Delay between automatic steps in milliseconds; zero or less keeps the timer from starting.
     */
    private int mSwitchTime;
    private Timer mTimer;
    private View jiaView;

    private MyOnItemClickListener mMyOnItemClickListener;

    /**
     * The page (0 to page count - 1) from the latest selection; it is what taps report.
     */
    private int curIndex = 0;
    /**
     * The page whose dot is lit now, so onItemSelected knows which dot to clear.
     */
    private int oldIndex = 0;

    public MyPagerGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyPagerGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPagerGalleryView(Context context) {
        super(context);
    }

    /**
     * Call only after start(), which creates adAdapter and listImgs. The view goes in at index 1,
     * so every later page moves one step right, and it gets a dot like the other pages.
     */
    public void setview(View view) {
        adAdapter.setAddView(view);
        adAdapter.notifyDataSetChanged();
        if (listAct != null) {
            initOvalLayout();
        }

    }


    /**
     * Makes the page list look endless: with two or more pages it claims Integer.MAX_VALUE items
     * and folds each position back onto a page.
     */
    class AdAdapter extends BaseAdapter {
        private View addView;

        public AdAdapter() {
        }

        /**
         * Inserting at index 1 needs at least one page already, or add throws
         * IndexOutOfBoundsException.
         */
        public void setAddView(View view) {
            listImgs.add(1, view);
            adAdapter.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // With zero or one page the real size is returned, so a single page does not scroll
            // endlessly and an empty list shows nothing.
            if (listImgs.size() < 2) {
                return listImgs.size();
            }
            return Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Positions wrap onto the same view instances: with 3 pages, position 7 shows
            // listImgs.get(1). The recycled convertView is ignored.
            return listImgs.get(position % listImgs.size());
        }
    }


    /**
     * Pages are built before the adapter because getCount() and setSelection() read listImgs. A
     * null listAct gives one placeholder page. An empty one leaves listImgs empty, and no page
     * shows.
     */
    public void start(Context context, List<BannerInfo> listAct, int switchTime, LinearLayout ll_img_oval, int focusedresId, int noFocusId) {
        mContext = context;
        this.listAct = listAct;
        mSwitchTime = switchTime;
        mOvalLayout = ll_img_oval;
        mFocusedId = focusedresId;
        mNormalId = noFocusId;

        ininImages();
        setAdapter(adAdapter = new AdAdapter());
        setOnItemClickListener(this);
        setOnTouchListener(this);
        setOnItemSelectedListener(this);
        setSoundEffectsEnabled(false);
        setAnimationDuration(400);
        setUnselectedAlpha(1.0F);
        setSpacing(0);
        // Start near the middle of the endless list, aligned to the first image
        setSelection(listImgs.isEmpty() ? 0 : getCount() / 2 / listImgs.size() * listImgs.size());
        setFocusableInTouchMode(true);

        if (listAct != null) {
            initOvalLayout();
        }
        startTimer();
    }

    public void start(Context context, List<BannerInfo> listAct, int switchTime, LinearLayout ll_img_oval, int focusedresId, int noFocusId, View jiaView) {
        mContext = context;
        this.listAct = listAct;
        mSwitchTime = switchTime;
        mOvalLayout = ll_img_oval;
        mFocusedId = focusedresId;
        mNormalId = noFocusId;
        this.jiaView=jiaView;
        // Builds the pages with jiaView in place of the second banner, as described on
        // ininImagesJia.
        ininImagesJia(jiaView);
        setAdapter(adAdapter = new AdAdapter());
        setOnItemClickListener(this);
        setOnTouchListener(this);
        setOnItemSelectedListener(this);
        setSoundEffectsEnabled(false);
        setAnimationDuration(400);
        setUnselectedAlpha(1.0F);
        setSpacing(0);
        // With 3 pages, 2147483647 / 2 = 1073741823, / 3 = 357913941, * 3 = 1073741823, a position
        // where position % 3 is 0. With one page, getCount() is 1 and the result is 0.
        setSelection(listImgs.isEmpty() ? 0 : getCount() / 2 / listImgs.size() * listImgs.size());
        setFocusableInTouchMode(true);

        if (listAct != null) {
            initOvalLayout();
        }
        startTimer();
    }
    private void ininImages() {
        listImgs = new ArrayList();
        // A null listAct still yields one page, the placeholder image.
        int listSize = listAct != null ? listAct.size() : 1;
        for (int i = 0; i < listSize; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Caps the image at the screen width and at 118dp in height.
            imageView.setMaxWidth(ScreenUtils.getScreenDispaly(mContext)[0]);
            imageView.setMaxHeight(DisplayUtil.dip2px(mContext, 118f));
            if (listAct == null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(R.drawable.ads_default);
            } else {
                // The image loads asynchronously; the listener centres it while loading or after a
                // failure, and stretches it with FIT_XY to fill the page once the bitmap arrives.
                ImageLoader.getInstance().displayImage(listAct.get(i).adUrl, imageView, ConfigUtils.options_head_bg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
            }
            listImgs.add(imageView);
        }

    }

    /**
     * When i == 1 the list holds one view, so add(1, ...) appends jiaView as the second page. The
     * image built in that iteration is dropped, and banner 1 is never loaded. With a single
     * banner, jiaView is never added, and a null listAct gives one placeholder page.
     */
    private void ininImagesJia(View jiaView) {
        listImgs = new ArrayList();
        int listSize = listAct != null ? listAct.size() : 1;
        for (int i = 0; i < listSize; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // jiaView is returned straight from getView, so it gets the same full-page Gallery
            // layout params as the image pages.
            jiaView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setMaxWidth(ScreenUtils.getScreenDispaly(mContext)[0]);
            imageView.setMaxHeight(DisplayUtil.dip2px(mContext, 118f));
            if (listAct == null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageView.setImageResource(R.drawable.ads_default);
                listImgs.add(imageView);
            } else if (i == 1) {
                listImgs.add(1, jiaView);
            } else {
                ImageLoader.getInstance().displayImage(listAct.get(i).adUrl, imageView, ConfigUtils.options_head_bg, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.CENTER);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });
                listImgs.add(imageView);
            }

        }

    }

    private void initOvalLayout() {
        // Callers check listAct for null first, since its size is read here. One dot is made for
        // each entry of listImgs, including a view added by setview.
        if (mOvalLayout == null || listAct.size() <= 0) {
            return;
        }
        mOvalLayout.removeAllViews();
        // The cast truncates; dots are 70% of the row's height with 20% margins on each side, so a
        // 50px row gives 35px dots with 10px on either side.
        int wh = (int) (mOvalLayout.getLayoutParams().height * 0.70);
        int wh2 = (int) (mOvalLayout.getLayoutParams().height * 0.20);
        LinearLayout.LayoutParams whP = new LinearLayout.LayoutParams(wh, wh);
        whP.setMargins(wh2, 0, wh2, 0);
        for (int i = 0; i < listImgs.size(); i++) {
            View dot = new View(mContext);
            dot.setLayoutParams(whP);
            dot.setBackgroundResource(mNormalId);
            mOvalLayout.addView(dot);
        }
        // Dot 0 is lit because start() selects a position that maps to page 0; oldIndex follows
        // it, so the next selection clears that dot.
        mOvalLayout.getChildAt(0).setBackgroundResource(mFocusedId);
        oldIndex = 0;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Turns any fling into a single key step, so one fling moves one position; returning true
        // reports the fling as handled.
        int kEvent;
        if (isScrollingLeft(e1, e2)) {
            kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
        onKeyDown(kEvent, null);
        return true;
    }

    private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
        // A finger that moved right by more than 50px goes to the previous page; every other
        // fling, including a short rightward one, goes to the next page.
        return e2.getX() > e1.getX() + 50;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any other touch action pauses the auto-advance, and lifting or cancelling resumes it.
        // Returning false lets Gallery still handle the touch.
        if (MotionEvent.ACTION_UP != event.getAction()
                && MotionEvent.ACTION_CANCEL != event.getAction()) {
            stopTimer();
        } else {
            startTimer();
        }
        return false;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            // With 3 pages, position 1073741824 gives page 1, so dot 0 is cleared and dot 1 is
            // lit.
            curIndex = position % listImgs.size();
            // With one page there is no dot to move, but curIndex has already been updated.
            if (mOvalLayout == null || listImgs.size() <= 1) {
                return;
            }
            mOvalLayout.getChildAt(oldIndex).setBackgroundResource(mNormalId);
            mOvalLayout.getChildAt(curIndex).setBackgroundResource(mFocusedId);
            oldIndex = curIndex;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (mMyOnItemClickListener != null) {
            // Passes the page index from the latest selection, not the adapter position, which
            // sits around Integer.MAX_VALUE / 2.
            mMyOnItemClickListener.onItemClick(curIndex);
        }
    }

    public void setMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
        mMyOnItemClickListener = onItemClickListener;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    public interface MyOnItemClickListener {
        public void onItemClick(int position);
    }

    public void stopTimer() {
        // cancel() stops further ticks, and clearing the field lets startTimer() create a new
        // timer.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void startTimer() {
        // No second timer while one runs, and no auto-advance with fewer than two pages or a
        // non-positive interval. The first tick comes after mSwitchTime ms and then repeats every
        // mSwitchTime ms.
        if (mTimer == null && listImgs != null && listImgs.size() > 1 && mSwitchTime > 0) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the step is handed to the
                    // handler, which runs on the thread that created this view.
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }, mSwitchTime, mSwitchTime);
        }
    }

    // Advances to the next page on each timer tick
    private Handler handler = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onScroll(null, null, 1, 0);
            // Moves one position right; the new selection then updates the dots through
            // onItemSelected.
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    };

}
