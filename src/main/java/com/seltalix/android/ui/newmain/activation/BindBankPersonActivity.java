/*
 * Collects the bank account details for a person's card and saves them locally under the key
 * passed in as "name". init reads the intent extras and, when the first stored card record has the
 * same card number, prefills bank, province/city and branch from it. The bank, city and branch
 * views open picker screens whose results return through onActivityResult and update the shared
 * selection fields. checkAble gates every click on the earlier choices being made, and the ensure
 * button writes one record with SPDBService and closes the screen.
 */
package com.seltalix.android.ui.newmain.activation;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.utils.ButtonUtils;
import com.seltalix.android.common.widget.BankCardTextWatcher;
import com.seltalix.android.entity.BankMode;
import com.seltalix.android.entity.BaseSelecterMode;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.newmain.activation.bean.Bank;
import com.seltalix.android.ui.newmain.activation.bean.RegisterBankBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BindBankPersonActivity extends DBUpdateActivity implements View.OnClickListener {

    private TextView tvBankName, tvBankOwner, tvBankCity, tvEnsure,tvBankNet;
    private EditText tvBankCard;
    /**
     * The card number and holder name come only from the intent; localSave writes bankCardNum, not
     * whatever is typed into the card EditText.
     */
    private String bankCardNum = "", bankOwner = "",userPhone, mBankCode = "", mBankName = "",image1,image2;
    /**
     * An empty string means "not chosen yet": checkAble and the branch button test these fields
     * with TextUtils.isEmpty.
     */
    private String provinceName = "", provinceId = "", cityId = "", cityName = "", mChildBankCode = "", mChildBankName = "";
    private String name;
    private BankMode mode;
    private Bank infoBean,infoBeans;
    private String  merchantId = "",payType = "1",merchantType;
    private List<BaseSelecterMode> models = new ArrayList<>();


    /**
     * Request codes given to startActivityForResult and matched again in onActivityResult.
     */
    private final int BANK = 0x1, CITY = 0x2, NET = 0x3;


    @Override
    public void init() {
        setContentView(R.layout.bind_person_activity);
        // Unchecked casts of Serializable extras; models is copied into bankList later, in
        // listener.
        mode = (BankMode) getIntent().getSerializableExtra("bankInfo");
        models = (List<BaseSelecterMode>) getIntent().getSerializableExtra("bankList");
        merchantId = getIntent().getStringExtra("merchantId");
        bankCardNum = getIntent().getStringExtra("cardNum");
        bankOwner = getIntent().getStringExtra("name_s");
        userPhone=getIntent().getStringExtra("userPhone");	//银行预留手机号
        image1=getIntent().getStringExtra("image1");
        image2=getIntent().getStringExtra("image2");
        name = getIntent().getStringExtra("name");
        // Replaces the default "1" with the extra, which is null when the caller did not supply
        // it.
        payType=getIntent().getStringExtra("payType");
        merchantType=getIntent().getStringExtra("merchantType");
        tvBankName = (TextView) findViewById(R.id.acount_bank);
        tvBankCity = (TextView) findViewById(R.id.acount_city);
        tvBankNet = (TextView) findViewById(R.id.acount_net);
        tvEnsure = (TextView) findViewById(R.id.bank_ensure);
        tvBankOwner = (TextView) findViewById(R.id.acount_user);
        tvBankCard = (EditText) findViewById(R.id.acount_num);
        BankCardTextWatcher.bind(tvBankCard, 100);
        // Reads the card configuration stored under the same key that localSave later writes to.
        infoBeans = SPDBService.getBankInfo(name);  //获取本地存储的银行卡配置信息
        if(infoBeans != null && infoBeans.getBankInfoList() != null && infoBeans.getBankInfoList().size() > 0) {
            // Only the first stored record is considered, matching localSave, which always stores
            // a single record.
            RegisterBankBean temp = infoBeans.getBankInfoList().get(0);
            if (temp.getCardNo().equals(bankCardNum)) {        /**如果获取的银行卡信息和输入的银行卡号一致*/
                mBankName = temp.getBankName();
                mBankCode = temp.getBankCode();
                mChildBankCode = temp.getSubBranch();
                provinceId = temp.getProvincial();
                provinceName = temp.getProvinceName();
                cityName = temp.getMunicipalName();
                cityId = temp.getMunicipal();
                tvBankName.setText(mBankName);
                // The label is shown when either part is present, so province "" and city "X"
                // display as "-X".
                if (!TextUtils.isEmpty(provinceName) || !TextUtils.isEmpty(cityName)) {
                    tvBankCity.setText(provinceName + "-" + cityName);
                }
                // isCustom 0 means the branch came from the list and its name is in the address
                // field; otherwise a typed custom name is used, the same split localSave writes.
                if (temp.getIsCustom() == 0) {
                    mChildBankName = temp.getSubBranchAdress();
                } else {
                    mChildBankName = temp.getCustomBankName();
                }
                if (!TextUtils.isEmpty(mChildBankName)) {
                    tvBankNet.setText(mChildBankName);
                }
            }
        }
    }

    @Override
    public void listener() {
        super.listener();
        tvBankOwner.setText(bankOwner);
        tvBankCard.setText(bankCardNum);
        tvBankName.setOnClickListener(this);
        tvBankCity.setOnClickListener(this);
        tvBankNet.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
        // Must run after init, because models is only assigned there from the intent.
        bankList.addAll(models);
        topInfoSet("添加银行卡", "", new BaseActivity.TopClickLisenter() {
            @Override
            public void rightClick() {

            }

            @Override
            public void leftClick() {
                // The top-left button returns RESULT_OK and closes without saving anything.
                setResult(RESULT_OK);
                finish();
            }
        });

    }


    /**
     * Handed to BankListActivity as a Serializable extra, which works because ArrayList is
     * Serializable.
     */
    private List<BaseSelecterMode> bankList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        // The prerequisite checks run before any branch of the switch, so a failed check only
        // shows a toast.
        if (!checkAble(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.acount_bank:
                Intent intent = new Intent(getActivity(), BankListActivity.class);
                intent.putExtra("bankCode", mBankCode);
                intent.putExtra("bankList", (Serializable) bankList);
                startActivityForResult(intent, BANK);
                break;
            case R.id.acount_city:
                startActivityForResult(new Intent(getActivity(), ProvinceCityActivity.class), CITY);
                break;
            case R.id.acount_net:
                // checkAble has already tested the bank code and cityId; the branch list
                // additionally needs the bank and location names it is searched by.
                if (TextUtils.isEmpty(mBankName) || TextUtils.isEmpty(provinceName) || TextUtils.isEmpty(cityName)) {
                    Toast.makeText(this, "请先选择银行 省市", Toast.LENGTH_SHORT).show();
                    break;
                }
                BankBranchListActivity.start(getActivity(), mBankName, provinceName, cityName);
                break;
            case R.id.bank_ensure:
                /**点击提交进行下一步  先判断输入合法性*/
                commitBankInfos();
                break;

        }
    }

    /**
     * 提交银行卡信息
     */
    private void commitBankInfos() {
        // Drops rapid repeated taps before anything is saved.
        if (!ButtonUtils.isCanClick()) {
            return;
        }
        startProgressDialog();

        localSave();

    }

    private void localSave() {

        // A fresh Bank holding exactly one record replaces whatever was stored under name.
        infoBean = new Bank();

        List<RegisterBankBean> temp = new ArrayList<RegisterBankBean>();
        RegisterBankBean bean = new RegisterBankBean();
        bean.setBankName(mBankName);
        bean.setBankCode(mBankCode);
        bean.setSubBranch(mChildBankCode);
        // With no branch code, a non-empty branch name is stored as a custom name and flagged
        // isCustom 1; with a code, the name is stored as the branch address, which init reads
        // back.
        if (TextUtils.isEmpty(mChildBankCode)) {
            // 银行code为空，使用自定义的名称
            if (!TextUtils.isEmpty(mChildBankName)) {
                bean.setCustomBankName(mChildBankName);
                bean.setIsCustom(1);
            }
        } else {
            if (!TextUtils.isEmpty(mChildBankName)) {
                bean.setSubBranchAdress(mChildBankName);
            }
        }
        bean.setCardNo(bankCardNum);
        bean.setProvincial(provinceId);
        bean.setMunicipal(cityId);
        bean.setMunicipalName(cityName);
        bean.setProvinceName(provinceName);
        bean.setBankPhone(userPhone);
        temp.add(bean);
        infoBean.setBankInfoList(temp);
        infoBean.bankImage1 = image1;
        infoBean.bankImage2 = image2;

        // Saved before finishing, so reopening with the same card number prefills these choices.
        SPDBService.PutBank(name, infoBean);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed pickers leave every selection unchanged; the cases below read data
        // without a null check.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CITY:
                // The old provinceId is compared before it is overwritten: keeping province A
                // keeps the branch, while switching from A to B clears it via setChanged(2).
                if (!data.getStringExtra("provinceId").equals(provinceId)) {
                    setChanged(2);
                }
                provinceName = data.getStringExtra("provinceName");
                provinceId = data.getStringExtra("provinceId");
                cityId = data.getStringExtra("cityId");
                cityName = data.getStringExtra("cityName");
                tvBankCity.setText(provinceName + "-" + cityName);
                break;
            case BANK:
                BaseSelecterMode bankMode = (BaseSelecterMode) data.getSerializableExtra("bankcard");
                mBankCode = bankMode.getBankType();
                mBankName = bankMode.getBankName();
                tvBankName.setText(mBankName);
                // A different bank invalidates the branch, so branch code, name and label are
                // reset.
                mChildBankCode = "";
                mChildBankName = "";
                tvBankNet.setText("");
                break;
            case NET:
                BaseSelecterMode bankModes = (BaseSelecterMode) data.getSerializableExtra("bankcard");
                // The joint line number becomes the branch code that localSave uses to choose
                // between the branch and custom storage.
                mChildBankCode = bankModes.getJoinLineNumber();
                mChildBankName = bankModes.getBranchName();
                tvBankNet.setText(mChildBankName);
                break;
        }
    }

    /**
     * 检测输入的合法性
     */
    private boolean checkAble(int idway) {
        // Views not listed here, such as the bank picker, always pass.
        switch (idway) {
            case R.id.acount_city:
                if (TextUtils.isEmpty(mBankCode)) {
                    Toast.makeText(this, "请先选择开户行", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case R.id.acount_net:
                if (TextUtils.isEmpty(mBankCode)) {
                    Toast.makeText(this, "请先选择开户行", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (TextUtils.isEmpty(cityId)) {
                    Toast.makeText(this, "请先选择开户城市", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
            case R.id.bank_ensure:
                if (TextUtils.isEmpty(mBankCode)) {
                    Toast.makeText(this, "请选择开户行", Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (TextUtils.isEmpty(cityId)) {
                    Toast.makeText(this, "请选择开户城市", Toast.LENGTH_SHORT).show();
                    return false;
                }
                // The branch name, not its code, is required, so a custom name without a code is
                // accepted.
                if (TextUtils.isEmpty(mChildBankName)) {
                    Toast.makeText(this, "请选择开户网点", Toast.LENGTH_SHORT).show();
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * Value 1 clears the location and then falls into 2, which clears only the branch; this file
     * calls it only with 2.
     */
    private void setChanged(int value) {
        switch (value) {
            case 1:
                provinceName = "";
                provinceId = "";
                cityId = "";
                cityName = "";
                // falls through: the branch also has to be cleared
            case 2:
                mChildBankCode = "";
                mChildBankName = "";
                tvBankNet.setText("");
                break;
        }
    }
}
