/*
 * Shows a looping banner carousel on Gallery in which each page is a LinearLayout wrapper, tagged
 * "default" around a banner image or "adView" around a caller-supplied ad view. start() builds the
 * banner pages, appends the ad page if one is given and sets an adapter whose endless count maps
 * each position to position % page count. setAdView() and removeAdview() later insert or drop the
 * ad page, rebuild the dots and reset the selection to position 0. A Timer posts to a Handler
 * every switchTime ms to step right, touch pauses it, and the dot row follows onItemSelected. Taps
 * on banner pages report the index among banner pages, and taps on the ad page report nothing.
 * setAdView() needs start() to have run first.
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
import android.widget.RelativeLayout;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.ConfigUtils;
import com.seltalix.android.common.utils.DisplayUtil;
import com.seltalix.android.common.utils.ScreenUtils;
import com.seltalix.android.entity.home.BannerInfo;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class MyPagerGalleryViewHasAd extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnTouchListener {
	private Context mContext;
	private AdAdapter adAdapter;
	private List<BannerInfo> listAct;
	/**
	 * Page wrappers in display order: banner pages tagged "default" and the ad page tagged
	 * "adView"; page i has dot i.
	 */
	private List<View> listImgViews;
	private LinearLayout mOvalLayout;
	private int mFocusedId;
	private int mNormalId;
	private int mSwitchTime;
	private Timer mTimer;
	/**
	 * The ad view inside the ad page; its parent is the wrapper, which removeAdview() uses to find
	 * that page.
	 */
	private View adView;
	
	private MyOnItemClickListener  mMyOnItemClickListener;
	
	private int curIndex=0;
	private  int oldIndex=0;

	public MyPagerGalleryViewHasAd(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public MyPagerGalleryViewHasAd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyPagerGalleryViewHasAd(Context context) {
		super(context);
	}
	
	class AdAdapter extends BaseAdapter {
		RelativeLayout mRelativeLayout;
		@Override
		public int getCount() {
			if (listImgViews.size() < 2) {
				return listImgViews.size();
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
			// A position folds onto a page: with 4 pages, position 9 shows page 1. The recycled
			// convertView is ignored.
			return listImgViews.get(position%listImgViews.size());
		}
	}
	
	public void start(Context context,List<BannerInfo> listAct,int switchTime,LinearLayout ll_img_oval,int focusedresId,int noFocusId,View advertisementView){
		mContext=context;
		this.listAct=listAct;
		mSwitchTime=switchTime;
		mOvalLayout=ll_img_oval;
		mFocusedId=focusedresId;
		mNormalId=noFocusId;
		this.adView=advertisementView;
		// adView has to be set just before this, because ininImages() appends the ad page only
		// when it is non-null.
		ininImages();
		setAdapter(adAdapter = new AdAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);
		setAnimationDuration(400);
		setUnselectedAlpha(1.0F);
		setSpacing(0);
		// Start near the middle of the endless list, aligned to the first page
		setSelection(listImgViews.isEmpty() ? 0 : getCount() / 2/listImgViews.size()*listImgViews.size());
		setFocusableInTouchMode(true);

		if (listAct!=null){
			initOvalLayout();
		}
		startTimer();
	}


	/**
	 * Removes the ad's page, wherever start() or setAdView() placed it, and forgets the ad, so a
	 * second call removes nothing. The dots are rebuilt to match the new count.
	 */
	public void removeAdview(){
			if (adView!=null){
				// adView's parent is its wrapper LinearLayout, so removing that object drops the
				// ad page from the list.
				listImgViews.remove(adView.getParent());
				adView=null;
				initOvalLayout();
				adAdapter.notifyDataSetChanged();
				// Position 0 maps to page 0, which matches the dot lit by initOvalLayout().
				setSelection(0);

			}
	}
	public void setAdView(View advertisementView){
			adView=null;
			if (adView==null){
				KLog.d("---------广告 重新添加");
				adView=advertisementView;
				LinearLayout linearlayout = new LinearLayout(mContext);
				linearlayout.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				linearlayout.removeAllViews();
				// A view can have only one parent, and addView throws if it already has one, so
				// any former parent is emptied first.
				ViewGroup mViewGroup = (ViewGroup) adView.getParent();
				if (mViewGroup != null) {
					mViewGroup.removeAllViews();
				}
				linearlayout.addView(adView);
				linearlayout.setTag("adView");

				// The ad goes in as the second page when any page exists, otherwise as the only
				// page.
				if (listImgViews.size()>=1){
					listImgViews.add(1,linearlayout);
				}else {
					listImgViews.add(linearlayout);
				}
				initOvalLayout();
				adAdapter.notifyDataSetChanged();
				// Position 0 is page 0, the page whose dot initOvalLayout() just lit.
				setSelection(0);
			}
	}



	private void ininImages(){
		listImgViews = new ArrayList();
		int listSize=listAct!=null?listAct.size():1;
		for (int i=0;i<listSize;i++){
			// Each banner image is wrapped in a LinearLayout tagged "default"; onItemClick uses
			// that tag to tell banners from the ad page.
			LinearLayout linearlayout = new LinearLayout(mContext);
			linearlayout.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			ImageView imageView= new ImageView(mContext);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setMaxWidth(ScreenUtils.getScreenDispaly(mContext)[0]);
			imageView.setMaxHeight(DisplayUtil.dip2px(mContext, 118f));
			if (listAct ==null){
				imageView.setScaleType(ImageView.ScaleType.CENTER);
				imageView.setImageResource(R.drawable.banner_default_img);
			}else{
				// While loading or after a failure the image is centred, and once the bitmap
				// arrives it is stretched with FIT_XY to fill the page.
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
			linearlayout.addView(imageView);
			linearlayout.setTag("default");
			listImgViews.add(linearlayout);
		}

		// Placed by start(), the ad page comes after all banners; setAdView() puts it second
		// instead.
		if (adView!=null) {
			LinearLayout linearlayout = new LinearLayout(mContext);
			linearlayout.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			linearlayout.addView(adView);
			linearlayout.setTag("adView");
			listImgViews.add(linearlayout);
		}
	}
	
	/**
	 * The dot count follows listImgViews, so the ad page gets its own dot. Like start(), the
	 * placeholder page of a null listAct gets no dots.
	 */
	private void initOvalLayout() {
		if (mOvalLayout==null||listAct==null||listAct.size()<=0){return;}
		mOvalLayout.removeAllViews();
		// The cast truncates; with a 50px row, dots are 35px with 10px margins on each side.
		int wh= (int) (mOvalLayout.getLayoutParams().height*0.70);
		int wh2=(int) (mOvalLayout.getLayoutParams().height*0.20);
		LinearLayout.LayoutParams whP = new LinearLayout.LayoutParams(wh, wh);
		whP.setMargins(wh2, 0, wh2, 0);
		for (int i = 0; i < listImgViews.size() ; i++) {
			View dot = new View(mContext);
			dot.setLayoutParams(whP);
			dot.setBackgroundResource(mNormalId);
			mOvalLayout.addView(dot);
		}
		mOvalLayout.getChildAt(0).setBackgroundResource(mFocusedId);
		oldIndex=0;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Any fling becomes one key step; a finger moved right by more than 50px goes back, and
		// every other fling goes forward.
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
		return e2.getX() > e1.getX() + 50;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any action other than up or cancel pauses the auto-advance, and up or cancel resumes it.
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
		// Computed outside the try so that curIndex stays current even when the dots are missing.
		// A selection reported while there are no pages leaves curIndex at 0.
		curIndex = listImgViews.isEmpty() ? 0 : position%listImgViews.size();
		try{
			if( mOvalLayout ==null||listImgViews.size()<=1){return;}
			mOvalLayout.getChildAt(oldIndex).setBackgroundResource(mNormalId);
			mOvalLayout.getChildAt(curIndex).setBackgroundResource(mFocusedId);
			oldIndex=curIndex;
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		  // Uses curIndex from the latest selection rather than the clicked position, so the check
		  // applies to the page shown; only banner pages reach the listener.
		  if(mMyOnItemClickListener!=null&&"default".equals(listImgViews.get(curIndex).getTag())){
			  // An ad page handles its own taps. A banner's index skips the ad pages before it, so
			  // it matches its listAct index.
			  int banner=0;
			  for (int k=0;k<curIndex;k++){
				  if ("default".equals(listImgViews.get(k).getTag())){banner++;}
			  }
			  mMyOnItemClickListener.onItemClick(banner);
		  }
	}

	public void setMyOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		mMyOnItemClickListener=onItemClickListener;
	}

	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {

	}

	public interface MyOnItemClickListener {
		public void onItemClick(int position);
	}

	public void stopTimer() {
		// Clearing the field after cancel() lets startTimer() create a fresh timer.
		if (mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void startTimer() {
		// No second timer while one runs, and no auto-advance with fewer than two pages or a
		// non-positive interval; the ad page counts as a page.
		if (mTimer==null&&listImgViews !=null&&listImgViews.size() > 1&&mSwitchTime>0) {
				KLog.d("---------轮播两次？"+(mTimer==null)+"  ");
				mTimer = new Timer();
				mTimer.schedule(new TimerTask(){
					@Override
					public void run() {
						// TimerTask runs on the timer's thread, so the step is passed to the
						// handler, which runs on the thread that created this view.
						handler.sendMessage(handler.obtainMessage(1));
					}
				}, mSwitchTime, mSwitchTime);
		}
	}

	// Advances to the next page on each timer tick
	private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        	onScroll(null, null, 1, 0);
			// Moves one position right, and the resulting selection updates the dots through
			// onItemSelected.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
    };

}
