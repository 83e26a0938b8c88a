// Stand-in for the preview container: a plain FrameLayout that hands out its beauty renderer; nothing is drawn.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.rtmp.video.BeautyRenderer;

public class TXCloudVideoView extends FrameLayout {
    public int renderRotation;
    boolean useBeautyView;
    private BeautyRenderer beautyRenderer;

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public void setRenderRotation(int rotation) {
        renderRotation = rotation;
    }

    public void setUseBeautyView(boolean use) {
        useBeautyView = use;
    }

    public BeautyRenderer getBeautySurfaceView() {
        if (beautyRenderer == null)
            beautyRenderer = new BeautyRenderer();
        return beautyRenderer;
    }
}
