/*
 * Shows the banks passed in as a single-choice list, pre-checks the one matching the passed code,
 * and returns the tapped entry to the caller before closing. The shown names and the entries are
 * tied only by row position, so both lists must keep the same order.
 */
package com.seltalix.android.ui.newmain.activation;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.seltalix.android.R;
import com.seltalix.android.entity.BaseSelecterMode;
import com.seltalix.android.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the bank from the list handed in ("bankList"), the current one ("bankCode") checked;
 * answers it as "bankcard".
 */
public class BankListActivity extends BaseActivity {

    @Override
    public void init() {
        setContentView(R.layout.activity_select_list);
        final List<BaseSelecterMode> banks = (List<BaseSelecterMode>) getIntent().getSerializableExtra("bankList");
        List<String> names = new ArrayList<>();
        ListView listView = findViewById(R.id.select_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        for (BaseSelecterMode bank : banks) {
            names.add(bank.getBankName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < banks.size(); i++) {
            // In single-choice mode, checking a row unchecks the others, so if several entries
            // match, the last one stays checked. With no "bankCode" extra, equals(null) is false
            // and no row is checked.
            listView.setItemChecked(i, banks.get(i).getBankType().equals(getIntent().getStringExtra("bankCode")));
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(RESULT_OK, new Intent().putExtra("bankcard", banks.get(position)));
                finish();
            }
        });
        topInfoSet("选择开户行", "", new TopClickLisenter() {
            @Override
            public void rightClick() {
            }

            @Override
            public void leftClick() {
                // Closes without setResult, so the caller gets RESULT_CANCELED and no "bankcard".
                finish();
            }
        });
    }
}
