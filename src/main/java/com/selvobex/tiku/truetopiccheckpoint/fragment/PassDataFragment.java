/*
 * Shows one subject's breakthrough statistics. The layout is inflated once and the subject id is
 * read from the fragment arguments. initView then looks up the views and posts a single request
 * keyed by that id. When the response arrives, its JSON is parsed into PassDataEntity and each
 * figure is written into its view, mostly as HTML-coloured text, followed by a timestamp taken
 * from the device clock at display time. The data is fetched once per initView call.
 */
package com.selvobex.tiku.truetopiccheckpoint.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseFragment;
import com.selvobex.entity.PassDataEntity;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.utils.DateUtil;
import com.selvobex.view.CircleProgress;
import com.loopj.android.http.RequestParams;

public class PassDataFragment extends BaseFragment {
    private View mRootView;
    private Bundle mArguments;
    private String mSubjectId;
    private TextView mTvPassdataTitle;
    private CircleProgress mCpPassdataProgress;
    private TextView mTvPassdataClearedProgress;
    private TextView mTvPassdataSurpassNumber;
    private TextView mTvPassdataCompleRank;
    private TextView mTvPassdataGetSunNumber;
    private TextView mTvPassdataGetPerfectNumber;
    private TextView mTvPassdataTimer;
    private TextView mTvPassdataAnswercorrectNumber;
    private TextView mTvPassdataAnswercorrectPercentage;
    private TextView mUpdate_time;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is inflated only on the first call and reused after that, but the
        // arguments below are read again on every call.
        if (mRootView==null){
            mRootView = inflater.inflate(R.layout.fragment_pass_data, container, false);
        }
        mArguments = getArguments();
        // This fails if the fragment was created without arguments. A missing "subjectId" key
        // gives null, and that null is then sent as the request parameter.
        mSubjectId = mArguments.getString("subjectId");
        return mRootView;
    }

    @Override
    public void initView() {
        // initView depends on mRootView having been set by getLayoutView, because every lookup
        // here goes through it.
        mTvPassdataTitle = (TextView) mRootView.findViewById(R.id.tv_passdata_title);
        mCpPassdataProgress = (CircleProgress) mRootView.findViewById(R.id.cp_passdata_progress);
        mTvPassdataClearedProgress = (TextView) mRootView.findViewById(R.id.tv_passdata_cleared_progress);
        mTvPassdataSurpassNumber = (TextView) mRootView.findViewById(R.id.tv_passdata_surpass_number);
        mTvPassdataCompleRank = (TextView) mRootView.findViewById(R.id.tv_passdata_comple_rank);
        mTvPassdataGetSunNumber = (TextView) mRootView.findViewById(R.id.tv_passdata_get_sun_number);
        mTvPassdataGetPerfectNumber = (TextView) mRootView.findViewById(R.id.tv_passdata_get_perfect_number);
        mTvPassdataTimer = (TextView) mRootView.findViewById(R.id.tv_passdata_timer);
        mTvPassdataAnswercorrectNumber = (TextView) mRootView.findViewById(R.id.tv_passdata_answercorrect_number);
        mTvPassdataAnswercorrectPercentage = (TextView) mRootView.findViewById(R.id.tv_passdata_answercorrect_percentage);
        mUpdate_time = mRootView.findViewById(R.id.update_time);
        // The request starts only after all views are bound, because the response callback writes
        // straight into these fields.
        initData();
    }

    /**
     * Posts the subject id to the breakthrough data address and fills the views from the parsed
     * response inside the callback.
     */
    private void initData() {
        RequestParams params = new RequestParams();
        params.put("new_subject_id", mSubjectId);
        HH.init(Address.BREAKTHROUGH_DATA,params)
                .call(new EntityHttpResponseHandler() {
                    @Override
                    public void callBack(String responseStr) {
                        // Neither the parse result nor getEntity is checked for null, so a
                        // response without an "entity" object makes the following setText calls
                        // fail.
                        PassDataEntity passDataEntity = JSON.parseObject(responseStr, PassDataEntity.class);
                        PassDataEntity.EntityBean passDataEntityEntity = passDataEntity.getEntity();
                        mTvPassdataTitle.setText(passDataEntityEntity.getClass_name());
                        // complete_rate is handed to the circular indicator unchanged, so its
                        // scale must match what CircleProgress expects.
                        mCpPassdataProgress.setValue(passDataEntityEntity.getComplete_rate());
                        // Server values are concatenated straight into the HTML markup. For
                        // example, pass_real_number 3 and real_number 10 render a blue "3/"
                        // followed by a grey "10", read as 3 of 10 levels cleared.
                        mTvPassdataClearedProgress.setText(Html.fromHtml("闯关进度 <font color=#397dfc>"+passDataEntityEntity.getPass_real_number()+"/</font> <font color=#999999>"+passDataEntityEntity.getReal_number()+"</font>关"));
                        mTvPassdataSurpassNumber.setText(Html.fromHtml("超越<font color=#387dfc>"+passDataEntityEntity.getExceed_rate()+"%</font>的学霸"));
                        mTvPassdataCompleRank.setText(Html.fromHtml("完成度排名<font color=#387dfc>"+passDataEntityEntity.getRank()+"/"+passDataEntityEntity.getTotal_real_number()+"</font>"));
                        mTvPassdataGetSunNumber.setText(Html.fromHtml("获得阳光<font color=#387dfc>"+passDataEntityEntity.getLevel_number()+"/</font><font color=#999999>"+passDataEntityEntity.getTotal_level_number()+"</font>颗"));
                        mTvPassdataGetPerfectNumber.setText(Html.fromHtml("获得<font color=#387dfc>"+passDataEntityEntity.getHighest_level_number()+"</font>次三阳开泰"));
                        mTvPassdataTimer.setText(Html.fromHtml("使用总时长<font color=#387dfc>"+passDataEntityEntity.getCost_time()+"</font>小时"));
                        mTvPassdataAnswercorrectNumber.setText(Html.fromHtml("答题量<font color=#c387dfc>"+passDataEntityEntity.getDo_number()+"</font>题"));
                        mTvPassdataAnswercorrectPercentage.setText(Html.fromHtml("正确率<font color=#c387dfc>"+passDataEntityEntity.getCorrect_rate()+"%</font>"));
                        // The timestamp is the local time at which the response is displayed, not
                        // a time reported by the server.
                        String curDate = DateUtil.getCurDate("yyyy\uf98eMM月dd日HH时mm分ss秒");
                        mUpdate_time.setText("更新时间："+curDate+"\n以上数据属于添加本题库的所有用户");
                    }
                }).post();
    }

    /**
     * No click handlers are registered, so this screen only displays data.
     */
    @Override
    public void addOnClick() {

    }
}
