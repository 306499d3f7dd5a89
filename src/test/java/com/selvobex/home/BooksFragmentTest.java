/*
 * Tests BooksFragment by adding it into the main screen's fl_main container with major id 1011 for
 * a fresh shopper, then waiting for the stub server's two books. One test checks that a book row
 * opens its shop page in WebActivity. The other taps each entry and checks the started Intent or,
 * for the last one, the toast.
 */
package com.selvobex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.jintiku.R;
import com.selvobex.jintiku.WebActivity;
import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;
import com.selvobex.jintiku.VipTiKuListActivity;
import com.selvobex.utils.WebViewCurrency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older books page, as the main screen would host it with the major's id. */
@RunWith(RobolectricTestRunner.class)
public class BooksFragmentTest {

    private MainActivity main;
    private View page;

    @Before
    public void openPage() {
        Shopper.fresh();
        main = Screens.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        BooksFragment books = new BooksFragment();
        Bundle args = new Bundle();
        args.putString("id", "1011");
        books.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main, books).commitNow();
        // commitNow has built the fragment's view by this point, so both tests can read it
        // directly.
        page = books.getView();
    }

    @Test
    public void theMajorsBooksOpenTheirShopPages() {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        // Waits for both books; row 0 carries the first book's title, and row 1 is the one with id
        // 1102.
        StubHost.await(() -> Shopper.rows(list) == 2);
        assertTrue(Screens.joined(Shopper.row(list, 0)).contains("药学专业知识（一）考点精编"));

        Screens.click(Shopper.row(list, 1));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Only the end of the url is checked, so the host part can change freely.
        assertTrue(web.getStringExtra("url").endsWith("/page/book/1102?from=app"));
    }

    @Test
    public void theEntriesOpenTheVipBanksTheArticleAndTheSpecialOffer() {
        RecyclerView list = page.findViewById(R.id.recyclerView);
        StubHost.await(() -> Shopper.rows(list) == 2);

        Screens.click(page.findViewById(R.id.books_vip));
        Intent vip = shadowOf(main).getNextStartedActivity();
        assertEquals(VipTiKuListActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP bank list gets the major id from the fragment's arguments as subjectId.
        assertEquals("1011", vip.getStringExtra("subjectId"));

        Screens.click(page.findViewById(R.id.books_lin));
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewCurrency.class.getName(), article.getComponent().getClassName());
        // The article opens in the generic web screen; only a /page/ path is required of its url.
        assertTrue(article.getStringExtra("url").contains("/page/"));

        Screens.click(page.findViewById(R.id.books_gsw));
        Intent offer = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), offer.getComponent().getClassName());
        // The offer url carries the same major id, 1011, as a query parameter.
        assertTrue(offer.getStringExtra("url").endsWith("/page/book/special?subject_id=1011"));

        Screens.click(page.findViewById(R.id.books_jc));
        // The last entry only shows the notice; Shopper.toast checks its text.
        Shopper.toast("敬请期待！");
    }
}
