/*
 * Collects a personal bank card for the holder whose name arrives in the "name" extra: card
 * number, reserved phone number and front and back card photos. init binds the views, restores any
 * card saved locally for that name and starts loading the bank list into models, while listener
 * wires the title bar, the two photo slots and the confirm button. Photos from the inherited
 * camera or gallery flow are uploaded to OSS, and a front photo is also sent for card-number
 * recognition. Confirming validates the input and hands everything to BindBankPersonActivity,
 * passing the photos in front-then-back order by their tags.
 */
package com.seltalix.android.ui.newmain.terminal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.AbstractCallback;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.widget.BankCardTextWatcher;
import com.seltalix.android.entity.BaseSelecterMode;
import com.seltalix.android.entity.UserInfo;
import com.seltalix.android.oss.OssUtils;
import com.seltalix.android.ui.bureau.bean.O2OImageBean;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.activation.BindBankPersonActivity;
import com.seltalix.android.ui.newmain.activation.bean.Bank;
import com.seltalix.android.ui.newmain.activation.bean.BasePicture;
import com.seltalix.android.ui.newmain.activation.bean.LicenseInfoBean;
import com.seltalix.android.ui.newmain.activation.bean.Terminal;
import com.seltalix.android.ui.newmain.terminal.uitl.GsonUtils;
import com.seltalix.android.ui.newmain.widget.PhotoFillView;
import com.seltalix.android.ui.webview.ImageUtil;
import com.seltalix.android.ui.webview.ShopWebViewActivity;
import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PersonBankCardActivity extends BasePopActivity {
    /**
     * Holder name from the launching intent; it prefills the name field, keys the locally saved
     * card lookup and is forwarded unchanged on confirm.
     */
    private String name;
    private TextView shiyi;
    private EditText tvName;
    private EditText editTextIdCard;
    private EditText user_card_phone;
    private PhotoFillView pfv_bank_card;
    private PhotoFillView pfv_bank_card1;
    private TextView tvEnsure;
    private Intent intent;
    private boolean isLegal = false;
    private Terminal terminal;
    private String merchantId = "";
    private String cardNum = "";
    /**
     * Bank choices appended asynchronously by getBankList and passed on as the "bankList" extra;
     * until that request succeeds it stays empty.
     */
    private List<BaseSelecterMode> models = new ArrayList<>();
    private Bank licenseInfoBean;
    /**
     * Request code for the sample-card web page opened from the shiyi link.
     */
    private final int YI = 100;
    private RelativeLayout img_edit;
/**
 * Card info saved locally for this holder, or null when none exists.
 */
private Bank infoBeans;
    @Override
    public void init() {
        super.init();

        setContentView(R.layout.activity_person_bank);
        intent = getIntent();
        name = intent.getStringExtra("name");
        tvName = (EditText) findViewById(R.id.edit_name_bank);
        editTextIdCard = (EditText) findViewById(R.id.user_card);
        user_card_phone = (EditText) findViewById(R.id.user_card_phone);
        pfv_bank_card = (PhotoFillView) findViewById(R.id.pfv_bank_card);
        pfv_bank_card1 = (PhotoFillView) findViewById(R.id.pfv_bank_card1);
        tvEnsure = (TextView) findViewById(R.id.btn_ensure);
        img_edit=findViewById(R.id.img_edit);
        BankCardTextWatcher.bind(editTextIdCard, 100);

        tvName.setText(name);
       // A saved card restores both photos and seeds the inherited picture list with two entries
       // tagged like the two photo slots, so the confirm check for exactly two pictures passes
       // without uploading again.
       infoBeans = SPDBService.getBankInfo(name);
       if (infoBeans!=null){
           pfv_bank_card.showPicture(infoBeans.bankImage1);
           pfv_bank_card1.showPicture(infoBeans.bankImage2);
           BasePicture basePicture = new BasePicture();
           // front side of the card
           basePicture.setTag(2131298894L);
           basePicture.setOssPath(infoBeans.bankImage1);
           list.add(basePicture);
           BasePicture basePicture1 = new BasePicture();
           // back side of the card
           basePicture1.setTag(2131298895L);
           basePicture1.setOssPath(infoBeans.bankImage2);
           list.add(basePicture1);
           // Only the first entry of the saved bank info list is read, so a saved record is
           // expected to hold at least one entry.
           editTextIdCard.setText(infoBeans.getBankInfoList().get(0).getCardNo());
           user_card_phone.setText(infoBeans.getBankInfoList().get(0).getBankPhone());
       }


        shiyi=(TextView)findViewById(R.id.shiyi);
        shiyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ShopWebViewActivity.class);
                intent.putExtra("value", "https://channel.example/channelapp/index.html#/demo_bank_card");
                startActivityForResult(intent,YI);
            }
        });


        // Started last, once the views exist; the response only fills models and does not touch
        // the UI.
        getBankList();
    }

    @Override
    public void listener() {
        super.listener();
        // The title bar's left button just closes the screen; the right button does nothing.
        topInfoSet("添加银行卡", "", new TopClickLisenter() {
            @Override
            public void leftClick() {
                finish();
            }

            @Override
            public void rightClick() {

            }
        });
        tvEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spaces are stripped before counting, so "6222 0000" counts as 8 digits and
                // passes the minimum-length check.
                final String cardNum = editTextIdCard.getText().toString().replace(String.valueOf(' '), "");
                if (cardNum.length()<8) {
                    Toast.makeText(PersonBankCardActivity.this, "银行卡号不合法", Toast.LENGTH_SHORT).show();
                } else {
                    // Checks run in a fixed order and only the first failure is reported: at least
                    // 8 card digits, exactly two pictures in the list, then an 11-character phone
                    // number.
                    if (list.size()!=2) {
                        Toast.makeText(PersonBankCardActivity.this, "请上传银行卡正反面照片", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(user_card_phone.getText().toString())||user_card_phone.getText().toString().length()!=11) {
                            Toast.makeText(PersonBankCardActivity.this, "请输入正确的法人手机号", Toast.LENGTH_SHORT).show();
                        } else {

                            checkBankInfo(cardNum);


                        }
                    }
                }
            }
        });
        // Both photo slots open the same picker popup, each passing its own tapped view to
        // showPopwindow.
        pfv_bank_card.setonPictureOnclickListener(new PhotoFillView.OnPictureClickListener() {
            @Override
            public void onclick(View view) {
                showPopwindow(view);
            }
        });

        pfv_bank_card1.setonPictureOnclickListener(new PhotoFillView.OnPictureClickListener() {
            @Override
            public void onclick(View view) {
                showPopwindow(view);
            }
        });


    }

    /**
     * Passes straight through to uploads without further checks.
     */
    private void checkBankInfo(String cardNum) {
        uploads(cardNum);
    }

    /**
     * Requests the bank list with an empty parameter map; a successful body has its models
     * appended to models, and errors are left to the default DialogCallback handling.
     */
    private void getBankList() {
        HashMap<String, String> map = new HashMap<>();
        OkGoUtil.okGoGet(Urls.BANKLISI, PersonBankCardActivity.this, map, true, false, new DialogCallback<BaseResponse<UserInfo>>(PersonBankCardActivity.this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<UserInfo>> response) {
                if (response.body().isSuccessed()) {
                    models.addAll(response.body().getValue().getModels());
                    System.out.println("获取银行卡列表成功"+response.body().getValue().getModels().size());
                    List<BaseSelecterMode> baseSelecterModes = response.body().getValue().getModels();
                }


            }

            @Override
            public void onError(Response<BaseResponse<UserInfo>> response) {
                super.onError(response);

            }
        });

    }

    /**
     * Builds the hand-off from the current field values and the two uploaded pictures, then
     * finishes right after launching, so this screen does not stay underneath
     * BindBankPersonActivity.
     */
    private void uploads(String cardNum) {
        Intent intent = new Intent(getActivity(), BindBankPersonActivity.class);
        intent.putExtra("bankList", (Serializable) models);
        intent.putExtra("merchantId", merchantId);
        intent.putExtra("cardNum", cardNum);
        intent.putExtra("name_s", tvName.getText().toString());
        intent.putExtra("userPhone", user_card_phone.getText().toString());
        intent.putExtra("name", name);
        // List order depends on which photo was taken first, so the tag decides: with a list of
        // [back, front] the else branch still sends the front as image1 and the back as image2.
        if (list.get(0).getTag() == 2131298894L) {
            System.out.println("保存图片进入这1");
            intent.putExtra("image1", list.get(0).getOssPath());
            intent.putExtra("image2", list.get(1).getOssPath());
        }else {
            System.out.println("保存图片进入这2");
            intent.putExtra("image1", list.get(1).getOssPath());
            intent.putExtra("image2", list.get(0).getOssPath());
        }
        startActivityForResult(intent,1233);
        finish();
    }

    /**
     * 设置储存的相对应照片
     */
    protected void savePic1(int type2, String imgUrl,LicenseInfoBean terminal) {
        List<O2OImageBean> o2oImageBeanList = terminal.o2oMerchantImgList;
        if (o2oImageBeanList == null) {
            o2oImageBeanList = new ArrayList<>();
        }
        for (O2OImageBean o2OImageBean : o2oImageBeanList) {
            if (o2OImageBean.getType().equals("" + type2)) {
                o2OImageBean.setImgUrl(imgUrl);
                return;
            }
        }
        O2OImageBean o2OImageBean = new O2OImageBean();
        o2OImageBean.setImgUrl(imgUrl);
        o2OImageBean.setType("" + type2);
        o2oImageBeanList.add(o2OImageBean);
        terminal.o2oMerchantImgList = o2oImageBeanList;
    }

    /**
     * 展开图片
     */
    protected O2OImageBean showPic1(int type2,LicenseInfoBean terminal) {
        List<O2OImageBean> o2oImageBeanList = terminal.o2oMerchantImgList;
        if (o2oImageBeanList == null) {
            return null;
        }
        for (O2OImageBean o2OImageBean : o2oImageBeanList) {
            if (o2OImageBean.getType() != null && o2OImageBean.getType().equals("" + type2)) {
                return o2OImageBean;
            }
        }
        return null;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CAMERA:
            case GALLERY:
                if (resultCode == RESULT_OK) {
                    addPathToList(data);
                    //上传到阿里云服务器
                    OssUtils.getOssToken(getActivity(), list, new OssUtils.PictureUpLoadResultCallBack() {
                        @Override
                        public void uploadResult() {
                            // Only the front photo goes to recognition; its scan indicator stays
                            // on until the recognizer calls back.
                            if (viewId == 2131298894L) {
                                System.out.println("正面照");
                                pfv_bank_card.showPicture(getShowPath());
                                pfv_bank_card.showScan(true);
                                ImageUtil.BaseBankImage(getShowPath(), new AbstractCallback() {
                                    @Override
                                    public void callback(Object object) {
                                        super.callback(object);
                                        final String reulst = (String) object;
                                        pfv_bank_card.showScan(false);
                                        // The field update is posted with runOnUiThread because an
                                        // EditText must be changed on the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // An empty result leaves the card number untouched;
                                                // a parsed value of "error" clears it and asks for
                                                // manual entry, and any other value replaces it.
                                                if (!TextUtils.isEmpty(reulst)) {
                                                    if ("error".equals(GsonUtils.getBank(reulst))) {
                                                        ToastUtils.show(PersonBankCardActivity.this,"未识别到银行卡信息，请手动填写");
                                                        editTextIdCard.setText("");
                                                    } else {
                                                        editTextIdCard.setText(GsonUtils.getBank(reulst));
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });

                            } else if (viewId == 2131298895L) {
                                System.out.println("反面照");
                                pfv_bank_card1.showPicture(getShowPath());
                            }
                        }

                        @Override
                        public void uploadFailure(String msg) {

                        }
                    });
                }

                break;
            default:

        }
    }


    /**
     * Appends a picture whose local path also serves as its OSS path, tagged with the slot's view
     * id so front and back can be told apart later.
     */
    private void saveList(String path, long viewId, String id) {
        BasePicture basePicture = new BasePicture();
        basePicture.setStorePath(path);
        basePicture.setOssPath(path);
        basePicture.setTag(viewId);
        basePicture.setId(id);
        list.add(basePicture);
    }
    @Override
    public void updateDataBase() {
        super.updateDataBase();
    }
}
