/*
 * Drives the More tab and the account, security, help and feedback screens it opens, end to end
 * under Robolectric against a local backend started before each test. Each test opens or follows
 * screens, types and taps, then waits on BackendHelper.waitFor for an asynchronous outcome, such
 * as a screen finishing or the session changing, before it checks toasts, view text and the
 * backend's stored user or "more" data. Logged-in state lives in the shared Session singleton, so
 * tests that need an account go through logIn first. Tests of refused input also check that stored
 * data stayed as it was.
 */
package com.wellaza.android.bodl.activity.more;

import static com.wellaza.android.bodl.BackendHelper.smsCode;
import static com.wellaza.android.bodl.BackendHelper.user;
import static com.wellaza.android.bodl.ScreenHelper.confirm;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.toast;
import static com.wellaza.android.bodl.ScreenHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.activity.auth.WriteCodeActivity;
import com.wellaza.android.bodl.activity.person.CenterPageActivity;
import com.wellaza.android.bodl.manager.Session;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class MoreJobsTest {
	/**
	 * The same singleton the screens update, so tests can wait on its login state and read its
	 * session id and token.
	 */
	private Session session;

	@Before
	public void startBackend() throws Exception {
		// Runs before each test; the refusal test's checks that the name, signature and feedback
		// list are unchanged depend on the values the backend starts with.
		BackendHelper.start();
		session = Session.getInstance();
	}

	/** Logs in from the More tab's button; returns the tab as it shows then. */
	private MorePageActivity logIn(String mobile, String password) throws Exception {
		MorePageActivity more = open(MorePageActivity.class);
		// The button shows the login label only while nobody is logged in, so this also fails if a
		// session is left over.
		assertEquals("登录", text(more, R.id.go_out_login));
		tap(more, R.id.go_out_login);
		LoginActivity login = follow(more, LoginActivity.class);
		type(login, R.id.login_uname, mobile);
		type(login, R.id.login_pwd, password);
		tap(login, R.id.login_sub);
		// The login request is asynchronous; without this wait the tab below could be built while
		// still logged out.
		BackendHelper.waitFor(session::isLogin);
		// Opened anew because the first instance was created before login and still shows the
		// logged-out state.
		return open(MorePageActivity.class);
	}

	/**
	 * Fetches the code the backend issued for that number via smsCode and submits it; both
	 * password changes that use this helper are made on that number's account.
	 */
	private static void enterSmsCode(WriteCodeActivity screen) throws Exception {
		type(screen, R.id.code_edit, smsCode(screen, "13800000000"));
		tap(screen, R.id.regist_btn);
	}

	@Test
	public void changeNameSexSignatureAndAvatar() throws Exception {
		// Logs in as the account the backend stores as "u2", whose record is checked near the end.
		MorePageActivity more = logIn("13900000000", "xyz789");
		tap(more, R.id.user_head_view);
		UserMsgActivity account = follow(more, UserMsgActivity.class);
		assertEquals("李四", text(account, R.id.user_nick_name));
		// The bound phone is shown with its middle four digits masked.
		assertEquals("139****0000", text(account, R.id.bind_phone));
		assertEquals("立即认证", text(account, R.id.user_auth));
		tap(account, R.id.user_auth_view);
		UserAuthActivity auth = follow(account, UserAuthActivity.class);
		// The submit leads, possibly through other screens, to a WebViewActivity whose webURL
		// contains "webpay/page"; the wait keeps polling until that one is started.
		tap(auth, R.id.bind_card_sub);
		BackendHelper.waitFor(() -> { // past the payment-password screen that u2's login opened
			// Each poll takes the next started intent off the queue, so unrelated intents are
			// dropped; null means nothing new yet and the poll returns false.
			Intent next = shadowOf(auth).getNextStartedActivity();
			return next != null && next.getComponent().getClassName().equals(WebViewActivity.class.getName())
					&& next.getStringExtra("webURL").contains("webpay/page");
		});

		tap(account, R.id.user_nick_name_view);
		ChangeNameOrSexActivity name = follow(account, ChangeNameOrSexActivity.class);
		type(name, R.id.change_name_edit, "李小四");
		tap(name, R.id.change_name_sub_btn);
		// The save is asynchronous and the screen finishes once it is done, so the toast is read
		// only after this wait.
		BackendHelper.waitFor(name::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		tap(account, R.id.user_sex_view);
		ChangeNameOrSexActivity sex = follow(account, ChangeNameOrSexActivity.class);
		// The sex screen has no submit button; choosing a radio button starts the save, which is
		// why the wait follows directly.
		tap(sex, R.id.boy);
		BackendHelper.waitFor(sex::isFinishing);

		tap(account, R.id.user_sign_view);
		UserSignActivity sign = follow(account, UserSignActivity.class);
		type(sign, R.id.user_sign_edit, "今天也要加油");
		tap(sign, R.id.set_sign_btn);
		BackendHelper.waitFor(sign::isFinishing);
		assertEquals("更新成功", ShadowToast.getTextOfLatestToast());

		tap(account, R.id.user_message_picture_view);
		PhotoActivity photo = follow(account, PhotoActivity.class);
		tap(photo, R.id.photo_take);
		// Robolectric records the camera intent instead of launching a camera; its action is
		// checked before a result is faked.
		Intent camera = shadowOf(photo).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The fake result carries a 320 by 240 bitmap in the "data" extra, the key camera apps use
		// for a capture's thumbnail.
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)));
		BackendHelper.waitFor(photo::isFinishing);
		assertEquals("头像更换成功", ShadowToast.getTextOfLatestToast());

		// Checks the backend record itself, not just the screens: sex is stored as "2" and shown
		// below as the male label.
		JSONObject u2 = user("u2");
		assertEquals("李小四", u2.getString("uname"));
		assertEquals("2", u2.getString("sex"));
		assertEquals("今天也要加油", u2.getString("psnSign"));
		// Reopened so each screen reads the updated values rather than what it showed when first
		// created.
		account = open(UserMsgActivity.class);
		assertEquals("李小四", text(account, R.id.user_nick_name));
		assertEquals("男", text(account, R.id.user_sex));
		assertEquals("今天也要加油", text(account, R.id.user_sign));
		more = open(MorePageActivity.class);
		assertEquals("李小四", text(more, R.id.user_nick));
		Bitmap head = ((BitmapDrawable) ((ImageView) more.findViewById(R.id.user_head)).getDrawable()).getBitmap();
		// The stored avatar is shown 200 pixels wide although a 320-wide picture was sent, so the
		// shown width comes from the stored image, not the captured one.
		assertEquals(200, head.getWidth());
		CenterPageActivity me = open(CenterPageActivity.class);
		assertEquals("李小四", text(me, R.id.user_neckname));
		assertEquals("个性签名：今天也要加油", text(me, R.id.user_sign));
		assertTrue(((ImageView) me.findViewById(R.id.user_photo)).getDrawable() instanceof BitmapDrawable);

		// the server keeps the picture: it is there after logging in again
		tap(more, R.id.go_out_login);
		// Accepts the logout confirmation dialog; the session ends only after it.
		confirm();
		BackendHelper.waitFor(() -> !session.isLogin());
		// Logging in again makes the tab load the avatar afresh from the server.
		more = logIn("13900000000", "xyz789");
		head = ((BitmapDrawable) ((ImageView) more.findViewById(R.id.user_head)).getDrawable()).getBitmap();
		assertEquals(200, head.getWidth());
	}

	@Test
	public void changeTheLoginAndPaymentPasswords() throws Exception {
		// Logs in as "u1", whose stored login and payment passwords are checked after each change.
		MorePageActivity more = logIn("13800000000", "abc123");
		tap(more, R.id.user_safe_view);
		SafePageActivity safe = follow(more, SafePageActivity.class);

		tap(safe, R.id.change_login_pwd_view);
		ChangePwdActivity login = follow(safe, ChangePwdActivity.class);
		type(login, R.id.now_password_edit, "abc123");
		type(login, R.id.change_new_password_edit, "abc456");
		tap(login, R.id.change_new_pwd_sub);
		// The change screen finishes and hands over to the SMS code screen; the stored password is
		// checked only after the code is entered.
		BackendHelper.waitFor(login::isFinishing);
		enterSmsCode(follow(login, WriteCodeActivity.class));
		toast("修改成功");
		assertEquals("abc456", user("u1").getString("password"));

		tap(safe, R.id.change_pay_pwd_view);
		ChangePwdActivity pay = follow(safe, ChangePwdActivity.class);
		type(pay, R.id.now_password_edit, "pay123");
		type(pay, R.id.change_new_password_edit, "pay456");
		tap(pay, R.id.change_new_pwd_sub);
		BackendHelper.waitFor(pay::isFinishing);
		enterSmsCode(follow(pay, WriteCodeActivity.class));
		// The payment change's success text ends with a different mark from the login one.
		toast("修改成功！");
		assertEquals("pay456", user("u1").getString("paymentPwd"));
	}

	@Test
	public void helpAboutAndAgreementShowTheirTexts() throws Exception {
		// Help and about pages need no login.
		MorePageActivity more = open(MorePageActivity.class);
		tap(more, R.id.user_help_view);
		HelpPageActivity help = follow(more, HelpPageActivity.class);
		tap(help, R.id.pwds_ques);
		HelpDescPageActivity topic = follow(help, HelpDescPageActivity.class);
		assertEquals(">账户安全", text(topic, R.id.help_tag_qure_text));
		ExpandableListView list = (ExpandableListView) topic.findViewById(R.id.expandable_id);
		assertEquals(3, list.getExpandableListAdapter().getGroupCount());
		// Child 2 of the list is the third group's header row, the one clicked below.
		TextView question = (TextView) list.getChildAt(2);
		assertEquals("为什么连e生活有两个密码？", question.getText().toString());
		// Clicking a group row toggles it; idling the main looper runs the work posted by the
		// click before isGroupExpanded is checked.
		list.performItemClick(question, 2, list.getItemIdAtPosition(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.isGroupExpanded(2));
		// The answer view is built straight from the adapter for group 2, child 0, rather than
		// looked up among the list's laid-out children.
		TextView answer = (TextView) list.getExpandableListAdapter().getChildView(2, 0, true, null, list);
		assertTrue(answer.getText().toString().startsWith("连e生活有登录、支付两个密码。"));

		tap(more, R.id.collent_message_view);
		AboutJaldaLinActivity about = follow(more, AboutJaldaLinActivity.class);
		assertEquals("版本号：v2.30", text(about, R.id.about_version));
		tap(about, R.id.about_agreement);
		AgreementActivity agreement = follow(about, AgreementActivity.class);
		ArrayList<View> shown = new ArrayList<>();
		// findViewsWithText matches any view whose text contains the phrase, so exactly one view
		// must hold the agreement's opening clause.
		agreement.getWindow().getDecorView().findViewsWithText(shown, "一、您在注册时须提供真实", View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, shown.size());
	}

	@Test
	public void sendFeedback() throws Exception {
		MorePageActivity more = logIn("13800000000", "abc123");
		tap(more, R.id.user_opinion_view);
		UserSubMessageActivity feedback = follow(more, UserSubMessageActivity.class);
		type(feedback, R.id.user_sub_msg_edit, "希望增加夜间模式");
		tap(feedback, R.id.user_sub_msg_btn);
		BackendHelper.waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// Backend keeps feedback in a "feedback" array; with none there before this test, index 0
		// is the entry just sent.
		JSONObject sent = Backend.data("more").getJSONArray("feedback").getJSONObject(0);
		assertEquals("u1", sent.getString("uid"));
		assertEquals("希望增加夜间模式", sent.getString("context"));
	}

	@Test
	public void logOutEndsTheSessionAndLoginIsAskedAgain() throws Exception {
		MorePageActivity more = logIn("13800000000", "abc123");
		// Kept so that after logout the backend can be asked whether this session id and token
		// still resolve to a user.
		String sid = session.getSessionId(), token = session.getToken();
		assertEquals("安全退出", text(more, R.id.go_out_login));
		tap(more, R.id.go_out_login);
		confirm();
		BackendHelper.waitFor(() -> !session.isLogin());
		// After logout the tab goes straight to the login screen.
		follow(more, LoginActivity.class);
		assertNull(Backend.user(sid, token));

		more = open(MorePageActivity.class);
		// A fresh tab shows the logged-out placeholder instead of a nickname.
		assertEquals("您还没有登录哦", text(more, R.id.user_nick));
		tap(more, R.id.user_safe_view);
		follow(more, LoginActivity.class);
		tap(more, R.id.user_opinion_view);
		// The security row sends a logged-out user straight to login, while the feedback row first
		// opens the feedback screen, which then forwards to login.
		follow(follow(more, UserSubMessageActivity.class), LoginActivity.class);
	}

	@Test
	public void emptyNameOverlongSignatureAndEmptyFeedbackAreRefused() throws Exception {
		// Logs in without the UI, since only the validation on each screen is under test.
		BackendHelper.login("u1");
		// The "changeFlag" extra set to "name" puts the shared name or sex screen in name mode.
		ChangeNameOrSexActivity name = Robolectric.buildActivity(ChangeNameOrSexActivity.class,
				new Intent().putExtra("changeFlag", "name")).setup().get();
		// Two spaces are treated as empty content.
		type(name, R.id.change_name_edit, "  ");
		tap(name, R.id.change_name_sub_btn);
		assertEquals("不能提交空内容", ShadowToast.getTextOfLatestToast());

		UserSignActivity sign = open(UserSignActivity.class);
		// The signature is the ten-character run repeated five times plus one more character, 51
		// in all, one past the limit of 50.
		type(sign, R.id.user_sign_edit, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
		tap(sign, R.id.set_sign_btn);
		assertEquals("您输入的签名超过字数限制50，请重新输入", ShadowToast.getTextOfLatestToast());

		UserSubMessageActivity feedback = open(UserSubMessageActivity.class);
		type(feedback, R.id.user_sub_msg_edit, " ");
		tap(feedback, R.id.user_sub_msg_btn);
		assertEquals("不能提交空内容", ShadowToast.getTextOfLatestToast());
		// No screen finishes on refused input, and the backend record and feedback list stay as
		// they were.
		assertFalse(name.isFinishing() || sign.isFinishing() || feedback.isFinishing());
		assertEquals("张三", user("u1").getString("uname"));
		assertEquals("天天好心情", user("u1").getString("psnSign"));
		assertTrue(Backend.data("more").getJSONArray("feedback").isEmpty());
	}

	@Test
	public void wrongOldPasswordsAndIdNumberAreRefused() throws Exception {
		MorePageActivity more = logIn("13800000000", "abc123");
		tap(more, R.id.user_safe_view);
		SafePageActivity safe = follow(more, SafePageActivity.class);
		tap(safe, R.id.change_login_pwd_view);
		ChangePwdActivity login = follow(safe, ChangePwdActivity.class);
		// The old password differs from the real one by its last digit.
		type(login, R.id.now_password_edit, "abc124");
		type(login, R.id.change_new_password_edit, "abc456");
		tap(login, R.id.change_new_pwd_sub);
		// The login and payment screens report a wrong old password with different texts.
		toast("原密码验证失败！");

		tap(safe, R.id.change_pay_pwd_view);
		ChangePwdActivity pay = follow(safe, ChangePwdActivity.class);
		type(pay, R.id.now_password_edit, "pay124");
		type(pay, R.id.change_new_password_edit, "pay456");
		tap(pay, R.id.change_new_pwd_sub);
		toast("密码校验失败！");
		assertFalse(login.isFinishing() || pay.isFinishing());

		// The forgot-payment-password path gets a correct SMS code but an ID number the backend
		// does not match, so it must stop at a toast and start no screen.
		tap(safe, R.id.forget_pay_pwd_view);
		ForgetPayPwdActivity forget = follow(safe, ForgetPayPwdActivity.class);
		tap(forget, R.id.send_code);
		type(forget, R.id.code_edit, smsCode(forget, "13800000000"));
		type(forget, R.id.user_id_edit, "210202198001011239");
		tap(forget, R.id.forget_pay_pwd_sub);
		assertEquals("身份证号码错误", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(forget).getNextStartedActivity());
		// Neither password changed after the refused attempts.
		assertEquals("abc123", user("u1").getString("password"));
		assertEquals("pay123", user("u1").getString("paymentPwd"));
	}

	@Test
	public void upToDateTheVersionRowAndItsTapSaySo() throws Exception {
		MorePageActivity more = open(MorePageActivity.class);
		// An empty update note on the row means no newer version is offered.
		assertEquals("", text(more, R.id.update_message_text));
		tap(more, R.id.version_updata_view);
		assertEquals("已经是最新版本了", ShadowToast.getTextOfLatestToast());
		// The tap only toasts; no download or other screen is started.
		assertNull(shadowOf(more).getNextStartedActivity());
	}
}
