package com.selvobex.home;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selvobex.application.BaseActivity;
import com.selvobex.application.SPManager;
import com.selvobex.home.book.BookFragment;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.LoginUtils;
import com.loopj.android.http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: a title bar (messages, current subject, my page) over five tabs - question bank
 * home, courses, welfare, books and purchases. Each tab gets Bundle{"id" = subject id} and is
 * created the first time it is selected.
 */
public class MainActivity extends BaseActivity {

    private static final String[] TAB_TITLES = {"题库", "课程", "福利", "图书", "已购"};

    private static MainActivity instance;

    public MainTabBar navigationBar;
    public TextView tiku_textnews;
    public TextView tiku_textmy;
    public TextView textView_chooseSuject;

    private final Fragment[] tabs = new Fragment[TAB_TITLES.length];
    private String professionName;
    private String majorId;

    /**
     * The live main screen, or null when none is open.
     */
    public static MainActivity getIntence() {
        return instance;
    }

    @Override
    public void initView() {
        instance = this;
        setContentView(R.layout.activity_main);
        navigationBar = findViewById(R.id.navigationBar);
        tiku_textnews = findViewById(R.id.tiku_textnews);
        tiku_textmy = findViewById(R.id.tiku_textmy);
        textView_chooseSuject = findViewById(R.id.textView_chooseSuject);

        readSubject(getIntent());
        // Tabs kept by the fragment manager across a re-creation are reused, not added twice.
        for (int i = 0; i < tabs.length; i++) {
            tabs[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        navigationBar.setTabs(TAB_TITLES);
        navigationBar.setOnTabSelectedListener(this::showTab);
        navigationBar.selectTab(0, true);
        keepStartAdvert();
    }

    /**
     * Looks up the start-up advert running for the subject and keeps its id (0 for none), which
     * the next StartActivity reads to show AdvertActivity before this screen.
     */
    private void keepStartAdvert() {
        if (TextUtils.isEmpty(SPManager.getUId(this))) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("new_subject_id", majorId);
        HH.init(Address.JINTIKUSCREENINFO, params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                JSONObject json = JSON.parseObject(response);
                JSONObject entity = json == null ? null : json.getJSONObject("entity");
                JSONObject info = entity == null ? null : entity.getJSONObject("info");
                if (json != null && json.getBooleanValue("success")) {
                    SPManager.setAdvertId(MainActivity.this, SPManager.getProfessionId(MainActivity.this),
                            info == null ? 0 : info.getIntValue("id"));
                }
            }
        }).post();
    }

    @Override
    public void addOnClick() {
        tiku_textnews.setOnClickListener(this);
        tiku_textmy.setOnClickListener(this);
        textView_chooseSuject.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tiku_textnews:
                if (LoginUtils.showLoginDialogToLogin(this, "")) {
                    intent.setClass(this, MessagePage.class);
                    startActivity(intent);
                }
                break;
            case R.id.tiku_textmy:
                if (LoginUtils.showLoginDialogToLogin(this, "")) {
                    intent.setClass(this, MyActivity.class);
                    intent.putExtra("subjectId", majorId);
                    startActivity(intent);
                }
                break;
            case R.id.textView_chooseSuject:
                // SecondaryMajorActivity answers with a Mag event instead of a result.
                intent.setClass(this, FirstClassMajorActivity.class);
                intent.putExtra("from", "TiKuFragment");
                startActivityForResult(intent, 9999);
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String oldId = majorId;
        readSubject(intent);
        if (!TextUtils.equals(oldId, majorId)) {
            // Same path as a switch made from the title: every listening tab reloads.
            Mag mag = new Mag();
            mag.setProfessionId(intent.getStringExtra("professionId"));
            mag.setProfessionname(professionName);
            mag.setId(majorId);
            EventBus.getDefault().post(mag);
        }
    }

    /**
     * Subject from the extras (SecondaryMajorActivity), else the one saved at login or choice.
     */
    private void readSubject(Intent intent) {
        String name = intent.getStringExtra("professionName");
        String id = intent.getStringExtra("id");
        professionName = TextUtils.isEmpty(name) ? SPManager.getProfessionName(this) : name;
        majorId = TextUtils.isEmpty(id) ? SPManager.getMajorId(this) : id;
    }

    private void showTab(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment tab : tabs) {
            if (tab != null && tab != tabs[position]) {
                ft.hide(tab);
            }
        }
        if (tabs[position] == null) {
            tabs[position] = newTab(position);
            ft.add(R.id.fl_main, tabs[position], "tab" + position);
        } else {
            ft.show(tabs[position]);
        }
        ft.commitAllowingStateLoss();
        showTitle(position);
    }

    private Fragment newTab(int position) {
        Fragment fragment;
        switch (position) {
            case 1:
                fragment = new CurriculumFragment();
                break;
            case 2:
                fragment = new WelfareFragment();
                break;
            case 3:
                fragment = new BookFragment();
                break;
            case 4:
                fragment = new AlreadyBuyFragment();
                break;
            default:
                fragment = new KnowledgeSectionFragment();
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", majorId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The question-bank tab shows the subject (tap to switch) with the messages and my icons;
     * the other tabs show their own name.
     */
    private void showTitle(int position) {
        if (position == 0) {
            tiku_textnews.setVisibility(View.VISIBLE);
            tiku_textmy.setVisibility(View.VISIBLE);
            textView_chooseSuject.setText(professionName);
            textView_chooseSuject.setClickable(true);
            Drawable drawable = getResources().getDrawable(R.drawable.login_qh);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView_chooseSuject.setCompoundDrawablePadding(10);
            textView_chooseSuject.setCompoundDrawables(null, null, drawable, null);
        } else {
            tiku_textnews.setVisibility(View.GONE);
            tiku_textmy.setVisibility(View.GONE);
            textView_chooseSuject.setText(TAB_TITLES[position]);
            textView_chooseSuject.setClickable(false);
            textView_chooseSuject.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Posted by SecondaryMajorActivity when the subject is switched from this screen. The tabs
     * that subscribe reload themselves; the others are brought in line here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubjectChanged(Mag mag) {
        if (mag == null) {
            return;
        }
        if (!TextUtils.isEmpty(mag.getProfessionname())) {
            professionName = mag.getProfessionname();
        }
        majorId = mag.getId();
        subjectChanged();
    }

    private void subjectChanged() {
        // Tabs created later read the new id; the purchases tab does not listen for Mag, so it is
        // dropped and rebuilt on its next selection.
        for (Fragment tab : tabs) {
            if (tab != null && tab.getArguments() != null) {
                tab.getArguments().putString("id", majorId);
            }
        }
        int current = navigationBar.getCurrentPosition();
        if (tabs[4] != null) {
            getSupportFragmentManager().beginTransaction().remove(tabs[4]).commitAllowingStateLoss();
            tabs[4] = null;
            if (current == 4) {
                showTab(4);
                return;
            }
        }
        showTitle(current < 0 ? 0 : current);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
