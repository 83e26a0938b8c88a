/*
 * Shows the user's invitation network: after the views are found, init requests the network data
 * once, and on success the chart view gets the per-degree counts while a circle view and a
 * seven-day bar chart are built from the same answer and added to their containers. The chart's
 * click asks the chart for a bitmap and writes it as a PNG into the app's cache directory, then
 * toasts the path or a failure.
 */
package com.seltalix.android.ui.mine.sixcommunity;

import android.graphics.Bitmap;
import android.widget.LinearLayout;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.AjaxParams;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.widget.ConnectionCircleView;
import com.seltalix.android.common.widget.ConnectionHostogramView;
import com.seltalix.android.common.widget.ConnectionView;
import com.seltalix.android.entity.ChildTreeCount;
import com.seltalix.android.entity.LastSevenTime;
import com.seltalix.android.entity.ResultNewInfo;
import com.seltalix.android.ui.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的社区: the user's invitation network, as people per degree (chart and circles) and as the
 * newcomers of the last seven days. The chart's button saves the chart as a picture.
 */
public class MyCommunityActivity extends BaseActivity {

    private ConnectionView connectionView;
    private LinearLayout circleLay, histogramLay;

    public void init() {
        setContentView(R.layout.activity_my_community);
        connectionView = (ConnectionView) findViewById(R.id.community_connection);
        circleLay = (LinearLayout) findViewById(R.id.community_circle_lay);
        histogramLay = (LinearLayout) findViewById(R.id.community_histogram_lay);
        setTjName("我的社区");
        // The data is requested once, when the page opens; there is no reload on resume.
        getData();
    }

    public void listener() {
        topInfoSet("我的社区", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        connectionView.setLisenter(new ConnectionView.OnClickLisenter() {
            @Override
            public void onClick() {
                // The bitmap arrives through a listener rather than as a return value; only the
                // success case is handled here.
                connectionView.getBitmap(new ConnectionView.ListenerDrawBitmap() {
                    @Override
                    public void drawSuccess(Bitmap bitmap) {
                        // The same file name is used for every save, so each save overwrites the
                        // previous picture.
                        File file = new File(getCacheDir(), "my_community.png");
                        // try-with-resources closes the stream whether or not writing fails.
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            ToastUtils.show(getActivity(), "人脉图已保存：" + file.getPath());
                        } catch (IOException e) {
                            ToastUtils.show(getActivity(), "保存失败");
                        }
                    }
                });
            }
        });
    }

    private void getData() {
        Map<String, Object> map = new HashMap<>();
        map.put("service", "queryMyCommunity");
        map.put("token", SPDBService.getLoginToken(this));
        new FinalHttp().post(HttpConstant.NEW_HOST, AjaxParams.getSignParams(map, false), new AjaxCallBack<ResultNewInfo<Community>>() {
            @Override
            public void onSuccess(ResultNewInfo<Community> info) {
                // A code other than 200 shows the server message and leaves the charts empty.
                if (info.getCode() != 200) {
                    ToastUtils.show(getActivity(), info.getMsg());
                    return;
                }
                // Both added views are sized from the screen width in pixels.
                int width = getResources().getDisplayMetrics().widthPixels;
                connectionView.setData(info.getDatas().childTreeCount);
                // Each successful answer adds new views to the containers; since getData runs only
                // from init, they are added once per page.
                circleLay.addView(new ConnectionCircleView(getActivity(), info.getDatas().childTreeCount, width));
                histogramLay.addView(new ConnectionHostogramView(getActivity(), info.getDatas().lastSevenTime, width, 0));
            }
        });
    }

    /** The network: people per degree and newcomers per day. */
    static class Community {
        List<ChildTreeCount> childTreeCount;
        List<LastSevenTime> lastSevenTime;
    }
}
