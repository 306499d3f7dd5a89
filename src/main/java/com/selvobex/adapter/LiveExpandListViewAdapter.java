/*
 * Drives an expandable list of course groups with their sections as children. Group rows show the
 * name, a learned/total count, an arrow turned by expansion and two markers; child rows show
 * numbering, time range, teacher, live status and study status. Each child's two buttons post the
 * section's live_id and id to the same endpoint and, on success, open a bottom dialog that lists
 * either the section's own files (type 1) or the returned exercises (type 2). Choosing a file
 * opens it in the document reader, downloading it first unless already complete; choosing an
 * exercise starts LiveTaskActivity. downloadManager and wUtils are only assigned when a child row
 * is first inflated, which happens before any child button can be tapped.
 */
package com.selvobex.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.downloader.DocDownloadManager;
import com.baidu.bdocreader.downloader.DocDownloadableItem;
import com.selvobex.application.Constants;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.ClassTiKuE;
import com.selvobex.entity.SeriesBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.jintiku.R;
import com.selvobex.tiku.task.LiveTaskActivity;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.SampleObserver;
import com.selvobex.utils.ToastUtil;
import com.selvobex.utils.WrodUtils;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class LiveExpandListViewAdapter extends BaseExpandableListAdapter {
    private List<SeriesBean.EntityBean.ListBean> mFirstItemList;
    private Context mContext;
    private ClassListAdapter classListAdapter;
    /**
     * Holds the most recently built dialog; the exercise branch dismisses it after launching the
     * activity.
     */
    private Dialog dialog;
    private FragmentActivity activity;
    /**
     * Created lazily in FileDownload from the docInfo current at that moment, then kept and reused
     * for later downloads.
     */
    SampleObserver observer;
    private DocDownloadManager downloadManager;
    /**
     * Passed to DocDownloadManager.getInstance to choose which user's download store is used.
     */
    private String userName="docreader_user";
    private BDocInfo docInfo;
    private WrodUtils wUtils;
    /**
     * thisDocDir, totalPage and startPage are applied unchanged to every BDocInfo built in the
     * dialog.
     */
    String thisDocDir="";
    int totalPage=9;
    int startPage=1;

    public LiveExpandListViewAdapter(FragmentActivity activity, List<SeriesBean.EntityBean.ListBean> mFirstItemList, Context mContext) {
        this.activity = activity;
        this.mFirstItemList = mFirstItemList;
        this.mContext = mContext;
    }

    @Override
    public int getGroupCount() {
        return mFirstItemList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Groups with no section list report zero children, so getChild and getChildView are never
        // asked for positions in them.
        if (mFirstItemList.get(groupPosition).getSectionInfo()!=null){
            return mFirstItemList.get(groupPosition).getSectionInfo().size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mFirstItemList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mFirstItemList.get(groupPosition).getSectionInfo().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        FirstViewHolder firstViewHolder=null;
        // Recycles row views: a new row stores its holder in the tag, and a reused row reads it
        // back.
        if (convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.live_item_first_label,null);
            firstViewHolder=new FirstViewHolder(convertView);
            convertView.setTag(firstViewHolder);
        }else {
            firstViewHolder= (FirstViewHolder) convertView.getTag();
        }
        final SeriesBean.EntityBean.ListBean listBean=mFirstItemList.get(groupPosition);
        firstViewHolder.tvName.setText(listBean.getName());
        // Renders the progress as "(learned/total)", e.g. learned 3 and total 10 gives "(3/10)".
        firstViewHolder.first_tvNum.setText("("+listBean.getLearned()+"/"+listBean.getTotal()+")");
        // Turns the arrow half a turn while the group is open and back to 0 when closed.
        if (isExpanded){
            firstViewHolder.ivState.setRotation(180);
        }else {
            firstViewHolder.ivState.setRotation(0);
        }
        // Each marker is shown only when its flag equals 1; any other value hides it.
        if (mFirstItemList.get(groupPosition).getIs_tiku()==1){
            firstViewHolder.first_zy.setVisibility(View.VISIBLE);
        }else {
            firstViewHolder.first_zy.setVisibility(View.GONE);
        }
        if (mFirstItemList.get(groupPosition).getIs_file()==1){
            firstViewHolder.first_zl.setVisibility(View.VISIBLE);
        }else {
            firstViewHolder.first_zl.setVisibility(View.GONE);
        }
        return convertView;
    }
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SecondViewHolder secondViewHolder=null;
        if (convertView==null){
            // The manager is fetched only when a new child row is inflated, so it is set before
            // any dialog handler that uses it can run.
            downloadManager=DocDownloadManager.getInstance(activity,userName);
            convertView= LayoutInflater.from(mContext).inflate(R.layout.live_item_second_label,null);
            secondViewHolder=new SecondViewHolder(convertView);
            convertView.setTag(secondViewHolder);
        }else {
            secondViewHolder= (SecondViewHolder) convertView.getTag();
        }
        final SeriesBean.EntityBean.ListBean.SectionInfoBean sectionInfoBean=  mFirstItemList.get(groupPosition).getSectionInfo().get(childPosition);

        // Numbering is 1-based: childPosition 0 shows as "1 、" followed by the section name.
        secondViewHolder.tvChildName.setText((childPosition+1)+" 、"+sectionInfoBean.getName());

        secondViewHolder.child_tvtime.setText(sectionInfoBean.getLive_start_time()+"-"+sectionInfoBean.getLive_end_time());
        secondViewHolder.tv_teachername.setText(sectionInfoBean.getTeacher_name());
        // The tiku and file lists must be non-null; an empty list hides the matching button.
        if (sectionInfoBean.getTiku().size()==0){
            secondViewHolder.child_zy.setVisibility(View.GONE);
        }else {
            secondViewHolder.child_zy.setVisibility(View.VISIBLE);
        }
        if (sectionInfoBean.getFile().size()==0){
            secondViewHolder.child_zl.setVisibility(View.GONE);
        }else {
            secondViewHolder.child_zl.setVisibility(View.VISIBLE);
        }
        // Play status "1", "2" and "0" each show a label with its own colour; any other value
        // hides the label.
        if (sectionInfoBean.getSection_play_status().equals("1")){
            secondViewHolder.tv_playinfo.setVisibility(View.VISIBLE);
            secondViewHolder.tv_playinfo.setText("直播中");
            secondViewHolder.tv_playinfo.setTextColor(Color.parseColor("#387dfc"));
        }else if (sectionInfoBean.getSection_play_status().equals("2")){
            secondViewHolder.tv_playinfo.setVisibility(View.VISIBLE);
            secondViewHolder.tv_playinfo.setText("直播已结束");
            secondViewHolder.tv_playinfo.setTextColor(Color.parseColor("#999999"));
        }else if (sectionInfoBean.getSection_play_status().equals("0")){
            secondViewHolder.tv_playinfo.setVisibility(View.VISIBLE);
            secondViewHolder.tv_playinfo.setText("直播未开始");
            secondViewHolder.tv_playinfo.setTextColor(Color.parseColor("#999999"));
        }else {
            secondViewHolder.tv_playinfo.setVisibility(View.GONE);
        }
        // The two known see-status strings are shown as they are; every other value shows the
        // third label.
        if (sectionInfoBean.getSection_see_status().equals("未学习")){
            secondViewHolder.tv_weiStudy.setText("未学习");
        }else if (sectionInfoBean.getSection_see_status().equals("已学习")){
            secondViewHolder.tv_weiStudy.setText("已学习");
        }else {
            secondViewHolder.tv_weiStudy.setText("学习中");
        }
        // The framework passes isLastChild in this argument, so the block view appears and the
        // divider line is hidden only on a group's last child.
        if (isExpanded){
            secondViewHolder.views.setVisibility(View.VISIBLE);
            secondViewHolder.view_line.setVisibility(View.GONE);
        }else {
            secondViewHolder.views.setVisibility(View.GONE);
            secondViewHolder.view_line.setVisibility(View.VISIBLE);
        }
        // Requests the section's exercises and opens the dialog as type 2, whose rows come from
        // the response list.
        secondViewHolder.child_zy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("live_id",sectionInfoBean.getLive_id());
                params.put("id",sectionInfoBean.getId());
                HH.init(Address.CLASSTIKU, params).call(new EntityHttpResponseHandler(){

                    @Override
                    public void callBack(String result) {
                        ClassTiKuE classTiKuE=JSON.parseObject(result,ClassTiKuE.class);
                        // Only a successful response opens the dialog; the failure callback just
                        // defers to the base handler, so nothing is shown then.
                        if (classTiKuE.isSuccess()){
                            showDialogZyZl(mFirstItemList.get(groupPosition).getSectionInfo(),2,childPosition,classTiKuE.getEntity().getList());
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                }).post();
            }
        });
        // Sends the same request as the other button but opens the dialog as type 1, whose rows
        // come from the section's own file list.
        secondViewHolder.child_zl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParams();
                params.put("live_id",sectionInfoBean.getLive_id());
                params.put("id",sectionInfoBean.getId());
                HH.init(Address.CLASSTIKU, params).call(new EntityHttpResponseHandler(){
                    @Override
                    public void callBack(String result) {
                        ClassTiKuE classTiKuE=JSON.parseObject(result,ClassTiKuE.class);
                        if (classTiKuE.isSuccess()){
                            // The group's whole section list and the child position are passed so
                            // the dialog can find this section's files by index.
                            showDialogZyZl(mFirstItemList.get(groupPosition).getSectionInfo(),1,childPosition,classTiKuE.getEntity().getList());
                        }
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                    }
                }).post();

            }
        });
        return convertView;
    }

    /**
     * Builds a new dialog and ClassListAdapter on each call, replacing the fields. type 1 shows
     * the file header and handles file clicks; any other type shows the exercise header and
     * handles fileList clicks. positionnum picks the section inside data.
     */
    private void showDialogZyZl(final List<SeriesBean.EntityBean.ListBean.SectionInfoBean> data, final int type, final int positionnum, final List<ClassTiKuE.EntityBean.ListBean> fileList) {
        dialog=new Dialog(mContext, R.style.loading_dialog);
        View zlView=LayoutInflater.from(mContext).inflate(R.layout.ziliaolist,null);
        TextView zl_title=zlView.findViewById(R.id.zl_title);
        LinearLayout zl_title_ll=zlView.findViewById(R.id.zl_title_ll);
        RecyclerView zl_lv=zlView.findViewById(R.id.zl_lv);
        // Both headers are hidden first, then exactly one is made visible according to type.
        zl_title.setVisibility(View.GONE);
        zl_title_ll.setVisibility(View.GONE);
        if (type==1){
            zl_title.setVisibility(View.VISIBLE);
            zl_title_ll.setVisibility(View.GONE);
        }else {
            zl_title_ll.setVisibility(View.VISIBLE);
            zl_title.setVisibility(View.GONE);
        }
        zl_lv.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(mContext));
        classListAdapter=new ClassListAdapter(data,mContext,positionnum,type,fileList);
        zl_lv.setAdapter(classListAdapter);
        classListAdapter.notifyDataSetChanged();
        // Anchors the dialog to the bottom edge, removes decor padding and makes it full-width
        // with content height, giving a bottom sheet.
        Window dialogWindow= dialog.getWindow() ;
        dialogWindow.setGravity( Gravity.BOTTOM) ;
        dialogWindow.setWindowAnimations( R.style.dialogStyle) ;
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes() ;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT ;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT ;
        dialogWindow.setAttributes(lp);

        dialog.setContentView(zlView);
        dialog.setCancelable(true);

        dialog.show();
        // The listener is attached after show; it maps the clicked row position to either the
        // section's file list or fileList.
        classListAdapter.setOnClickListener(new OnClickListener() {
            @Override
            public void OnClick(int position) {
                if (type==1){
                    int is_type = data.get(positionnum).getFile().get(position).getIs_type();
                    // Only is_type values 1 to 5 and 8 are opened; clicks on any other value do
                    // nothing.
                    if (is_type == 1 || is_type == 2 || is_type == 3||is_type == 4 || is_type == 5|| is_type == 8 ) {
                        docInfo = new BDocInfo(data.get(positionnum).getFile().get(position).getHost() ,
                                data.get(positionnum).getFile().get(position).getFile_address(),
                                data.get(positionnum).getFile().get(position).getFile_name(),
                                data.get(positionnum).getFile().get(position).getToken())
                                .setLocalFileDir(thisDocDir)
                                .setTotalPage(totalPage)
                                .setDocTitle(data.get(positionnum).getFile().get(position).getFile_actual_name())
                                .setStartPage(startPage);
                        // Looks up an existing download by the doc id; a completed one is shown
                        // straight away, otherwise FileDownload shows it and starts the download.
                        DocDownloadableItem item = downloadManager.getDocDownloadableItemByDocId(docInfo.getDocId());
                        if (item != null && item.getStatus() == DocDownloadableItem.DownloadStatus.COMPLETED) {
                            wUtils.webShow(mContext, docInfo);
                        }else {
                            FileDownload();
                        }
                    }

                }else{
                    Intent intent = new Intent();
                    // Entries with status 1 only show a toast; the dialog stays open and no
                    // activity is started.
                    if(fileList.get(position).getStatus()==1){
                        ToastUtil.showText("请跳转示例教育app查看作业记录");
                    }else{
                        intent.setClass(mContext, LiveTaskActivity.class);
                        intent.putExtra("id", fileList.get(position).getTest_id());
                        String typenum=fileList.get(position).getType();
                        // Each known type string sets a type constant and title; an unmatched
                        // string still launches the activity, carrying only the id extra.
                        switch (typenum){
                            case  "1":
                                intent.putExtra("type", Constants.TKLIVECDAY);
                                intent.putExtra("title","每日一练");
                                break;
                            case  "2":
                                intent.putExtra("type", Constants.TKLIVECMONTH);
                                intent.putExtra("title","月度考试");
                                break;
                            case  "3":
                                intent.putExtra("type", Constants.TKLIVECSUIT);
                                intent.putExtra("title","随堂练习");
                                break;
                            case  "4":
                                intent.putExtra("type", 25);
                                intent.putExtra("title","课后作业");
                                break;
                        }
                        mContext.startActivity(intent);
                        dialog.dismiss();
                    }
                }
            }
        });

    }

    /**
     * Needs docInfo already set by the dialog handler. It shows the document, then starts loading
     * it through the manager with the shared observer.
     */
    private void FileDownload() {
        if (observer == null) {
            observer = new SampleObserver(docInfo);
        }
        wUtils.webShow(mContext, docInfo);
        wUtils.loadStart(downloadManager, docInfo, observer);
    }

    /**
     * Static holder for a group row's views, kept in the row's tag.
     */
    static  class FirstViewHolder{
        TextView tvName,first_zy, first_zl,first_tvNum;
        ImageView ivState;
       FirstViewHolder(View convertView){
           tvName= (TextView) convertView.findViewById(R.id.tv_name);
           first_tvNum=convertView.findViewById(R.id.first_tvNum);
           first_zy=convertView.findViewById(R.id.first_zy);
           first_zl=convertView.findViewById(R.id.first_zl);
           ivState= (ImageView) convertView.findViewById(R.id.ivState);
       }
    }
    /**
     * Inner rather than static because its constructor replaces the outer wUtils with a new
     * instance each time a child row is inflated.
     */
    public class SecondViewHolder{
        TextView tvChildName,child_tvtime, tv_teachername, child_zy, child_zl, tv_weiStudy, tv_yiStudy,tv_playinfo;
        View views,view_line;
        SecondViewHolder(View convertView){
            tvChildName= (TextView) convertView.findViewById(R.id.tv_child_name);
            child_tvtime=convertView.findViewById(R.id.child_tvtime);
            tv_teachername=convertView.findViewById(R.id.tv_teachername);
            child_zy=convertView.findViewById(R.id.child_zy);
            child_zl=convertView.findViewById(R.id.child_zl);
            tv_weiStudy=convertView.findViewById(R.id.tv_weiStudy);
            tv_yiStudy=convertView.findViewById(R.id.tv_yiStudy);
            tv_playinfo=convertView.findViewById(R.id.tv_playinfo);
            views=convertView.findViewById(R.id.view);
            view_line=convertView.findViewById(R.id.view_line);
            wUtils = new WrodUtils();
        }
    }
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
