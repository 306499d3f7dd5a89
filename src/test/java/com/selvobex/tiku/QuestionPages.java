package com.selvobex.tiku;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.selvobex.jintiku.R;
import com.selvobex.testing.Screens;
import com.selvobex.testing.StubHost;

/** The question pages (layout fastpracticetif) of a timed session: what a user taps to answer one. */
public final class QuestionPages {

    private QuestionPages() {
    }

    /** The page at the position, once the pager shows it. */
    public static View page(ViewPager pager, int position) {
        StubHost.await(() -> pager.getCurrentItem() == position && item(pager, position).getView() != null);
        return item(pager, position).getView();
    }

    private static Fragment item(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        return adapter instanceof FragmentPagerAdapter ? ((FragmentPagerAdapter) adapter).getItem(position)
                : ((FragmentStatePagerAdapter) adapter).getItem(position);
    }

    /** Taps the options whose letters the keys hold, then the confirm button of a multiple choice. */
    public static void answer(View page, String keys) {
        ListView list = page.findViewById(R.id.list_tikuti);
        ListAdapter options = list.getAdapter();
        for (int i = 0; i < options.getCount(); i++) {
            View row = options.getView(i, null, list);
            String key = ((TextView) row.findViewById(R.id.tv_item_doti_abc)).getText().toString();
            if (keys.contains(key)) {
                list.performItemClick(row, i, i);
            }
        }
        View confirm = page.findViewById(R.id.tv_lookAnswer);
        if (confirm.getVisibility() == View.VISIBLE) {
            Screens.click(confirm);
        }
        Screens.idleFor(300);
    }

    /** Letters of the page's options that are not in the answer (one wrong choice). */
    public static String wrong(View page, String answer) {
        ListView list = page.findViewById(R.id.list_tikuti);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            String key = ((TextView) row.findViewById(R.id.tv_item_doti_abc)).getText().toString();
            if (!answer.contains(key)) {
                return key;
            }
        }
        throw new AssertionError("no wrong option for " + answer);
    }
}
