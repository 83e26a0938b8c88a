package com.seltalix.android.thirdAD;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lzy.okgo.model.Response;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.Bean.RecommendBean;

import java.util.HashMap;
import java.util.List;

/**
 * The app's own ad: the first picture of a recommend slot from the server (the slot is the
 * posId), shown in the container, or in a dialog for a dialog ad.
 */
public class CommendAdStrategy implements ThirdADStrategy {

    /** The recommend slot the splash shows its own ad from. */
    private static final String WELCOME_RECOMMEND_ID = "268";

    private final Activity mContext;
    private RelativeLayout rel_content;
    private Dialog dialog;
    private ADClassListener mADClassListener;

    public CommendAdStrategy(Activity mContext) {
        this.mContext = mContext;
    }

    public CommendAdStrategy(Activity mContext, RelativeLayout rel_content) {
        this.mContext = mContext;
        this.rel_content = rel_content;
    }

    private interface Shower {
        void show(String imageUrl);
    }

    private void load(String recommendId, final Shower shower) {
        HashMap<String, String> params = new HashMap<>();
        params.put("recommendId", recommendId);
        OkGoUtil.okGoGet(Urls.RECOMMEND, mContext, params, true, false, new DialogCallback<BaseResponse<RecommendBean>>(mContext, false) {
            @Override
            public void onSuccess(Response<BaseResponse<RecommendBean>> response) {
                List<RecommendBean.ImgTestsBean> imgTests = response.body().isSuccessed() && response.body().getData() != null
                        ? response.body().getData().getImgTests() : null;
                if (imgTests == null || imgTests.isEmpty() || mContext.isFinishing()) {
                    if (mADClassListener != null) mADClassListener.AdCallBack(false);
                    return;
                }
                shower.show(imgTests.get(0).getContextImageUrl());
                if (mADClassListener != null) mADClassListener.AdCallBack(true);
            }
        });
    }

    private ImageView image(String url) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        Glide.with(mContext).load(url).into(imageView);
        return imageView;
    }

    @Override
    public void showDrawAd(String posId) {
        if (rel_content == null) {
            return;
        }
        load(posId, new Shower() {
            @Override
            public void show(String imageUrl) {
                rel_content.removeAllViews();
                rel_content.setVisibility(View.VISIBLE);
                rel_content.addView(image(imageUrl), new RelativeLayout.LayoutParams(-1, -2));
            }
        });
    }

    @Override
    public void showBannerAd(String posId) {
        showDrawAd(posId);
    }

    @Override
    public void showWelcomAd() {
        showDrawAd(WELCOME_RECOMMEND_ID);
    }

    /** The app has no video of its own to show: the caller is told at once that none showed. */
    @Override
    public void showVideoAd(String posId) {
        if (mADClassListener != null) mADClassListener.AdCallBack(false);
    }

    /** The picture in a dialog; a tap on it closes the dialog. */
    @Override
    public void showDialogAd(String posId) {
        load(posId, new Shower() {
            @Override
            public void show(String imageUrl) {
                dialog = new Dialog(mContext);
                ImageView imageView = image(imageUrl);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(imageView, new ViewGroup.LayoutParams(-1, -2));
                // A window sized to its content would measure the empty image 0 wide, and Glide waits for a width.
                dialog.getWindow().setLayout(-1, -2);
                dialog.show();
            }
        });
    }

    @Override
    public void destoryDrawAd() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (rel_content != null) rel_content.removeAllViews();
    }

    @Override
    public void setClickListener(ADClassListener adClickListener) {
        mADClassListener = adClickListener;
    }
}
