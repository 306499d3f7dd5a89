/*
 * Static help screen that shows the activity_mock_help layout under a title bar and registers no
 * click handlers.
 */
package com.selvobex.hometiku.mockexam;

import com.selvobex.application.BaseActivity;
import com.selvobex.jintiku.R;

public class MockHelpActivity extends BaseActivity {

    @Override
    public void initView() {
        getIntent();
        setContentViewWhileBar(R.layout.activity_mock_help, "帮助");
    }

    @Override
    public void addOnClick() {

    }
}
