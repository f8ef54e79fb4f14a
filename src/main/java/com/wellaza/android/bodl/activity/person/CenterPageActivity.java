/*
 * Builds the personal-center screen: user name, sign, photo and badge counts for vouchers, unpaid
 * orders, mall orders and unread messages, plus click routing to the related screens. onStart
 * looks up every view again through initView and then fills it. For a logged-in user it either
 * reads cached voucher counts from the session, when NetworkControl.isWAP returns -1, or starts
 * four counting tasks through TaskManager. The tasks answer through LifeHandler into onTaskSuccess
 * or onTaskError, matched by message codes 35, 36, 37 and 71, and three running flags decide when
 * the shared progress indicator is hidden. A logged-out user sees zeroed counts, and every click
 * goes to LoginActivity.
 */
package com.wellaza.android.bodl.activity.person;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.address.NelAddresManageActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.more.UserMsgActivity;
import com.wellaza.android.bodl.activity.person.order.MallOrderListActivity;
import com.wellaza.android.bodl.activity.person.order.OrderListActivity;
import com.wellaza.android.bodl.activity.person.voucherparkage.VoucherPackageListActivity;
import com.wellaza.android.bodl.activity.redbag.RedBagHomeActivity;
import com.wellaza.android.bodl.task.GetNoPayMallOrderNumTask;
import com.wellaza.android.bodl.task.GetNoPayOrderNumTask;
import com.wellaza.android.bodl.task.GetQrcodeNumTask;
import com.wellaza.android.bodl.task.GetUnReadMsgNumTask;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.common.network.NetworkControl;
import com.wellaza.android.framework.utils.ImageHelper;
import com.wellaza.android.framework.utils.MyLogger;

import java.io.UnsupportedEncodingException;

/**
 * 个人中心模块
 */
public class CenterPageActivity extends BaseActivityWithMenuBar implements View.OnClickListener {
	
	private ImageView photoView;
	ImageView msgImage;
	TextView msgNum;
	private Bitmap photo;
	private TextView name;
	private TextView userSign;
	private TextView loginBtn;
	private RelativeLayout noLoginView;
	private RelativeLayout loginUserView;
	private RelativeLayout le_my_address_rl;
	private CenterPageActivity context;
	private LifeHandler lifeHandler;
	private GetQrcodeNumTask getQrcodeNumTask;
	private GetNoPayOrderNumTask getNoPayOrderNumTask;
	private GetNoPayMallOrderNumTask getNoPayMallOrderNumTask;
	private GetUnReadMsgNumTask getUnReadMsgNumTask;
	/**
	 * Set in runningTask and cleared by the matching success or error branch; with the next two
	 * flags it keeps the progress visible until all three counting tasks have answered. The
	 * unread-message task has no flag.
	 */
	private boolean getQrcodeNumTaskRunning = false;
	private boolean getNoPayOrderNumTaskRunning = false;
	private boolean getNoPayMallOrderNumTaskRunning = false;
	private RelativeLayout myGroupForm;
	private RelativeLayout mySpotForm;
	private RelativeLayout myMarketForm;
	private RelativeLayout myColl;
	private RelativeLayout mySub;
	private RelativeLayout myGroup;
	private RelativeLayout mySpot;
	private TextView mySubMuch;
	private TextView mySpotMuch;
	private TextView myGroupFormMuch;
	private TextView mySpotFormMuch;
	private TextView myMarketFormMuch;
	private RelativeLayout red_bag_lin;
	private ImageView sex_img;

	@Override
	protected void onResume() {
		setTitle("我的");
		super.onResume();
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.center_page_activity);
		System.out.println("################BaseActivity :"+this.getClass().getSimpleName());
		lifeHandler = new LifeHandler(this);
		context = this;
		initBottomMenu(3);
		// The tasks are created once here and reused by every runningTask call from onStart; all
		// four get the same true argument.
		getQrcodeNumTask = new GetQrcodeNumTask(lifeHandler, context,true);
		getNoPayOrderNumTask = new GetNoPayOrderNumTask(lifeHandler, context,true);
		getNoPayMallOrderNumTask = new GetNoPayMallOrderNumTask(lifeHandler, context,true);
		getUnReadMsgNumTask = new GetUnReadMsgNumTask(lifeHandler, context,true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// initView must run first, because the branches below write into the counter views it
		// looks up.
		initView();
		if( session.isLogin()){
			int result;
			result = NetworkControl.isWAP(getBaseContext());
			// Only -1 uses the cached counts and skips the network; every other result runs the
			// four tasks.
			switch( result ){
			case -1: 
				 String tuanStr =  session.getPersistUserData("voucher_package_group");
				String spotsStr =  session.getPersistUserData("voucher_package_spots");
				// A missing or empty voucher_package_group entry shows 0; otherwise the cached
				// groupQrcodeNum is capped, e.g. 150 shows 99+ and 42 shows 42, and a null count
				// is set as is.
				if( tuanStr == null || "".equals(tuanStr)){
					mySubMuch.setText("0");
				}else{
					String groupQrcodeNum =  session.getPersistUserData("groupQrcodeNum");
					if( groupQrcodeNum != null && Integer.parseInt(groupQrcodeNum ) > 99 ){
						mySubMuch.setText("99+");
					}else{
						mySubMuch.setText(groupQrcodeNum);
					}
				}
				if( spotsStr == null || "".equals(spotsStr)){
					mySpotMuch.setText("0");
				}else{
					String spotQrcodeNum =  session.getPersistUserData("spotQrcodeNum");
					if(spotQrcodeNum != null && Integer.parseInt(spotQrcodeNum ) > 99 ){
						mySpotMuch.setText("99+");
					}else{
						mySpotMuch.setText(spotQrcodeNum);
					}
				}
				// This branch refreshes only the two voucher counts; the order counts and the
				// message count keep whatever the views already showed.
				break;
			default:
				runningTask();
				break;
			}
			String photoStr = session.getPic();
			// The stored picture string is turned into bytes and decoded to a bitmap; null or
			// empty falls back to the default icon, and an encoding error leaves the previous
			// image in place.
			if(!"".equals(photoStr)&&photoStr!=null){
				try {
					photo = ImageHelper.getBitmapFromByte(ImageHelper.StringToByte(photoStr));
					photoView.setImageBitmap(photo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}else{
				photoView.setImageDrawable(this.getResources().getDrawable(R.drawable.defult_psn_icon));
			}
		}else{
			// When logged out, the default photo and zero counts replace anything left in the
			// views from an earlier logged-in visit.
			photoView.setImageDrawable(this.getResources().getDrawable(R.drawable.defult_psn_icon));
			name.setText("");
			mySubMuch.setText("0");
			mySpotMuch.setText("0");
			myGroupFormMuch.setText("0");
			mySpotFormMuch.setText("0");
			myMarketFormMuch.setText("0");
			msgNum.setText("0");
		}
		
		
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		photoView = (ImageView) this.findViewById(R.id.user_photo);
		name = (TextView) this.findViewById(R.id.user_neckname);
		sex_img = (ImageView) this.findViewById(R.id.sex_img);
		if( session.isLogin()){
			name.setText(session.getUserName());
			// Sex code 1 selects the woman icon; any other value, including null, selects the man
			// icon.
			if("1".equals(session.getSex())){
				sex_img.setImageResource(R.drawable.woman);
			}else{
				sex_img.setImageResource(R.drawable.man);
			}
		}
		userSign = (TextView) this.findViewById(R.id.user_sign);
		if( session.isLogin()){
			// A null sign shows only the label; when logged out the sign text is not set at all.
			if( session.getPsnSign() == null )
				userSign.setText("个性签名：");
			else
				userSign.setText("个性签名："+session.getPsnSign());
		}
		//个人信息
		loginUserView = (RelativeLayout)this.findViewById(R.id.my_center_View);
		loginUserView.setOnClickListener(this);
		//收藏
		myColl = (RelativeLayout)this.findViewById(R.id.my_coll);
		myColl.setOnClickListener(this);
		//用户未登陆背景
		noLoginView = (RelativeLayout) this.findViewById(R.id.user_not_login_view);
		//去登陆
		loginBtn = (TextView) this.findViewById(R.id.login_btn);
		loginBtn.setOnClickListener(this);
		// The not-logged-in overlay is shown or hidden on each onStart, so a login made on another
		// screen updates it on return.
		if( !session.isLogin()){
			noLoginView.setVisibility(View.VISIBLE);
		}else{
			noLoginView.setVisibility(View.GONE);
		}
		//我的团购单
		myGroupForm = (RelativeLayout)this.findViewById(R.id.my_group_form);
		myGroupForm.setOnClickListener(this);
		//我的景区票单
		mySpotForm = (RelativeLayout)this.findViewById(R.id.my_spot_form);
		mySpotForm.setOnClickListener(this);
		//我的商城订单
		myMarketForm = (RelativeLayout)this.findViewById(R.id.my_market_form);
		myMarketForm.setOnClickListener(this);
		//我的团购券包
		myGroup = (RelativeLayout)this.findViewById(R.id.my_group);
		myGroup.setOnClickListener(this);
		//我的景区券包
		mySpot = (RelativeLayout)this.findViewById(R.id.my_spot);
		mySpot.setOnClickListener(this);
		//我的缴款
		mySubMuch = (TextView)this.findViewById(R.id.my_sub_much);
		mySpotMuch = (TextView)this.findViewById(R.id.my_spot_much);
		myGroupFormMuch = (TextView)this.findViewById(R.id.my_group_form_much);
		mySpotFormMuch = (TextView)this.findViewById(R.id.my_spot_form_much);
		myMarketFormMuch = (TextView)this.findViewById(R.id.my_market_form_much);
		mySub = (RelativeLayout)this.findViewById(R.id.my_sub);
		mySub.setOnClickListener(this);
		//消息界面
		msgImage = (ImageView)this.findViewById(R.id.center_title_image);
		msgImage.setOnClickListener(this);
		msgNum = (TextView)this.findViewById(R.id.center_title_num);
		//收货地址
		le_my_address_rl = (RelativeLayout)this.findViewById(R.id.le_my_address_rl);
		le_my_address_rl.setOnClickListener(this);
		//红包
		red_bag_lin = (RelativeLayout)this.findViewById(R.id.red_bag_lin);
		red_bag_lin.setOnClickListener(this);
	}
	
	/**
	 * Marks all three tracked tasks as running before any is queued, so an early reply cannot find
	 * another flag still false and hide the progress too soon. Each task then gets its endpoint,
	 * signing and session settings, and a message code that its handler branch matches.
	 */
	private void runningTask(){
		super.showProgress();
		getQrcodeNumTaskRunning = true;
		getNoPayOrderNumTaskRunning = true;
		getNoPayMallOrderNumTaskRunning = true;
		getQrcodeNumTask.setMothed("order/getQrcodeNum");
		getQrcodeNumTask.setRSA(false);
		getQrcodeNumTask.setSign(true);
		getQrcodeNumTask.setHasSession(true);
		getQrcodeNumTask.setResultRSA(false);
		getQrcodeNumTask.setMessageWhat(35);
		
		getNoPayOrderNumTask.setMothed("order/getNoPayOrderNum");
		getNoPayOrderNumTask.setRSA(false);
		getNoPayOrderNumTask.setSign(true);
		getNoPayOrderNumTask.setHasSession(true);
		getNoPayOrderNumTask.setResultRSA(false);
		getNoPayOrderNumTask.setMessageWhat(36);
		
		getNoPayMallOrderNumTask.setMothed("mall/getNoPayOrderNum");
		getNoPayMallOrderNumTask.setRSA(false);
		getNoPayMallOrderNumTask.setSign(true);
		getNoPayMallOrderNumTask.setHasSession(true);
		getNoPayMallOrderNumTask.setResultRSA(false);
		getNoPayMallOrderNumTask.setMessageWhat(37);
		
		getUnReadMsgNumTask.setMothed("msg/getContentCountOfUnread");
		getUnReadMsgNumTask.setRSA(false);
		getUnReadMsgNumTask.setSign(true);
		getUnReadMsgNumTask.setHasSession(true);
		getUnReadMsgNumTask.setResultRSA(false);
		getUnReadMsgNumTask.setMessageWhat(71);
		
		// The four tasks are queued back to back, and each reply branch checks the other two flags
		// rather than relying on an order of replies.
		TaskManager.getInstance().addTask(getQrcodeNumTask);
		TaskManager.getInstance().addTask(getNoPayOrderNumTask);
		TaskManager.getInstance().addTask(getNoPayMallOrderNumTask);
		TaskManager.getInstance().addTask(getUnReadMsgNumTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		MyLogger.logD("com.wellaza.android.jaldalin", "onTaskSuccess:"+msg.what);
		Bundle bundle = msg.getData();
		// Code 35 carries both voucher counts; each is shown as is up to 99 and as 99+ above, and
		// a missing key leaves that badge unchanged.
		if(msg.what == 35){
			getQrcodeNumTaskRunning = false;
			if( bundle.getString("groupQrcodeNum") != null ){
				if( Integer.parseInt(bundle.getString("groupQrcodeNum")) > 99 ){
					mySubMuch.setText("99+");
				}else{
					mySubMuch.setText(bundle.getString("groupQrcodeNum"));
				}
			}
			if( bundle.getString("spotQrcodeNum") != null){
				if( Integer.parseInt(bundle.getString("spotQrcodeNum")) > 99 ){
					mySpotMuch.setText("99+");
				}else{
					mySpotMuch.setText(bundle.getString("spotQrcodeNum"));
				}
			}
			// The progress is hidden only when this was the last of the three tracked tasks to
			// finish.
			if( !getNoPayOrderNumTaskRunning && !getNoPayMallOrderNumTaskRunning)
				hideProgress();
		}else if(msg.what == 36){
			// Code 36 fills the unpaid group and spot order counts with the same 99+ cap.
			getNoPayOrderNumTaskRunning = false;
			if( bundle.getString("groupNoPayOrderNum")!= null){
				if( Integer.parseInt(bundle.getString("groupNoPayOrderNum")) > 99 ){
					myGroupFormMuch.setText("99+");
				}else{
					myGroupFormMuch.setText(bundle.getString("groupNoPayOrderNum"));
				}
			}
			if( bundle.getString("spotNoPayOrderNum")!=null){
				if( Integer.parseInt(bundle.getString("spotNoPayOrderNum")) > 99 ){
					mySpotFormMuch.setText("99+");
				}else{
					mySpotFormMuch.setText(bundle.getString("spotNoPayOrderNum"));
				}
			}
			if( !getQrcodeNumTaskRunning && !getNoPayMallOrderNumTaskRunning)
				hideProgress();
		}else if(msg.what == 37){
			// Code 37 fills the unpaid mall order count with the same cap.
			getNoPayMallOrderNumTaskRunning = false;
			if( bundle.getString("noPayOrderNum")!=null){
				if( Integer.parseInt(bundle.getString("noPayOrderNum")) > 99 ){
					myMarketFormMuch.setText("99+");
				}else{
					myMarketFormMuch.setText(bundle.getString("noPayOrderNum"));
				}
			}
			if( !getQrcodeNumTaskRunning && !getNoPayOrderNumTaskRunning)
				hideProgress();				
		}else if( msg.what==71){
			// The unread count is shown without the 99+ cap, and this reply never touches the
			// progress flags.
			String count = bundle.getString("data");
			msgNum.setText(count);
		}
	}

	@Override
	public void onTaskError(Message msg) {
		// Errors reset the related badges to 0 and clear the flag so the progress can still be
		// hidden; an error for code 71 has no branch, so the message badge keeps its value.
		if(msg.what == 35){
			getQrcodeNumTaskRunning = false;
			
			mySubMuch.setText("0");
			mySpotMuch.setText("0");
			if( !getNoPayOrderNumTaskRunning && !getNoPayMallOrderNumTaskRunning)
				hideProgress();
		}else if(msg.what == 36){
			getNoPayOrderNumTaskRunning = false;
			
			myGroupFormMuch.setText("0");
			mySpotFormMuch.setText("0");
			if( !getQrcodeNumTaskRunning && !getNoPayMallOrderNumTaskRunning)
				hideProgress();
		}else if(msg.what == 37){
			getNoPayMallOrderNumTaskRunning = false;
			myMarketFormMuch.setText("0");
			if( !getQrcodeNumTaskRunning && !getNoPayOrderNumTaskRunning)
				hideProgress();
		}
	} 
	
	
	public void onClick(View v) {
		// Without a login every click, whatever the view, opens LoginActivity tagged with
		// fromActivityName CenterPageActivity.
		if( !session.isLogin() ){
			Bundle d = new Bundle();
			d.putString("fromActivityName", "CenterPageActivity");
			this.jumpTo(LoginActivity.class,d);
		}else{
			if( v == myColl ){
				//进入我的收藏
				this.jumpTo(CollectionListActivity.class);
			}else if( v == loginBtn ){
				Bundle d = new Bundle();
				d.putString("fromActivityName", "CenterPageActivity");
				this.jumpTo(LoginActivity.class, d);
			}else if( v == myGroupForm ){
				Bundle data = new Bundle();
				// OrderListActivity gets type 1 for the group order row and 2 for the spot order
				// row.
				data.putString("type", "1");
				this.jumpTo(OrderListActivity.class,data);
			}else if( v == mySpotForm ){
				Bundle data = new Bundle();
				data.putString("type", "2");
				this.jumpTo(OrderListActivity.class,data);
			}else if( v == myMarketForm ){
				Bundle data = new Bundle();
				// The mall order list opens with orderStatus 1.
				data.putInt("orderStatus", 1);
				this.jumpTo(MallOrderListActivity.class,data);
			}else if( v == myGroup ){
				Bundle data = new Bundle();
				data.putString("qrCodeType", "1");//(1.tuan)
				this.jumpTo(VoucherPackageListActivity.class,data);
			}else if( v == mySpot ){
				Bundle data = new Bundle();
				data.putString("qrCodeType", "2");//(2.spot)
				this.jumpTo(VoucherPackageListActivity.class,data);
			}else if( v == loginUserView ){
				this.jumpTo(UserMsgActivity.class);
			}else if( v == mySub ){
				this.jumpTo(CenterPaymentListActivity.class);
			}else if( v==msgImage){
				this.jumpTo(MessageListActivity.class);
			}else if( v== le_my_address_rl){
				// Repeats the outer login check; when logged in, the address screen opens with the
				// same fromActivityName tag.
				if( !session.isLogin() ){
					Bundle d = new Bundle();
					d.putString("fromActivityName", "CenterPageActivity");
					this.jumpTo(LoginActivity.class,d);
					return;
				}
				Bundle d = new Bundle();
				d.putString("fromActivityName", "CenterPageActivity");
				jumpTo(NelAddresManageActivity.class, d);
			}
			// The red-bag check sits outside the else-if chain, so it is tested after every
			// logged-in click; only a click on red_bag_lin matches it.
			if( v == red_bag_lin ){
				if( !session.isLogin() ){
					Bundle d = new Bundle();
					d.putString("fromActivityName", "CenterPageActivity");
					this.jumpTo(LoginActivity.class,d);
					return;
				}else{
					Bundle d = new Bundle();
					d.putString("fromActivityName", "CenterPageActivity");
					this.jumpTo(RedBagHomeActivity.class, d);
				}
			}
		}
	}
}
