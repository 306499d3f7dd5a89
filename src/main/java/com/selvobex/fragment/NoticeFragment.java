/*
 * Shows four message rows, for gold, system, order and print-coupon messages, each with its latest
 * text and, for three of them, an unread dot. A caller passes a notice bean to adapterNotif, which
 * needs the views that initView finds. Tapping a row opens GoldRecord, or MessageDetailsA with
 * type 1, 2 or 3 and a matching title. Every click goes through one shared Intent.
 */
package com.selvobex.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;
import com.selvobex.entity.MessagPageBean;
import com.selvobex.jintiku.GoldRecord;
import com.selvobex.jintiku.MessageDetailsA;
import com.selvobex.jintiku.R;
import com.selvobex.utils.ClickUtils;
import com.selvobex.utils.Utils;

public class NoticeFragment extends BaseFragment {

    private View view;
    private TextView tv_name, system_name, order_name, dayin_name;
    private LinearLayout lin_jinbi, lin_system, lin_order, lin_dayin;
    private Intent intent;
    /**
     * Unread dots for the gold, system, order and printing rows; adapterNotif never changes
     * xt_Unread.
     */
    private ImageView jb_Unread, xt_Unread, dd_Unread, dy_Unread;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.noticefragment, container, false);
        return view;
    }

    @Override
    public void initView() {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        system_name = (TextView) view.findViewById(R.id.system_name);
        order_name = (TextView) view.findViewById(R.id.order_name);
        dayin_name = (TextView) view.findViewById(R.id.dayin_name);
        lin_jinbi = (LinearLayout) view.findViewById(R.id.lin_jinbi);
        lin_system = (LinearLayout) view.findViewById(R.id.lin_system);
        lin_order = (LinearLayout) view.findViewById(R.id.lin_order);
        lin_dayin = (LinearLayout) view.findViewById(R.id.lin_dayin);

        jb_Unread = (ImageView) view.findViewById(R.id.jb_Unread);
        xt_Unread = (ImageView) view.findViewById(R.id.xt_Unread);
        dd_Unread = (ImageView) view.findViewById(R.id.dd_Unread);
        dy_Unread = (ImageView) view.findViewById(R.id.dy_Unread);

         // Created once here and reused by every click in onClick.
         intent = new Intent();

    }

    /**
     * The four sections are handled independently; a section whose checked field is empty keeps
     * its row's current text and dot.
     */
    public void adapterNotif(MessagPageBean.EntityBean.NoticeListBean noticeListBean) {

        // A null gold msg shows the placeholder text, while an empty string skips both branches
        // and keeps the current text.
        if (noticeListBean.getGold().getMsg() == null) {
            tv_name.setText("暂无消息");
        }
        if (!TextUtils.isEmpty(noticeListBean.getGold().getMsg())) {
            tv_name.setText(noticeListBean.getGold().getMsg());
            // An is_read of "0" marks the gold row unread; equals is called on the value itself,
            // so it must be non-null whenever msg is non-empty.
            if (noticeListBean.getGold().getIs_read().equals("0")) {
                jb_Unread.setVisibility(View.VISIBLE);
            } else {
                jb_Unread.setVisibility(View.GONE);
            }
        }
        // The system row only updates its text; no is_read is read for it.
        if (!TextUtils.isEmpty(noticeListBean.getNotice().getMsg())) {
            system_name.setText(noticeListBean.getNotice().getMsg());
        }

        // Order and printing rows are keyed on is_read rather than msg, so their text is set, even
        // to null, whenever is_read is present.
        if (!TextUtils.isEmpty(noticeListBean.getOrder().getIs_read())) {
            if (noticeListBean.getOrder().getIs_read().equals("0")) {
                dd_Unread.setVisibility(View.VISIBLE);
            } else {
                dd_Unread.setVisibility(View.GONE);
            }
            order_name.setText(noticeListBean.getOrder().getMsg());
        }
        if (!TextUtils.isEmpty(noticeListBean.getPrinting().getIs_read())) {
            if (noticeListBean.getPrinting().getIs_read().equals("0")) {
                dy_Unread.setVisibility(View.VISIBLE);
            } else {
                dy_Unread.setVisibility(View.GONE);
            }
            dayin_name.setText(noticeListBean.getPrinting().getMsg());
        }

    }





    @Override
    public void addOnClick() {
        ClickUtils.setClickListener(this, lin_jinbi, lin_system, lin_order, lin_dayin);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.lin_jinbi:
                // Each branch returns early on a fast repeated tap, so a double tap starts only
                // one screen.
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                // Because the Intent is shared, this branch keeps any type and title extras put by
                // an earlier message tap.
                intent.setClass(getContext(), GoldRecord.class);
                startActivity(intent);
                break;
            case R.id.lin_system:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(getContext(), MessageDetailsA.class);
                // type and title are overwritten on each message tap, so the Intent carries the
                // values for the row tapped: 1 system, 2 order, 3 print coupons.
                intent.putExtra("type", 1);
                intent.putExtra("title", "系统消息");
                startActivity(intent);
                break;
            case R.id.lin_order:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(getContext(), MessageDetailsA.class);
                intent.putExtra("type", 2);
                intent.putExtra("title", "订单消息");
                startActivity(intent);
                break;
            case R.id.lin_dayin:
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                intent.setClass(getContext(), MessageDetailsA.class);
                intent.putExtra("type", 3);
                intent.putExtra("title", "打印券消息");
                startActivity(intent);
                break;
            default:
        }
    }
}
