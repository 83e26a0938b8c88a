/*
 * Task tab screen with a sign-in button, an animated BU value and four task lists switched by a
 * radio group. init builds the view once and registers on the event bus. It then hands four child
 * fragments to FragmentTabAdapter with the radio group and container id. Each onResume reloads the
 * stored mobile and calls refresh, which sends two independent posts: the sign state goes to
 * workTaskSign, and the asset value is animated into bu_text. Tapping the sign button while logged
 * in posts doSign and updates the button from the reply.
 */
package com.seltalix.android.ui.bu.task;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.common.utils.BaiduAndPiwik;
import com.seltalix.android.common.utils.BusProvider;
import com.seltalix.android.common.utils.ToastUtils;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.common.widget.StatusLinearLayout;
import com.seltalix.android.ui.assets.fragment.FragmentTabAdapter;
import com.seltalix.android.ui.bu.BUAjaxParams;
import com.seltalix.android.ui.bu.NumAnim;
import com.seltalix.android.ui.bu.entity.BUResult;
import com.seltalix.android.ui.bu.entity.BUResults;
import com.seltalix.android.ui.bu.entity.BUSignEntity;
import com.seltalix.android.ui.bu.entity.BUSingAndTasker;
import com.seltalix.android.ui.bu.entity.BusSignTaskEvent;
import com.seltalix.android.ui.fragment.BaseFragment;
import com.seltalix.android.ui.home.LoginCodeActivity;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BUTaskFragment extends BaseFragment implements View.OnClickListener {
    public static int typeBu = 1;
    private View mParent;
    private LinearLayout  mIvTop;
    private String userMobile;
    private TextView tv_title,qiandao,bu_text,un_login_text;
    /**
     * Last sign entry from the server, kept so a successful sign can be shown without another
     * request.
     */
    private BUSignEntity signEntity;
    private int pageNo = 1;
    private RadioGroup radioGroup;
    private RadioButton mycredit_radiobutton1 ,mycredit_radiobutton2
            ,mycredit_radiobutton3,mycredit_radiobutton4;
    private StatusLinearLayout fensi_st_lays;
    /**
     * Filled in scrollFragment with BasicsTaskFragment, HotTaskFragment, HighTaskFragment and
     * ThreeTaskFragment in that order.
     */
    public List<Fragment> fragments = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returns the view init built when there is one; otherwise it inflates a fresh copy of the
        // same layout.
        if (mParent != null) {
            return mParent;
        }
        return inflater.inflate(R.layout.bu_task_fragment_lay, null);
    }
    @Override
    public void init() {
        // The view is made once and kept across calls.
        if (mParent == null) {
            mParent = View.inflate(getActivity(), R.layout.bu_task_fragment_lay, null);
        }
        radioGroup=(RadioGroup)mParent.findViewById(R.id.mycredit_radioGroup);
        mycredit_radiobutton1=(RadioButton)mParent.findViewById(R.id.mycredit_radiobutton1);
        mycredit_radiobutton2=(RadioButton)mParent.findViewById(R.id.mycredit_radiobutton2);
        mycredit_radiobutton3=(RadioButton)mParent.findViewById(R.id.mycredit_radiobutton3);
        mycredit_radiobutton4=(RadioButton)mParent.findViewById(R.id.mycredit_radiobutton4);

        userMobile=SPDBService.getMoblie(getContext());
        mIvTop= (LinearLayout) mParent.findViewById(R.id.iv_tops);
        tv_title = (TextView) mParent.findViewById(R.id.tv_title);
        qiandao=(TextView)mParent.findViewById(R.id.qiandao);
        qiandao.setOnClickListener(this);
        bu_text=(TextView)mParent.findViewById(R.id.bu_text);
        // Registered so the @Subscribe method gets bus events; onDestroy unregisters it.
        BusProvider.getBusInstance().register(this);
        scrollFragment();
    }
    private void scrollFragment(){


        BasicsTaskFragment basics=new BasicsTaskFragment();
        HotTaskFragment hotTaskFragment=new HotTaskFragment();
        HighTaskFragment hightTask=new HighTaskFragment();
        ThreeTaskFragment threeTask=new ThreeTaskFragment();

        fragments.add(basics);
        fragments.add(hotTaskFragment);
        fragments.add(hightTask);
        fragments.add( threeTask);

        // The adapter gets the activity, the list, the container id for the child views and the
        // radio group that picks among them.
        FragmentTabAdapter tabAdapter=new FragmentTabAdapter(getActivity(),fragments,R.id.mycredit_fragment,radioGroup);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
                // Only logs which button was chosen.
                if (checkedId==mycredit_radiobutton1.getId()){
                    System.out.println("切换1");
                }else if (checkedId==mycredit_radiobutton2.getId()){
                    System.out.println("切换2");
                }else if (checkedId==mycredit_radiobutton3.getId()){
                    System.out.println("切换3");
                }else if (checkedId==mycredit_radiobutton4.getId()){
                    System.out.println("切换4");
                }
            }
        });
    }
    private void getBU() {
        Map<String, Object> params = new HashMap<>();
        // Without a stored mobile no request is sent, and bu_text keeps its old text.
        if(TextUtils.isEmpty(userMobile)) return;
        params.put("userMobile", userMobile);
        FinalHttp fh = new FinalHttp();
        fh.post(HttpConstant.BU_HOST + "/ilife/v1/myAssertAndRank",BUAjaxParams.getSignParams(params),
                new AjaxCallBack<BUResults<BUSingAndTasker>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }
                    @Override
                    public void onSuccess(BUResults<BUSingAndTasker> buSingEntity) {
                        super.onSuccess(buSingEntity);
                        System.out.println("获取首页bu数据成功");
                        // Only code 200 updates the text; other codes and failures leave it as it
                        // is.
                        if (buSingEntity.getCode() == 200) {
                            // Hands NumAnim the parsed value and 500 ms; an empty or unparsable
                            // value becomes 10.
                            NumAnim.startAnim(bu_text,convertToFloat(buSingEntity.getData().asset.realBuValue, 10),500L);
                            System.out.println("获取的bu排名是:"+buSingEntity.getData().rank+"获取的bu值是:"+buSingEntity.getData().asset.realBuValue);
                        }

                    }
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }

    /**
     * Parses with Float.parseFloat; null, empty and unparsable text give defaultValue. Example:
     * "12.5" gives 12.5, and "abc" gives the default.
     */
    public static float convertToFloat(String number, float defaultValue) {

        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        float result = defaultValue;

        try {
            result = Float.parseFloat(number );
        } catch (Exception e) {

        }

        return result;
    }

    @Subscribe
    public void signTaskChange(BusSignTaskEvent event) {
        if(event == null)return;
        if("sign".equals(event.getAction())){
        }
    }

    @Override
    public void onDestroy() {
        BusProvider.getBusInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-read on each resume so a login or logout made elsewhere is used by the next requests.
        userMobile = SPDBService.getMoblie(getContext());
        refresh();
    }
    private void qinadao(){
        Map<String, Object> params = new HashMap<>();
        // The mobile is optional here, whereas getBU sends nothing without it.
        if(!TextUtils.isEmpty(userMobile)){
            params.put("userMobile", userMobile);
        }
        // Asks for one entry on the first page.
        params.put("page", 1);
        params.put("pageSize", 1);

        FinalHttp fh = new FinalHttp();
        fh.post(HttpConstant.BU_HOST + "/ilife/v1/customerSignData", BUAjaxParams.getSignParams(params),
                new AjaxCallBack<BUResults<BUSingAndTasker>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(BUResults<BUSingAndTasker> buSingEntity) {
                        super.onSuccess(buSingEntity);
                        // The reply's sign entry drives the button; a null entry leaves it as it
                        // is.
                        workTaskSign(buSingEntity.getData().sign);
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                    }
                });
    }
    private void doTaskSign(){
        Map<String, Object> params = new HashMap<>();
        params.put("userMobile", userMobile);

        FinalHttp fh = new FinalHttp();
        fh.post(HttpConstant.BU_HOST + "/ilife/v1/doSign", BUAjaxParams.getSignParams(params),
                new AjaxCallBack<BUResult<Object>>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(BUResult<Object> buResult) {
                        super.onSuccess(buResult);
                        // A non-200 code and a failure both re-enable the button.
                        if(buResult.getCode() == 200){
                            // Marks the entry signed locally instead of reloading; with no entry
                            // from an earlier qinadao response, the sign data is asked for again.
                            if(signEntity == null){
                                qinadao();
                                return;
                            }
                            // 4 is the state workTaskSign shows as signed, and signList grows by
                            // one with it.
                            signEntity.gainState =  4;
                            signEntity.signList++;
                            workTaskSign(signEntity);
                        }else{
                            qiandao.setEnabled(true);
                            ToastUtils.TextToast(getContext(), buResult.getMessage(), 0);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {

                        super.onFailure(t, errorNo, strMsg);
                        qiandao.setEnabled(true);
                    }
                });
        // The analytics event is recorded when the request is sent, whatever its result.
        BaiduAndPiwik.onEvent(getContext(),"签到");

    }

    /**
     * 签到处理
     */
    private void workTaskSign(BUSignEntity sign){
        // Null leaves both the button and signEntity unchanged.
        if(sign == null)return;
        signEntity = sign;
        // State 4 shows the button as signed and disabled and posts the string "4" on the bus; any
        // other state shows it ready to sign.
        if(signEntity.gainState ==  4){
            BusProvider.getBusInstance().post(4+"");
            qiandao.setText("已签到");
            qiandao.setEnabled(false);
        }else{
            qiandao.setText("签到");
            qiandao.setEnabled(true);
        }
    }
    @Override
    public void onClick(View v) {
        // Without a login token, every click opens the login screen instead of its own action.
        if(TextUtils.isEmpty(SPDBService.getLoginToken(getActivity()))){
            ToolUtlis.startActivity(getActivity(), LoginCodeActivity.class);
            return;
        }
        switch (v.getId()){
            case R.id.qiandao:
                doTaskSign();
                break;
            case R.id.un_login_text:
                ToolUtlis.startActivity(getActivity(), LoginCodeActivity.class);
                break;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        System.out.println("切换点击页数是:"+pageNo);
        System.out.println("任务页的手机号是："+userMobile);
            // The two requests run independently and may finish in any order; each updates only
            // its own view.
            qinadao();
            getBU();
    }

    @Override
    public String getTitle() {
        return "任务";
    }
}
