package com.selvobex.jintiku;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.selvobex.adapter.AdapterTopPager;
import com.selvobex.application.BaseActivity;
import com.selvobex.fragment.PrintingNotUsed;
import com.selvobex.fragment.PrintingUsedF;
import com.selvobex.utils.TabLayoutEx;

import java.util.ArrayList;

public class KdPrinting extends BaseActivity {
    private TabLayoutEx mTabSelect;
    private ViewPager mVpAlreadyBuy;
    /**
     * This is static so getTabInfo can reach it without an instance. It holds the adapter of the
     * most recently created KdPrinting until that activity is destroyed.
     */
    private static AdapterTopPager adapterTopPager;
    private ArrayList<Fragment> fragmentlist;
    private ArrayList<String> strings;

    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.kdprinting, "我的打印券");
        mTabSelect = (TabLayoutEx) findViewById(R.id.tab_select);
        mVpAlreadyBuy = (ViewPager) findViewById(R.id.vp_alreadybuy);
        fragmentlist=new ArrayList<>();
        strings=new ArrayList<>();
        // strings and fragmentlist are paired by index: "未使用" with PrintingNotUsed, "已使用" with
        // PrintingUsedF. Keep both lists in the same order.
        strings.add("未使用");
        strings.add("已使用");
        fragmentlist.add(new PrintingNotUsed());
        fragmentlist.add(new PrintingUsedF());
        adapterTopPager = new AdapterTopPager(getSupportFragmentManager(),fragmentlist,strings);
        mVpAlreadyBuy.setAdapter(adapterTopPager);
        mTabSelect.setupWithViewPager(mVpAlreadyBuy);
    }
    //动态设置标题
    public static void getTabInfo(int position, String tabInfo){
        // This only works after a KdPrinting has run initView and before it is destroyed; otherwise
        // adapterTopPager is null and the call does nothing. position is the tab index, 0 or 1.
        if (adapterTopPager != null) {
            adapterTopPager.setPageTitle(position, tabInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVpAlreadyBuy != null && mVpAlreadyBuy.getAdapter() == adapterTopPager) {
            adapterTopPager = null;
        }
    }

    @Override
    public void addOnClick() {

    }
}
