/*
 * Shows a trader's reviews in pages of 10. onCreate reads the trader id, name and rating from the
 * extras, binds the views and a load-more footer, and requests page 0; when the footer appears,
 * onLoadMoreAppear asks for the next page. refreshList, onTaskSuccess and onTaskError share the
 * page counter and the loadingMore flag, which decide whether a result replaces the list or is
 * appended to it and how a failure is handled. Results arrive under message code 101.
 */
package com.wellaza.android.bodl.activity.trader;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.TraderUserSayListAdapter;
import com.wellaza.android.bodl.data.ReviewInfo;
import com.wellaza.android.bodl.task.GetTraderUserSayListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.LoadMoreFooterView;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.view.StarImage;

import java.util.ArrayList;

/**
 * 用户评价列表
 * 
 * @ClassName: TraderUsedSayActivity
 * 
 */
public class TraderUsedSayActivity extends BaseActivity {

	private LifeHandler lifeHandler;
	private TraderUsedSayActivity mContext;
	private GetTraderUserSayListTask getTraderUserSayListTask;
	private TraderUserSayListAdapter adapter;
	
	private String dpTraderId;
	private String name;
	private String starNum;
	private TextView traderName;
	private TextView star;
	private ListView userSayList;
	private TextView userSayNum;
	private RelativeLayout noDataView;
	private LoadMoreFooterView footerView;
	private LinearLayout starsView;

	/**
	 * Zero-based page number sent as pageNum; it goes up before each load-more request and back
	 * down if that request fails.
	 */
	private int page = 0;
    /**
     * True while a load-more request is pending, so a second footer appearance cannot skip a page;
     * both result handlers reset it.
     */
    private boolean loadingMore =false;

	@Override
	protected void onResume() {
		this.setTitle("评价详情");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,R.layout.trader_used_say_activity, "评价详情", null, null,null, null);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getTraderUserSayListTask = new GetTraderUserSayListTask(lifeHandler,mContext);
		adapter = new TraderUserSayListAdapter(mContext);
		footerView = new LoadMoreFooterView(this);
		
		Bundle data = this.getIntent().getExtras();
		if (data != null){
			dpTraderId = data.getString("dpTraderId");
			name=data.getString("traderName");
			starNum=data.getString("traderStars");
		}

		initView();

		/** 获取用户评价列表信息 **/
		refreshList();
	}

	public void initView() {
		
		traderName=(TextView) findViewById(R.id.trader_user_say_trader_name);
		traderName.setText(name);
		
		star=(TextView) findViewById(R.id.trader_user_say_scro);
		star.setText(starNum);
		
		starsView=(LinearLayout) findViewById(R.id.trader_user_say_scro_stars_view);
		loadStars(starNum,starsView);
		
		userSayList = (ListView) findViewById(R.id.trader_used_say_list);
		
		footerView.getFooterView().setBackgroundResource(R.drawable.blank);//替换掉footer的背景色
		footerView.bind(userSayList);
		footerView.hide();//首先隐藏起来
		userSayList.setAdapter(adapter);

		userSayNum = (TextView) findViewById(R.id.trader_used_say_list_msg_num);
		
		noDataView=(RelativeLayout) findViewById(R.id.trader_user_say_no_list);
	}

    //首次加载
	private void refreshList() {
		refreshList(false);
	}
    
	@Override
	public void onLoadMoreAppear(View footerView) {
		super.onLoadMoreAppear(footerView);
		refreshList(true);
	}

	private void refreshList(boolean loadingMore) {
		// Returns early when isTaskRunning() reports true, so only one request is queued at a
		// time.
		if (isTaskRunning())
			return;
		if (loadingMore) {//加载更多
			// With page 0 and no load pending, page becomes 1 and page 1 is requested; a further
			// call before the reply does nothing.
			if (!this.loadingMore) {
				page += 1;
			    runTask(Integer.toString(page));
				this.loadingMore = true;
			}
		} else {//第一次加载
			super.showProgress();
			// A first load always restarts from page 0.
			page = 0;
         	runTask(Integer.toString(page));
		}
	}
	
   
	//组装请求参数并提交任务
	private void runTask(String searchStr) {
		super.showProgress();
		getTraderUserSayListTask.setMothed("trader/getReviewList");
		getTraderUserSayListTask.setRSA(false);
		getTraderUserSayListTask.setSign(true);
		getTraderUserSayListTask.setHasSession(false);
		getTraderUserSayListTask.setResultRSA(false);
		getTraderUserSayListTask.setMessageWhat(101);
		getTraderUserSayListTask.addParam("dpTraderId", dpTraderId);
		// onTaskSuccess compares the returned row count with this same page size of 10.
		getTraderUserSayListTask.addParam("pageSize", "10");
		// The page number is read from the page field, which refreshList has already updated.
		getTraderUserSayListTask.addParam("pageNum", Integer.toString(page));
		TaskManager.getInstance().addTask(getTraderUserSayListTask);
	}

	@Override
	public void onTaskSuccess(final Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 101) {
			ArrayList<ReviewInfo> list=bundle.getParcelableArrayList("data");
			
			// A load-more result keeps the rows already shown and is appended below them.
			if(loadingMore){
				loadingMore =false;
			}else{
				// On a first load, an empty or null list shows the no-data view and stops here.
				if(list==null||list.size()==0){
					noDataView.setVisibility(View.VISIBLE);
					userSayList.setVisibility(View.GONE);
					
					super.hideProgress();
					return;
				}
				// A non-empty first page replaces any earlier rows and scrolls back to the top.
				adapter.clear();			
				userSayList.scrollTo(0, 0);
			}			
			
			// Fewer than 10 rows marks the last page, so 7 rows hide the footer, while exactly 10
			// keep it shown and its next appearance loads another page.
			if(list!=null&&list.size()<Integer
					.parseInt("10")){
				footerView.hide();
			}else{
				footerView.show();
			}
            adapter.addAll(list);
            userSayList.setFocusable(true);
            userSayList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
            
            // Shows the number of rows loaded so far, e.g. 10 after one full page and 17 after a
            // second page of 7.
            userSayNum.setText("（"+adapter.getCount()+"）");
            
			super.hideProgress();
		}
	}
	
	@Override
	public void onTaskError(Message msg) {
		super.onTaskError(msg);
		if (msg.what == 101) {
			// A failed first load clears the list and shows the no-data view.
			if(!loadingMore){
				adapter.clear();
				footerView.hide();
				userSayList.setFocusable(false);
				userSayList.setVisibility(View.GONE);
				noDataView.setVisibility(View.VISIBLE);
			}else{
				loadingMore=false;
				// Undoes the increment from refreshList, so after a failed request for page 2, the
				// next load-more asks for page 2 again.
				page -= 1;
				MyToast.getToast(this,"没有更多了").show();
			}
		}
	}
	
	//放星星
	public void loadStars(String stars,LinearLayout layout){
        // "2.5" gives 2 red stars, 1 half star and 5-2-1 = 2 grey; a whole number such as "4"
        // gives 4 red and 1 grey; null or empty gives five grey. Integer.parseInt throws
        // NumberFormatException for forms such as "3.2".
        if(stars!=null&&!"".equals(stars)&&layout!=null){
        	if(stars.endsWith(".5")){
        		String fStars=stars.substring(0, stars.length()-2);
    		 	int intStar=Integer.parseInt(fStars);
    		 	int greyStar=5-intStar-1;
    		 	layout.removeAllViews();
    		 	for(int i=0;i<intStar;i++){
    		 		StarImage image=new StarImage(mContext);
    		 		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_redstar));
	       		 	layout.addView(image);
    		 	}
    		 	StarImage halfimage=new StarImage(mContext);
    		 	halfimage.setImage(mContext.getResources().getDrawable(R.drawable.trade_halfstar));
	       		layout.addView(halfimage);
    		 	for(int j=0;j<greyStar;j++){
    		 		StarImage image=new StarImage(mContext);
    		 		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_graystar));
	       		 	layout.addView(image);
    		 	}
        	}else{
        		int intStar=Integer.parseInt(stars);
    		 	int greyStar=5-intStar;
    		 	layout.removeAllViews();
    		 	for(int i=0;i<intStar;i++){
    		 		StarImage image=new StarImage(mContext);
    		 		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_redstar));
	       		 	layout.addView(image);
    		 	}
    		 	for(int j=0;j<greyStar;j++){
    		 		StarImage image=new StarImage(mContext);
    		 		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_graystar));
	       		 	layout.addView(image);
    		 	}
        	}
        }else{
        	layout.removeAllViews();
        	for(int j=0;j<5;j++){
        		StarImage image=new StarImage(mContext);
        		image.setImage(mContext.getResources().getDrawable(R.drawable.trade_graystar));
        		layout.addView(image);
        	}
        }
	}
	
}
