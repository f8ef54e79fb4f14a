/*
 * Drives the app's sign-in screens end to end under Robolectric and checks what the screens show
 * and what the backend then holds. Each test opens a screen, types into and taps its views,
 * follows the activity that screen starts, and then asserts on backend records and on the shared
 * Session singleton. Login answers arrive asynchronously, so tests wait on Session.isLogin or on a
 * started activity before they assert. The flows covered are login, registration with an SMS code,
 * login-password recovery, the payment password, gesture creation and unlock, an expired session,
 * and the error toasts for wrong input. The gesture tests draw on LockPatternView with synthetic
 * touch events and advance the main looper's clock to get past its delays.
 */
package com.wellaza.android.bodl.activity.auth;

import static com.wellaza.android.bodl.BackendHelper.smsCode;
import static com.wellaza.android.bodl.BackendHelper.user;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.next;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.returnTo;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.toast;
import static com.wellaza.android.bodl.ScreenHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.auth.gesturepwd.GuideGesturePasswordActivity;
import com.wellaza.android.bodl.activity.auth.gesturepwd.UnlockGesturePasswordActivity;
import com.wellaza.android.bodl.activity.address.NelAddresManageActivity;
import com.wellaza.android.bodl.activity.more.ForgetPayPwdActivity;
import com.wellaza.android.bodl.activity.more.SafePageActivity;
import com.wellaza.android.bodl.activity.person.CenterPageActivity;
import com.wellaza.android.bodl.manager.MainApplication;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.view.gesturepwd.LockPatternView;
import com.wellaza.android.framework.utils.Code;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class AuthJobsTest {
	/**
	 * The Session singleton, fetched after the backend starts. Tests read login state, user id,
	 * user name, session id and token from it, and several of them poll its isLogin.
	 */
	private Session session;

	@Before
	public void startBackend() throws Exception {
		// Runs before every test. The tests rely on user u1 (mobile 13800000000, password abc123)
		// and user u2 (13900000000, xyz789) being present at the start.
		BackendHelper.start();
		session = Session.getInstance();
	}

	/**
	 * Fills the mobile and password fields and taps submit, but does not wait for the answer. Each
	 * caller then waits on session.isLogin, a started activity or a toast before it asserts.
	 */
	private static void logIn(LoginActivity login, String mobile, String password) {
		type(login, R.id.login_uname, mobile);
		type(login, R.id.login_pwd, password);
		tap(login, R.id.login_sub);
	}

	@Test
	public void logInFromTheMeTab() throws Exception {
		CenterPageActivity me = open(CenterPageActivity.class);
		tap(me, R.id.login_btn);
		LoginActivity login = follow(me, LoginActivity.class);
		logIn(login, "13800000000", "abc123");
		// The login answer is asynchronous, so an assertion made before isLogin turns true would
		// race it.
		BackendHelper.waitFor(session::isLogin);
		assertEquals("u1", session.getUserId());
		assertEquals("张三", session.getUserName());
		// Backend.user maps the stored session id and token back to a user id. This shows that the
		// backend accepts the session the app kept.
		assertEquals("u1", Backend.user(session.getSessionId(), session.getToken()));
	}

	@Test
	public void registerWithAnSmsCode() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		tap(login, R.id.que_reg);
		RegistActivity regist = follow(login, RegistActivity.class);
		type(regist, R.id.regist_phone_num, "13700000000");
		type(regist, R.id.regist_password_num, "pass123");
		type(regist, R.id.regist_re_password, "pass123");
		((CheckBox) regist.findViewById(R.id.regist_message_checkbox)).setChecked(true);
		tap(regist, R.id.regist_btn);
		// The verification screen starts only after the backend answers the registration request,
		// so follow is called only once a started activity is pending.
		BackendHelper.waitFor(() -> shadowOf(regist).peekNextStartedActivity() != null);
		WriteCodeActivity writeCode = follow(regist, WriteCodeActivity.class);
		// The code is asked for from the backend helper for this mobile number, so the typed code
		// matches the one issued.
		type(writeCode, R.id.code_edit, smsCode(writeCode, "13700000000"));
		tap(writeCode, R.id.regist_btn);
		BackendHelper.waitFor(session::isLogin);
		JSONObject user = user(session.getUserId());
		assertEquals("13700000000", user.getString("mobile"));
		// The stored password is compared as typed, together with the mobile, against the record
		// of the newly logged-in user id.
		assertEquals("pass123", user.getString("password"));
		assertEquals(session.getUserId(), Backend.user(session.getSessionId(), session.getToken()));
	}

	@Test
	public void recoverTheLoginPasswordWithCaptchaSmsAndIdNumber() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		tap(login, R.id.fog_password);
		ForgetPasswordActivity forget = follow(login, ForgetPasswordActivity.class);
		type(forget, R.id.forget_uname, "13800000000");
		// Code.getInstance().getCode() gives the captcha currently expected, so this step passes
		// the captcha check. recoveryChecksCaptchaPhoneSmsCodeAndIdNumber covers a wrong captcha.
		type(forget, R.id.code_edit, Code.getInstance().getCode());
		tap(forget, R.id.forget_sub);
		BackendHelper.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		WriteCodeActivity writeCode = follow(forget, WriteCodeActivity.class);
		type(writeCode, R.id.code_edit, smsCode(writeCode, "13800000000"));
		tap(writeCode, R.id.regist_btn);
		// A right SMS code leads to the ID-number screen, and a right ID number leads to the
		// new-password screen.
		PeopleCodeActivity people = follow(writeCode, PeopleCodeActivity.class);
		type(people, R.id.forget_people_code, "210202198001011238");
		tap(people, R.id.people_code_sub);
		NewPasswordActivity newPassword = follow(people, NewPasswordActivity.class);
		type(newPassword, R.id.new_password_edit, "new456");
		tap(newPassword, R.id.new_pwd_sub);
		// The success toast comes first. The backend record must already hold the new password
		// right after it.
		toast("设置成功，请使用新密码登陆");
		assertEquals("new456", user("u1").getString("password"));
		// After the reset the new-password screen starts the login screen, where the new password
		// now logs u1 in.
		logIn(follow(newPassword, LoginActivity.class), "13800000000", "new456");
		BackendHelper.waitFor(session::isLogin);
		assertEquals("u1", session.getUserId());
	}

	@Test
	public void setThePaymentPasswordAtLoginAndResetIt() throws Exception {
		// u2 has none: the login asks for one first
		LoginActivity login = open(LoginActivity.class);
		logIn(login, "13900000000", "xyz789");
		// u2 has no payment password, so the login screen starts the payment-password screen. The
		// wait covers the asynchronous login answer before follow.
		BackendHelper.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		PayPasswordActivity set = follow(login, PayPasswordActivity.class);
		type(set, R.id.pay_password, "pay456");
		type(set, R.id.con_pay_password, "pay456");
		tap(set, R.id.pay_password_next);
		// Setting the payment password is asynchronous, and the screen finishes only after the
		// backend accepts it.
		BackendHelper.waitFor(set::isFinishing);
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("pay456", user("u2").getString("paymentPwd"));
		// The screen finishes with result code SETPAYMENTPWD. returnTo hands that result to the
		// login screen, and only then does the session hold u2.
		assertEquals(LoginActivity.SETPAYMENTPWD, shadowOf(set).getResultCode());
		returnTo(login, set);
		assertEquals("u2", session.getUserId());

		// u1 forgot it (security page): SMS code and ID number, then a new one
		BackendHelper.login("u1");
		SafePageActivity safe = open(SafePageActivity.class);
		// The forgot-payment-password entry is tapped only after the security page has set the
		// session's authentication flag to "1".
		BackendHelper.waitFor(() -> "1".equals(session.getIsAuthenticate()));
		tap(safe, R.id.forget_pay_pwd_view);
		ForgetPayPwdActivity forget = follow(safe, ForgetPayPwdActivity.class);
		// The code is sent first, and the code then issued for u1's mobile is typed together with
		// u1's ID number.
		tap(forget, R.id.send_code);
		type(forget, R.id.code_edit, smsCode(forget, "13800000000"));
		type(forget, R.id.user_id_edit, "210202198001011238");
		tap(forget, R.id.forget_pay_pwd_sub);
		PayPasswordActivity reset = follow(forget, PayPasswordActivity.class);
		type(reset, R.id.pay_password, "pay789");
		type(reset, R.id.con_pay_password, "pay789");
		tap(reset, R.id.pay_password_next);
		// The reset screen behaves like the setter: it finishes after the backend accepts the new
		// password, and the toast and stored paymentPwd then show pay789.
		BackendHelper.waitFor(reset::isFinishing);
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("pay789", user("u1").getString("paymentPwd"));
	}

	/** Draws a stroke through the cells (row * 3 + column) on the pattern view. */
	private static void draw(LockPatternView view, int... cells) {
		// Each cell is a third of the padded width and height, and every touch lands on a cell's
		// centre. For example, in a 300 px wide view with no padding, cell 5 (row 1, column 2)
		// gets x = 100 * 2.5 = 250 and y = 100 * 1.5 = 150.
		float w = (view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()) / 3f;
		float h = (view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()) / 3f;
		// All events share one timestamp. The first cell gets DOWN and every later cell gets MOVE,
		// so one stroke passes through the cells in the order given.
		long t = SystemClock.uptimeMillis();
		float x = 0, y = 0;
		for (int i = 0; i < cells.length; i++) {
			x = view.getPaddingLeft() + w * (cells[i] % 3 + 0.5f);
			y = view.getPaddingTop() + h * (cells[i] / 3 + 0.5f);
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		// UP is sent at the last cell's point. With no cells, x and y stay 0 and an UP is sent
		// with no DOWN before it.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void createAGestureThenUnlockWithIt() throws Exception {
		BackendHelper.login("u1");
		// the phone is unlocked, no gesture yet: the unlock screen hands over to the guide
		UnlockGesturePasswordActivity first = unlockThePhone();
		assertTrue(first.isFinishing());
		GuideGesturePasswordActivity guide = follow(first, GuideGesturePasswordActivity.class);
		LockPatternView create = (LockPatternView) guide.findViewById(R.id.gesturepwd_create_lockview);
		// The stroke 0,1,2,5,8 is the top row, then down the right column. The first draw only
		// asks for the pattern again (请再次绘制手势密码), and the second, identical draw saves it.
		draw(create, 0, 1, 2, 5, 8);
		assertEquals("请再次绘制手势密码", ((TextView) guide.findViewById(R.id.gesturepwd_create_text)).getText().toString());
		draw(create, 0, 1, 2, 5, 8);
		toast("手势密码设置成功");
		assertTrue(guide.isFinishing());

		// unlocked again: the unlock screen asks for the gesture
		UnlockGesturePasswordActivity unlock = unlockThePhone();
		LockPatternView view = (LockPatternView) unlock.findViewById(R.id.gesturepwd_unlock_lockview);
		TextView head = (TextView) unlock.findViewById(R.id.gesturepwd_unlock_text);
		// Five wrong strokes (0,3,6,7, the left column then right) count the remaining tries down
		// from 4 to 0. Advancing the looper 2 s between draws lets the view's delayed work run
		// before the next stroke.
		for (int i = 1; i <= 5; i++) {
			draw(view, 0, 3, 6, 7);
			assertEquals("密码错误，还可以再输入" + (5 - i) + "次", head.getText().toString());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
		// After the fifth miss the view is disabled for 30 s, and a correct stroke during that
		// time leaves the screen open. Advancing 31 s enables the view again, and the correct
		// stroke then unlocks and finishes the screen.
		toast("您已5次输错密码，请30秒后再试");
		assertFalse(view.isEnabled());
		draw(view, 0, 1, 2, 5, 8);
		assertFalse(unlock.isFinishing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertTrue(view.isEnabled());
		draw(view, 0, 1, 2, 5, 8);
		toast("解锁成功");
		assertTrue(unlock.isFinishing());
	}

	/** The phone is unlocked (ACTION_USER_PRESENT): runs the screen the app's receiver starts. */
	private static UnlockGesturePasswordActivity unlockThePhone() throws Exception {
		// Idling the main looper lets the app's receiver handle ACTION_USER_PRESENT. The intent it
		// starts must name the unlock screen, which is then built from that same intent.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UnlockGesturePasswordActivity.class.getName(), next.getComponent().getClassName());
		return open(UnlockGesturePasswordActivity.class, next);
	}

	@Test
	public void anExpiredSessionLogsOutAndLogsInAgain() throws Exception {
		BackendHelper.login("u1");
		// The backend session is dropped while the app still holds it. The address screen's
		// request is therefore refused, the session is cleared and the login screen is started.
		Backend.logout(session.getSessionId());
		Activity addresses = Robolectric.buildActivity(NelAddresManageActivity.class,
				new Intent().putExtra("fromActivityName", "CenterPageActivity")).setup().get();
		toast("登录状态失效，请重新登录！");
		assertFalse(session.isLogin());
		logIn(follow(addresses, LoginActivity.class), "13800000000", "abc123");
		BackendHelper.waitFor(session::isLogin);
		assertEquals("u1", Backend.user(session.getSessionId(), session.getToken()));
	}

	@Test
	public void aWrongPasswordShowsTheError() throws Exception {
		// abc124 differs from u1's password abc123 in the last character only.
		logIn(open(LoginActivity.class), "13800000000", "abc124");
		toast("帐号或密码错误！");
		assertFalse(session.isLogin());
	}

	@Test
	public void registerRefusesMismatchedPasswordsAndARegisteredPhone() throws Exception {
		RegistActivity regist = open(RegistActivity.class);
		type(regist, R.id.regist_phone_num, "13800000000");
		type(regist, R.id.regist_password_num, "pass123");
		type(regist, R.id.regist_re_password, "pass124");
		((CheckBox) regist.findViewById(R.id.regist_message_checkbox)).setChecked(true);
		tap(regist, R.id.regist_btn);
		// The mismatch toast is read at once, with no wait, unlike the registered-phone refusal
		// that follows.
		assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
		type(regist, R.id.regist_re_password, "pass123");
		tap(regist, R.id.regist_btn);
		// Once the passwords match, the request reaches the backend. 13800000000 already belongs
		// to u1, so the backend refuses it and no screen starts.
		toast("此手机号已注册");
		assertNull(shadowOf(regist).getNextStartedActivity());
	}

	@Test
	public void recoveryChecksCaptchaPhoneSmsCodeAndIdNumber() throws Exception {
		ForgetPasswordActivity forget = open(ForgetPasswordActivity.class);
		type(forget, R.id.forget_uname, "13700000000");
		// Appending x makes the captcha wrong.
		type(forget, R.id.code_edit, Code.getInstance().getCode() + "x");
		tap(forget, R.id.forget_sub);
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.code_edit, Code.getInstance().getCode());
		tap(forget, R.id.forget_sub);
		// 13700000000 is not a user at this point, so the right captcha still gets the
		// unknown-phone toast.
		toast("此手机号不存在");

		type(forget, R.id.forget_uname, "13800000000");
		tap(forget, R.id.forget_sub);
		BackendHelper.waitFor(() -> shadowOf(forget).peekNextStartedActivity() != null);
		WriteCodeActivity writeCode = follow(forget, WriteCodeActivity.class);
		String code = smsCode(writeCode, "13800000000");
		// Picks a six-digit code that always differs from the issued one: 000001 if the issued
		// code is 000000, otherwise 000000.
		type(writeCode, R.id.code_edit, code.equals("000000") ? "000001" : "000000");
		tap(writeCode, R.id.regist_btn);
		assertEquals("验证码有误", ShadowToast.getTextOfLatestToast());
		type(writeCode, R.id.code_edit, code);
		tap(writeCode, R.id.regist_btn);
		PeopleCodeActivity people = follow(writeCode, PeopleCodeActivity.class);
		// An ID number other than the one accepted in the recovery test is refused, and no
		// new-password screen starts.
		type(people, R.id.forget_people_code, "210204199002150026");
		tap(people, R.id.people_code_sub);
		assertEquals("身份证号不正确", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(people).getNextStartedActivity());
	}

	@Test
	public void forgotTheGestureLogsInAndTheNextUnlockAsksForANewOne() throws Exception {
		BackendHelper.login("u1");
		// The gesture is set both in the backend record and in the app's local lock pattern. The
		// cells (0,0),(0,1),(0,2),(1,2) are the stroke 0,1,2,5.
		user("u1").put("gesturepwd", "0125");
		MainApplication.getInstance().getLockPatternUtils().saveLockPattern(Arrays.asList(
				LockPatternView.Cell.of(0, 0), LockPatternView.Cell.of(0, 1), LockPatternView.Cell.of(0, 2), LockPatternView.Cell.of(1, 2)));
		UnlockGesturePasswordActivity unlock = unlockThePhone();
		// The forget link on the unlock screen leads to the login screen.
		tap(unlock, R.id.gesturepwd_unlock_forget);
		LoginActivity login = follow(unlock, LoginActivity.class);
		logIn(login, "13800000000", "abc123");
		next(login, HomePageActivity.class);
		toast("登录成功！");
		assertEquals("u1", Backend.user(session.getSessionId(), session.getToken()));
		// A login made from the forget link leaves the backend gesture empty. The next unlock
		// therefore finishes and starts the guide, as when no gesture exists.
		assertEquals("", user("u1").getString("gesturepwd"));
		// the next unlock asks for a new gesture
		UnlockGesturePasswordActivity again = unlockThePhone();
		assertTrue(again.isFinishing());
		next(again, GuideGesturePasswordActivity.class);
	}
}
