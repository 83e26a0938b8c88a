/*
 * Shows one entry's details using only string extras put on the starting Intent, with no network
 * call. onCreate reads every extra first and binds the views. It then lets the type extra choose
 * which rows are visible before filling all the text fields. onClick routes the back button and
 * the explanation row, and sends the usage row's order number on to OrderDetailedActivity.
 */
package com.seltalix.android.ui.red;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltalix.android.R;
import com.seltalix.android.common.utils.ToolUtlis;
import com.seltalix.android.ui.MyActivity;
import com.seltalix.android.ui.order.OrderDetailedActivity;
import com.seltalix.android.ui.webview.ShopWebViewActivity;

public class RedDetailsActivity extends MyActivity implements View.OnClickListener {
	private ImageView rd_de_back;
	private TextView red_money_type;
	private TextView red_name, red_money, red_start_time, red_end_time;
	private RelativeLayout shuoming_lay, red_money_lay;
	private LinearLayout red_uer_lay;
	private TextView red_user_shop_name, red_user_no, red_user_time, red_use_money;

	/**
	 * Each field holds one extra, read once in onCreate. A missing extra leaves the field null,
	 * and text built from it by concatenation below then contains "null".
	 */
	private String red_money_type_string, red_name_string, red_money_string, red_start_time_string, red_end_time_string, red_user_shop_name_string, red_user_no_string, red_user_time_string;

	private Intent intent;
	private View red_money_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_detail_lay);
		intent = getIntent();
		red_money_type_string = intent.getStringExtra("red_money_type_string");
		red_name_string = intent.getStringExtra("red_name_string");
		red_money_string = intent.getStringExtra("red_money_string");
		//余额，里的数字
		red_start_time_string = intent.getStringExtra("red_start_time_string");
		//有效日期start
		red_end_time_string = intent.getStringExtra("red_end_time_string");
		//有效日期end
		red_user_shop_name_string = intent.getStringExtra("red_user_shop_name_string");
		red_user_no_string = intent.getStringExtra("red_user_no_string");
		red_user_time_string = intent.getStringExtra("red_user_time_string");

		rd_de_back = (ImageView) findViewById(R.id.rd_de_back);
		rd_de_back.setOnClickListener(this);
		red_money_type = (TextView) findViewById(R.id.red_money_type);
		red_name = ((TextView) findViewById(R.id.red_name));
		red_money_lay = (RelativeLayout) findViewById(R.id.red_money_lay);
		red_money_lay.setOnClickListener(this);
		red_money_line = findViewById(R.id.red_money_line);
		red_money = (TextView) findViewById(R.id.red_money);
		red_start_time = (TextView) findViewById(R.id.red_start_time);
		red_end_time = (TextView) findViewById(R.id.red_end_time);
		shuoming_lay = (RelativeLayout) findViewById(R.id.shuoming_lay);
		shuoming_lay.setOnClickListener(this);

		red_uer_lay = (LinearLayout) findViewById(R.id.red_uer_lay);
		red_uer_lay.setOnClickListener(this);
		red_user_shop_name = ((TextView) findViewById(R.id.red_user_shop_name));
		red_user_no = (TextView) findViewById(R.id.red_user_no);
		red_user_time = (TextView) findViewById(R.id.red_user_time);
		red_use_money = (TextView) findViewById(R.id.red_use_money);

		// Type "0" puts the amount with a 元 suffix in the header and hides the amount row, its
		// divider and the usage row. Type "1" shows all three, and "2" shows the amount row but
		// hides the usage row. Any other value, null included, matches no branch, so the header
		// text and these visibilities stay as the layout sets them.
		if ("0".equals(red_money_type_string)) {
			red_money_type.setText(red_money_string + "元");
			red_money_lay.setVisibility(View.GONE);
			red_money_line.setVisibility(View.GONE);
			red_uer_lay.setVisibility(View.GONE);
		} else if ("1".equals(red_money_type_string)) {
			red_money_type.setText("红包已经使用");
			red_money_lay.setVisibility(View.VISIBLE);
			red_money_line.setVisibility(View.VISIBLE);
			red_uer_lay.setVisibility(View.VISIBLE);
		} else if ("2".equals(red_money_type_string)) {
			red_money_type.setText("红包已经过期");
			red_money_lay.setVisibility(View.VISIBLE);
			red_money_line.setVisibility(View.VISIBLE);
			red_uer_lay.setVisibility(View.GONE);
		}

		// These views are filled for every type, including rows hidden above.
		red_name.setText(red_name_string);
		red_money.setText("\u00a5" + red_money_string);
		red_start_time.setText(red_start_time_string);
		red_end_time.setText(red_end_time_string);

		red_user_shop_name.setText(red_user_shop_name_string);
		red_user_no.setText("订单 " + red_user_no_string + "下单使用");
		red_user_time.setText(red_user_time_string);
		// Uses the same amount extra as the amount row, with a minus sign added; for example "20"
		// shows as -¥20.
		red_use_money.setText("-\u00a5" + red_money_string);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.rd_de_back:
				backLast();
				break;
			case R.id.shuoming_lay:
				// ToolUtlis opens the explanation page in ShopWebViewActivity, taking the page
				// address as its third argument.
				ToolUtlis.startActivityAnim(this, ShopWebViewActivity.class, "https://static.example/html/hb_sm.html");
				break;
			// This row is clickable only while visible, which onCreate allows for type "1" and
			// forbids for "0" and "2". The order number extra is passed on under the key
			// "orderNum".
			case R.id.red_uer_lay:
				Intent intent = new Intent(this, OrderDetailedActivity.class);
				intent.putExtra("orderNum", red_user_no_string);
				startActivity(intent);
				break;
		}
	}
}
