/*
 * Shows the help screen, titled 帮助, from the activity_mock_help layout, with no click handlers.
 */
package com.selvobex.tiku.mockexam;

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
