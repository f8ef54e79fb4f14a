/*
 * Displays the signed-in user's account details from the session and routes taps on the picture,
 * signature, verification, nickname and gender rows to their edit screens. The fields are
 * refreshed in onResume, so edits made on those screens show up on return. When no one is signed
 * in, every field is blanked. In that state the signature, verification, nickname and gender rows
 * send the user to LoginActivity, with this screen's name in the bundle.
 */
package com.wellaza.android.bodl.activity.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.ImageHelper;

import java.io.UnsupportedEncodingException;

/**
 * 账户信息
 */
public class UserMsgActivity extends BaseActivity implements View.OnClickListener{
	/**个人图像布局**/
	private RelativeLayout userPictureView;
	/**个人图像**/
	private ImageView userPicture;
	
	/**用户名**/
	private TextView userName;
	/**用户昵称**/
	private TextView nickName;
	/**用户昵称布局**/
	private RelativeLayout nameView;
	/**用户性别**/
	private TextView sex;
	/**用户性别布局**/
	private RelativeLayout sexView;
	
	/**用户个性签名布局**/
	private RelativeLayout userSignView;
	/**用户签名**/
	private TextView userSign;
	
	/**用户认证布局**/
	private RelativeLayout userAuthView;
	/**用户认证**/
	private TextView userAuth;
	/**绑定手机**/
	private TextView bindPhone;
	
	/**
	 * Holds the last decoded picture; if decoding throws, the previous bitmap is shown, or null
	 * the first time.
	 */
	Bitmap photo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.user_msg_activity, getString(R.string.user_msg_title_text), null, null, null, null);
		
		
		initView();
	}
	@Override
	protected void onResume() {
		setTitle("账户信息");
		super.onResume();
		if(session.isLogin()){
			userName.setText(session.getMobile());
			
			nickName.setText(session.getUserName());
			
			// Gender code "1" shows female and "2" shows male; any other value, including null,
			// leaves the field blank.
			if("1".equals(session.getSex())){
				sex.setText("女");
			}else if("2".equals(session.getSex())){
				sex.setText("男");
			}else{
				sex.setText("");
			}
			
			userSign.setText(session.getPsnSign());
			
			// Unverified ("0") makes the verification and nickname rows tappable, and verified
			// ("1") locks both. Any other value keeps whatever clickable state the rows already
			// had.
			if("0".equals(session.getIsAuthenticate())){
				userAuth.setText("立即认证");
				userAuthView.setClickable(true);
				nameView.setClickable(true);
				
			}else if("1".equals(session.getIsAuthenticate())){
				userAuth.setText("已认证");
				userAuthView.setClickable(false);
				nameView.setClickable(false);
			}
			
			
			// 手机号中间四位隐藏
			String bindPhoneStr;
			// Masks the middle digits. For "12345678901", characters 0–2 and 7–10 are kept, giving
			// "123****8901". Anything shorter than 11 characters shows only "****", and characters
			// past the eleventh are dropped.
			if(session.getMobile().length() < 11){
				bindPhoneStr = "****";
			}else{
				bindPhoneStr = session.getMobile().substring(0,3) + "****" + 
					session.getMobile().substring(7,11);
			}
			
			bindPhone.setText(bindPhoneStr);
			
			String photoStr = session.getPic();
			// An empty or null picture string falls back to the default icon; otherwise
			// ImageHelper turns the string into bytes and decodes them into a bitmap.
			if("".equals(photoStr) || photoStr == null){
				userPicture.setImageDrawable(getResources().getDrawable(R.drawable.defult_psn_icon));
			}else{
				try {
					photo = ImageHelper.getBitmapFromByte(ImageHelper.StringToByte(photoStr));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				userPicture.setImageBitmap(photo);
			}
		}else{
			userName.setText("");
			nickName.setText("");
			sex.setText("");
			userSign.setText("");
			userAuth.setText("");
			userAuthView.setClickable(false);
			bindPhone.setText("");
			userPicture.setImageDrawable(getResources().getDrawable(R.drawable.defult_psn_icon));
		}
	}
	
	public void initView(){
		userPictureView = (RelativeLayout) findViewById(R.id.user_message_picture_view);
		userPictureView.setOnClickListener(this);
		userPicture = (ImageView) findViewById(R.id.user_message_picture);
		
		userName = (TextView) findViewById(R.id.user_name);
		
		nickName = (TextView) findViewById(R.id.user_nick_name);
		
		sex = (TextView) findViewById(R.id.user_sex);
		
		userSignView = (RelativeLayout) findViewById(R.id.user_sign_view);
		userSignView.setOnClickListener(this);
		userAuth = (TextView) findViewById(R.id.user_auth);
		userSign = (TextView) findViewById(R.id.user_sign);
		userAuthView = (RelativeLayout) findViewById(R.id.user_auth_view);
		userAuthView.setOnClickListener(this);
		bindPhone = (TextView) findViewById(R.id.bind_phone);
		
		nameView = (RelativeLayout) findViewById(R.id.user_nick_name_view);
		nameView.setOnClickListener(this);
		
		sexView = (RelativeLayout) findViewById(R.id.user_sex_view);
		sexView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The picture row is the only one that opens its screen without a sign-in check.
		if(v == userPictureView){
			jumpTo(PhotoActivity.class);
		}else if(v == userSignView){
			if(session.isLogin()){
				jumpTo(UserSignActivity.class);
			}else{
				Bundle d =new Bundle();
				d.putString("fromActivityName", "UserMsgActivity");
				jumpTo(LoginActivity.class, d);
			}
		}else if(v == userAuthView){
			if(session.isLogin()){
				jumpTo(UserAuthActivity.class);
			}else{
				Bundle d =new Bundle();
				d.putString("fromActivityName", "UserMsgActivity");
				jumpTo(LoginActivity.class, d);
			}
		}else if(v == nameView){
			if(session.isLogin()){
				Bundle d = new Bundle();
				d.putString("changeFlag", "name");
				jumpTo(ChangeNameOrSexActivity.class, d);
			}else{
				Bundle d =new Bundle();
				d.putString("fromActivityName", "UserMsgActivity");
				jumpTo(LoginActivity.class, d);
			}
		}else if(v == sexView){
			if(session.isLogin()){
				Bundle d = new Bundle();
				d.putString("changeFlag", "sex");
				jumpTo(ChangeNameOrSexActivity.class, d);
			}else{
				Bundle d =new Bundle();
				d.putString("fromActivityName", "UserMsgActivity");
				jumpTo(LoginActivity.class, d);
			}
		}
	}
	
}
