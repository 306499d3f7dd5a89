/*
 * Lists the user's gold-coin records grouped by date and lets them delete one record or clear them
 * all. initData fetches the groups once and fills a ListView whose rows each show a date and a
 * nested RecyclerView of that date's records. Deletions go to the same clear endpoint through
 * removeData: a row's delete button sends its id with is_all 0 and drops it locally, while the
 * confirm dialog opened from ti_share empties the local list and sends is_all 1. The local change
 * happens before and regardless of the server's reply, which is only shown as a toast.
 */
package com.selvobex.jintiku;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.application.BaseActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.BaseEntity;
import com.selvobex.entity.GoldrecordBean;
import com.selvobex.http.Address;
import com.selvobex.http.EntityHttpResponseHandler;
import com.selvobex.http.HH;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.IDialog;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;
import com.selvobex.utils.ToastUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 金币记录
 */
public class GoldRecord extends BaseActivity {
    private TextView ti_back, ti_share;
    private ListView xlist;
    private GoldRecordTimeAdapter goldRecordTimeAdapter;
    private GoldRecordAdapter goldRecordAdapter;
    private List<GoldrecordBean.EntityBean.RecordListBean> record_list;
    private LinearLayout lin_nullData;
    /**
     * Shared with the adapter below: getView overwrites it with the records of whichever date row
     * it binds last.
     */
    private List<GoldrecordBean.EntityBean.RecordListBean.ListBean> list ;

    @Override
    public void initView() {
        setContentView(R.layout.goldrecord);
        ti_back = (TextView) findViewById(R.id.ti_back);
        ti_share = (TextView) findViewById(R.id.ti_share);
        xlist = (ListView) findViewById(R.id.xlist);
        lin_nullData = (LinearLayout) findViewById(R.id.lin_nullData);
        record_list = new ArrayList<>();
        // Called once from initView, so records are loaded only when the screen is created, not on
        // each resume.
        initData();
    }

    /**
     * 金币获取记录
     */
    private void initData() {
        HH.init(Address.GETGOLDCOINRECORDLIST).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                GoldrecordBean goldrecordBean = JSON.parseObject(response, GoldrecordBean.class);
                if (goldrecordBean.isSuccess()) {
                    // An empty record list and a failed reply both hide the list and show the
                    // empty-data view. Otherwise the groups are appended to record_list and a new
                    // date adapter is built over that same list object, so clearing record_list
                    // later empties the view.
                    if (goldrecordBean.getEntity().getRecord_list().size() != 0) {
                        record_list.addAll(goldrecordBean.getEntity().getRecord_list());
                        goldRecordTimeAdapter =new GoldRecordTimeAdapter(GoldRecord.this, record_list);
                        xlist.setAdapter(goldRecordTimeAdapter);
                    } else {
                        lin_nullData.setVisibility(View.VISIBLE);
                        xlist.setVisibility(View.GONE);
                    }
                } else {
                    lin_nullData.setVisibility(View.VISIBLE);
                    xlist.setVisibility(View.GONE);
                }
            }
        }).post();
    }

    /**
     * 点击回调
     */
    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, ti_back, ti_share);
    }

    class GoldRecordTimeAdapter extends BaseAdapter {
        private GoldRecord context;
        private List<GoldrecordBean.EntityBean.RecordListBean> record_list;
        public GoldRecordTimeAdapter(GoldRecord context, List<GoldrecordBean.EntityBean.RecordListBean> record_list) {
            this.context = context;
            this.record_list = record_list;
        }

        @Override
        public int getCount() {
            return record_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        class VH {
            private TextView tv_goldrecordTime;
            private RecyclerView swipeRecyclerView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Rows are recycled through the VH tag, but each bind still builds a new layout
            // manager and a new GoldRecordAdapter for the nested list, so a reused row always
            // shows the records of its current date.
            VH vh = null;
            if (convertView == null) {
                vh = new VH();
                convertView = View.inflate(context, R.layout.goldrecordtimeadapter, null);
                vh.swipeRecyclerView = convertView.findViewById(R.id.SwipeRecyclerView);
                vh.tv_goldrecordTime = convertView.findViewById(R.id.tv_goldrecordTime);
                convertView.setTag(vh);
            } else {
                vh = (VH) convertView.getTag();
            }
            vh.tv_goldrecordTime.setText(record_list.get(position).getDate());
            list = record_list.get(position).getList();
            RecyclerViewNoBugLinearLayoutManager linearLayoutManager = new RecyclerViewNoBugLinearLayoutManager(context);
            vh.swipeRecyclerView.setLayoutManager(linearLayoutManager);
            goldRecordAdapter = new GoldRecordAdapter(list, context);
            vh.swipeRecyclerView.setAdapter(goldRecordAdapter);
            return convertView;
        }
    }

    class GoldRecordAdapter extends RecyclerView.Adapter<GoldRecordAdapter.Viewholder> {
        List<GoldrecordBean.EntityBean.RecordListBean.ListBean> list;
        GoldRecord mContext;
        private OnClickListener mOnClickListener;

        public GoldRecordAdapter(List<GoldrecordBean.EntityBean.RecordListBean.ListBean> list, GoldRecord mContext) {
            this.list = list;
            this.mContext = mContext;
        }

        public void setOnClickListener(OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
        }

        class Viewholder extends RecyclerView.ViewHolder {
            private TextView tv_name, tv_time, tv_num;
            private Button btnDelete;

            public Viewholder(View itemView) {
                super(itemView);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);//任务名称
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);//任务时间
                tv_num = (TextView) itemView.findViewById(R.id.tv_num);//任务金币数量
                btnDelete = (Button) itemView.findViewById(R.id.btnDelete);//删除按钮
            }
        }

        @Override
        public Viewholder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.goldrecordadapter, viewGroup, false);
            return new GoldRecordAdapter.Viewholder(view);
        }

        @Override
        public void onBindViewHolder(final Viewholder viewholder, final int position) {
            // Row taps reach mOnClickListener only if setOnClickListener was called; otherwise
            // they are ignored.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.OnClick(position);
                    }
                }
            });
            final GoldrecordBean.EntityBean.RecordListBean.ListBean recordListBean = list.get(position);
            viewholder.tv_name.setText(recordListBean.getRemark());//名称
            viewholder.tv_time.setText(recordListBean.getCreated_time());//时间
            // Type "1" is shown as a gain with a plus sign; every other type value is shown with a
            // minus.
            if(recordListBean.getType().equals("1")){
                viewholder.tv_num.setText("+"+recordListBean.getGold_coin_number());//数量
            }else {
                viewholder.tv_num.setText("-"+recordListBean.getGold_coin_number());//数量
            }
            // Deleting sends the record id with is_all 0 and removes the item at the bound
            // position right away, without waiting for the server's reply; notifyDataSetChanged
            // then rebinds every row so each delete button picks up its new position.
            viewholder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //删除单条记录
                    removeData(recordListBean.getId(),"0");
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Confirm handler for the clear-all dialog: the right button empties the local groups first,
     * then asks the server to clear everything with an empty record id and is_all 1; the left
     * button does nothing here.
     */
    private IDialog iDialog = new IDialog() {
        @Override
        public void rightButton() {
            record_list.clear();
            // the adapter only exists once records have been loaded
            if (goldRecordTimeAdapter != null) {
                goldRecordTimeAdapter.notifyDataSetChanged();
            }
            removeData("","1");
        }

        @Override
        public void leftButton() {

        }
    };

    /**
     * 清除记录
     */
    private void removeData(String record_id,String is_all) {
        RequestParams params = new RequestParams();
        params.put("record_id", record_id);
        params.put("is_all", is_all);
        // The server's message is toasted either way; a failed delete is not undone on screen.
        HH.init(Address.CLEARGOLDCOINRECORD,params).call(new EntityHttpResponseHandler() {
            @Override
            public void callBack(String response) {
                BaseEntity baseEntity = JSON.parseObject(response, BaseEntity.class);
                if (baseEntity.isSuccess()) {
                    ToastUtil.show(GoldRecord.this,baseEntity.getMessage(),0);
                } else {
                    ToastUtil.show(GoldRecord.this,baseEntity.getMessage(),1);
                }
            }
        }).post();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ti_back:
                finish();
                break;
            // ti_share opens the clear-all confirmation, whose right button runs
            // iDialog.rightButton.
            case R.id.ti_share:
                iDialog.showDialog(GoldRecord.this, "提示", "是否清空所有记录", "确定", "取消");
                break;
        }
    }

}
