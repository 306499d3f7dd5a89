/*
 * Edits a nickname and returns it to the caller: the field starts with the "textname" extra, the
 * save button returns the text under "result" with result code 3, and the back icon closes without
 * setting a result.
 */
package com.selvobex.jintiku;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selvobex.application.BaseActivity;
import com.selvobex.utils.Utils;

public class ChangeNameActivity extends BaseActivity {
    private TextView tv_add;
    private EditText et_nickname;
    private ImageView iv_return;
    @Override
    public void initView() {
        setContentView(R.layout.activity_change_name);
        tv_add = (TextView) findViewById(R.id.tv_add);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        iv_return = (ImageView) findViewById(R.id.iv_return);
        Intent intent = getIntent();
        String textname = intent.getStringExtra("textname");
        et_nickname.setText(textname);

    }

    @Override
    public void addOnClick() {
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                String name = et_nickname.getText().toString();
                // Only a zero-length entry is refused with a toast; an entry of spaces alone
                // passes and is returned as typed.
                if (name.length() == 0) {
                    Toast.makeText(ChangeNameActivity.this,"请输入昵称",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("result" , name);
                    // The caller has to look for result code 3, not RESULT_OK, and read the name
                    // from "result".
                    setResult(3,intent);
                    ChangeNameActivity.this.finish();
                }
            }
        });
        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set here, so the caller receives RESULT_CANCELED with no data.
                ChangeNameActivity.this.finish();
            }
        });
    }
}
