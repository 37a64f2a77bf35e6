/*
 * Singleton tab strip built from MessageUtil.menuItems: each item becomes a clickable TextView
 * whose view id is its list index, with thin divider views between them. bindViews must run first
 * to look up the layout widgets, and buildTabs must run before selectTab, since both use those
 * fields and tabViews. A tab click highlights the tab and navigates CacheManager to its item; the
 * more button navigates to the download page.
 */
package com.c101416193190.manager;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.c101416193190.R;
import com.c101416193190.handler.MessageUtil;
import com.c101416193190.model.Item;
import com.c101416193190.ui.DownloadController;
import com.moonvideo.util.MyUtility;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 	Tab 控制类
 *
 */
public final class  NavTabBar  implements View.OnClickListener,Observer{
	
	private static NavTabBar instance = new NavTabBar();  
	
	private LinearLayout tabLayout;
	
	private HorizontalScrollView scrollView;
	
	/**
	 * Indexed like MessageUtil.menuItems, so a tab's position, its view id and its item index
	 * agree.
	 */
	private ArrayList<TextView> tabViews;
	
	private ImageView leftArrow  ;
	
	private ImageView rightArrow ;
	
	private Button moreButton;
	
	private NavTabBar(){
	
	}
	
	public static NavTabBar getInstance(){
		return instance;
	}
	
	public void selectTab(int position){
		
		// Colors the chosen tab black and every other tab white; a position outside the list
		// leaves all tabs white.
		if(MessageUtil.menuItems!=null&&MessageUtil.menuItems.size()>0){
			for(int i=0;i<MessageUtil.menuItems.size();i++){
				
				if(position==i){
					
					tabViews.get(position).setTextColor(Color.BLACK);
					
					// Tabs past the second scroll to their width times index less 90 pixels, e.g.
					// width 270 at index 3 scrolls to 720. The first two tabs scroll back to the
					// start. Both later branches compute the same offset.
					if(i>1 && i<MessageUtil.menuItems.size()-2){
						scrollView.smoothScrollTo((tabViews.get(i).getWidth()*i)-90,0);
						// With more than five items the arrows are shown whichever branch runs;
						// nothing here hides them.
						if(MessageUtil.menuItems.size()>5){
							leftArrow.setVisibility(View.VISIBLE);
							rightArrow.setVisibility(View.VISIBLE);
						}
					}else if(i>=MessageUtil.menuItems.size()-2){
						scrollView.smoothScrollTo((tabViews.get(i).getWidth()*i)-90,0);
						if(MessageUtil.menuItems.size()>5){
							leftArrow.setVisibility(View.VISIBLE);
							rightArrow.setVisibility(View.VISIBLE);
						}
					}else{
						scrollView.smoothScrollTo(0,0);
						if(MessageUtil.menuItems.size()>5){
							leftArrow.setVisibility(View.VISIBLE);
							rightArrow.setVisibility(View.VISIBLE);
						}
					}
				}else{
					tabViews.get(i).setTextColor(Color.WHITE);
				}
		   }
		}
	  
	}
	
	public void bindViews(Activity activity){
		
		moreButton = (Button)activity.findViewById(R.id.bt_more);
		
		tabLayout = (LinearLayout)activity.findViewById(R.id.tab_layou);
		
		scrollView = (HorizontalScrollView)activity.findViewById(R.id.hfv);
		
		leftArrow = (ImageView)activity.findViewById(R.id.iv_arrow_left);
		
		rightArrow = (ImageView)activity.findViewById(R.id.iv_arrow_right);
		
		// The listener makes the button clickable, so it is disabled after it.
		moreButton.setOnClickListener(this);
		
		setButtonEnabled(false);
	}
	
	public void setButtonEnabled(boolean enabled){
		// Toggles clickability only, so the more button's onClick runs just while it is enabled.
		moreButton.setClickable(enabled); 
	}
	
	public void buildTabs(Activity activity){
		
		// Builds nothing when menuItems is null or empty, leaving tabViews unset; selectTab checks
		// the same condition before touching it.
		if(MessageUtil.menuItems!=null&& MessageUtil.menuItems.size()>0){
			tabViews = new ArrayList<TextView>();
			
			// each tab takes a quarter of the screen width
			int width = activity.getWindowManager().getDefaultDisplay().getWidth()/4;
			
			for(int i=0;i< MessageUtil.menuItems.size();i++){
				TextView tv = new TextView(activity);
				tv.setText(MessageUtil.menuItems.get(i).mark);
				tv.setTextSize(18.0f);
				tv.setTextColor(Color.WHITE);
				tv.setWidth(width);
				tv.setHeight(41);
				 tv.setGravity(Gravity.CENTER);
				// The id doubles as the index that onClick passes to selectTab and menuItems.get.
				tv.setId(i);
				tv.setOnClickListener(this);
				tabViews.add(tv);
				
				View view = new View(activity);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		        // A 1-pixel-wide, 30-pixel-high divider, added between tabs but not after the last
		        // one.
		        params.width=1;
		        params.height = 30;
		        params.gravity=Gravity.CENTER;
		        view.setLayoutParams(params);
		        
		        tabLayout.addView(tv);
		        if(i!= MessageUtil.menuItems.size()-1)
		        tabLayout.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		
		// Tab ids are list indexes, so every id other than the more button's is treated as a tab.
		switch (v.getId()) {
		case R.id.bt_more:
			Item moreItem = new Item(MyUtility.getContext().getString(R.string.title_download),"",
					DownloadController.class);
	        CacheManager.getInstance().navigate(moreItem);
			break;
		default:
			if(MessageUtil.menuItems!=null&& MessageUtil.menuItems.size()>0){
				selectTab(v.getId());
				Item item =  MessageUtil.menuItems.get(v.getId());
				CacheManager.getInstance().navigate(item);
			}
			break;
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		
		
	}

}
