package com.seltalix.android.ui.group;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.seltalix.android.R;
import com.seltalix.android.ui.BaseActivity;

/**
 * Input of a search text (the spoken input of the original is typed here); it hands the text back
 * as "content".
 */
public class GroupSearchInputActivity extends BaseActivity {

    @Override
    public void init() {
        setContentView(R.layout.activity_group_search_input);
        topInfoSet("输入", "确定", new TopClickLisenter() {
            @Override
            public void rightClick() {
                String text = ((EditText) findViewById(R.id.input_text)).getText().toString().trim();
                setResult(RESULT_OK, new Intent().putExtra("content", text));
                finish();
            }

            @Override
            public void leftClick() {
                finish();
            }
        });
    }
}
