/*
 * Opens the textbook mall for subject 1011 directly and checks that its book list reloads when a
 * category or tab is tapped. The first view lists one book, lin_jpsj lists one other book, and
 * lin_zx lists none and shows the empty view. Shopper.fresh logs in a user before the test, and
 * each change is awaited because the list fills only after the server answers.
 */
package com.selvobex.jintiku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.testing.Screens;
import com.selvobex.testing.Shopper;
import com.selvobex.testing.StubHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old textbook mall (no screen starts it): categories and tabs filter the books. */
@RunWith(RobolectricTestRunner.class)
public class BooksShoppingMallTest {

    @Before
    public void loggedIn() {
        Shopper.fresh();
    }

    @Test
    public void theCategoriesAndTabsFilterTheBooks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BooksShoppingMall.class);
        intent.putExtra("new_subject_id", "1011");
        BooksShoppingMall mall = Screens.launch(intent);
        RecyclerView list = mall.findViewById(R.id.recyclerView);
        StubHost.await(() -> Shopper.rows(list) == 1);
        assertTrue(Screens.joined(Shopper.row(list, 0)).contains("药学专业知识（一）考点精编"));

        Screens.click(mall.findViewById(R.id.lin_jpsj));
        // The count alone could still read 1 from the first book, so the wait also checks the new
        // title.
        StubHost.await(() -> Shopper.rows(list) == 1 && Screens.joined(Shopper.row(list, 0)).contains("执业药师历年真题精解"));

        Screens.click(mall.findViewById(R.id.lin_zx));
        StubHost.await(() -> mall.findViewById(R.id.lin_nullData).getVisibility() == View.VISIBLE);
        assertEquals(0, Shopper.rows(list));
    }
}
