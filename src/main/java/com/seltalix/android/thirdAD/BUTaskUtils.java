package com.seltalix.android.thirdAD;

import android.content.Context;

import com.seltalix.android.ui.https.Urls;

import java.util.HashMap;

/**
 * Reports a BU task as done for the logged-in user; the server credits its BU.
 */
public class BUTaskUtils {

    public static void completeTask(Context context, int taskId, String taskValue, String jumpValue) {
        HashMap<String, String> params = new HashMap<>();
        params.put("taskId", String.valueOf(taskId));
        params.put("taskValue", taskValue);
        params.put("jumpValue", jumpValue == null ? "" : jumpValue);
        AdUtils.reward(context, Urls.BU_COMPLETE_TASK, params);
    }
}
