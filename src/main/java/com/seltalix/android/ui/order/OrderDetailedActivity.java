/*
 * Shows one order's details as a single text block. init sets the layout and posts a signed
 * queryOrderDetail request carrying the user id and the "orderNum" extra. The callback writes one
 * of three things into the same TextView: the formatted order, the server's message, or a network
 * error. listener sets the title bar, whose left button closes the page.
 */
package com.seltalix.android.ui.order;

import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.appservice.SPDBService;
import com.seltalix.android.common.net.AjaxCallBack;
import com.seltalix.android.common.net.AjaxParams;
import com.seltalix.android.common.net.FinalHttp;
import com.seltalix.android.common.net.HttpConstant;
import com.seltalix.android.entity.DatasThree;
import com.seltalix.android.entity.ResultNewInfo;
import com.seltalix.android.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 订单详情: the order named by the extra "orderNum", as the server has it.
 */
public class OrderDetailedActivity extends BaseActivity {

    private TextView detail;

    public void init() {
        setContentView(R.layout.activity_order_detailed);
        detail = (TextView) findViewById(R.id.order_detail);
        Map<String, Object> map = new HashMap<>();
        map.put("service", "/ilife/mobile/queryOrderDetail");
        map.put("userId", SPDBService.getUserId(this));
        map.put("orderNum", getIntent().getStringExtra("orderNum"));
        new FinalHttp().post(HttpConstant.NEW_HOST, AjaxParams.getSignParams(map, false), new AjaxCallBack<ResultNewInfo<DatasThree<Order>>>() {
            @Override
            public void onSuccess(ResultNewInfo<DatasThree<Order>> info) {
                // Any code other than 200 shows the server's msg and returns early, so getDatas is
                // read only on success.
                if (info.getCode() != 200) {
                    detail.setText(info.getMsg());
                    return;
                }
                Order order = info.getDatas().getData();
                // Amounts appear as the server sends them, after a yen sign. The red packet
                // deduction also gets a minus, so redMoney "5" shows "-¥5".
                detail.setText("订单号：" + order.orderNum + "\n商户：" + order.shopName + "\n订单金额：\u00a5" + order.orderMoney
                        + "\n红包抵扣：-\u00a5" + order.redMoney + "\n下单时间：" + order.createTime + "\n状态：" + order.orderStatus);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                detail.setText("网络不给力，请检查网络");
            }
        });
    }

    public void listener() {
        topInfoSet("订单详情", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });
    }

    /**
     * Holds the detail fields under the names the response uses. Each one is kept as text,
     * including the money amounts.
     */
    static class Order {
        String orderNum;
        String shopName;
        String orderMoney;
        String redMoney;
        String createTime;
        String orderStatus;
    }
}
