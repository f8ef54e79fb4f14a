/*
 * Serves as the common base for the app's screens. It builds one of eight custom title-bar layouts
 * with back, share, collect, reload, gift or confirm handlers, starts other activities, and shows
 * or hides one progress dialog. The lifecycle callbacks report page start and end to MobclickAgent
 * under the title field, and tell PushManager when the activity starts and stops. Share content
 * comes from a map given to setShareHashMap, which showOnekeyshare uses for one share and then
 * drops. The taskRunning flag is set by showProgress and cleared by hideProgress, and the
 * MessageProcessor callbacks read it or close the dialog.
 */
package com.wellaza.android.framework.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.baidu.android.pushservice.PushManager;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.StartActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.receiver.ActionReceiver;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.view.BaseProgressDialog;
import com.wellaza.android.framework.base.view.MyToast;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * Subclasses build their window with initCommonParam instead of calling setContentView themselves,
 * because the custom title feature has to be requested before the content view is set.
 */
public class BaseActivity extends Activity implements MessageProcessor {
	/**
	 * The only id that onCreateDialog handles; showProgress and removeDialog in hideProgress both
	 * go through it.
	 */
	private static final int PROGRESS_DIALOG_ID = 0;
	/**
	 * Used only as the page name for MobclickAgent. A call such as setTitle("x") binds to this
	 * String overload rather than Activity.setTitle(CharSequence), so it does not change the
	 * window title.
	 */
	private String title;
	public void setTitle(String title)
	{
		this.title = title;
	}
	
	/**
	 * A string resource id, turned into text each time the dialog is built or refreshed.
	 */
	private int progressDialogMessage;
	/**
	 * Points at whichever dialog is active, whether built by onCreateDialog or onCreateNewDialog,
	 * and is null when none is active.
	 */
	private AlertDialog currentProgress;
	private BaseActivity baseActivityContext;
	
	/**
	 * Static, so every instance shares it. initImagePath sets it, and it is null if that method
	 * failed.
	 */
	public static String TEST_IMAGE;
    private static final String FILE_NAME = "pic_beauty_on_sofa.jpg";
	
	private TextView titleBarTitleTextview;
	private ImageView titleBarBackImageview;
	protected ImageView titleBarCollectImageview;
	private ImageView titleBarShareImageview;
	private TextView titleBarCancelTextview;
	private ImageView titleBarReloadImageview;
	/**
	 * Assigned only for title type 6, so it stays null for every other type.
	 */
	private ImageView titleBarGiftTextview;
	private TextView titleBarConfirmTextview;
	/**
	 * Read by initCommonParam for type 7, so it must be set before that call to be used there; the
	 * setter also attaches it straight to the view.
	 */
	private View.OnClickListener confirmOnClickListener;
	private View.OnClickListener giftOnClickListener;
	/**
	 * Keys read are "title", "text", "imageUrl" and "clickFlag". The map is used once and then set
	 * back to null by showOnekeyshare.
	 */
	private HashMap<String,String> shareHashMap;
	private boolean taskRunning;

	public Session session = Session.getInstance();

	/**
	 * Sets a default message so that onCreateDialog always has a valid resource id, even if no
	 * subclass sets one.
	 */
	public BaseActivity() {
		setProgressDialogMessage(R.string.progressMessageDefault);
	}

	//实现返回按钮监听
    private View.OnClickListener defaultBackOnClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
			finish();
		}
    };
    //实现分享按钮监听
    private View.OnClickListener defaultShareOnClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
			showOnekeyshare(null, false);
		}
    };
    //实现gift按钮监听
    private View.OnClickListener defaultGiftOnClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
		}
    };
    //实现收藏按钮监听
    private View.OnClickListener defaultCollectOnClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{
		}
    };
    //实现刷新按钮监听
    private View.OnClickListener defaultReloadOnClickListener = new View.OnClickListener(){
		public void onClick(View v)
		{			
		}
    };
    
	/**
	 * Read only when the dialog is built, so a change takes effect only after hideProgress has
	 * removed the old dialog.
	 */
	private boolean cancelable = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		baseActivityContext = this;
		System.out.println("################BaseActivity :"+getClass().getSimpleName());
		if(session == null)
		{
			session.initialize(PreferenceManager.getDefaultSharedPreferences(this));
		}
			
	}

	@Override
	@Deprecated
	public boolean process(Message msg) {
		return false;
	}

	public void onLoadMoreAppear(View view) {
	}

	public void onLoadMoreClick(View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Sets ActionReceiver back to its manifest-declared enabled state on every resume;
		// DONT_KILL_APP keeps the process alive while the component state changes.
		PackageManager pm = getPackageManager();
		ComponentName compName =
		new ComponentName(getApplicationContext(),ActionReceiver.class); 
		pm.setComponentEnabledSetting(compName, PackageManager.COMPONENT_ENABLED_STATE_DEFAULT, PackageManager.DONT_KILL_APP);
		
		// If setTitle was never called, null is passed as the page name.
		MobclickAgent.onPageStart(title);
		MobclickAgent.onResume(this);	
	}

    /**
     * Paired with activityStoped in onStop, so PushManager sees each start matched by a stop.
     */
    protected void onStart() {
        super.onStart();
        PushManager.activityStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PushManager.activityStoped(this);
    }

	@Override
	protected void onPause() {
		super.onPause();
		
		// Must receive the same title as onPageStart. Changing the title between resume and pause
		// leaves the two reports unmatched.
		MobclickAgent.onPageEnd(title);
		MobclickAgent.onPause(this);	
	}

	/**
	 * Empty hooks; nothing in this class calls them.
	 */
	protected void applicationDidEnterForeground(){}
	protected void applicationDidEnterBackground(){}

	/*
	 * 分享功能
	 */
    protected void showOnekeyshare(String platform, boolean silent) {
    	String title,text,imageUrl;
    	if(shareHashMap != null)
    	{
    		title = shareHashMap.get("title");
    		if(title == null || "".equals(title))
    		{
    			title = "欢迎使用迪e生活！";
    		}
    		text = shareHashMap.get("text");
    		if(text == null || "".equals(text))
    		{
    			text = "欢迎使用迪e生活！";
    		}
    		text = text + "http://download.example/app.html";
    		
    		imageUrl = shareHashMap.get("imageUrl");

    	}else
    	{
    		title = "欢迎使用迪e生活！";
    		text = title+"http://download.example/app.html";
    	}    
    	
        OnekeyShare oks = new OnekeyShare();
        // 分享时Notification的图标和文字
		oks.setNotification(R.drawable.logo_image, getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		oks.setTitleUrl("http://download.example/app.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
        // Only whether a "clickFlag" entry exists matters, not its value. Any non-null value, even
        // "false", skips setUrl.
        String clickFlag = null;
        if(shareHashMap != null)
        {
        	clickFlag = shareHashMap.get("clickFlag");
        }
        if(clickFlag == null)
        {	
        	oks.setUrl("http://download.example/app.html");		
        }
		
		// site是分享此内容的网站名称，仅在QQ空间使用，否则可以不提供
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用，否则可以不提供
		oks.setSiteUrl("http://download.example/app.html");
        oks.setSilent(silent);
		// With a null platform the user chooses from a list; with a named platform the share goes
		// straight to it.
		if(platform != null) {
			oks.setPlatform(platform);
		}
		// 这个回调用于对不同平台定制分享内容
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
		// The map is cleared and dropped after show(), so the next share uses the defaults unless
		// setShareHashMap is called again. Because the same object is stored, clear() also empties
		// the caller's map.
		if(shareHashMap != null) {
			shareHashMap.clear();
		}
		shareHashMap = null;
    }

	/**
	 * Writes the logo as a JPEG at quality 100 into the ShareSDK cache path, but only when the
	 * file is missing, so an existing file is reused as it is. Any Throwable on the way leaves
	 * TEST_IMAGE null.
	 */
	public void initImagePath() {
		try {
			String cachePath = cn.sharesdk.framework.utils.R.getCachePath(this, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			File file = new File(TEST_IMAGE);
			if (!file.exists()) {
			    file.createNewFile();
			    Bitmap pic = BitmapFactory.decodeResource(getResources(), R.drawable.logo_image);
			    FileOutputStream fos = new FileOutputStream(file);
			    pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			    fos.flush();
			    fos.close();
			}
		} catch(Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}

	/**
	 * Keeps the caller's map itself, not a copy.
	 */
	protected void setShareHashMap(HashMap<String, String> shareHashMap) {
		this.shareHashMap = shareHashMap;		
	}

	/**
	 * Needs titleBarGiftTextview, which exists only after initCommonParam with type 6; any other
	 * order throws NullPointerException.
	 */
	protected void setGiftOnClickListener(
			android.view.View.OnClickListener giftOnClickListener) {
		this.giftOnClickListener = giftOnClickListener;
		titleBarGiftTextview.setOnClickListener(giftOnClickListener);
	}

	/**
	 * Needs titleBarConfirmTextview, which only type 7 of initCommonParam assigns.
	 */
	protected void setConfirmOnClickListener(
			android.view.View.OnClickListener confirmOnClickListener) {
		this.confirmOnClickListener = confirmOnClickListener;
		titleBarConfirmTextview.setOnClickListener(confirmOnClickListener);		
	}

	/**
	 * requestWindowFeature has to come before setContentView, and setFeatureInt after it. Types 1
	 * and 8 show only a title. Types 2 to 7 add a back button that falls back to finish(). Type 5
	 * wires its cancel text to the reload listener. Types 6 and 7 take their gift and confirm
	 * listeners from fields, not from parameters.
	 */
	protected void initCommonParam(int type, int mainLayout, String titleName, 
	    View.OnClickListener paramBackOnClickListener, View.OnClickListener paramShareOnClickListener, 
	    View.OnClickListener paramCollectOnClickListener, View.OnClickListener paramReloadOnClickListener) 
	{
		//在设置主view前设置共通view
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(mainLayout);	
		//根据TYPE设置标题栏
		switch(type)
		{
			case 1:			
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar);   
				titleBarTitleTextview = (TextView) findViewById(R.id.title_bar_textview);
				titleBarTitleTextview.setText(titleName);
				break;
			case 2:			
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar2);   
				titleBarTitleTextview = (TextView) findViewById(R.id.title_bar2_textview);
				titleBarTitleTextview.setText(titleName);
				titleBarBackImageview = (ImageView) findViewById(R.id.title_bar2_back);
				if(paramBackOnClickListener != null)
				  titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
				else  //null ,use default listener
				  //初始化返回按钮监听
			      titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
				break;
			case 3:
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar3);   
				titleBarTitleTextview = (TextView) findViewById(R.id.title_bar3_textview);
				titleBarTitleTextview.setText(titleName);
				titleBarBackImageview = (ImageView) findViewById(R.id.title_bar3_back);			
				if(paramBackOnClickListener != null)
					  titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
					else  //null ,use default listener
					  //初始化返回按钮监听
				      titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
				titleBarShareImageview = (ImageView) findViewById(R.id.title_bar3_share);
				if(paramShareOnClickListener != null)
				  titleBarShareImageview.setOnClickListener(paramShareOnClickListener);
				else  //null ,use default listener
				  //初始化分享按钮监听
				  titleBarShareImageview.setOnClickListener(defaultShareOnClickListener);				  
				titleBarCollectImageview = (ImageView) findViewById(R.id.title_bar3_collect);
				if(paramCollectOnClickListener != null)
				  titleBarCollectImageview.setOnClickListener(paramCollectOnClickListener);
				else  //null ,use default listener
				  //初始化收藏按钮监听
				titleBarCollectImageview.setOnClickListener(defaultCollectOnClickListener);
				break;
			case 4:
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar4);   
				titleBarTitleTextview = (TextView) findViewById(R.id.title_bar4_textview);
				titleBarTitleTextview.setText(titleName);
				titleBarBackImageview = (ImageView) findViewById(R.id.title_bar4_back);			
				if(paramBackOnClickListener != null)
				  titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
				else  //null ,use default listener
				  //初始化返回按钮监听
			      titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
				titleBarReloadImageview = (ImageView) findViewById(R.id.title_bar4_reload);
				if(paramReloadOnClickListener != null)
				  titleBarReloadImageview.setOnClickListener(paramReloadOnClickListener);
				else  //null ,use default listener
				  //初始化刷新按钮监听
				  titleBarReloadImageview.setOnClickListener(defaultReloadOnClickListener);
				break;
			case 5:
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar5);   
				titleBarTitleTextview = (TextView) findViewById(R.id.title_bar5_textview);
				titleBarTitleTextview.setText(titleName);
				titleBarBackImageview = (ImageView) findViewById(R.id.title_bar5_back);			
				if(paramBackOnClickListener != null)
				  titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
				else  //null ,use default listener
				  //初始化返回按钮监听
			      titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
				titleBarCancelTextview = (TextView) findViewById(R.id.title_bar5_cancel);
				if(paramReloadOnClickListener != null)
				  titleBarCancelTextview.setOnClickListener(paramReloadOnClickListener);
				else  //null ,use default listener
				  //初始化取消按钮监听
				  titleBarCancelTextview.setOnClickListener(defaultReloadOnClickListener);
				break;
			case 6:		
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar6);   
				titleBarTitleTextview = (TextView) findViewById(R.id.title_bar6_textview);
				titleBarTitleTextview.setText(titleName);
				titleBarBackImageview = (ImageView) findViewById(R.id.title_bar6_back);
				if(paramBackOnClickListener != null)
				  titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
				else  //null ,use default listener
				  //初始化返回按钮监听
			      titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
				titleBarGiftTextview = (ImageView) findViewById(R.id.title_bar6_gift);	
				if(giftOnClickListener != null)
				  titleBarGiftTextview.setOnClickListener(giftOnClickListener);
				else  //null ,use default listener
					  titleBarGiftTextview.setOnClickListener(defaultGiftOnClickListener);
				break;
			case 7:
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title_bar7);   
				titleBarTitleTextview = (TextView) findViewById(R.id.title_bar7_textview);
				titleBarTitleTextview.setText(titleName);
				titleBarBackImageview = (ImageView) findViewById(R.id.title_bar7_back);			
				if(paramBackOnClickListener != null)
				  titleBarBackImageview.setOnClickListener(paramBackOnClickListener);
				else  //null ,use default listener
				  //初始化返回按钮监听
			      titleBarBackImageview.setOnClickListener(defaultBackOnClickListener);
				titleBarConfirmTextview = (TextView) findViewById(R.id.title_bar7_confirm);
				// With no confirm listener set, tapping confirm opens the share sheet, because the
				// default share listener is used here.
				if(confirmOnClickListener != null)
				  titleBarConfirmTextview.setOnClickListener(confirmOnClickListener);
				else  //null ,use default listener
				  //初始化确认按钮监听
				  titleBarConfirmTextview.setOnClickListener(defaultShareOnClickListener);
				break;			
			case 8:
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.home_title_bar);   
				titleBarTitleTextview = (TextView) findViewById(R.id.title_bar8_textview);
				titleBarTitleTextview.setText(titleName);
				break;
			// Any other type requests the custom title but sets no layout, and every title-bar
			// field stays null.
			default:
				break;
		}		
				 	   
	}
	
	/*
	 * 跳转到并杀死从跳转起始的所有activity
	 * */
	protected void jumpTo(Class<? extends Activity> targetActivity) {
		Intent jumpIntent = new Intent(this,targetActivity);
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		   | Intent.FLAG_ACTIVITY_SINGLE_TOP
		   | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(jumpIntent);
	}
	
	/**
	 * Without SINGLE_TOP, a standard-mode target that already exists is finished and created again
	 * below the cleared activities. This activity then finishes as well.
	 */
	protected void jumpToHome(Class<? extends Activity> targetActivity) {
		Intent jumpIntent = new Intent(this,targetActivity);
		jumpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(jumpIntent);
		finish();
	}
	
	/*
	 * 跳转到首页，并在首页销毁该跳转起始到首页之间所有页面
	 * */
	protected void goHome4Exit(Uri data) {
		Intent intent = new Intent(this, StartActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setData(data);
		startActivity(intent);
		finish();
	}
	
	//跳转结束后返回activity
	protected void jumpToForResult(Class<? extends Activity> targetActivity, int requestCode) {
		jumpTo(targetActivity,null,requestCode);
	}
	
	//跳转结束后返回activity
	protected void jumpToForResult(Class<? extends Activity> targetActivity, Bundle data, int requestCode) {
		jumpTo(targetActivity,data,requestCode);
	}

	protected void jumpTo(Class<? extends Activity> targetActivity, Bundle data) {
		jumpTo(targetActivity, data, -1);
	}
	
	/**
	 * request -1 means no result. For example, jumpTo(X, b) passes -1 and uses startActivity,
	 * while jumpToForResult(X, 0) passes 0 and uses startActivityForResult with request code 0.
	 */
	protected void jumpTo(Class<? extends Activity> targetActivity, Bundle data, int request) {
		Intent intent = new Intent(this, targetActivity);
		if (data != null) {
			intent.putExtras(data);
		}
		if(request > -1){
			startActivityForResult(intent, request);
		}else{
			startActivity(intent);
		}
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setProgressDialogMessage(int progressDialogMessage) {
		this.progressDialogMessage = progressDialogMessage;
	}
	
	/**
	 * Managed dialog callback. showDialog calls it only the first time per id, until removeDialog
	 * discards the dialog, so message and cancelable changes apply only to a newly built dialog.
	 * Other ids return null.
	 */
	protected Dialog onCreateDialog(int id) {
		BaseProgressDialog dialog = null;
		switch (id) {
		case PROGRESS_DIALOG_ID:
			dialog = new BaseProgressDialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			dialog.setMessage(getString(progressDialogMessage));
			dialog.setIndeterminate(true);
			if (cancelable)
				dialog.setCancelable(true);
			else
				dialog.setCancelable(false);
			currentProgress = dialog;
			break;
		}
		return dialog;
	}
	private AlertDialog mDialog ;
	/**
	 * show() comes before setContentView so that the custom layout replaces the content the alert
	 * installs when it is first shown. The dialog is kept in mDialog so hideProgress can dismiss
	 * it.
	 */
	protected AlertDialog onCreateNewDialog() {
		mDialog = new AlertDialog.Builder(this).create();
		mDialog.show();
		mDialog .setContentView(R.layout.loading_process_dialog_color);
		currentProgress = mDialog;
		return mDialog;
	}

	/**
	 * If a dialog is already showing, only its message is refreshed, so repeated calls never stack
	 * dialogs. A dialog that exists but is hidden is torn down first and then rebuilt.
	 */
	public void showProgress() {
		if (currentProgress != null) {
			if (currentProgress.isShowing()) {
				currentProgress.setMessage(getString(progressDialogMessage));
				return;
			} else {
				hideProgress();
			}
		}

		setTaskRunning(true);
		showDialog(PROGRESS_DIALOG_ID);
	}

	/**
	 * Resets the flag and both dialog references, so the next showProgress always builds a fresh
	 * dialog. With no dialog present, only the flag and the fields change.
	 */
	public void hideProgress() {
		setTaskRunning(false);
		removeDialog(PROGRESS_DIALOG_ID);
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
		currentProgress = null;
	}

	@Override
	public void setTaskRunning(boolean taskRunning) {
		this.taskRunning = taskRunning;
	}
	
	public boolean isTaskRunning() {
		return this.taskRunning;
	}

	/**
	 * Shows the toast only while a task is marked as running, and does not close the progress
	 * dialog.
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		if (isTaskRunning()) {
			MyToast.getToast(this, "执行成功").show();
		}		
	}

	/**
	 * Closes the progress dialog, ends and clears the session, then opens LoginActivity.
	 * "fromActivityName" is always BaseActivity's own simple name, not the subclass name.
	 */
	@Override
	public void onTaskAuthFail() {
		hideProgress();
		MyToast.getToast(this, "登录状态失效，请重新登录！").show();
		session.logout();
		session.clear();
		Bundle bundle = new Bundle();
		bundle.putString("fromActivityName", BaseActivity.class.getSimpleName());
		jumpTo(LoginActivity.class,bundle);
	}

	@Override
	public void onTaskError(Message msg) {
		hideProgress();
		MyToast.getToast(this, "网络不给力，请稍候再试！").show();;
	}

	/**
	 * Handled the same way as onTaskError: the dialog closes and the same network toast is shown.
	 */
	@Override
	public void NullMsg() {
		hideProgress();
		MyToast.getToast(this, "网络不给力，请稍候再试！").show();;
	}
	
	/**
	 * Writes fixed location, city code and city name into the session, then calls save() once
	 * after all five values are set.
	 */
	protected void setDefultLocationInfo(){
		session.setPersistUserData("latitude", "38.927676");
		session.setPersistUserData("longitude", "121.651293");
		session.setPersistUserData("address", "辽宁省大连市中山广场");
		session.saveCityCode("2102");
		session.saveCityName("大连");
		session.save();
	}
}
