/*
 * Lets the user pick a bank branch for the bank, province and city in the extras, or type a branch
 * name in. Either way the choice is returned as "bankcard" with RESULT_OK, and the page closes.
 * The server's branches fill two lists in step: the objects, and the names the list view shows.
 * The list request sends no token, toasts errors, and shows the progress dialog while it runs.
 */
package com.seltalix.android.ui.newmain.activation;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.lzy.okgo.model.Response;
import com.seltalix.android.R;
import com.seltalix.android.entity.BaseSelecterMode;
import com.seltalix.android.ui.BaseActivity;
import com.seltalix.android.ui.https.BaseResponse;
import com.seltalix.android.ui.https.DialogCallback;
import com.seltalix.android.ui.https.OkGoUtil;
import com.seltalix.android.ui.https.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Picks the branch of a bank in a city from the server's list, or takes a branch name typed in
 * (no branch number then); answers it as "bankcard" to request 3.
 */
public class BankBranchListActivity extends BaseActivity {

    private final List<BaseSelecterMode> branches = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Starts this page for request code 3, which the caller's onActivityResult must match.
     */
    public static void start(Activity activity, String bankName, String provinceName, String cityName) {
        activity.startActivityForResult(new Intent(activity, BankBranchListActivity.class).putExtra("bankName", bankName)
                .putExtra("provinceName", provinceName).putExtra("cityName", cityName), 3);
    }

    @Override
    public void init() {
        setContentView(R.layout.activity_select_list);
        final EditText input = findViewById(R.id.select_input);
        input.setVisibility(View.VISIBLE);
        findViewById(R.id.select_custom).setVisibility(View.VISIBLE);
        findViewById(R.id.select_custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or all-space name is refused with a toast, and the page stays open.
                if (TextUtils.isEmpty(input.getText().toString().trim())) {
                    Toast.makeText(BankBranchListActivity.this, "请输入开户网点", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A typed branch carries only its name and no branch number.
                BaseSelecterMode custom = new BaseSelecterMode();
                custom.setBranchName(input.getText().toString().trim());
                back(custom);
            }
        });
        ListView listView = findViewById(R.id.select_list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // branches and names are filled together in the same order, so position i in the
                // shown names is branches.get(i).
                back(branches.get(position));
            }
        });
        topInfoSet("选择开户网点", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                finish();
            }
        });
        HashMap<String, String> params = new HashMap<>();
        params.put("bankName", getIntent().getStringExtra("bankName"));
        params.put("provinceName", getIntent().getStringExtra("provinceName"));
        params.put("cityName", getIntent().getStringExtra("cityName"));
        // Sent without a token; showError makes a network failure toast, and the true argument
        // shows the progress dialog.
        OkGoUtil.okGoGet(Urls.BANK_BRANCH_LIST, this, params, false, true, new DialogCallback<BaseResponse<List<BaseSelecterMode>>>(this, true) {
            @Override
            public void onSuccess(Response<BaseResponse<List<BaseSelecterMode>>> response) {
                if (response.body().isSuccessed()) {
                    // Branches are appended as they arrive, with each name added at the same index
                    // as its object.
                    for (BaseSelecterMode branch : response.body().getData()) {
                        branches.add(branch);
                        names.add(branch.getBranchName());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // A failed answer shows the server's message and leaves the list empty.
                    Toast.makeText(BankBranchListActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void back(BaseSelecterMode branch) {
        // The caller reads the chosen branch from the "bankcard" extra; leaving with back gives no
        // result.
        setResult(RESULT_OK, new Intent().putExtra("bankcard", branch));
        finish();
    }
}
