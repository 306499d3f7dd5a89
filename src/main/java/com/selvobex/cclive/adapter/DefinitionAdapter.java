/*
 * Feeds a list widget with one row per DefinitionInfo, showing its label and colouring the row
 * from the item's own selected flag. Selection is read from each item and not tracked here, so any
 * number of rows may be highlighted.
 */
package com.selvobex.cclive.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvobex.cclive.data.DefinitionInfo;
import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Definition choices of the player's definition dialog; the one playing now is highlighted.
 */
public class DefinitionAdapter extends BaseAdapter {
    private Context context;
    /**
     * The list is kept by reference and read on every call. It must be non-null, and the owner has
     * to call notifyDataSetChanged after changing it for the rows to update.
     */
    private List<DefinitionInfo> list;

    public DefinitionAdapter(Context context, List<DefinitionInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public DefinitionInfo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row view is inflated only when the list widget offers none to reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_definition, parent, false);
        }
        TextView tv_definition = convertView.findViewById(R.id.tv_definition);
        DefinitionInfo info = list.get(position);
        tv_definition.setText(info.getDefinitionText());
        // Both branches set the text and background colours because a reused row still carries the
        // colours of the item it showed before.
        if (info.isSelected()) {
            tv_definition.setTextColor(Color.WHITE);
            tv_definition.setBackgroundColor(Color.parseColor("#387DFC"));
        } else {
            tv_definition.setTextColor(Color.parseColor("#333333"));
            tv_definition.setBackgroundColor(Color.parseColor("#F2F2F2"));
        }
        return convertView;
    }
}
