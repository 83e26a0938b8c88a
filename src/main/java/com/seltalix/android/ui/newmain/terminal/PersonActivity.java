/*
 * Collects a settlement account holder's identity details: name, ID number, phone, ID expiry date
 * and three ID photos (front, back and hand-held). init restores any record saved under the name
 * extra and seeds the inherited picture list with its three stored paths. A picked photo comes
 * back through onActivityResult, which adds it to that list and uploads it with OssUtils; the
 * front image is then read for the ID number and the back image for the expiry date. saveLocalData
 * checks the form and the list, copies everything into a new Terminal, stores it under the same
 * name and closes the screen; the date field is shared state written by the restore, the date
 * picker and back-side recognition, and read on save.
 */
package com.seltalix.android.ui.newmain.terminal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.common.utils.LogUtils;
import com.seltalix.android.common.utils.TimeUtils;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.oss.OssUtils;
import com.seltalix.android.ui.bureau.bean.O2OImageBean;
import com.seltalix.android.ui.newmain.activation.IdCardCheckUtils;
import com.seltalix.android.ui.newmain.activation.LicenseLimiteDateActivity;
import com.seltalix.android.ui.newmain.activation.bean.BasePicture;
import com.seltalix.android.ui.newmain.activation.bean.LicenseInfoBean;
import com.seltalix.android.ui.newmain.activation.bean.Terminal;
import com.seltalix.android.ui.newmain.terminal.uitl.GsonUtils;
import com.seltalix.android.ui.newmain.widget.IdCardView;
import com.seltalix.android.ui.webview.ImageUtil;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 身份信息填写
 *
 */
public class PersonActivity extends BasePopActivity {
    private TextView legalEnsure;
    private Intent intent;
    private EditText edtLegalName, edtLegalId;
    /**
     * Record read from the local store in init; it is used only to refill the form.
     */
    private Terminal licenseInfoBeans ;
    private TextView tvLegalDate;
    private String name;
    private EditText phone;
    /**
     * Built fresh on each save attempt and written to the local store under name.
     */
    private Terminal licenseInfoBean;  //保存本地数据库
    /**
     * Never changed in this class, so savePic and showPic always take the first branch and read
     * o2oMerchantImgList directly.
     */
    private boolean isEditable= true;
    /**
     * Request code for the expiry-date picker, handled in onActivityResult.
     */
    private final int  DATE =1;
    /**
     * Expiry date as text; empty means not set, and saveLocalData refuses to save while it is
     * empty.
     */
    private String date = "";
    private TextView shiyi,shiyiTwo;
    /**
     * Request code for the ID-card example page; onActivityResult has no case for it, so that
     * result is ignored.
     */
    private final int YI = 100;
    private IdCardView pfv_id_card_front_shouchi;
    private IdCardView photoFillViewFront, photoFillViewBack;

    @Override
    public void init() {
        super.init();
        setContentView(R.layout.activity_person_leagl);
        intent = getIntent();
        // The same extra is both the lookup key for the stored record and the value shown in the
        // locked name field.
        name = intent.getStringExtra("name");
        photoFillViewFront = (IdCardView) findViewById(R.id.pfv_id_card_front);
        photoFillViewBack = (IdCardView) findViewById(R.id.pfv_id_card_back);
        pfv_id_card_front_shouchi = (IdCardView) findViewById(R.id.pfv_id_card_front_shouchi);
        edtLegalName = (EditText) findViewById(R.id.legal_name);//姓名
        edtLegalId = (EditText) findViewById(R.id.legal_idcard);
        phone = findViewById(R.id.phone);
        legalEnsure = (TextView) findViewById(R.id.legal_ensure);//确定按钮
        tvLegalDate = (TextView) findViewById(R.id.legal_idcard_limit);
        // A null return means nothing was saved for this name, so the form starts blank apart from
        // the name.
        licenseInfoBeans = SPDBService.getTerminalInfo(name);//从数据库中读取数据
        if (licenseInfoBeans != null) {//如果数据中的数据不为空 就回显数据
            photoFillViewFront.showPicture(licenseInfoBeans.cardImage1);
            photoFillViewBack.showPicture(licenseInfoBeans.cardImage2);
            pfv_id_card_front_shouchi.showPicture(licenseInfoBeans.cardImage3);
            phone.setText(licenseInfoBeans.getSettleIdPhone());//手机号码
            // Each stored path goes into the inherited picture list tagged with its view id, so a
            // restored record already supplies three entries for the size check in saveLocalData.
            BasePicture basePicture = new BasePicture() ;
            basePicture.setTag(R.id.pfv_id_card_front);
            basePicture.setOssPath(licenseInfoBeans.cardImage1);
            list.add(basePicture);
            BasePicture basePicture2 = new BasePicture() ;
            basePicture2.setTag(R.id.pfv_id_card_back);
            basePicture2.setOssPath(licenseInfoBeans.cardImage2);
            list.add(basePicture2);
            BasePicture basePicture3 = new BasePicture() ;
            basePicture3.setTag(R.id.pfv_id_card_front_shouchi);
            basePicture3.setOssPath(licenseInfoBeans.cardImage3);
            list.add(basePicture3);


            edtLegalId.setText(licenseInfoBeans.getSettleIdcard());//身份证号
            date = licenseInfoBeans.getSettleIdcardExpiryTime();
            // The sentinel expiry string is shown as the long-term-valid label instead of a
            // formatted date; date keeps the raw stored value either way.
            if(date.contains("2099-12-31")){
                tvLegalDate.setText("长期有效");
            }else{
                tvLegalDate.setText(TimeUtils.getYearMonthDay(date));//身份证日期
            }
            edtLegalName.setText(licenseInfoBeans.getSettleIdcardName());//姓名
        }
        // Runs after the restore, so the name passed in always replaces the stored name.
        edtLegalName.setText(name);//上个页面传值的姓名
        edtLegalName.setEnabled(false);//姓名不可编辑
        legalEnsure.setVisibility(View.VISIBLE);
        // Each of the three card views gets its own PhotoClickListener, and every one opens the
        // same photo popup with the tapped view.
        photoFillViewFront.setonPictureOnclickListener(new PersonActivity.PhotoClickListener());//身份证正面
        photoFillViewBack.setonPictureOnclickListener(new PersonActivity.PhotoClickListener());//身份证反面
        pfv_id_card_front_shouchi.setonPictureOnclickListener(new PersonActivity.PhotoClickListener());

        shiyi = findViewById(R.id.shiyi);//填写身份证点击事例事例
        shiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //身份证正面示例
                Intent intent = new Intent(getActivity(), ShopWebViewActivity.class);
                intent.putExtra("value","https://channel.app.example/channelapp/index.html#/demo_id_card");//举个身份证正面例子
                // Opens the front-side example page, started for a result under YI.
                startActivityForResult(intent,YI);
            }
        });
        shiyiTwo = findViewById(R.id.shiyiTwo);
        shiyiTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the hand-held example page without asking for a result.
                ToolUtlis.startActivity(getActivity(),ShopWebViewActivity.class,"https://channel.app.example/channelapp/index.html#/demo_holding_bank_card","");
            }
        });
    }

    @Override
    public void listener() {
        super.listener();
        // The left title button closes the screen without saving; the right one does nothing.
        topInfoSet("身份信息", "", new BaseActivity.TopClickLisenter() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {
            }
        });
        // Saving runs only saveLocalData; any failed check shows a toast and leaves the screen
        // open.
        legalEnsure.setOnClickListener(new View.OnClickListener() {//保存按钮
            @Override
            public void onClick(View v) {
                //保存信息
                saveLocalData();
            }
        });
        tvLegalDate.setOnClickListener(new View.OnClickListener() {//日期选择
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LicenseLimiteDateActivity.class);
                intent.putExtra("titile", "结算账户身份证");
                // The picker hands back its choice in the date extra, read under DATE below.
                startActivityForResult(intent, DATE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DATE:
                if (resultCode == RESULT_OK) {//日期
                    // Same sentinel check as in init; date stores the raw picker value, not the
                    // label text.
                    if(data.getStringExtra("date").contains("2099-12-31")){
                        tvLegalDate.setText("长期有效");
                    }else{
                        tvLegalDate.setText(data.getStringExtra("date"));
                    }
                    date = data.getStringExtra("date");
                }
                break;
            // Camera and gallery results share one path; the inherited viewId tells which card
            // view the photo belongs to.
            case CAMERA:
            case GALLERY:
                if (resultCode == RESULT_OK) {//如果返回来的是好的
                    //加入到集合里面去,并且为集合下标赋值
                    addPathToList(data);
                    // 上传到服务器(其成功之后 回调回来的数据是客户显示的图片路径)
                    OssUtils.getOssToken(this, list, new OssUtils.PictureUpLoadResultCallBack() {
                        @Override
                        public void uploadResult() {
                            if(viewId == R.id.pfv_id_card_front){
                                photoFillViewFront.showPicture(getShowPath(),"身份证已上传");
                                photoFillViewFront.showScan(true);
                                // The scan indicator stays on until recognition calls back; field
                                // updates inside the callback are posted with runOnUiThread.
                                ImageUtil.BaseIDCardImage(getShowPath(), new AbstractCallback() {
                                    @Override
                                    public void callback(Object result) {
                                        super.callback(result);
                                        String reulst=  (String)result;
                                        photoFillViewFront.showScan(false);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // An empty result changes nothing, a name of "error"
                                                // means the card was not read and the user is asked
                                                // to type the number, and otherwise only the ID
                                                // number field is filled because the name stays
                                                // locked.
                                                if(!TextUtils.isEmpty(reulst)){
                                                    if ("error".equals(GsonUtils.getIDName(reulst))){
                                                        ToastUtils.show(PersonActivity.this, "未识别到身份证信息，请手动填写");
                                                        return;
                                                    }
                                                    edtLegalId.setText(GsonUtils.getIDNo(reulst));
                                                }
                                            }
                                        });
                                    }
                                });
                            }else if(viewId == R.id.pfv_id_card_back){
                                photoFillViewBack.showPicture(getShowPath(),"身份证已上传");
                                photoFillViewBack.showScan(true);
                                ImageUtil.BaseIDCardBackImage(getShowPath(), new AbstractCallback() {
                                    @Override
                                    public void callback(Object result) {
                                        super.callback(result);
                                        String reulst=  (String)result;
                                        photoFillViewBack.showScan(false);
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(!TextUtils.isEmpty(reulst)){
                                                    // An "error" date asks for manual entry; an empty
                                                    // date clears both the label and date, which blocks
                                                    // saving until a date is picked.
                                                    if ("error".equals(GsonUtils.getIDDate(reulst))){
                                                        ToastUtils.show(PersonActivity.this, "未识别到身份证信息，请手动填写");
                                                        return;
                                                    }
                                                    //读到日期和有效期 给选择的日期控件赋值
                                                    if(TextUtils.isEmpty(GsonUtils.getIDDate(reulst))){
                                                        //不显示
                                                        tvLegalDate.setText("");
                                                        date ="";
                                                    }else{
                                                        // The recognized date is converted once for the
                                                        // label and again for date, so both hold the same
                                                        // converted text.
                                                        tvLegalDate.setText(TimeUtils.date(GsonUtils.getIDDate(reulst)));
                                                        date =TimeUtils.date(GsonUtils.getIDDate(reulst));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }else if(viewId==R.id.pfv_id_card_front_shouchi){
                                pfv_id_card_front_shouchi.showPicture(getShowPath(),"手持身份证已上传");
                            }
                        }
                        @Override
                        public void uploadFailure(String errorMessage) {
                            // Shows the message passed back by OssUtils when the upload fails.
                            Toast.makeText(PersonActivity.this, errorMessage,Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                break;
        }
    }

    private void saveLocalData() {
        // A new object each time, so fields not set below keep Terminal defaults rather than
        // values from the stored record.
        licenseInfoBean = new Terminal();
        String legalName = edtLegalName.getText().toString();/** 用户姓名  **/
        String legalId = edtLegalId.getText().toString();/** 用户身份证号  **/
        String phones = phone.getText().toString();//手机号码

        // The inherited list must hold exactly three entries; a restored record supplies three,
        // while a fresh form with only front and back photos has two and is rejected.
        if (list.size() != 3) {
            ToastUtils.TextToast(this, getResources().getString(R.string.id_card_info_miss), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(legalName)) {/** 用户姓名为空  **/
            ToastUtils.TextToast(this, "姓名不能为空", Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(legalId)) {/** 用户身份证号为空  **/
            ToastUtils.TextToast(this, "身份证号不能为空", Toast.LENGTH_SHORT);
            return;
        }

        // Checks run in order (pictures, name, ID number, its format, expiry, then age), so only
        // the first failure's message is shown.
        if (!IdCardCheckUtils.checkValiable(legalId)) {//身份证号校验不通过
            ToastUtils.TextToast(this, getResources().getString(R.string.id_card_no_valiable), Toast.LENGTH_SHORT);
            return;
        }
        if (TextUtils.isEmpty(date)) {//没有日期
            ToastUtils.TextToast(this, getResources().getString(R.string.no_legal_id_card_limit_null), Toast.LENGTH_SHORT);
            return;
        }

       // Age derived from the ID number must lie in 18 to 50 inclusive; for example 17 or 51 is
       // rejected, while 18 and 50 pass.
       if(IdCardCheckUtils.IdNOToAge(legalId)>50||IdCardCheckUtils.IdNOToAge(legalId)<18){
           ToastUtils.TextToast(this, "提交终端商身份证年龄不在18到50岁之间，请确认后再提交", Toast.LENGTH_SHORT);
           return;
       }

        licenseInfoBean.setSettleIdcard(legalId);//身份证号
        licenseInfoBean.setSettleIdcardName(legalName);//身份证姓名
        // TimeUtils.getDateString turns date into the form that is stored.
        licenseInfoBean.setSettleIdcardExpiryTime(TimeUtils.getDateString(date));//有效期日期
        licenseInfoBean.setSettleIdPhone(phones);//手机号码

        // Each entry is matched by tag to one of the three image fields; if several entries share
        // a tag, the last one in the list wins.
        for(int i =0;i<list.size();i++){
            if(list.get(i).getTag() == R.id.pfv_id_card_front){
                System.out.println("保存于12的图片");
                licenseInfoBean.cardImage1 = list.get(i).getOssPath();
            }
            if(list.get(i).getTag() == R.id.pfv_id_card_back){
                System.out.println("保存于13的图片");
                licenseInfoBean.cardImage2 = list.get(i).getOssPath();
            }
            if(list.get(i).getTag() == R.id.pfv_id_card_front_shouchi){
                System.out.println("保存于19的图片");
                licenseInfoBean.cardImage3 = list.get(i).getOssPath();
            }


        }



        //拿name
        SPDBService.PutPeerson(name,licenseInfoBean);
        // Closes the screen only after the record is stored; no result is set for the caller.
        finish();
    }


    @Override
    protected void savePic(int type, String imgUrl, LicenseInfoBean bean) {
        // Reads the bean's image list; a missing list is replaced by a new one that is attached
        // only when an entry is added.
        List<O2OImageBean> imgs = null;
        if(isEditable){
            imgs = bean.o2oMerchantImgList;
        }else{
            imgs = bean.getO2oMerchantImgList();
        }
        if (imgs==null){
            imgs=new ArrayList<>();
        }
        for(O2OImageBean data:imgs){
            // Types are compared as strings, so type 5 matches "5"; a match gets the new URL and
            // returns early, so no second entry is added for a type that is already there.
            if(data.getType().equals(""+type)){
                data.setImgUrl(imgUrl);
                return;
            }
        }
        O2OImageBean imgBean = new O2OImageBean();
        imgBean.setImgUrl(imgUrl);
        imgBean.setType(""+type);
        imgs.add(imgBean);
        // Needed for a newly created list; for an existing list it reassigns the same list.
        bean.o2oMerchantImgList=imgs;
    }

    @Override
    protected String showPic(int type, LicenseInfoBean bean) {
        List<O2OImageBean> imgs = null;
        if(isEditable){
            imgs = bean.o2oMerchantImgList;
        }else{
            imgs = bean.getO2oMerchantImgList();
        }
        // Returns an empty string when there is no list or no matching type; the first entry whose
        // type matches wins.
        if (imgs==null)return "";
        String imgUrl="";
        for(O2OImageBean data:imgs){
            if(data.getType().equals(""+type)){
                imgUrl= data.getImgUrl();
                break;
            }
        }
        return imgUrl;
    }

    @Override
    public void updateDataBase() {
        super.updateDataBase();
        // Runs the base update, then only logs; nothing is saved here.
        LogUtils.i("updateDataBase","NoLegal");
    }

    class PhotoClickListener implements IdCardView.OnPictureClickListener {
        @Override
        public void onclick(View view) {
            // Hands the tapped card view to the inherited showPopwindow.
            showPopwindow(view);
        }



    }
}
