/*
 * Shows one text row per string in the current stage list. Each setter swaps the held list
 * reference and redraws every row, so the caller passes a truncated list to collapse and the
 * complete list to expand. The list must be non-null, since getItemCount reads its size directly.
 */
package com.selvobex.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.jintiku.R;

import java.util.List;

/**
 * Names of a live course's stages (subjects). setHideList shows the collapsed list, setOpenList
 * the full one; both keep the passed list and redraw.
 */
public class CourseStageAdapter extends RecyclerView.Adapter<CourseStageAdapter.ViewHolder> {
    private List<String> stageList;

    public CourseStageAdapter(List<String> stageList) {
        this.stageList = stageList;
    }

    /**
     * The body is identical to setOpenList; the collapsed look comes only from the shorter list
     * the caller passes.
     */
    public void setHideList(List<String> stageList) {
        this.stageList = stageList;
        notifyDataSetChanged();
    }

    /**
     * Because the list is kept by reference, later edits to it show only after another notify.
     */
    public void setOpenList(List<String> stageList) {
        this.stageList = stageList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.coursestage_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.tv_stage_name.setText(stageList.get(position));
    }

    @Override
    public int getItemCount() {
        return stageList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_stage_name;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_stage_name = view.findViewById(R.id.tv_stage_name);
        }
    }
}
