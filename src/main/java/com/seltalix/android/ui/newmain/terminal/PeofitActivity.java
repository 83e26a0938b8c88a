/*
 * Runs a terminal merchant's self-service onboarding screen. onCreate reads the applicant's name,
 * phone, referrer id, area ids, address, network id, region and an optional merchant id from the
 * launching Intent. Three rows open the identity, bank card and agreement screens. Each onResume
 * reloads the terminal and bank records stored under the applicant's name and marks each row done
 * or undone. Submit checks those records and the agreement flag, then sends one form to the same
 * URL: a POST when there is no merchant id, or a PUT to update an existing merchant.
 */
package com.seltalix.android.ui.newmain.terminal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.SPUtils;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.entity.HomeData1Bean;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;
import com.seltalix.android.ui.newmain.activation.KaiTongActivity2;
import com.seltalix.android.ui.newmain.activation.bean.Bank;
import com.seltalix.android.ui.newmain.activation.bean.Terminal;
import com.seltalix.android.ui.newmain.widget.CommonHorizontalView;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

/**
 * Acts as its own listener in two ways: onClick handles the back button and submit, and
 * onRightClick handles taps on the three status rows.
 */
public class PeofitActivity extends BaseActivity implements View.OnClickListener, CommonHorizontalView.OnRightSideClickListener {

    private TextView common_top_title;
    private String name;
    private String phone;
    private String importerId;
    /**
     * Passed through unchanged as the areaIds form value.
     */
    private String areaIds;//代理区域 集合
    /**
     * Sent as networkId, but only by the update path.
     */
    private String notId;
    private Intent intent;
    private CommonHorizontalView chvLicense;
    private CommonHorizontalView chvAccept;
    private CommonHorizontalView chvId;
    /**
     * Refilled from SPDBService on every onResume and null until a record exists; both submit
     * methods dereference it, relying on the null check in onClick.
     */
    private Terminal terminal;
    /**
     * Loaded the same way as terminal. Only its first bank info entry and its two image fields are
     * ever read.
     */
    private Bank bank;
    /**
     * Decides the submit path: empty or null means create with POST, otherwise update with PUT.
     */
    private String providerMerchantId;//进件的商户id
    private String adress;
    private String area;//进件人地区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_activity2);
        //首先获取上个界面传递的参数
        intent = getIntent();
        name = intent.getStringExtra("name");
        phone = intent.getStringExtra("phone");
        providerMerchantId = intent.getStringExtra("providerMerchantId");
        importerId = intent.getStringExtra("importerId");
        areaIds = intent.getStringExtra("areaIds");
        adress = intent.getStringExtra("adress");
        notId = intent.getStringExtra("notId");
        area = intent.getStringExtra("area");
        // Runs after every extra is read; later handlers use these fields but never read the
        // Intent again.
        initView();


    }

    private void initView() {
        chvLicense = (CommonHorizontalView) findViewById(R.id.to_license);
        chvAccept = (CommonHorizontalView) findViewById(R.id.to_accept);
        chvId = (CommonHorizontalView) findViewById(R.id.to_idcard);
        chvId.setOnRightSideClickListener(this);
        chvAccept.setOnRightSideClickListener(this);
        chvLicense.setOnRightSideClickListener(this);
        // Registers the text and color for both states on each row. onCreate always runs before
        // onResume, so each row is set up before setRightStatus is called.
        addRightStatus(chvLicense);
        addRightStatus(chvAccept);
        addRightStatus(chvId);
        //提交数据的
        findViewById(R.id.txt_submit).setOnClickListener(this);
        //返回的
        findViewById(R.id.common_top_left).setOnClickListener(this);
        //顶部标题的
        common_top_title = (TextView) findViewById(R.id.common_top_title);
        common_top_title.setText("终端商自助进件");


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_top_left) {
            finish();
        } else if (id == R.id.txt_submit) {
            System.out.println("点击进入这1111111") ;
            // The checks run in a fixed order (identity, then bank, then agreement), and only the
            // first failure is shown as a toast.
            if (terminal == null) {
                ToastUtils.TextToast(this, "请完善身份信息", 2000);
            } else if (bank == null) {
                ToastUtils.TextToast(this, "请完善银行卡信息", 2000);
            } else if (!"1".equals(SPUtils.getFromApp("isAgreeProtocols", ""))) {
                ToastUtils.TextToast(this, "请勾选合同协议", 2000);
            } else {
                // A missing or empty merchant id means a new applicant.
                if (TextUtils.isEmpty(providerMerchantId)) {
                    submitData();
                } else {
                    submitUpData();
                }

            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume keeps the rows and the records used by submit in step with what
        // the store holds for this name, including after returning from another screen.
        terminal = SPDBService.getTerminalInfo(name);
        if (terminal != null) {
            // Identity counts as done only when id number, expiry time and holder name are all
            // non-empty; the photos are not checked here.
            if (!TextUtils.isEmpty(terminal.getSettleIdcard()) && !TextUtils.isEmpty(terminal.getSettleIdcardExpiryTime()) && !TextUtils.isEmpty(terminal.getSettleIdcardName())) {
                setRightStatus(chvId, true);
            } else {
                setRightStatus(chvId, false);
            }
        } else {
            setRightStatus(chvId, false);
        }
        bank = SPDBService.getBankInfo(name);
        if (bank != null) {
            // The bank status is shown on the row with id to_license. It is done only with at
            // least one bank info entry and both bank images non-empty.
            if (bank.getBankInfoList() != null && bank.getBankInfoList().size() > 0 && !TextUtils.isEmpty(bank.bankImage1) && !TextUtils.isEmpty(bank.bankImage2)) {
                setRightStatus(chvLicense, true);
            } else {
                setRightStatus(chvLicense, false);
            }
        } else {
            setRightStatus(chvLicense, false);
        }

        if ("1".equals(SPUtils.getFromApp("isAgreeProtocols", ""))) {
            setRightStatus(chvAccept, true);
        } else {
            setRightStatus(chvAccept, false);
        }

    }

    @Override
    public void onRightClick(View v) {
        // This local Intent hides the intent field, so extras set here go only to the screen
        // started below.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.to_idcard:
                intent.putExtra("name", name);
                intent.setClass(this, PersonActivity.class);
                startActivity(intent);
                break;
            case R.id.to_license:
                // The bank card screen opens only once a terminal record exists with a non-empty
                // holder name; the id number and expiry are not checked here.
                if (terminal == null) {
                    ToastUtils.TextToast(this, "请先完善身份信息", 2000);
                } else if (TextUtils.isEmpty(terminal.getSettleIdcardName())) {
                    ToastUtils.TextToast(this, "请先完善身份信息", 2000);
                } else {
                    intent.putExtra("name", name);
                    intent.setClass(this, PersonBankCardActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.to_accept:
                // Opens the agreement screen with no extras.
                ToolUtlis.startActivity(PeofitActivity.this, KaiTongActivity2.class);
                break;
        }
    }

    /**
     * 提交服务器
     */
    private void submitData() {
        System.out.println("推荐人id：" + importerId);
        System.out.println("代理区域结合：" + areaIds);
        System.out.println("工作服型号id:" + (String) SPUtils.getFromApp("uniformType", ""));
        // Builds the create form from the Intent fields, the terminal record, the first bank entry
        // and two app-level stored values.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", name);
        params.put("phone", phone);
        params.put("importerId", importerId);
        params.put("areaIds", areaIds);
        params.put("idcard", terminal.getSettleIdcard());
        params.put("idcardFrontPhoto", terminal.cardImage1);
        params.put("idcardBackPhoto", terminal.cardImage2);
        params.put("corporateHandlerPhoto", terminal.cardImage3);
        params.put("corporateExpirationEndDate", terminal.getSettleIdcardExpiryTime());
        params.put("bankCard", bank.getBankInfoList().get(0).getCardNo());
        params.put("bankFrontPhoto", bank.bankImage1);
        params.put("bankBackPhoto", bank.bankImage2);
        params.put("bank", bank.getBankInfoList().get(0).getBankName());
        params.put("province", bank.getBankInfoList().get(0).getProvincial());
        params.put("city", bank.getBankInfoList().get(0).getMunicipal());
        // The outlet value depends on isCustom: 0 sends the sub-branch address, and any other
        // value, for example 1, sends the custom bank name.
        if(bank.getBankInfoList().get(0).getIsCustom()==0){
            params.put("bankOutlet", bank.getBankInfoList().get(0).getSubBranchAdress());
        }else{
            params.put("bankOutlet", bank.getBankInfoList().get(0).getCustomBankName());
        }
        params.put("bankPhone", bank.getBankInfoList().get(0).getBankPhone());
        params.put("address", adress);
        params.put("sign",  (String) SPUtils.getFromApp("prosign", ""));
        // importerRegion is sent only when area is non-empty, so the key is absent rather than
        // blank.
        if(!TextUtils.isEmpty(area)){
            params.put("importerRegion",  area);
        }
        //获取服型号id
        params.put("uniformType", (String) SPUtils.getFromApp("uniformType", ""));

        // When the server reports success the screen closes. Otherwise its message is shown in a
        // toast with duration 0. Transport errors go to the DialogCallback default.
        OkGoUtil.okGoPost(Urls.SUMBIT_NEW_TER, getActivity(), params, true, false, new DialogCallback<BaseResponse<HomeData1Bean>>(getActivity(), true) {
            @Override
            public void onSuccess(Response<BaseResponse<HomeData1Bean>> response) {
                if (response.body().isSuccessed()) {
                    finish();
                } else {
                    ToastUtils.TextToast(PeofitActivity.this, response.body().getMsg(), 0);
                }

            }

            @Override
            public void onError(Response<BaseResponse<HomeData1Bean>> response) {
                super.onError(response);

            }
        });


    }

    //已有商户id时，编辑后重新提交
    private void submitUpData() {

        System.out.println("进入编辑");
        System.out.println("推荐人id：" + importerId);
        System.out.println("代理区域结合：" + areaIds);
        System.out.println("从接口获取的再次编辑的networkId是：" + notId);
        System.out.println("工作服型号id:" + (String) SPUtils.getFromApp("uniformType", ""));

        HashMap<String, String> params = new HashMap<>();
        //第一步：先添加网点id
        params.put("merchantId", providerMerchantId);
        params.put("networkId", notId);
        //2:添加信息
        params.put("name", name);
        params.put("phone", phone);
        params.put("importerId", importerId);
        //添加地区的参数
        params.put("areaIds", areaIds);
        params.put("idcard", terminal.getSettleIdcard());
        params.put("idcardFrontPhoto", terminal.cardImage1);
        params.put("idcardBackPhoto", terminal.cardImage2);
        params.put("corporateHandlerPhoto", terminal.cardImage3);
        params.put("corporateExpirationEndDate", terminal.getSettleIdcardExpiryTime());
        params.put("bankCard", bank.getBankInfoList().get(0).getCardNo());
        params.put("bankFrontPhoto", bank.bankImage1);
        params.put("bankBackPhoto", bank.bankImage2);
        params.put("bank", bank.getBankInfoList().get(0).getBankName());
        params.put("province", bank.getBankInfoList().get(0).getProvincial());
        params.put("city", bank.getBankInfoList().get(0).getMunicipal());
         if(bank.getBankInfoList().get(0).getIsCustom()==0){
             params.put("bankOutlet", bank.getBankInfoList().get(0).getSubBranchAdress());
         }else{
             params.put("bankOutlet", bank.getBankInfoList().get(0).getCustomBankName());
         }
        params.put("bankPhone", bank.getBankInfoList().get(0).getBankPhone());
        params.put("address",adress);

        params.put("sign",  (String) SPUtils.getFromApp("prosign", ""));
        if(!TextUtils.isEmpty(area)){
            params.put("importerRegion",  area);
        }
        //获取服型号id
        params.put("uniformType", (String) SPUtils.getFromApp("uniformType", ""));

        // Same URL and callback handling as submitData, but sent with PUT.
        OkGoUtil.okGoPut(Urls.SUMBIT_NEW_TER, getActivity(), params, true, false, new DialogCallback<BaseResponse<HomeData1Bean>>(getActivity(), true) {
            @Override
            public void onSuccess(Response<BaseResponse<HomeData1Bean>> response) {
                if (response.body().isSuccessed()) {
                    finish();
                } else {
                    ToastUtils.TextToast(PeofitActivity.this, response.body().getMsg(), 0);
                }

            }

            @Override
            public void onError(Response<BaseResponse<HomeData1Bean>> response) {
                super.onError(response);

            }
        });
    }


    /**
     * 为右边添加设置状态,改变文字和颜色,暂写死
     */
    private void addRightStatus(CommonHorizontalView chView) {
        // Done shows "已完成" in the seller text color and Undo shows "请选择" in gray; setStatus later
        // switches between these two.
        chView.setRightMsgStatus(CommonHorizontalView.StatusCode.Done, "已完成", getResources().getColor(R.color.bg_seller_text));
        chView.setRightMsgStatus(CommonHorizontalView.StatusCode.Undo, "请选择", getResources().getColor(R.color.gray_text_color));
    }

    /**
     * 设置右边的状态
     */
    private void setRightStatus(CommonHorizontalView chView, boolean isDone) {
        // Maps the boolean to one of the two states registered by addRightStatus.
        if (isDone) {
            chView.setStatus(CommonHorizontalView.StatusCode.Done);
        } else {
            chView.setStatus(CommonHorizontalView.StatusCode.Undo);
        }

    }

    private void getInfo() {
    }

}
