/*
 * Singleton that swaps page controllers into one container view and tells observers the title of
 * each page shown. setContainer must run before navigate, which otherwise does nothing. Pages are
 * cached one per controller class, keyed by simple class name, and clearPages releases them all.
 */
package com.c101416193190.manager;

import android.view.ViewGroup;

import com.c101416193190.cache.RouteHistory;
import com.c101416193190.model.Item;
import com.c101416193190.ui.BaseViewController;
import com.c101416193190.ui.DownloadController;
import com.c101416193190.ui.OnlineViewController;
import com.c101416193190.ui.WebPageController;
import com.c101416193190.ui.WebViewController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Set;

/**
 * 	View的集中控制类
 *
 */

  public final class CacheManager  extends Observable{
	
	private String tag = "UIManager";
	
	private static CacheManager instance = new CacheManager();
	
	private BaseViewController currentPage;
	
	/**
	 * Maps a simple class name to its controller; two items of the same class share one
	 * controller, which load refills with the newer item.
	 */
	private HashMap pages = new HashMap();
	
	private ViewGroup container;
	
	/**
	 * 	私有化构造器
	 */
	private   CacheManager() {
		
	}
	
	
	public static CacheManager getInstance(){
		return instance;
	}
	
	public void setContainer(ViewGroup container){
		this.container = container;
	}
	
	@SuppressWarnings("unchecked")
	public void navigate(Item item){
		if (container == null) return;
		if(currentPage!=null){
			// Same class and same title means the requested page is already showing, so nothing is
			// reloaded or pushed.
			if(currentPage.getClass()==item.clazz && currentPage.getTitle().equals(item.mark)){
				return ;
			} 
		}
		BaseViewController page = null;
		try {
			 if(pages.containsKey(item.clazz.getSimpleName())){
				 page = (BaseViewController)pages.get(item.clazz.getSimpleName());
			 }else if(item.clazz==OnlineViewController.class){
					page = new OnlineViewController(container.getContext());
			 }else if(item.clazz==WebPageController.class){
					page = new WebPageController(container.getContext());
			 }else if(item.clazz==WebViewController.class){
					page = new WebViewController(container.getContext());
			 }else if(item.clazz==DownloadController.class){
					page = new DownloadController(container.getContext());
			 }
			page.setTitle(item.mark);
			page.load(item);
			// removeAllViewsInLayout clears children without requesting a layout; the following
			// addView requests one.
			container.removeAllViewsInLayout();
			container.addView(page.getRootView());
			currentPage = page;
			RouteHistory.push(item);
			// Observable ignores notifyObservers unless setChanged was called first.
			setChanged();
			notifyObservers(item.mark);
			if(pages.containsKey(item.clazz.getSimpleName())) return;
			pages.put(item.clazz.getSimpleName(), page);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	public void clearPages(){
		Set entrySet = pages.entrySet();
		Iterator iterator = entrySet.iterator();
		while(iterator.hasNext()){
			// Each cached controller is released before the map is emptied. currentPage is then
			// reset, so the next navigate does not compare against a released page.
			Map.Entry entrys = (Map.Entry) iterator.next();
			((BaseViewController)pages.get(entrys.getKey())).release();
		}
		pages.clear();
		currentPage = null;
	}
	
	public boolean hasPage(Item item){
		return pages.containsKey(item.clazz.getSimpleName());
	}
}
