/*
 * Uploads each picture in the list whose ossPath is empty, on one background thread. For each one
 * it reads the file at storePath and posts it, Base64-encoded, with the login token and file name
 * as a form to Urls.OSS_UPLOAD. The address in the JSON answer's data field becomes the picture's
 * ossPath. Pictures are sent one after another in list order, and the first failure stops the
 * loop. Either uploadResult or uploadFailure is then posted to the main thread.
 */
package com.seltalix.android.oss;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.activation.bean.BasePicture;

import java.io.File;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okio.BufferedSource;
import okio.Okio;

/**
 * Uploads the pictures of a form that are not uploaded yet (empty ossPath) to the picture store,
 * and sets the address each one got as its ossPath.
 */
public class OssUtils {

    /**
     * One client shared by all uploads, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public interface PictureUpLoadResultCallBack {
        void uploadResult();

        void uploadFailure(String errorMessage);
    }

    public static void getOssToken(Context context, final List<BasePicture> list, final PictureUpLoadResultCallBack callBack) {
        // The token is read on the calling thread before the worker starts.
        final String token = SPDBService.getLoginToken(context);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (BasePicture picture : list) {
                        // Pictures that already have an address are skipped, so calling again
                        // after a failure sends only the ones still missing one.
                        if (!TextUtils.isEmpty(picture.getOssPath())) {
                            continue;
                        }
                        File file = new File(picture.getStorePath());
                        byte[] bytes;
                        // try-with-resources closes the file even when reading fails.
                        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
                            bytes = source.readByteArray();
                        }
                        // NO_WRAP keeps the Base64 text on one line.
                        FormBody body = new FormBody.Builder().add("token", token).add("name", file.getName())
                                .add("file", Base64.encodeToString(bytes, Base64.NO_WRAP)).build();
                        String answer = CLIENT.newCall(new Request.Builder().url(Urls.OSS_UPLOAD).post(body).build()).execute().body().string();
                        JsonObject json = JsonParser.parseString(answer).getAsJsonObject();
                        // A false success field becomes an exception carrying the server's msg, so
                        // it reaches uploadFailure the same way a network error does; pictures
                        // uploaded earlier in this run keep their ossPath.
                        if (!json.get("success").getAsBoolean()) {
                            throw new Exception(json.get("msg").getAsString());
                        }
                        picture.setOssPath(json.get("data").getAsString());
                    }
                    // Callbacks run on the main looper, so they can touch views.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.uploadResult();
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.uploadFailure("图片上传失败：" + e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
