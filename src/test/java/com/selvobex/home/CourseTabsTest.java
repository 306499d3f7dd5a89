/*
 * Drives the main screen's course tab (index 1) and welfare tab (index 2) under Robolectric, for
 * user 10001 with subject 1011. Each test goes through openTab. It launches MainActivity, selects
 * the tab, finds the fragment by the tag "tab" plus the index, and waits for a title the tab is
 * known to show. Course lists are read through titles, which keeps only texts shaped like course
 * names. Tests then tap sort, filter and entry views and check either the new order of titles or
 * the Intent the tab's activity started. The h2000dp qualifier keeps all four course rows laid
 * out, so getChildAt and row lookups reach each item.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.selvobex.jintiku.DaKaOpenActivity;
import com.selvobex.jintiku.LiveDetailsActivity;
import com.selvobex.jintiku.R;
import com.selvobex.testing.FreshUser;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.tiku.mockexam.MockExamActivity;
import com.selvobex.tiku.teacherclass.TeacherCourseListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The course-catalogue tab and the welfare tab of the main screen (with the way into the free
 * teacher courses), on a tall screen so that every row of a list is laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CourseTabsTest {

    @Before
    public void loggedIn() {
        Screens.forgetLastTap();
        // Logs in user 10001 with subject 1011. That subject id is the one the free-courses and
        // welfare tests later expect as the subjectId extra.
        FreshUser.logIn("10001", "tk-10001-a7f3", "13800000001", "1011", "药学专业知识（一）");
    }

    private static Fragment openTab(int tab, String shown) {
        MainActivity main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.navigationBar.selectTab(tab, true);
        // Screens.idle lets the tab switch settle before the fragment is looked up by its "tab"
        // plus index tag, the same tag MainActivityTest relies on.
        Screens.idle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("tab" + tab);
        // The fragment's content comes from server replies, so the caller names a text the tab
        // shows and the lookup waits for it instead of asserting at once.
        StubHost.await(() -> Screens.texts(fragment.getView()).contains(shown));
        return fragment;
    }

    /** Course titles in the order the list shows them. */
    private static List<String> titles(View list) {
        List<String> out = new ArrayList<>();
        for (String t : Screens.texts(list)) {
            // A text counts as a course title only if it starts with "药一" and ends in "班" or "课".
            // For example "药一高端私塾班" is kept, while prices, teacher labels and tab labels drop out.
            if (t.startsWith("药一") && (t.endsWith("班") || t.endsWith("课"))) {
                out.add(t);
            }
        }
        return out;
    }

    @Test
    public void catalogueListsTheLiveCoursesSortsThemAndOpensOne() {
        Fragment tab = openTab(1, "药一考前直播冲刺班");
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The default order in which the server lists the subject's four live courses.
        assertEquals(List.of("药一考前直播冲刺班", "药一高频考点公开课", "药一高端私塾班", "药一历年真题解析公开课"), titles(list));

        Screens.click(tab.getView().findViewById(R.id.paixu1));
        // The sort menu opens as a PopupWindow rather than inside the fragment, so it is reached
        // as the application shadow's latest popup.
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Screens.click(sort.getContentView().findViewById(R.id.live_paixu3));
        // The sort reloads the list, so the test waits until all four titles are back and
        // "药一高端私塾班" leads. The label check that follows ties live_paixu3 to "价格从高到低".
        StubHost.await(() -> titles(list).size() == 4 && titles(list).get(0).equals("药一高端私塾班"));
        assertEquals("价格从高到低", ((TextView) tab.getView().findViewById(R.id.tv_paixu1)).getText().toString());
        // The course that led before now comes second, which shows the rows themselves were
        // reordered and not only the label.
        assertEquals("药一考前直播冲刺班", titles(list).get(1));

        // After the sort the first child is "药一高端私塾班", so the detail Intent carries its id 906.
        Screens.click(list.getChildAt(0));
        Intent detail = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(LiveDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("906", detail.getStringExtra("id"));
    }

    @Test
    public void aCourseWithoutTagsStillShowsItsTeachers() {
        // The test and the server share this store, so course 905's tags are emptied while holding
        // the store's lock.
        synchronized (StubHost.server().store()) {
            StubHost.server().store().find("courses", "id", "905").put("course_tag", new JSONArray());
        }
        Fragment tab = openTab(1, "药一高频考点公开课");
        RecyclerView list = tab.getView().findViewById(R.id.recyclerView);
        // The row is located by the title's index in titles rather than by a fixed position, which
        // works because each row holds exactly one course title.
        List<String> row = Screens.texts(Shopper.row(list, titles(list).indexOf("药一高频考点公开课")));
        assertTrue(row.contains("陈老师"));
    }

    @Test
    public void filterKeepsOnlyTheChosenTypeAndAnEmptyResultShowsTheBlankPage() {
        Fragment tab = openTab(1, "药一考前直播冲刺班");
        View root = tab.getView();
        RecyclerView list = root.findViewById(R.id.recyclerView);

        Screens.click(root.findViewById(R.id.paixu2));
        Dialog filter = Screens.latestDialog();
        GridView types = filter.findViewById(R.id.gridView1);
        GridView levels = filter.findViewById(R.id.gridView2);
        // The type grid is filled from a server reply, and item 3 can only be clicked once all
        // four entries are there.
        StubHost.await(() -> types.getAdapter() != null && types.getAdapter().getCount() == 4);
        types.performItemClick(null, 3, 0);          // 大咖公开课
        Screens.click(filter.findViewById(R.id.ok_tv));
        // Only the two open classes remain, in their default order.
        StubHost.await(() -> titles(list).equals(List.of("药一高频考点公开课", "药一历年真题解析公开课")));

        Screens.click(root.findViewById(R.id.paixu2));
        // types, levels and filter still refer to the dialog from the first opening. The type
        // chosen earlier stays selected, and together with this level nothing matches.
        levels.performItemClick(null, 3, 0);         // 冲刺: no open class of that level
        Screens.click(filter.findViewById(R.id.ok_tv));
        StubHost.await(() -> root.findViewById(R.id.lin_nullData).getVisibility() == View.VISIBLE);
        // An empty result hides smrl_id, the layout around the list, and shows lin_nullData in its
        // place.
        assertEquals(View.GONE, root.findViewById(R.id.smrl_id).getVisibility());
    }

    @Test
    public void freeCoursesEntryOpensTheSubjectsTeacherCourses() {
        Fragment tab = openTab(1, "药一考前直播冲刺班");

        Screens.click(tab.getView().findViewById(R.id.curriculum_mfwk));
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(TeacherCourseListActivity.class.getName(), next.getComponent().getClassName());
        // The extra is the logged-in user's subject from loggedIn, not a value of the tab.
        assertEquals("1011", next.getStringExtra("subjectId"));
    }

    @Test
    public void welfareTabShowsArticleOpenClassesAndMocksAndOpensThem() {
        Fragment tab = openTab(2, "药一高频考点公开课");
        List<String> shown = Screens.texts(tab.getView());
        assertTrue(shown.contains("药一高频考点梳理"));
        assertTrue(shown.contains("药一历年真题解析公开课"));
        assertTrue(shown.contains("2026年药一全真模考（第一期）"));
        // A past mock exam is left out while the current one is listed.
        assertFalse(shown.contains("2025年药一全真模考（往期）"));

        Screens.click(tab.getView().findViewById(R.id.lin_dakaOpen));
        Intent open = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(DaKaOpenActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1011", open.getStringExtra("subjectId"));

        RecyclerView mocks = tab.getView().findViewById(R.id.jiexi_recyclerview);
        // The first row of jiexi_recyclerview is the current mock exam. It opens MockExamActivity
        // with the int extra type set to 1.
        Screens.click(mocks.getChildAt(0));
        Intent mock = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(MockExamActivity.class.getName(), mock.getComponent().getClassName());
        assertEquals(1, mock.getIntExtra("type", 0));
    }
}
