/*
 * Shows the terminal merchant agreement in two web views with an agreement checkbox, and the next
 * button records consent. Consent is kept in app preferences as "isAgreeProtocols" set to "1",
 * which onCreate reads to restore the checkbox. addPathLists keeps picture path and size entries
 * in lists, and updateDataBase reloads the first stored LicenseInfoBean.
 */
package com.seltalix.android.ui.newmain.activation;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.seltalix.android.R;
import com.seltalix.android.common.db.DbService;
import com.seltalix.android.common.utils.PictureUtil;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.widget.ProgressWebView;
import com.seltalix.android.entity.BasePicture;
import com.seltalix.android.entity.DBModle;
import com.seltalix.android.ui.bureau.bean.O2OImageBean;
import com.seltalix.android.ui.newmain.activation.bean.LicenseInfoBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class KaiTongActivity2 extends BasePopActivity implements View.OnClickListener{

    private TextView ready_next;
    private ProgressWebView web_ready,web_ready_2;
    private Handler handlers = new Handler();
    private File file;
    //多图片上传时集合
    protected List<BasePicture> lists = new ArrayList<BasePicture>();
    private CheckBox group_memeber_checkbox;

    private List<O2OImageBean> listo2o = new ArrayList<O2OImageBean>();
    private LicenseInfoBean infoBean;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Whole-document drawing must be enabled before any WebView is created, so it precedes
        // setContentView; the call exists only from API 21.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enableSlowWholeDocumentDraw();
        }
        setContentView(R.layout.apply_bu_activity);
        ready_next = (TextView) findViewById(R.id.ready_next);
        web_ready = (ProgressWebView) findViewById(R.id.web_ready);
        web_ready.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式

        // 在当前webview加载新页面
        web_ready.setWebViewClient(new WebViewClient() {
            // Loading the URL and returning true keeps followed links inside this WebView instead
            // of handing them to another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web_ready.loadUrl("http://merchant.example/terminal/index.html");
        ((TextView) findViewById(R.id.common_top_title)).setText("终端商协议");
        ((TextView) findViewById(R.id.common_top_left)).setOnClickListener(this);
        ready_next.setOnClickListener(this);

        web_ready_2 = (ProgressWebView) findViewById(R.id.web_ready_2);
        web_ready_2.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);// 设置 缓存模式

        // 在当前webview加载新页面
        web_ready_2.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        web_ready_2.loadUrl("https://m.baidu.com/?tn=&from=1013755s");
        group_memeber_checkbox = (CheckBox)findViewById(R.id.group_memeber_checkbox);
        group_memeber_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The listener only enables the next button; unchecking does not disable it.
                if(isChecked){
                    ready_next.setEnabled(true);
                }
            }
        });
        // The flag is read after the listener is registered, so restoring a checked state also
        // enables the next button.
        if("1".equals((String) SPUtils.getFromApp("isAgreeProtocols", ""))){
            group_memeber_checkbox.setChecked(true);
        }else{
            group_memeber_checkbox.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_top_left:
                finish();
                break;
            case R.id.ready_next:
                // Consent is saved only while the box is checked; otherwise a toast asks the user
                // to tick it.
                if(group_memeber_checkbox.isChecked()){	//保存并更新
                    saveAndUpdates();
                }
                else{
                    System.out.println("进入没有选择");
                    Toast.makeText(this, "请先勾选用户协议", Toast.LENGTH_SHORT).show();
                }
                break;


            default:
                break;
        }
    }


    /**
     * 添加图片的集合
     * @param path
     */
    protected void addPathLists(String path) {
        // The list is cleared first, so the loop below finds no entry and a new one is always
        // added, leaving at most one picture.
        lists.clear();
        System.out.println("获取上传图片list里的路径是:"+path);
        // sizes[0] is used as the width and sizes[1] as the height.
        int[] sizes = PictureUtil.getPicSize(path);

        boolean isHaveTag = false;
        for (BasePicture bean : lists) {
            if (bean.getTag() == viewId) {
                bean.setStorePath(path);
                bean.setOssPath("");
                bean.setWidth(sizes[0] );
                bean.setHeight(sizes[1]);
                isHaveTag = true;
            }
        }
        if(!isHaveTag){
            BasePicture bean = new BasePicture();
            bean.setTag(viewId);
            bean.setStorePath(path);
            bean.setOssPath("");
            bean.setWidth(sizes[0]);
            bean.setHeight(sizes[1]);
            lists.add(bean);
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns false without calling super, so the Activity's default back
        // handling is skipped and the top-left button or next closes the screen.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            System.out.println("按下了back键   onKeyDown()");
            return false;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void updateDataBase() {
        // The superclass update runs first, then the license data is reloaded.
        super.updateDataBase();
        dataset();
    }

    private void dataset() {

        list.clear();
        // Selects every LicenseInfoBean row with no filter and keeps the first; when none exist,
        // infoBean keeps its previous value.
        List<? extends DBModle> temp = DbService.getInstance(KaiTongActivity2.this).select(LicenseInfoBean.class,null,null,null);
        if(temp.size()>0){
            infoBean=(LicenseInfoBean) temp.get(0);
        }
    }

    /**
     * 保存更新信息
     */
    private void saveAndUpdates() {
        // Consent is stored before finishing, so the next visit starts with the box checked.
        SPUtils.saveToApp("isAgreeProtocols", "1");
        finish();
    }

}
