/*
 * Splash screen that loads the remote configuration and gets privacy consent. It then picks
 * between the app's own recommendation image and a third-party splash ad, and sends the user on to
 * the guide, invitation or main screen. Control runs init → getUrlforImage (a worker thread loads
 * the icon config, then the server URL config, which is cached for offline use) → getWelcomeImage
 * → privacy dialog or getAdConfigList → getRecommendData or showThirdAd → jiesuo, which posts the
 * delayed navigation. Every delayed step goes through the shared handler: onPause clears it, and
 * onResume posts an immediate jump once consent is stored. The flags mIsBackButtonPressed and
 * isyiYUWeidu stop pending jumps, and the adConfig_1 preference keeps a date-and-count record that
 * decides which ad is shown.
 */
package com.seltalix.android.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.GlideRoundTransform;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.utils.TimeUtils;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.common.utils.VersionManager;
import com.seltalix.android.entity.AdConfigBean;
import com.seltalix.android.thirdAD.ADClassListener;
import com.seltalix.android.thirdAD.GuangDTStrategy;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.Bean.RecommendBean;
import com.seltalix.android.ui.newmain.login.InvitationActivity;
import com.seltalix.android.ui.newmain.util.ListUtil;
import com.seltalix.android.ui.shop.bean.WordBean;
import com.seltalix.android.ui.webview.ShopWebViewActivity;
import com.seltalix.android.views.CustomDialog;
import com.lzy.okgo.model.Response;
import com.noober.background.BackgroundLibrary;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.sjm.sjmsdk.ad.SjmAdError;
import com.sjm.sjmsdk.ad.SjmSplashAd;
import com.sjm.sjmsdk.ad.SjmSplashAdListener;
import com.socks.library.KLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends BaseActivity{


    private long startTime;
    private Intent intent;
    private SharedPreferences sharePre;
    private String shouzhi;
    private TextView txt_tip;

    private String zhi;

    private boolean isOpen = false;

    /**
     * True on a fresh install and whenever the app's version number has grown since the last
     * stored one. jiesuo and the skip button then open the guide screen instead of the main one.
     */
    private boolean isFirstIn = false;

    /**
     * Version number last seen, stored under isUpdate in first_pref as the version name with its
     * dots removed, so 1.2.3 becomes 123.
     */
    private int isUpdate = 0;


    // 标识是否已经点击返回键
    private boolean mIsBackButtonPressed;


    /**
     * Main-thread handler shared by every delayed step (the page jump and the 800 ms ad start);
     * onPause removes all its callbacks at once.
     */
    private Handler handler = new Handler();

    private ImageView  web_ad;

    private RelativeLayout  rel_qidong;

    private RelativeLayout  rel_welcome_bottom;

    private TTAdNative mTTAdNative;    //TTAdSdk穿山甲sdk

    private String error;
    /**
     * Set when the activity was opened from a customer-service chat notification. jiesuo then
     * returns without posting any jump, since the activity is already finishing.
     */
    private boolean isyiYUWeidu=false;

    private boolean isAdClosed;//广告是否关闭

    /**
     * True between onPause and the next onResume. While it is set, the splash ad's dismiss and
     * countdown callbacks skip their jump and leave it to onResume.
     */
    private boolean isPaused;

    /**
     * Ad configurations from the last successful request, sorted by ascending adId; mAdConfigBean
     * is their first element.
     */
    List<AdConfigBean> mAdConfigBeanList;

    AdConfigBean mAdConfigBean;

    /**
     * Privacy dialog, created by showPrivacyDialog and never reset to null, so once it exists
     * onBackPressed ignores the back key for the rest of this activity.
     */
    CustomDialog dialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, before any view of this activity is created.
        BackgroundLibrary.inject(this);
        super.onCreate(savedInstanceState);
        //首次启动时清理当前账号
        String fistWelcome = (String) SPUtils.getFromApp("fistWelcome","");
        // shezhifanhui is written as "0" on every launch, before any other startup step.
        SPUtils.saveToApp("shezhifanhui","0");
        // Until fistWelcome holds "1", the stored current account is cleared. Saving "1" right
        // after limits this to the first launch.
        if(!fistWelcome.equals("1")){
            SPDBService.clearCurrentAccount(this);
            SPUtils.saveToApp("fistWelcome","1");
        }
        intent = getIntent();
        error = intent.getStringExtra("error");
        // A non-empty error extra marks a relaunch after a crash, and the user is told with a long
        // toast.
        if (!TextUtils.isEmpty(error)) {
            Toast.makeText(this,"很抱歉，程序出现异常，已为您重新启动。",Toast.LENGTH_LONG).show();
        }
        // The skip-button listener is attached in onCreate, so a tap works before any ad has
        // loaded.
        setListener();
        // When the launch intent carries the customer-service notification extra, the splash is
        // bypassed: the service screen opens, isyiYUWeidu blocks every later jiesuo, and the
        // activity finishes.
        boolean hasUnicorn = getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN");
        if (hasUnicorn) {
            System.out.println("进入了七鱼未读聊天");
            ConsultSource consultSource = new ConsultSource("dadadad", "i生活", "custom information string");
            Unicorn.openServiceActivity(this, "在线客服", consultSource);
            isyiYUWeidu=true;
            finish();
            // Swapping in an empty intent drops the notification extras, so later getIntent calls
            // no longer see them.
            setIntent(new Intent());
        }

    }

    @Override
    public void init() {
        // Fingerprint and gesture lock flags are stored per account, under the phone number
        // followed by a suffix; here they are only logged and kept in fields.
        zhi = (String) SPUtils.getFromApp(SPDBService.getMoblie(this) + "zhiwen", "");
        shouzhi = (String) SPUtils.getFromApp(SPDBService.getMoblie(this) + "haveGestture", "");
        System.out.println("指纹状态：" + zhi);
        System.out.println("手势状态" + shouzhi);
        // isopen is read from the GUE_PWD preferences and is false when it was never written.
        sharePre = getSharedPreferences("GUE_PWD",Activity.MODE_PRIVATE);
        isOpen = sharePre.getBoolean("isopen",false);
        SharedPreferences firstPref = getSharedPreferences("first_pref",Activity.MODE_PRIVATE);
        isFirstIn = firstPref.getBoolean("isFirstIn",true);

        // The default for isUpdate is the current version, so a first install does not count as an
        // update (isFirstIn already defaults to true). Example: a stored 122 and a current name of
        // 1.2.3 give 123 > 122, so isFirstIn becomes true.
        isUpdate = firstPref.getInt("isUpdate", Integer.parseInt(VersionManager.getVersionName(this).replace(".","")));
        if(Integer.parseInt(VersionManager.getVersionName(this).replace(".","")) > isUpdate) {
            isFirstIn = true;
        }
        // The current version is stored on every launch, so an update triggers the guide only once
        // per version; commit writes synchronously before the layout is set.
        SharedPreferences.Editor editor = firstPref.edit();
        editor.putInt("isUpdate",Integer.parseInt(VersionManager.getVersionName(this).replace(".","")));
        editor.commit();
        // The layout is set only after the preference checks, and the views found below come from
        // it.
        this.setContentView(R.layout.splash_activity);

        rel_qidong = (RelativeLayout) findViewById(R.id.rel_qidong);
        rel_welcome_bottom = (RelativeLayout) findViewById(R.id.rel_welcome_bottom);
        web_ad = (ImageView) findViewById(R.id.web_ad);
        txt_tip = findViewById(R.id.txt_tip);
        web_ad.setFocusable(false);

        startTime = System.currentTimeMillis();
        // Both branches start the same configuration load; the older-SDK branch only logs first.
        if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.M) {
            getUrlforImage();
        }else {
            KLog.d("------------getUrlforImage");
            getUrlforImage();
        }
    }

    /**
     * 获取本地广告
     */
    private void getRecommendData() {
        // Fetches the recommendation with a fixed id and shows one of its images in web_ad.
        // Whatever the outcome, onFinish posts the jump.
        HashMap<String, String> params = new HashMap<>();
        String advertiseId = "268";
        params.put("recommendId", advertiseId);
        OkGoUtil.okGoGet(Urls.RECOMMEND, this, params, true, false,
                new DialogCallback<BaseResponse<RecommendBean>>(this, false) {

                    @Override
                    public void onSuccess(Response<BaseResponse<RecommendBean>> response) {
                        if (response.body().isSuccessed()) {
                            KLog.d("---------首页");
                            List<RecommendBean.ImgTestsBean> imgTests = response.body().getData().getImgTests();
                            // welcome_ad_index is only read here, never advanced, and an index
                            // past the end falls back to 0: a stored 5 with 3 images shows the
                            // first one. With no images, get(0) throws inside the try below and
                            // the bottom bar stays hidden.
                            int welcome_ad_index=(int)SPUtils.getFromApp("welcome_ad_index",0);
                            if (welcome_ad_index>=imgTests.size()){
                                welcome_ad_index=0;
                            }else {
                                welcome_ad_index=(int)SPUtils.getFromApp("welcome_ad_index",0);
                            }
                            try {
                                // The image is center-cropped, then rounded with radius 0, and the
                                // startup drawable serves as both placeholder and error fallback.
                                // The bottom bar becomes visible once the request is set up, not
                                // when the image arrives.
                                Glide.with(WelcomeActivity.this)
                                        .load(imgTests.get(welcome_ad_index).getContextImageUrl())
                                        .placeholder(R.drawable.qidong)
                                        .transform(new CenterCrop(WelcomeActivity.this), new GlideRoundTransform(WelcomeActivity.this, 0))
                                        .error(R.drawable.qidong)
                                        .into(web_ad);
                                rel_welcome_bottom.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // The one delayed jump, after success or failure alike, without waiting
                        // for the image to load.
                        jiesuo(3000);
                    }
                });
    }

    /**
     * Shows the privacy consent dialog. Agreeing stores consent and goes on to the ad config;
     * refusing finishes the activity.
     */
    void showPrivacyDialog() {
        KLog.d("-------------隐私弹窗--");
        // Returns while a dialog is already showing, so repeated calls do not stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        try {
            dialog = new CustomDialog(getActivity(), R.style.custom_dialog, R.layout.dialog_welcome);
            dialog.show();
            // Neither an outside touch nor the back key closes it, so only the two buttons end it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.getWindow().setGravity(Gravity.CENTER);
            WindowManager.LayoutParams attributes1 =  dialog.getWindow().getAttributes();
            attributes1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            attributes1.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(attributes1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView tv_ok = dialog.getCustomView().findViewById(R.id.tv_ok);
        TextView tv_no = dialog.getCustomView().findViewById(R.id.tv_no);

        TextView tv_content2 = dialog.getCustomView().findViewById(R.id.tv_content2);

        TextView tv_content = dialog.getCustomView().findViewById(R.id.tv_content);

        tv_content2.setIncludeFontPadding(false);
        tv_content.setIncludeFontPadding(false);
        // The flag form of Html.fromHtml is used on API 24 and up, and older systems take the
        // one-argument form. The orange font tags mark the two linked documents.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_content.setText(Html.fromHtml("为了加强对您个人信息的保护，根据最新法律法规要求，请您仔细阅读并确认 <font color='#FF7600' > 《隐私政策》</font>", Html.FROM_HTML_MODE_LEGACY));
                tv_content2.setText( Html.fromHtml("和<font color='#FF7600' > 《用户协议》</font>的内容，我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任。 ",
                        Html.FROM_HTML_MODE_LEGACY));
            }else {
                tv_content.setText(Html.fromHtml("为了加强对您个人信息的保护，根据最新法律法规要求，请您仔细阅读并确认 <font color='#FF7600' > 《隐私政策》</font>"));
                tv_content2.setText(Html.fromHtml("和<font color='#FF7600' > 《用户协议》</font>的内容，我们将严格按照政策内容使用和保护您的个人信息，为您提供更好的服务，感谢您的信任。 "));
        }


        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing dismisses the dialog and finishes the splash without saving anything,
                // so the dialog returns on the next launch.
                dialog.dismiss();
                    finish();
            }
        });


        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                KLog.d("------getWelcomeImage-添加");
                // Consent is saved as "1" before the map SDK initializer runs; getWelcomeImage and
                // onResume both test this value.
                SPUtils.saveToApp("Privacyprotocol", "1");
                SDKInitializer.initialize(getApplicationContext());
                getAdConfigList();
            }
        });
        // Tapping either text opens its agreement page in the in-app web view, and the dialog
        // stays open behind it.
        tv_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtlis.startActivity(WelcomeActivity.this, ShopWebViewActivity.class, "https://static.vendor.example/ilive/ilife_protocols/Ilive-agreement-yinsi.html", "");
            }
        });

        tv_content2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolUtlis.startActivity(WelcomeActivity.this, ShopWebViewActivity.class, "https://static.vendor.example/html/app/user_protocols/user_protocols.html", "");
            }
        });
    }

    /***
     * 延迟 time 毫秒后跳转到下一个页面
     * @param time
     */
    private void jiesuo(long time) {
        // Posts one navigation after time ms. Each call posts its own runnable, and onPause clears
        // all of them.
        KLog.d("-----------解锁");
        // Nothing is posted when the activity was opened for the customer-service chat, since it
        // has already finished.
        if(isyiYUWeidu){
            System.out.println("进入了七鱼未读状态栏跳转 不执行");
            return;
        }

        handler.postDelayed(new Runnable() {
            // When it fires, the runnable first checks mIsBackButtonPressed, set by the skip
            // button or the back key; if it is set, a jump already posted does nothing.
            public void run() {
                // 判断是否点击过返回按钮
                if (!mIsBackButtonPressed) {
                    // The guide screen opens without finishing this activity on this path.
                    if (isFirstIn) {// 引导页
                        ToolUtlis.startActivityAnim(WelcomeActivity.this, GalleryGuideActivity.class);
                    } else {
                        if (!TextUtils.isEmpty(SPDBService.getLoginToken())) {//判断有没有登录
                            // For a logged-in account whose invitation type is "0", the invitation
                            // screen opens and this activity keeps running. Any other value, or no
                            // login token, goes to the main screen.
                            String invitationType = SPDBService.getInvitationType(SPDBService.getMoblie(WelcomeActivity.this));
                            if ("0".equals(invitationType)){//是否绑定邀请人
                                ToolUtlis.startActivity(WelcomeActivity.this,InvitationActivity.class);
                                return;
                            }
                            goToMainActivity();
                        } else {
                            goToMainActivity();
                        }
                    }

                }

            }
        }, time);
    }

    /**
     * 跳转首页
     */
    private void goToMainActivity() {
        // Finishing the splash after opening the main screen means back from there does not return
        // here.
        KLog.d("--------------跳转");
        ToolUtlis.startActivityAnim(this, MainActivity.class);
        finish();
    }


    /**
     * The skip button jumps at once along the same branches as jiesuo. It sets
     * mIsBackButtonPressed, so pending delayed jumps and repeat taps then do nothing.
     */
    public void setListener() {
        KLog.d("------------setListener-");
        //跳过
        findViewById(R.id.iv_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("----点击了关闭");
                if (!mIsBackButtonPressed) {
                    // 设置已经点击过返回按钮
                    KLog.d("-----=点击了关闭");
                    mIsBackButtonPressed = true;
                    // Unlike jiesuo, this path finishes the splash after opening the guide.
                    if (isFirstIn) {// 引导页
                        ToolUtlis.startActivityAnim(WelcomeActivity.this, GalleryGuideActivity.class);
                        finish();
                    } else {
                        if (!TextUtils.isEmpty(SPDBService.getLoginToken())) {//判断有没有登录
                            String invitationType = SPDBService.getInvitationType(SPDBService.getMoblie(WelcomeActivity.this));
                            if ("0".equals(invitationType)){//是否绑定邀请人
                                ToolUtlis.startActivity(WelcomeActivity.this,InvitationActivity.class);
                                return;
                            }
                            goToMainActivity();
                        } else {
                            KLog.d("-----=点击了关闭");
                            goToMainActivity();
                        }
                    }
                }
            }
        });
    }


    /**
     * Branches on stored consent: without "1" under Privacyprotocol the dialog asks first;
     * otherwise the ad configuration is requested directly.
     */
    private void getWelcomeImage() {
        KLog.d("------getWelcomeImage-" + SPUtils.getFromApp("Privacyprotocol", "0"));
        String hasPrivacy = (String) SPUtils.getFromApp("Privacyprotocol", "");
        if (!hasPrivacy.equals("1")) {
                showPrivacyDialog();
        } else {
            getAdConfigList();
        }
    }

    /**
     * Blocking read of the icon configuration, run from the worker thread in getUrlforImage. A
     * failed download yields an empty string, which the JSONObject constructor rejects, so nothing
     * is saved.
     */
    private void getHomeConfig() {
        Map<String, Object> params = new HashMap<String, Object>();
        String url1 = Urls.ICON_CONFIG;
        String s = openFile(url1);
        KLog.d("getHomeConfig", "进来了  " + s);
        try {
            JSONObject jsonObject = new JSONObject(s);

            String tabBarShowIndex = jsonObject.getString("tabBarShowIndex");
            // tabBarShowIndex is saved before the icons are parsed, so it is kept even when the
            // icon list below fails.
            SPUtils.saveToApp("tabBarShowIndex",tabBarShowIndex);
            Log.i("getHomeConfig", "进来了bar  " + tabBarShowIndex);
            JSONArray result = jsonObject.getJSONArray("icons");
            List<WordBean> list =new ArrayList<>();
            // An entry missing any of its four keys throws and abandons the whole list, and
            // ListUtil.setList is then not called.
            for (int i = 0; i < result.length(); i++) {
                JSONObject ff = (JSONObject) result.get(i);
                WordBean ff1=new WordBean();
                ff1.imageUrl = (String) ff.get("fastIconUrl");
                ff1.name = (String)ff.get("title");
                ff1.smallImageUrl=ff.getString("starIconUrl");
                ff1.isShowStarIcon=ff.getString("isShowStarIcon");
                // Entries whose title contains "游戏" (game) are dropped; the rest keep the server's
                // order.
                if (ff1.name.contains("游戏")){
                    continue;
                }
                list.add(ff1);
            }
            ListUtil.setList(list);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the icon config and URL config loads on a new thread, since openFile blocks on network
     * I/O, which Android does not allow on the main thread. Success and failure, parsed or not,
     * all end in getWelcomeImage, so startup always continues.
     */
    private void getUrlforImage() {
        KLog.d("---------弹窗");
        new Thread(new Runnable() {
            @Override
            public void run() {
                getHomeConfig();

                    FinalHttp fh = new FinalHttp();
                    // Adding the current time as the t query value makes each request URL unique,
                    // so no cached response is reused.
                    fh.get(Urls.URL_CONFIG + "?t=" + System.currentTimeMillis(), new AjaxCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();

                        }

                        @Override
                        public void onSuccess(String t) {
                            super.onSuccess(t);

                            try {
                                // Every getString key here is required: a missing one throws into
                                // the catch, which still goes on to getWelcomeImage.
                                JSONObject obj = new JSONObject(t);
                                String STORE_HOME_URL = obj.getString("STORE_HOME_URL");
                                String ALYOSS_URL = obj.getString("ALYOSS_URL");
                                String LIFE_URL = obj.getString("LIFE_URL");
                                String CQCK_URL = obj.getString("CQCK_URL");
                                String JWWIMGServiceURL=obj.getString("JWWIMGServiceURL");
                                String JWWIMGServiceSmallURL=obj.getString("JWWIMGServiceSmallURL");
                                String JWWYJSSeviceURL=obj.getString("JWWYJSSeviceURL");

                                String k_HTTPS_URL_OLD = obj.getString("k_HTTPS_URL_OLD");
                                String k_HTTPS_URL = obj.getString("k_HTTPS_URL");
                                String k_CHECKUPDATE_URL = obj.getString("k_CHECKUPDATE_URL");

                                String conf_oss_callback=obj.getString("conf_oss_callback");
                                String KNOW_VIPURL=obj.getString("KNOW_VIPURL");
                                String LIFE_NEW_URL = obj.getString("LIFE_NEW_URL");
                                String BU_WEB_HOST = obj.getString("BU_WEB_HOST");
                                // state_heart_config reads the same k_HTTPS_URL key as NEW_HOST
                                // and is stored as BU_HOST without stripping spaces.
                                String state_heart_config=obj.getString("k_HTTPS_URL");// 状态心跳
                                String onlinetime=obj.getString("onlinetime");// 在线心跳
                                // AUTH_HTTP_URL and isNewYear are written straight into
                                // HttpConstant, without space stripping.
                                HttpConstant.AUTH_HTTP_URL =obj.getString("AUTH_HTTP_URL");
                                HttpConstant.isNewYear = obj.getString("isNewYear");
                                // Optional keys fall back to built-in defaults when absent, so
                                // only the getString keys above can abort parsing.
                                final String legal = obj.has("legal") ? obj.getString("legal") : "https://static.vendor.example/html/app/user_protocols/user_protocols.html"; //法律声明
                                final String protocols = obj.has("protocols") ? obj.getString("protocols") : "https://static.vendor.example/html/app/user_protocols/user_protocols.html"; //用户协议
                                final String privacy = obj.has("privacy") ? obj.getString("privacy") : "https://static.vendor.example/html/app/user_protocols/user_protocols.html"; //隐私政策
                                final String sharecard = obj.has("sharecard") ? obj.getString("sharecard") : "https://wap.vendor.example/home/Sharecard"; //我的名片
                                final String wodebaodan = obj.has("wodebaodan") ? obj.getString("wodebaodan") : "https://wap.vendor.example/home/Insurance/productList"; //我的保单


                                String CHANGQING_URL = obj.has("CHANGQING_URL") ? obj.getString("CHANGQING_URL") : "https://shop.partner.example"; //畅清网址
                                final String NEW_LIVE = obj.has("NEW_LIVE") ? obj.getString("NEW_LIVE") : "https://live.vendor.example"; //新生活号
                                final String BU_TASK = obj.has("BU_TASK") ? obj.getString("BU_TASK") : "https://tbutask.vendor.example"; //BU_TASK地址

                                // Spaces are stripped from most URLs before they are stored.
                                // Apart from AUTH_HTTP_URL, no HttpConstant field is written until
                                // every required getString above has succeeded. A missing required
                                // key therefore throws first and leaves the other values in place.
                                HttpConstant.HTTP_SHOP_WEBURL = STORE_HOME_URL.replace(" ", "");

                                HttpConstant.HTT_LIVE_URL = LIFE_URL.replace(" ", "");
                                HttpConstant.LIFE_NEW_URL = LIFE_NEW_URL.replace(" ", "");

                                HttpConstant.HTT_CNI_HOME =CQCK_URL.replace(" ", "");

                                HttpConstant.HTTP_IAMGE_BIG=JWWIMGServiceURL.replace(" ", "");
                                HttpConstant.HTTP_IAMGE_SMALL=JWWIMGServiceSmallURL.replace(" ", "");
                                HttpConstant.HTTP_YJS_HOST=JWWYJSSeviceURL.replace(" ", "");

                                HttpConstant.HOST = k_HTTPS_URL_OLD.replace(" ", "");

                                HttpConstant.NEW_HOST = k_HTTPS_URL.replace(" ", "");
                                HttpConstant.HTTP_CONFIG = k_CHECKUPDATE_URL.replace(" ", "");

                                HttpConstant.CALLBACKADR =  conf_oss_callback.replace(" ", "");
                                HttpConstant.HTTP_ABOUTVIP = KNOW_VIPURL.replace(" ", "");
                                HttpConstant.protocols = protocols.replace(" ", "");
                                HttpConstant.legal = legal.replace(" ", "");
                                HttpConstant.privacy = privacy.replace(" ", "");
                                HttpConstant.sharecard = sharecard.replace(" ", "");
                                HttpConstant.wodebaodan = wodebaodan.replace(" ", "");
                                HttpConstant.ONLINE_HEART = onlinetime.replace(" ", "");//在线心跳
                                // These four values are stored as received, spaces included.
                                HttpConstant.BU_WEB_HOST = BU_WEB_HOST;
                                HttpConstant.BU_HOST = state_heart_config;//状态心跳
                                HttpConstant.HTTP_CHANGQQING = CHANGQING_URL;
                                HttpConstant.NEW_CHANGQING = NEW_LIVE;
                                HttpConstant.BU_TASK = BU_TASK.replace(" ", "");

                                // HttpConstant.init runs only after all fields are assigned; the
                                // raw response is then cached under http_t for onFailure.
                                HttpConstant.init();
                                // 缓存配置，请求失败时使用
                                SPUtils.saveToApp("http_t", t);
                                KLog.d("---------弹窗");
                                getWelcomeImage();
                            } catch (Exception e) {
                                System.out.println("进入catch"+e.toString());
                                KLog.d("---------弹窗");
                                getWelcomeImage();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            super.onFailure(t, errorNo, strMsg);
                            // 请求失败时取上次缓存的配置，解析失败也继续启动
                            String http_t = (String) SPUtils.getFromApp("http_t", "ss");
                            // Falls back to the text cached under http_t. With no cache, the
                            // default "ss" is not JSON, so the constructor throws and the catch
                            // still moves on to getWelcomeImage.
                            try {
                                KLog.d("---------弹窗1");
                                JSONObject obj = new JSONObject(http_t);
                                // The cached config restores only this subset of fields; the rest
                                // of HttpConstant keeps its current values.
                                String STORE_HOME_URL = obj.getString("STORE_HOME_URL");
                                String ALYOSS_URL = obj.getString("ALYOSS_URL");
                                String LIFE_URL = obj.getString("LIFE_URL");
                                String CQCK_URL = obj.getString("CQCK_URL");
                                String JWWIMGServiceURL=obj.getString("JWWIMGServiceURL");
                                String JWWIMGServiceSmallURL=obj.getString("JWWIMGServiceSmallURL");
                                String JWWYJSSeviceURL=obj.getString("JWWYJSSeviceURL");

                                String k_HTTPS_URL_OLD = obj.getString("k_HTTPS_URL_OLD");
                                String k_HTTPS_URL = obj.getString("k_HTTPS_URL");
                                String k_CHECKUPDATE_URL = obj.getString("k_CHECKUPDATE_URL");

                                String conf_oss_callback=obj.getString("conf_oss_callback");
                                String KNOW_VIPURL=obj.getString("KNOW_VIPURL");
                                final String BU_TASK = obj.has("BU_TASK") ? obj.getString("BU_TASK") : "https://tbutask.vendor.example"; //BU_TASK地址

                                HttpConstant.HTTP_SHOP_WEBURL = STORE_HOME_URL.replace(" ", "");

                                HttpConstant.HTT_LIVE_URL = LIFE_URL.replace(" ", "");
                                HttpConstant.HTT_CNI_HOME =CQCK_URL.replace(" ", "");

                                HttpConstant.HTTP_IAMGE_BIG=JWWIMGServiceURL.replace(" ", "");
                                HttpConstant.HTTP_IAMGE_SMALL=JWWIMGServiceSmallURL.replace(" ", "");
                                HttpConstant.HTTP_YJS_HOST=JWWYJSSeviceURL.replace(" ", "");

                                HttpConstant.HOST = k_HTTPS_URL_OLD.replace(" ", "");

                                HttpConstant.NEW_HOST = k_HTTPS_URL.replace(" ", "");
                                HttpConstant.HTTP_CONFIG = k_CHECKUPDATE_URL.replace(" ", "");

                                HttpConstant.CALLBACKADR =  conf_oss_callback.replace(" ", "");
                                HttpConstant.HTTP_ABOUTVIP = KNOW_VIPURL.replace(" ", "");
                                HttpConstant.BU_TASK = BU_TASK.replace(" ", "");

                                HttpConstant.init();
                                getWelcomeImage();
                            } catch (Exception e) {
                                getWelcomeImage();
                            }
                        }
                    });

            }
        }).start();

    }


    @Override
    public void onBackPressed() {
        // Once the privacy dialog has been created, the back key is ignored. Otherwise the flag
        // stops any pending jump before the activity closes.
        if(dialog!=null){ return;}
        mIsBackButtonPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // isPaused is only true after onPause, so the first onResume does not jump. Coming back
        // from a paused state jumps at once, to replace the callback cancelled in onPause, once
        // the user has agreed; before that, the privacy dialog stays for the answer.
        if (isPaused && "1".equals(SPUtils.getFromApp("Privacyprotocol", ""))){ // 从广告等页面返回后继续跳转
            jiesuo(0);
        }
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing null removes every pending callback, both the delayed jump and the 800 ms ad
        // start, so nothing navigates while the activity is paused.
        handler.removeCallbacksAndMessages(null);
        isPaused = true;
    }

    /**
     * 权限申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request 1 reads device info only when the first permission was granted. Request 15
        // starts the URL config load whether it was granted or denied; an empty result array does
        // nothing.
        if (requestCode == 1) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                VersionManager.getDeviceInfo(getApplicationContext());
            }
        }  else if (requestCode == 15) {
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                KLog.d("------------getUrlforImage");
                getUrlforImage();
            }else if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                KLog.d("------------getUrlforImage");
                getUrlforImage();
            }
        }
    }


    /**
     * Downloads a URL as text and joins its lines with one space each, so "a\nb" becomes "a b ". A
     * non-200 status or an I/O error gives an empty string. The reader and the connection are
     * closed in finally.
     */
    public static String openFile(String strUrl) {
        URL url;
        URLConnection urlConn;
        HttpURLConnection httpUrlCon = null;
        InputStreamReader reader;
        InputStream input;
        BufferedReader br = null;
        String results = new String();
        try {
            url = new URL(strUrl);
            urlConn = url.openConnection();
            urlConn.connect();
            httpUrlCon = (HttpURLConnection) urlConn;
            // For a non-200 status only a message is printed, and results stays empty.
            if (httpUrlCon.getResponseCode() != HttpURLConnection.HTTP_OK ) {
                System.out.print("无法连接到");

            }
            else {
                int length = urlConn.getContentLength();
                input = urlConn.getInputStream();
                // The charset is fixed to UTF-8, whatever the response declares.
                String charset = "UTF-8";
                reader = new InputStreamReader(input, charset);
                br = new BufferedReader(reader);
                String temp;
                StringBuffer sb = new StringBuffer();
                temp = br.readLine();
                while (temp != null) {
                    sb.append(temp).append(" ");
                    temp = br.readLine();
                }
                System.out.print(sb.toString());
                results = sb.toString();

            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (httpUrlCon != null) httpUrlCon.disconnect();
        }

        return results;
    }


    /**
     * Shows a splash ad in rel_qidong through GuangDTStrategy; its callback jumps at once, whether
     * the ad succeeded or not.
     */
    private void loadSplashAd() {
        KLog.d("---欢迎广告");
        GuangDTStrategy splashAd = new GuangDTStrategy(this, rel_qidong, rel_welcome_bottom, txt_tip);
        splashAd.showWelcomAd();
        splashAd.setClickListener(new ADClassListener() {
            @Override
            public void AdCallBack(boolean success) {
                jiesuo(0);
            }
        });
    }

    /**
     * Requests the ad configs, sorts them by adId and uses the first to choose the ad, then
     * updates the date-and-count record in adConfig_1. An exception while choosing jumps at once,
     * and so does a request error.
     */
    private void getAdConfigList() {
        KLog.d("----okgo-----");
        HashMap<String, String> params = new HashMap<>();
        params.put("applicationId", "130");
        OkGoUtil.okGoGet(Urls.GET_AD_CONFIG_LIST, this, params, true, false,
                new DialogCallback<BaseResponse<List<AdConfigBean>>>(this, false) {

                    @Override
                    public void onSuccess(Response<BaseResponse<List<AdConfigBean>>> response) {
                        if (response.body().isSuccessed()) {
                            Comparator<AdConfigBean> comparator = new Comparator<AdConfigBean>() {
                                public int compare(AdConfigBean s1, AdConfigBean s2) {
                                    // Ascending by adId: a negative difference puts s1 first.
                                    return s1.getAdId() - s2.getAdId();
                                }
                            };
                            Collections.sort(response.body().getData(), comparator);

                            try {
                                mAdConfigBeanList = response.body().getData();
                                // An empty list makes get(0) throw, and the catch then jumps at
                                // once.
                                mAdConfigBean = response.body().getData().get(0);
                                KLog.d("广告配置" + mAdConfigBean.toString());
                                // When a cached list exists, entries whose updateTime changed have
                                // their count records reset before the new response replaces the
                                // cache.
                                if (SPDBService.getAdConfigList() != null) {
                                    isUpdateTimes(SPDBService.getAdConfigList().getData(), response.body().getData());
                                }

                                SPDBService.putAdConfigList(response.body());
                                // showType "1" counts per day: adConfig_1 holds a date string from
                                // TimeUtils.getToDay, an underscore and a count, read with the
                                // default " _0". pushStrategy "1" shows the recommendation image
                                // until today's count reaches priorNum, then the third-party ad.
                                // "2" is the reverse, and any other value always shows the
                                // third-party ad.
                                if (mAdConfigBean.getShowType().equals("1")) {
                                    if ("1".equals(mAdConfigBean.getPushStrategy())) {
                                        // Example with priorNum 2: "<today>_1" gives 1 < 2, so
                                        // strategy 1 shows the recommendation image, while
                                        // "<today>_2" gives 2 >= 2 and shows the third-party ad. A
                                        // record from another day counts as below priorNum.
                                        if (SPUtils.getFromApp("adConfig_1"," _0").toString().split("_")[0].equals(TimeUtils.getToDay()) && Integer.parseInt(((String)SPUtils.getFromApp("adConfig_1"," _0")).split("_")[1]) >=mAdConfigBean.getPriorNum()
                                        ) {
                                            showThirdAd(mAdConfigBean.getAdType());
                                        } else {
                                            getRecommendData();
                                        }
                                    } else if ("2".equals(mAdConfigBean.getPushStrategy())) {
                                        KLog.d("++++++++广告"+SPUtils.getFromApp("adConfig_1"," _0"));
                                        if (SPUtils.getFromApp("adConfig_1"," _0").toString().split("_")[0].equals(TimeUtils.getToDay()) && Integer.parseInt(((String)SPUtils.getFromApp("adConfig_1"," _0")).split("_")[1]) >=mAdConfigBean.getPriorNum()
                                        ) {
                                            getRecommendData();
                                        } else {
                                            showThirdAd(mAdConfigBean.getAdType());
                                        }
                                    } else {
                                        showThirdAd(mAdConfigBean.getAdType());
                                    }

                                    // adType "0" returns before the count is updated.
                                    if ("0".equals(mAdConfigBean.getAdType())) {
                                        return;
                                    }
                                    // On the same day the count goes up by one, so "<today>_2"
                                    // becomes "<today>_3"; a record from an earlier day restarts
                                    // at "<today>_1".
                                    if (SPUtils.getFromApp("adConfig_1"," _0").toString().split("_")[0].equals(TimeUtils.getToDay())) {
                                        SPUtils.saveToApp("adConfig_1",TimeUtils.getToDay() + "_" + (Integer.parseInt(SPUtils.getFromApp("adConfig_1"," _0").toString().split("_")[1]) + 1));
                                    } else{
                                        SPUtils.saveToApp("adConfig_1", TimeUtils.getToDay() + "_1");
                                    }
                                } else if (mAdConfigBean.getShowType().equals("2")) {//1每天2终身
                                    KLog.d("广告显示次数-|" + ((String)SPUtils.getFromApp("adConfig_1"," _0")).split("_")[0]+"|");
                                    if (!((String)SPUtils.getFromApp("adConfig_1"," _0")).split("_")[0].equals(TimeUtils.getToDay())) {
                                        showThirdAd(mAdConfigBean.getAdType());
                                    } else {
                                        jiesuo(3000);
                                    }
                                    if ("0".equals( mAdConfigBean.getAdType())) {
                                        return;
                                    }
                                    if ((SPUtils.getFromApp("adConfig_1"," _0")).toString().split("_")[0].equals(TimeUtils.getToDay())) {
                                        SPUtils.saveToApp("adConfig_1",TimeUtils.getToDay() + "_" + (Integer.parseInt(SPUtils.getFromApp("adConfig_1"," _0").toString().split("_")[1]) + 1));
                                    } else {
                                        SPUtils.saveToApp("adConfig_1", TimeUtils.getToDay() + "_1");
                                    }
                                } else {
                                    // Any other showType skips ads and jumps after 3 s.
                                    KLog.d("++++++++广告");
                                    jiesuo(3000);
                                }
                            } catch (Exception e) {
                                KLog.d("++++++++广告");
                                e.printStackTrace();
                                jiesuo(0);
                            }
                        } else {
                            // An unsuccessful response body still starts the third-party ad; the
                            // type argument is only logged.
                            KLog.d("++++++++广告");
                            showThirdAd(  "1");

                        }

                    }

                    @Override
                    public void onError(Response<BaseResponse<List<AdConfigBean>>> response) {
                        super.onError(response);
                        // No ad configuration: the splash moves on at once, as on a bad one.
                        jiesuo(0);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
    }

    /**
     * Starts the third-party splash 800 ms later through the shared handler, so an onPause before
     * then cancels it. type reaches only the log.
     */
    private void showThirdAd(String type) {
        KLog.d("------开屏" + type);
        handler.postDelayed(new Runnable() {
            public void run() {
                loadSjmSplash();
            }
        }, 800);

    }

    private void loadSjmSplash() {
        String adSlotId = "YOUR_SJM_SPLASH_AD_ID";

        // Error and load timeout jump at once. Dismissal and the end of the countdown jump only
        // when not paused, since onResume makes the jump in that case.
        SjmSplashAdListener sjmSplashAdListener = new SjmSplashAdListener() {
            @Override
            public void onSjmAdClicked() {

            }

            @Override
            public void onSjmAdLoaded() {

            }

            @Override
            public void onSjmAdError(SjmAdError error) {
                jiesuo(0);

            }

            @Override
            public void onSjmAdShow() {

            }

            @Override
            public void onSjmAdDismissed() {//跳过
                if(!isPaused){
                    jiesuo(0);
                }
            }

            @Override
            public void onSjmAdTickOver() { //倒计时结束同onSjmAdDismissed

                if(!isPaused){
                    jiesuo(0);
                }

            }
            @Override
            public void onSjmAdLoadTimeOut() {
                jiesuo(0);

            }

        };

        // The ad is fetched and shown inside rel_qidong, and every jump it causes comes from the
        // listener above.
        SjmSplashAd sjmSplashAd = new SjmSplashAd(this, sjmSplashAdListener, adSlotId, 4);
        sjmSplashAd.fetchAndShowIn(rel_qidong);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Only reveals the bottom bar and the tip text, and only when the bottom bar view exists.
     */
    private void loadJiDuoXiangSplash(String adposId) {

        if (rel_welcome_bottom != null) {
            rel_welcome_bottom.setVisibility(View.VISIBLE);
            txt_tip.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Compares old and new ad configs by position. Where updateTime differs at index i, the record
     * adConfig_(i+1) is reset to " _0", so that slot's count starts over. Only adConfig_1 is read
     * in this file.
     */
    private void isUpdateTimes(List<AdConfigBean> oldList, List<AdConfigBean> newList) {
        KLog.d("------更新时间???");
        // Returns early only when both lists are null; other failures, such as a new list shorter
        // than the old one, are caught and end the loop there.
        if (oldList == null && newList == null) {
            return;
        }
        try {
            for (int i = 0; i < oldList.size(); i++) {
                KLog.d("更新时间" + oldList.get(i).getUpdateTime() + " " + newList.get(i).getUpdateTime());
                if (!oldList.get(i).getUpdateTime().equals(newList.get(i).getUpdateTime())) {
                    KLog.d("------有更新" + i + "  " + newList.get(i).getPosition());
                    SPUtils.saveToApp("adConfig_" + (i + 1)," _0");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
