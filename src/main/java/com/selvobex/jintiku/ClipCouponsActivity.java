/*
 * Shows the coupons carried in the "data" JSON extra in a RecyclerView and returns the one the
 * user taps to the caller with result code 4. The buy_type extra picks the JSON model and the
 * adapter. "alone_book" and "alone_go_shopping" use AffirmBookOrderEntity with the inner
 * UseCouponAdapterBook, and "alone_live" uses LiveOrderBean with UseCouponAdapter. Each adapter
 * keeps a reference to one of this activity's lists, so initView fills that list and then notifies
 * the adapter. A tap is accepted only when the coupon's usable string parses as true; otherwise a
 * toast says the coupon cannot be used.
 */
package com.selvobex.jintiku;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.selvobex.adapter.UseCouponAdapter;
import com.selvobex.application.BaseActivity;
import com.selvobex.clicklistener.OnClickListener;
import com.selvobex.entity.AffirmBookOrderEntity;
import com.selvobex.entity.LiveOrderBean;
import com.selvobex.utils.RecyclerViewNoBugLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用优惠券
 */
public class ClipCouponsActivity extends BaseActivity{
    private RecyclerView rlv_id;
    /**
     * Live-order coupons; this same list instance is handed to UseCouponAdapter, so rows appear
     * only after addAll here is followed by notifyDataSetChanged.
     */
    private List<LiveOrderBean.EntityBean.LiveInfoBean.UsablelistBean> usablelist;
    /**
     * Book and shopping coupons, shared by reference with UseCouponAdapterBook in the same way.
     */
    private List<AffirmBookOrderEntity.EntityBean.UsablelistBean> usablelistBean;
    private UseCouponAdapter useCouponAdapter;
    private UseCouponAdapterBook useCouponAdapterBook;

    /**
     * Read from the launching Intent and echoed back only in the live-coupon result.
     */
    private String goodsid;
    private String privilege_id;
    /**
     * buy_type chooses the branch in initView and is echoed back in the result; data holds the raw
     * JSON payload.
     */
    private String buy_type,data;
    @Override
    public void initView() {
        setContentViewWhileBar(R.layout.clipcoupons_activity,"使用优惠券");
        rlv_id = (RecyclerView) findViewById(R.id.rlv_id);
        usablelist = new ArrayList<>();
        usablelistBean = new ArrayList<>();
        goodsid = getIntent().getStringExtra("goodsid");
        privilege_id = getIntent().getStringExtra("privilege_id");
        buy_type = getIntent().getStringExtra("buy_type");
        data = getIntent().getStringExtra("data");
        // Without a payload nothing is parsed and no adapter is attached, so the screen shows an
        // empty list.
        if (data!=null&&!data.equals("")){
            // Any buy_type other than the three cases matches nothing, and the RecyclerView gets
            // no adapter.
            switch (buy_type){
                // alone_book has no statements of its own and falls through into
                // alone_go_shopping, so both use the book setup below.
                case "alone_book":
                //独立购课
                case "alone_go_shopping":
                    rlv_id.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
                    useCouponAdapterBook = new UseCouponAdapterBook( usablelistBean,this);
                    rlv_id.setAdapter(useCouponAdapterBook);
                    // The whole order payload is parsed, but only entity.usablelist is used here.
                    final AffirmBookOrderEntity affirmBookOrderEntity= JSON.parseObject(data,AffirmBookOrderEntity.class);
                    // When the payload is not flagged success the list stays empty, though the
                    // adapter and the click listener are still set.
                    if (affirmBookOrderEntity.isSuccess()){
                        usablelistBean.addAll(affirmBookOrderEntity.getEntity().getUsablelist());
                        useCouponAdapterBook.notifyDataSetChanged();
                    }
                    // The listener gets the adapter position and reads the coupon from
                    // usablelistBean, which is the list the adapter binds.
                    useCouponAdapterBook.setOnClickListener(new OnClickListener() {
                        @Override
                        public void OnClick(int position) {
                            Intent data = new Intent();
                            // getUsable returns a string; Boolean.parseBoolean gives true only for
                            // "true" in any letter case, so null or any other text is treated as
                            // unusable.
                            if (Boolean.parseBoolean(usablelistBean.get(position).getUsable())) {
                                data.putExtra("privilege_id", usablelistBean.get(position).getPrivilege_id());
                                data.putExtra("couponc", usablelistBean.get(position).getMoney_info());
                                data.putExtra("title", usablelistBean.get(position).getTitle());

                                // Sends back which of the two fall-through cases opened this
                                // screen, so the caller can tell book from shopping.
                                if(buy_type.equals("alone_book")){
                                    data.putExtra("buy_type", "alone_book");
                                }else {
                                    data.putExtra("buy_type", "alone_go_shopping");
                                }
                                // The caller receives code 4 and these extras in onActivityResult;
                                // finish then closes the picker.
                                setResult(4, data);
                                finish();
                            }else {
                                Toast.makeText(ClipCouponsActivity.this,"当前优惠券不可使用",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
                //直播优惠卷
                case "alone_live":
                    rlv_id.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
                    useCouponAdapter = new UseCouponAdapter( usablelist,this);
                    rlv_id.setAdapter(useCouponAdapter);
                    // For live orders the coupons sit one level deeper, under
                    // entity.liveInfo.usablelist.
                    final LiveOrderBean liveOrderBean= JSON.parseObject(data,LiveOrderBean.class);
                    if (liveOrderBean.isSuccess()){
                        usablelist.addAll(liveOrderBean.getEntity().getLiveInfo().getUsablelist());
                        useCouponAdapter.notifyDataSetChanged();
                    }
                    useCouponAdapter.setOnClickListener(new OnClickListener() {
                        @Override
                        public void OnClick(int position) {
                            Intent data = new Intent();
                            if (Boolean.parseBoolean(usablelist.get(position).getUsable())) {
                                data.putExtra("privilege_id", usablelist.get(position).getPrivilege_id());
                                data.putExtra("couponc", usablelist.get(position).getMoney_info());
                                data.putExtra("title", usablelist.get(position).getTitle());
                                // Unlike the book branch, the live result also carries goodsid
                                // taken from the launching Intent.
                                data.putExtra("goodsid", goodsid);
                                data.putExtra("buy_type", "alone_live");//优惠券类型
                                setResult(4, data);
                                finish();
                            }else {
                                Toast.makeText(ClipCouponsActivity.this,"当前优惠券不可使用",Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Item taps are registered on the adapters inside initView, after they are created, so this
     * hook has nothing to do.
     */
    @Override
    public void addOnClick() {

    }

    /*图书*/
    public class UseCouponAdapterBook extends RecyclerView.Adapter<UseCouponAdapterBook.ViewHolder> {
        /**
         * The activity's own list, not a copy; getItemCount and binding read whatever the activity
         * has added to it.
         */
        private List<AffirmBookOrderEntity.EntityBean.UsablelistBean> usablelistBean;
        /**
         * Set by the activity after construction; while it is null, row taps are ignored.
         */
        private OnClickListener mOnClickListener;
        private Context context;

        public void setOnClickListener(OnClickListener onItemClickListener) {
            mOnClickListener = onItemClickListener;
        }

        public  UseCouponAdapterBook(List<AffirmBookOrderEntity.EntityBean.UsablelistBean> usablelistBean, Context context){
            this.usablelistBean =usablelistBean;
            this.context = context;
        }
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against parent with attachToRoot false lets the row's layout params apply
            // while RecyclerView attaches the row itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coupon_itme_adapter, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) { // itemView的点击事件
            // A new listener is set on every bind and captures that bind's position, so a recycled
            // row reports the position it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.OnClick(position);
                    }
                }
            });

            // Usable coupons get full opacity and the "立即使用" label, others 0.3 alpha and "不可使用";
            // both branches set both values so a recycled row keeps no stale state.
            if (Boolean.parseBoolean(usablelistBean.get(position).getUsable())) {
                holder.cou_isuse.setText("立即使用");
                holder.cou_per.setAlpha(1.0f);
            }else {
                holder.cou_per.setAlpha(0.3f);
                holder.cou_isuse.setText("不可使用");
            }

            holder.coupon_text.setText(usablelistBean.get(position).getTitle());
            holder.tv_itemcoupon_typ.setText(usablelistBean.get(position).getContent());
            holder.tv_item_time.setText(usablelistBean.get(position).getDate());//使用期限
            holder.tv_itemcoupon_inf.setText(usablelistBean.get(position).getDiscount_info());//折扣信息
            holder.tv_item_price.setText(usablelistBean.get(position).getMoney_info());
            holder.tv_itemcoupon_price.setText(usablelistBean.get(position).getMoney_condition());//条件信息

                // getDiscount is a numeric string: 1, 2 and 3 show cou_per with a matching
                // background, and 4 hides it. Any other number leaves cou_per as the recycled row
                // last had it, and non-numeric text makes Integer.parseInt throw
                // NumberFormatException.
                switch (Integer.parseInt(usablelistBean.get(position).getDiscount())){
                    case 1:
                        holder.cou_per.setVisibility(View.VISIBLE);
                        holder.cou_per.setBackgroundResource(R.drawable.dijin);
                        break;
                    case 2:
                        holder.cou_per.setVisibility(View.VISIBLE);
                        holder.cou_per.setBackgroundResource(R.drawable.manjian);
                        break;
                    case 3:
                        holder.cou_per.setVisibility(View.VISIBLE);
                        holder.cou_per.setBackgroundResource(R.drawable.zhekou);
                        break;
                    case 4:
                        holder.cou_per.setVisibility(View.GONE);
                        break;
                }
        }

        @Override
        public int getItemCount() {
            // The count follows the shared list, so it is zero until initView adds coupons.
            return usablelistBean.size();
        }

        /**
         * Looks up each row's views once when the holder is created, so onBindViewHolder only sets
         * their values.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            TextView coupon_text;
            RelativeLayout cou_per;
            TextView tv_itemcoupon_typ;
            TextView cou_isuse;
            TextView tv_item_time;//使用期限
            TextView tv_itemcoupon_inf;//折扣信息
            TextView tv_itemcoupon_price;//条件信息
            TextView tv_item_price;
            ImageView cou_yinzhang;
            public ViewHolder(View itemView) {
                super(itemView);
                coupon_text = (TextView) itemView.findViewById(R.id.coupon_text);
                cou_per = (RelativeLayout) itemView.findViewById(R.id.cou_per);
                tv_itemcoupon_typ = itemView.findViewById(R.id.tv_itemcoupon_typ);
                tv_item_time = itemView.findViewById(R.id.tv_item_time);
                tv_itemcoupon_inf = itemView.findViewById(R.id.tv_itemcoupon_inf);
                tv_item_price = itemView.findViewById(R.id.tv_item_price);
                tv_itemcoupon_price = itemView.findViewById(R.id.tv_itemcoupon_price);
                cou_isuse = itemView.findViewById(R.id.cou_isuse);
                cou_yinzhang =  itemView.findViewById(R.id.cou_yinzhang);
            }
        }
    }
}
