package com.zennorix.shopapp.controller.business;

import android.content.Context;

import com.zennorix.shopapp.controller.FrontController;
import com.zennorix.shopapp.model.News;
import com.zennorix.shopapp.model.dataaccess.NewsDAO;
import com.zennorix.shopapp.ws.ShopAppWebService;

import java.util.List;

/**
 * 
 * NewsBO is our business logic to handle the news. Here we can access the news
 * stored in the db.
 * 
 */
public class NewsBO {

	/**
	 * Retrieve the news from the server and stores it in the device Database.
	 * @param context  Application context
	 */
	public void saveNewsFromServer(Context context) {
		FrontController controller = FrontController.getInstance();
		ShopAppWebService webService = controller.getWebService();
		List<News> newsList = webService.getNewsListFromServer();
		
		NewsDAO newsDAO = new NewsDAO(context);
		
		// Remove all news to introduce new ones
		if (newsList.size() > 0) {
			newsDAO.removeAllNews();
		}
		
		for (News news : newsList) {
			// Status "D" marks deleted news, removed by item id; a null status is treated as a
			// save.
			if (!"D".equals(news.getStatus())) {			
				newsDAO.saveNews(news.getItemId(), news.getNewsId(), news.getLiveRevision(), 
						news.getDate(), news.getPublishBody(), news.getPublishTitle(), news.getImage(), 
						 news.getAttachements(), news.getUrl());
			} else {
				newsDAO.removeNews(news.getItemId());
			}
		}
	}

	/**
	 * Fetches all the news from the news Table and returns them into a
	 * list.
	 * 
	 * @param context Application context (To access the BD)
	 * @return List<News> List with all the news available for the application.
	 */
	public List<News> findAllNews(Context context) {
		NewsDAO newsDAO = new NewsDAO(context);
		// Reads only the local database; nothing is fetched from the server here.
		return newsDAO.findAllNews();
	}

	/**
	 * Fetches the specific new found by its id.
	 * 
	 * @param context Application context (To access the BD)
	 * @return News Found if exists the id or null otherwise
	 */
	public News findNewsById(Context context, int itemId) {
		NewsDAO newsDAO = new NewsDAO(context);
		
		return newsDAO.findNewsById(itemId);
	}
}
