/*
 * Shows the user's bills in up to three sections, each with a month header, two amount labels and
 * a list of entries. onCreate creates one shared GetBillDetailsTask and three adapters, then sends
 * the first request with an empty type code. initView binds the views and hides every section.
 * onTaskSuccess fills and reveals the sections when a reply with what 66 arrives. Clicking the
 * title shows or hides a filter panel, and each filter option sends a new request through
 * getBillList. Tapping a list row opens a detail screen chosen from the row's mertxtypeid and
 * businesstypeid.
 */
package com.wellaza.android.bodl.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.CenterPaymentListAdapter;
import com.wellaza.android.bodl.data.BillDetail;
import com.wellaza.android.bodl.data.BillListItem;
import com.wellaza.android.bodl.task.GetBillDetailsTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;

/**
 * 个人中心的账单页
 * */
public class CenterPaymentListActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	Context mContext;
	LifeHandler lifeHandler;
	ImageView goBack;
	TextView oneMouthText,twoMouthText,threeMouthText;
	TextView oneGetText,twoGetText,ThreeGetText;
	TextView oneOutText,TwoOutText,ThreeOutText;
	ListView oneListView,twoListView,threeListView;
	/**
	 * One adapter per section. Each is created once in onCreate and cleared before it is refilled,
	 * so a new reply replaces the old rows instead of adding to them.
	 */
	CenterPaymentListAdapter adapterOne,adapterTwo,adapterThree;
	/**
	 * A single task instance is reused for every request; getBillList sets its method, flags and
	 * params again before each submission.
	 */
	GetBillDetailsTask getBillDetailsTask;
	private TextView titleText;
	private RelativeLayout choiceAllView,choicePPView,choiceEleView,choiceshoppingView;
	private RelativeLayout paymentYiCardView,paymentRefuedView,oneRelView,twoRelView,threeRelView;
	private RelativeLayout paymentChoiceView;
	private ImageView yesChoiceAll,yesChoicePP,yesChoiceEle,yesChoiceRefued;
	private ImageView yesChoiceYiCard,yesChoiceshopping;
	/**
	 * Sent as billType only when the request code is "TX12", so only the 缴费 ("008") and 话费充值
	 * ("009") filters make it matter. Every other filter resets it to "". The initial "008" is not
	 * read by the first request, which uses an empty code.
	 */
	String sType = "008";
	/**
	 * Mirrors whether paymentChoiceView is shown, and the title click reads it to decide whether
	 * to open or close the panel.
	 */
	boolean isShowChoiceView = false;
	@Override
	protected void onResume() {
		// Sets the activity title before the base class's onResume runs.
		setTitle("我的账单");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_payment_list_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getBillDetailsTask = new GetBillDetailsTask(lifeHandler, mContext);
		adapterOne = new CenterPaymentListAdapter(mContext);
		adapterTwo = new CenterPaymentListAdapter(mContext);
		adapterThree = new CenterPaymentListAdapter(mContext);
		// The request is sent before initView binds the views, and onTaskSuccess depends on the
		// fields that initView sets.
		getBillList("");
	        
		initView();
	}
	/**
	 * Looks up every view and attaches this activity as the click or item-click listener for the
	 * back button, title, filter rows and the three lists. It ends by hiding all three sections so
	 * nothing appears until a reply arrives.
	 */
	public void initView(){
		goBack = (ImageView)this.findViewById(R.id.center_payment_title_back);
		goBack.setOnClickListener(this);
		oneMouthText = (TextView)this.findViewById(R.id.one_list_title_mouth_num_text);
		twoMouthText = (TextView)this.findViewById(R.id.two_list_title_mouth_num_text);
		threeMouthText = (TextView)this.findViewById(R.id.three_list_title_mouth_num_text);
		
		oneGetText = (TextView)this.findViewById(R.id.one_list_title_get_num);
		twoGetText = (TextView)this.findViewById(R.id.two_list_title_get_num);
		ThreeGetText = (TextView)this.findViewById(R.id.three_list_title_get_num);
		
		oneOutText = (TextView)this.findViewById(R.id.one_list_title_out_balance);
		TwoOutText = (TextView)this.findViewById(R.id.two_list_title_out_balance);
		ThreeOutText = (TextView)this.findViewById(R.id.three_list_title_out_balance);
		
		
		oneListView = (ListView)this.findViewById(R.id.payment_list_one);
		oneListView.setOnItemClickListener(this);
		twoListView = (ListView)this.findViewById(R.id.payment_list_two);
		twoListView.setOnItemClickListener(this);
		threeListView = (ListView)this.findViewById(R.id.payment_list_three);
		threeListView.setOnItemClickListener(this);
		
		titleText = (TextView)this.findViewById(R.id.center_payment_title_text);
		titleText.setOnClickListener(this);
		paymentChoiceView = (RelativeLayout)this.findViewById(R.id.payment_choice_view);
		choiceAllView = (RelativeLayout)this.findViewById(R.id.payment_choice_all_view);
		choiceAllView.setOnClickListener(this);
		yesChoiceAll = (ImageView)this.findViewById(R.id.payment_choice_all_image);
		choiceshoppingView = (RelativeLayout)this.findViewById(R.id.payment_choice_shopping_view);
		choiceshoppingView.setOnClickListener(this);
		yesChoiceshopping = (ImageView)this.findViewById(R.id.payment_choice_shopping_image);
		choiceEleView = (RelativeLayout)this.findViewById(R.id.payment_choice_ele_view);
		choiceEleView.setOnClickListener(this);
		yesChoiceEle = (ImageView)this.findViewById(R.id.payment_choice_ele_image);
		choicePPView = (RelativeLayout)this.findViewById(R.id.payment_choice_pp_view);
		choicePPView.setOnClickListener(this);
		yesChoicePP = (ImageView)this.findViewById(R.id.payment_choice_pp_image);
		oneRelView = (RelativeLayout)this.findViewById(R.id.one_list_title_view);
		twoRelView = (RelativeLayout)this.findViewById(R.id.two_list_title_view);
		threeRelView = (RelativeLayout)this.findViewById(R.id.three_list_title_view);
		paymentYiCardView = (RelativeLayout)this.findViewById(R.id.payment_yiCard_view);
		paymentYiCardView.setOnClickListener(this);
		yesChoiceYiCard = (ImageView)this.findViewById(R.id.payment_choice_yiCard_image);
		paymentRefuedView = (RelativeLayout)this.findViewById(R.id.payment_refued_view);
		paymentRefuedView.setOnClickListener(this);
		yesChoiceRefued = (ImageView)this.findViewById(R.id.payment_choice_refued_image);
		// The sections start hidden, and onTaskSuccess shows only as many as the reply has months.
		threeListView.setVisibility(View.GONE);
		threeRelView.setVisibility(View.GONE);
		twoListView.setVisibility(View.GONE);
		twoRelView.setVisibility(View.GONE);
		oneListView.setVisibility(View.GONE);
		oneRelView.setVisibility(View.GONE);
	}
	/**
	 * Sends one bill request. txType is always the given code, and billType depends on the code.
	 * Codes "", "TX11", "TX13" and "YTX1" send an empty billType. "TX12" sends the current sType;
	 * for example, the 话费充值 filter sets sType to "009" and calls with "TX12", giving txType=TX12
	 * and billType=009. Any other code adds no billType at all.
	 */
	public void getBillList(String code){
		showProgress();
		getBillDetailsTask.setMothed("bill/getBillDetails");
		getBillDetailsTask.setRSA(false);
		getBillDetailsTask.setSign(true);
		getBillDetailsTask.setHasSession(true);
		getBillDetailsTask.setResultRSA(false);
		// This value must match the msg.what check in onTaskSuccess, or the reply is ignored and
		// the progress indicator stays up.
		getBillDetailsTask.setMessageWhat(66);
		getBillDetailsTask.addParam("txType", code);
		if("".equals(code)||"TX11".equals(code)||"TX13".equals(code)||"YTX1".equals(code)){
			getBillDetailsTask.addParam("billType", "");
		}else if("TX12".equals(code)){
			getBillDetailsTask.addParam("billType", sType);
		}
		
		TaskManager.getInstance().addTask(getBillDetailsTask);
		
	}
	
	
	
	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle b = msg.getData();
		if(msg.what == 66){
			// Each BillDetail in the "data" list fills one section, in list order: index 0 goes to
			// section one, index 1 to two and index 2 to three.
			ArrayList<BillDetail> list = b.getParcelableArrayList("data");
			int size = list.size();
			// All sections are made visible first, and the branches below hide the ones the reply
			// has no data for.
			threeListView.setVisibility(View.VISIBLE);
			threeRelView.setVisibility(View.VISIBLE);
			twoListView.setVisibility(View.VISIBLE);
			twoRelView.setVisibility(View.VISIBLE);
			oneListView.setVisibility(View.VISIBLE);
			oneRelView.setVisibility(View.VISIBLE);
			
			// Clearing here means that even the branch that hides every section leaves no rows
			// from the previous reply.
			adapterOne.clear();
			adapterTwo.clear();
			adapterThree.clear();
			
			// Each branch rewrites the month, expense and income headers of the sections it shows.
			if(size==3){
				BillDetail billDetailOne = list.get(0);
				BillDetail billDetailTwo = list.get(1);
				BillDetail billDetailThree = list.get(2);
				oneMouthText.setText(billDetailOne.getMonth());
				// Amounts arrive as strings and are divided by 100 as floats. For example, "1250"
				// becomes 12.5 and shows as "支出：12.5元", and "100" shows as "1.0元". A null amount
				// shows as "0". A string that is not a number throws NumberFormatException from
				// Float.parseFloat.
				oneGetText.setText("支出："+(billDetailOne.getExpenses()==null?"0":Float.parseFloat(billDetailOne.getExpenses())/100)+"元");
				oneOutText.setText("收入："+(billDetailOne.getIncome()==null?"0":Float.parseFloat(billDetailOne.getIncome())/100)+"元");
				
				twoMouthText.setText(billDetailTwo.getMonth());
				twoGetText.setText("支出："+(billDetailTwo.getExpenses()==null?"0":Float.parseFloat(billDetailTwo.getExpenses())/100)+"元");
				TwoOutText.setText("收入："+(billDetailTwo.getIncome()==null?"0":Float.parseFloat(billDetailTwo.getIncome())/100)+"元");
				
				threeMouthText.setText(billDetailThree.getMonth());
				ThreeGetText.setText("支出："+(billDetailThree.getExpenses()==null?"0":Float.parseFloat(billDetailThree.getExpenses())/100)+"元");
				ThreeOutText.setText("收入："+(billDetailThree.getIncome()==null?"0":Float.parseFloat(billDetailThree.getIncome())/100)+"元");
				
				// The adapter is filled before setAdapter and the height helper run, so the helper
				// works on the full list for this section.
				adapterOne.addAll(billDetailOne.getBillList());
				oneListView.setAdapter(adapterOne);
				ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, oneListView,65);
				adapterTwo.addAll(billDetailTwo.getBillList());
				twoListView.setAdapter(adapterTwo);
				ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, twoListView,65);
				adapterThree.addAll(billDetailThree.getBillList());
				threeListView.setAdapter(adapterThree);
				ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, threeListView,65);
				
			}else if(size == 2){
				BillDetail billDetailOne = list.get(0);
				BillDetail billDetailTwo = list.get(1);
				oneMouthText.setText(billDetailOne.getMonth());
				oneGetText.setText("支出："+(billDetailOne.getExpenses()==null?"0":Float.parseFloat(billDetailOne.getExpenses())/100)+"元");
				oneOutText.setText("收入："+(billDetailOne.getIncome()==null?"0":Float.parseFloat(billDetailOne.getIncome())/100)+"元");
				twoMouthText.setText(billDetailTwo.getMonth());
				twoGetText.setText("支出："+(billDetailTwo.getExpenses()==null?"0":Float.parseFloat(billDetailTwo.getExpenses())/100)+"元");
				TwoOutText.setText("收入："+(billDetailTwo.getIncome()==null?"0":Float.parseFloat(billDetailTwo.getIncome())/100)+"元");
				threeListView.setVisibility(View.GONE);
				threeRelView.setVisibility(View.GONE);
				
				adapterOne.addAll(billDetailOne.getBillList());
				oneListView.setAdapter(adapterOne);
				ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, oneListView,65);
				adapterTwo.addAll(billDetailTwo.getBillList());
				twoListView.setAdapter(adapterTwo);
				ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, twoListView,65);
			}else if(size == 1){
				BillDetail billDetailOne = list.get(0);
				oneMouthText.setText(billDetailOne.getMonth());
				oneGetText.setText("支出："+(billDetailOne.getExpenses()==null?"0":Float.parseFloat(billDetailOne.getExpenses())/100)+"元");
				oneOutText.setText("收入："+(billDetailOne.getIncome()==null?"0":Float.parseFloat(billDetailOne.getIncome())/100)+"元");
				threeListView.setVisibility(View.GONE);
				threeRelView.setVisibility(View.GONE);
				twoListView.setVisibility(View.GONE);
				twoRelView.setVisibility(View.GONE);
				adapterOne.addAll(billDetailOne.getBillList());
				oneListView.setAdapter(adapterOne);
				ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, oneListView,65);
			}else{
				threeListView.setVisibility(View.GONE);
				threeRelView.setVisibility(View.GONE);
				twoListView.setVisibility(View.GONE);
				twoRelView.setVisibility(View.GONE);
				oneListView.setVisibility(View.GONE);
				oneRelView.setVisibility(View.GONE);
			}
			// The progress indicator is hidden only after a what-66 reply has been handled.
			super.hideProgress();
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(parent == oneListView){
			// getItemAtPosition returns the adapter's item, which is cast to BillListItem; the
			// adapters are filled from BillDetail.getBillList().
			BillListItem billListItem = (BillListItem)parent.getItemAtPosition(position);
			if("TX11".equals(billListItem.getMertxtypeid())){
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				data.putString("mertxtypeid", billListItem.getMertxtypeid());
				jumpTo(CenterPaymentShoppingDescActivity.class,data);
			}else if("TX12".equals(billListItem.getMertxtypeid())){
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				data.putString("mertxtypeid", billListItem.getMertxtypeid());
				jumpTo(CenterPaymentBillDescActivity.class,data);
			}else if("TX13".equals(billListItem.getMertxtypeid())){
				if("21".equals(billListItem.getBusinesstypeid())){
					Bundle data = new Bundle();
					data.putString("merorderno", billListItem.getMerorderno());
					data.putString("mertxtypeid", billListItem.getMertxtypeid());
					jumpTo(CenterPaymentShoppingDescActivity.class,data);
				}else if("22".equals(billListItem.getBusinesstypeid())){
					Bundle data = new Bundle();
					data.putString("merorderno", billListItem.getMerorderno());
					data.putString("mertxtypeid", billListItem.getMertxtypeid());
					jumpTo(CenterPaymentBillDescActivity.class,data);
				}
			}else if("YTX1".equals(billListItem.getMertxtypeid())){
				// Unlike the other routes, YTX1 passes only merorderno and no mertxtypeid.
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				jumpTo(CenterPaymentYiCardDescActivity.class,data);
			}
		}else if(parent == twoListView){
			BillListItem billListItem = (BillListItem)parent.getItemAtPosition(position);
			if("TX11".equals(billListItem.getMertxtypeid())){
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				data.putString("mertxtypeid", billListItem.getMertxtypeid());
				jumpTo(CenterPaymentShoppingDescActivity.class,data);
			}else if("TX12".equals(billListItem.getMertxtypeid())){
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				data.putString("mertxtypeid", billListItem.getMertxtypeid());
				jumpTo(CenterPaymentBillDescActivity.class,data);
			}else if("TX13".equals(billListItem.getMertxtypeid())){
				if("21".equals(billListItem.getBusinesstypeid())){
					Bundle data = new Bundle();
					data.putString("merorderno", billListItem.getMerorderno());
					data.putString("mertxtypeid", billListItem.getMertxtypeid());
					jumpTo(CenterPaymentShoppingDescActivity.class,data);
				}else if("22".equals(billListItem.getBusinesstypeid())){
					Bundle data = new Bundle();
					data.putString("merorderno", billListItem.getMerorderno());
					data.putString("mertxtypeid", billListItem.getMertxtypeid());
					jumpTo(CenterPaymentBillDescActivity.class,data);
				}
			}else if("YTX1".equals(billListItem.getMertxtypeid())){
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				jumpTo(CenterPaymentYiCardDescActivity.class,data);
			}
		}else if(parent == threeListView){
			BillListItem billListItem = (BillListItem)parent.getItemAtPosition(position);
			if("TX11".equals(billListItem.getMertxtypeid())){
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				data.putString("mertxtypeid", billListItem.getMertxtypeid());
				jumpTo(CenterPaymentShoppingDescActivity.class,data);
			}else if("TX12".equals(billListItem.getMertxtypeid())){
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				data.putString("mertxtypeid", billListItem.getMertxtypeid());
				jumpTo(CenterPaymentBillDescActivity.class,data);
			}else if("TX13".equals(billListItem.getMertxtypeid())){
				if("21".equals(billListItem.getBusinesstypeid())){
					Bundle data = new Bundle();
					data.putString("merorderno", billListItem.getMerorderno());
					data.putString("mertxtypeid", billListItem.getMertxtypeid());
					jumpTo(CenterPaymentShoppingDescActivity.class,data);
				}else if("22".equals(billListItem.getBusinesstypeid())){
					Bundle data = new Bundle();
					data.putString("merorderno", billListItem.getMerorderno());
					data.putString("mertxtypeid", billListItem.getMertxtypeid());
					jumpTo(CenterPaymentBillDescActivity.class,data);
				}
			}else if("YTX1".equals(billListItem.getMertxtypeid())){
				Bundle data = new Bundle();
				data.putString("merorderno", billListItem.getMerorderno());
				jumpTo(CenterPaymentYiCardDescActivity.class,data);
			}
		}
		
		
	}
	@Override
	public void onClick(View v) {
		if(v == goBack){
			this.finish();
		}else if(v == titleText){
			// isShowChoiceView must track the panel's visibility. Filter clicks hide the panel
			// without resetting this flag, so it is cleared here when the panel is not shown.
			if(paymentChoiceView.getVisibility() != View.VISIBLE) isShowChoiceView = false;
			if(!isShowChoiceView){
				paymentChoiceView.setVisibility(View.VISIBLE);
				isShowChoiceView = true;
			}else if(isShowChoiceView){
				paymentChoiceView.setVisibility(View.GONE);
				isShowChoiceView = false;
			}
		}else if(v == choiceAllView){
			yesChoiceAll.setVisibility(View.VISIBLE);
			yesChoiceshopping.setVisibility(View.GONE);
			yesChoiceEle.setVisibility(View.GONE);
			yesChoicePP.setVisibility(View.GONE);
			yesChoiceYiCard.setVisibility(View.GONE);
			yesChoiceRefued.setVisibility(View.GONE);
			// Clearing the adapters right away removes the old rows from the lists while the new
			// request is pending.
			adapterOne.clear();
			adapterTwo.clear();
			adapterThree.clear();
			paymentChoiceView.setVisibility(View.GONE);
			// "全部", "购物", "壹卡充值" and "退款" send codes that never read sType, so assigning "" here
			// only resets it.
			sType = "";
			titleText.setText("全部");
			getBillList("");
		}else if(v == choiceshoppingView){
			yesChoiceAll.setVisibility(View.GONE);
			yesChoiceshopping.setVisibility(View.VISIBLE);
			yesChoiceEle.setVisibility(View.GONE);
			yesChoicePP.setVisibility(View.GONE);
			yesChoiceYiCard.setVisibility(View.GONE);
			yesChoiceRefued.setVisibility(View.GONE);
			paymentChoiceView.setVisibility(View.GONE);
			adapterOne.clear();
			adapterTwo.clear();
			adapterThree.clear();
			sType = "";
			titleText.setText("购物");
			getBillList("TX11");
		}else if(v == choiceEleView){
			yesChoiceAll.setVisibility(View.GONE);
			yesChoiceshopping.setVisibility(View.GONE);
			yesChoiceEle.setVisibility(View.VISIBLE);
			yesChoicePP.setVisibility(View.GONE);
			yesChoiceYiCard.setVisibility(View.GONE);
			yesChoiceRefued.setVisibility(View.GONE);
			paymentChoiceView.setVisibility(View.GONE);
			adapterOne.clear();
			adapterTwo.clear();
			adapterThree.clear();
			// 缴费 and 话费充值 both send "TX12" and differ only in sType ("008" or "009"), which
			// getBillList passes as billType.
			sType = "008";
			titleText.setText("缴费");
			getBillList("TX12");
		}else if(v == choicePPView){
			yesChoiceAll.setVisibility(View.GONE);
			yesChoiceshopping.setVisibility(View.GONE);
			yesChoiceEle.setVisibility(View.GONE);
			yesChoiceYiCard.setVisibility(View.GONE);
			yesChoiceRefued.setVisibility(View.GONE);
			yesChoicePP.setVisibility(View.VISIBLE);
			paymentChoiceView.setVisibility(View.GONE);
			adapterOne.clear();
			adapterTwo.clear();
			adapterThree.clear();
			sType = "009";
			titleText.setText("话费充值");
			getBillList("TX12");
		}else if(v == paymentYiCardView){
			yesChoiceAll.setVisibility(View.GONE);
			yesChoiceshopping.setVisibility(View.GONE);
			yesChoiceEle.setVisibility(View.GONE);
			yesChoiceYiCard.setVisibility(View.VISIBLE);
			yesChoiceRefued.setVisibility(View.GONE);
			yesChoicePP.setVisibility(View.GONE);
			paymentChoiceView.setVisibility(View.GONE);
			adapterOne.clear();
			adapterTwo.clear();
			adapterThree.clear();
			sType = "";
			titleText.setText("壹卡充值");
			getBillList("YTX1");
		}else if(v == paymentRefuedView){
			yesChoiceAll.setVisibility(View.GONE);
			yesChoiceshopping.setVisibility(View.GONE);
			yesChoiceEle.setVisibility(View.GONE);
			yesChoiceYiCard.setVisibility(View.GONE);
			yesChoiceRefued.setVisibility(View.VISIBLE);
			yesChoicePP.setVisibility(View.GONE);
			paymentChoiceView.setVisibility(View.GONE);
			adapterOne.clear();
			adapterTwo.clear();
			adapterThree.clear();
			sType = "";
			titleText.setText("退款");
			getBillList("TX13");
		}
		
	}

}
