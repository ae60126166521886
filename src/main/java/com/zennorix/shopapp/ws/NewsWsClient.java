/*
 * Downloads the news feed as JSON and turns each entry of its "noticies" array into a News object.
 * The publish date is kept as an unparsed string. Any exception from the fetch, the JSON or a
 * missing key is printed and ends the loop, and the method returns the news items added so far,
 * possibly none.
 */
package com.zennorix.shopapp.ws;

import com.zennorix.shopapp.helper.HttpHelper;
import com.zennorix.shopapp.model.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsWsClient {
    private final static String TAG = "NewsWsClient";
    private static final String NEWS_FEED_URL = "http://services.example/portal//news/api/news";

    public List<News> getNewsListFromServer() {
        List<News> newsList = new ArrayList<News>();

        String news_items = HttpHelper.fetchServer(NEWS_FEED_URL);

        try {
            JSONObject newsObject = new JSONObject(news_items);
            JSONArray res = newsObject.getJSONArray("noticies");
            for (int j = 0; j < res.length(); j++) {
                JSONObject resObject = res.getJSONObject(j);
                int itemId = resObject.getInt("item_id");

                int newsId = resObject.getInt("news_id");

                int liveRevision = resObject.getInt("live_revision");

                String date = resObject.getString("publish_date");

                String publishBody = resObject.getString("publish_body");

                String publishTitle = resObject.getString("publish_title");

                String image = resObject.getString("image");

                String attachements = resObject.getString("attachment");

                String url = resObject.getString("link");

                // News received from the server are stored as active
                String status = "A";

                // The News constructor takes the title before the body, and the status before the
                // attachment and the link, unlike the order in which they are read above.
                newsList.add(new News(itemId, newsId, liveRevision, date, publishTitle, publishBody, image, status, attachements, url));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return newsList;
    }
}
