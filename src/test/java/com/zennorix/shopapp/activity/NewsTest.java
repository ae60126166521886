/*
 * Robolectric tests for the news list and its detail pager. storedNews saves one local item that
 * the server does not serve, opens the list and waits until that item shows. With syncs held, one
 * test leaves and returns, then runs the syncs and expects the served items to replace the stored
 * one. Another test stops the server before running the syncs and expects the stored item to
 * survive the reload. The last test taps a served row, opens the detail pager from the captured
 * intent, and checks page fields, the cover image and the links.
 */
package com.zennorix.shopapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.zennorix.rodadeter.R;
import com.zennorix.shopapp.AppTestCase;
import com.zennorix.shopapp.fragment.NewsListFragment;
import com.zennorix.shopapp.model.Constant;
import com.zennorix.shopapp.model.dataaccess.NewsDAO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

public class NewsTest extends AppTestCase {

    /**
     * Titles of the news the test server serves, in the order the list must show them.
     */
    private static final List<String> SERVED = Arrays.asList("Festa Major programme", "Road works on Carrer Nou",
            "New library hours");

    @Test
    public void syncReplacesStoredNewsAndDropsOnesNoLongerServed() throws Exception {
        List<Runnable> syncs = holdSyncs();
        ActivityController<NewsActivity> news = storedNews();
        leaveAndReturn(news);
        runHeld(syncs);
        waitForRows(list(news.get()), R.id.newsListItemTitle, SERVED);
    }

    @Test
    public void serverNotAnsweringKeepsTheStoredNews() throws Exception {
        List<Runnable> syncs = holdSyncs();
        NewsActivity news = storedNews().get();
        // The server is stopped before the held syncs run, so the sync gets no answer.
        mServer.stop();
        runHeld(syncs);
        final NewsListFragment fragment = (NewsListFragment) news.getSupportFragmentManager()
                .findFragmentById(R.id.newsListFragment);
        // Waits until the fragment has no running loaders, so the rows are read after the reload
        // that follows the sync, not before it.
        waitUntil("the reload after the sync", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !fragment.getLoaderManager().hasRunningLoaders();
            }
        });
        // The stored item must be the only row left after the failed sync.
        assertEquals(Arrays.asList("Council offices closed"), rows(list(news), R.id.newsListItemTitle));
    }

    @Test
    public void tapOpensThePagerWithBodyCoverAndLinks() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        waitForRows(list(news), R.id.newsListItemTitle, SERVED);
        // Index 1 is the second served item, so the position extra is 1 and the subtitle is "2 /
        // 3".
        tap(list(news), 1);
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(Constant.INTENT_KEY_NEWS_LIST_ACTUAL_POSITION, -1));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        View page = page(detail);
        assertEquals("2 / 3", detail.getSupportActionBar().getSubtitle().toString());
        assertEquals("Road works on Carrer Nou", text(page, R.id.newsTitle));
        // For this item, both the image and the more-info block must be GONE.
        assertEquals(View.GONE, page.findViewById(R.id.newsDetailItemImage).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.fragmentNewsDetailMoreInfoLL).getVisibility());

        ((ViewPager) detail.findViewById(R.id.activityItemPagerViewPager)).setCurrentItem(0);
        // The page is looked up again because the pager now shows item 0.
        page = page(detail);
        assertEquals("Festa Major programme", text(page, R.id.newsTitle));
        assertEquals("The programme of the Festa Major is out: concerts, sardanes and fireworks.",
                text(page, R.id.newsBody));
        final ImageView cover = (ImageView) page.findViewById(R.id.newsDetailItemImage);
        waitUntil("the cover from the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The drawable is matched by simple class name, without referring to the class
                // itself. The poll passes once Picasso has placed the cover loaded from the
                // server.
                return cover.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
            }
        });
        assertEquals(Arrays.asList("http://www.town.example/noticies/303", "http://server.example/town/docs/programa.pdf",
                "http://server.example/town/docs/mapa.pdf"), openedLinks(detail, page, R.id.fragmentNewsItemLinks));
    }

    private static ActivityController<NewsActivity> storedNews() throws Exception {
        // Stores an item whose title is not among the served ones, so the tests can tell whether a
        // sync replaced it.
        new NewsDAO(RuntimeEnvironment.getApplication()).saveNews(300, 30, 1, "2015-02-01", "Closed on Monday.",
                "Council offices closed", "", "", "");
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class).setup();
        // Returns only after the stored row is shown, so callers start from a list that holds just
        // this item.
        waitForRows(list(news.get()), R.id.newsListItemTitle, Arrays.asList("Council offices closed"));
        return news;
    }

    private static ListView list(NewsActivity news) {
        return (ListView) news.findViewById(R.id.newsList);
    }
}
