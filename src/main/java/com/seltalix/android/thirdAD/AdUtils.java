package com.seltalix.android.thirdAD;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.entity.AdConfigBean;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;

import java.util.HashMap;
import java.util.List;

/**
 * Which ad network serves an ad place (by the ad configuration the splash keeps), and the BU
 * rewards that a reward video ends in.
 */
public class AdUtils {

    /** Ad network code of the cash-activity page's banner, null while the place is not configured. */
    public static String yunshanfuBannerWhoAd(Activity activity) {
        return whoAd("yunshanfu_banner");
    }

    /** Ad network code of the live list's dialog ad, null while the place is not configured. */
    public static String checkZhiBoDialogWhoAd(Activity activity) {
        return whoAd("zhibo_dialog");
    }

    private static String whoAd(String position) {
        BaseResponse<List<AdConfigBean>> config = SPDBService.getAdConfigList();
        if (config == null || config.getData() == null) {
            return null;
        }
        for (AdConfigBean bean : config.getData()) {
            if (position.equals(bean.getPosition())) {
                return bean.getAdType();
            }
        }
        return null;
    }

    /** Finishes the loop task BUValue once its reward video has been watched. */
    public static void doLoopTaskFinish(Activity activity, String BUValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("loopTaskId", BUValue);
        reward(activity, Urls.LOOP_TASK_FINISH, params);
    }

    /** Opens the treasure box BUValue once its reward video has been watched. */
    public static void doCompleteBaoXiang(Activity activity, String BUValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("boxId", BUValue);
        reward(activity, Urls.COMPLETE_BAOXIANG, params);
    }

    /** Posts a reward for the logged-in user and shows what the server says about it. */
    static void reward(final Context context, String url, HashMap<String, String> params) {
        params.put("userPhone", SPDBService.getMoblie(context));
        OkGoUtil.okGoPost(url, context, params, true, true, new DialogCallback<BaseResponse<Object>>(context, false) {
            @Override
            public void onSuccess(Response<BaseResponse<Object>> response) {
                Toast.makeText(context, response.body().getMsg(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
