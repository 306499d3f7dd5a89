/*
 * Fills one guide page from three parallel arrays indexed by the same position, setting its title,
 * text and background colour. The three arrays must stay the same length.
 */
package com.selvobex.jintiku;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.application.BaseFragment;

/**
 * One page of the first-run guide; the "position" argument (0-3) picks its text and colour.
 */
public class GuideFragmentA extends BaseFragment {

    private static final String[] TITLES = {"章节练习", "模拟考试", "考点速记", "名师课程"};
    private static final String[] TEXTS = {"按章节刷题，错题自动收进错题本",
            "限时模考，交卷即出成绩与排名", "高频考点口诀，随时翻看记忆", "直播与录播课程，随学随练"};
    /**
     * Each value must be a colour string that Color.parseColor accepts, or initView throws.
     */
    private static final String[] COLORS = {"#387DFC", "#2BB673", "#F5A623", "#8E6CF0"};

    private View view;

    @Override
    public View getLayoutView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.guidefragment_a, container, false);
        return view;
    }

    @Override
    public void initView() {
        // A missing Bundle or a missing key gives page 0.
        int position = getArguments() == null ? 0 : getArguments().getInt("position", 0);
        // Clamps out-of-range values, so 7 shows page 3 and -2 shows page 0. The clamp uses the
        // length of TITLES, so TEXTS and COLORS need at least as many entries.
        position = Math.max(0, Math.min(position, TITLES.length - 1));
        TextView tv_guide_title = view.findViewById(R.id.tv_guide_title);
        TextView tv_guide_text = view.findViewById(R.id.tv_guide_text);
        tv_guide_title.setText(TITLES[position]);
        tv_guide_text.setText(TEXTS[position]);
        view.setBackgroundColor(Color.parseColor(COLORS[position]));
    }

    @Override
    public void addOnClick() {
    }
}
