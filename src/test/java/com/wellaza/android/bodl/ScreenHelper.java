package com.wellaza.android.bodl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests do on the screens as a user does: run a screen and the next one it starts, type,
 * tap, pick from a dialog, read texts and list rows, wait for a toast or for every request to be
 * answered, hand a result back, scroll a list to its end, be on Wi-Fi or offline.
 */
public class ScreenHelper {
	/** Runs the screen as its own intent starts it. */
	public static <T extends Activity> T open(Class<T> type) throws Exception {
		return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** Runs the screen on the intent, until what it asked the stand-in for is answered and shown. */
	public static <T extends Activity> T open(Class<T> type, Intent intent) throws Exception {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		return activity;
	}

	/** The next screen started (waiting for it). */
	public static Intent next(Activity from) throws InterruptedException {
		BackendHelper.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	/** The next screen started, after checking which one it is. */
	public static Intent next(Activity from, Class<?> type) throws InterruptedException {
		Intent next = next(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** Runs the next screen started, after checking which one it is. */
	public static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
		return open(type, next(from, type));
	}

	/** The first screen of this type among those started since the last taken (skipping the others). */
	public static Intent started(Activity from, Class<?> type) {
		Intent intent;
		do {
			intent = shadowOf(from).getNextStartedActivity();
		} while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
		assertTrue(type.getName(), intent != null);
		return intent;
	}

	/**
	 * Hands the result of the screen started for one back to the screen that started it (passing
	 * over the screens started for results before it).
	 */
	public static void returnTo(Activity from, Activity picker) throws Exception {
		assertTrue(picker.isFinishing());
		Intent request;
		do {
			request = shadowOf(from).getNextStartedActivityForResult().intent;
		} while (!request.filterEquals(picker.getIntent()));
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		settle();
	}

	/** Waits until every queued request is answered and shown (an answer may queue another). */
	public static void settle() throws Exception {
		do {
			BackendHelper.waitFor(() -> queued() == 0);
			shadowOf(Looper.getMainLooper()).idle();
		} while (queued() > 0);
	}

	private static int queued() {
		Object queue = ReflectionHelpers.getField(TaskManager.getInstance(), "queue");
		return ReflectionHelpers.callInstanceMethod(queue, "getTaskCount");
	}

	/**
	 * A tap as a user makes it, more than FastDoubleClickUtil's 800 ms after the last (its time is
	 * set back rather than waited for).
	 */
	public static void tap(View view) {
		ReflectionHelpers.setStaticField(FastDoubleClickUtil.class, "lastclickTime", 0L);
		assertTrue(view.isClickable());
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void tap(Activity activity, int id) {
		tap(activity.findViewById(id));
	}

	/** Taps the list's row as the list shows it. */
	public static void click(ListView rows, int position) {
		rows.performItemClick(row(rows, position), position, position);
	}

	/** Taps the list's row that shows the text. */
	public static void click(ListView rows, String text) {
		for (int i = 0; i < rows.getCount(); i++) {
			ArrayList<View> found = new ArrayList<>();
			row(rows, i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (found.stream().anyMatch(view -> text.equals(((TextView) view).getText().toString()))) {
				click(rows, i);
				return;
			}
		}
		throw new AssertionError(text + " not listed");
	}

	/** Taps the field that opens a list dialog, picks the item and waits until the field shows it. */
	public static void pick(Activity activity, int id, String item) throws Exception {
		tap(activity, id);
		ShadowAlertDialog dialog = shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(item));
		shows(activity, id, item);
	}

	/** Confirms the dialog shown last. */
	public static void confirm() throws Exception {
		confirm(DialogInterface.BUTTON_POSITIVE);
	}

	/** Taps the button of the dialog shown last, and waits for what it asked. */
	public static void confirm(int button) throws Exception {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		settle();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The shown views with this id under root, in order; lists and grids give their adapters' rows. */
	public static List<View> views(View root, int id) {
		List<View> found = new ArrayList<>();
		if (root instanceof ViewGroup && root.getVisibility() != View.VISIBLE) {
			return found;
		}
		if (root.getId() == id) {
			found.add(root);
		}
		if (root instanceof AdapterView && ((AdapterView<?>) root).getAdapter() != null) {
			AdapterView<?> list = (AdapterView<?>) root;
			for (int i = 0; i < Math.min(list.getAdapter().getCount(), 50); i++) { // a gallery never ends
				found.addAll(views(list.getAdapter().getView(i, null, list), id));
			}
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), id));
			}
		}
		return found;
	}

	public static List<View> views(Activity activity, int id) {
		return views(activity.getWindow().getDecorView(), id);
	}

	/** The texts that the shown views with this id under root show (a list's: each row's), comma-joined. */
	public static String texts(View root, int id) {
		List<String> texts = new ArrayList<>();
		views(root, id).stream().filter(view -> view.getVisibility() == View.VISIBLE)
				.forEach(view -> texts.add(((TextView) view).getText().toString()));
		return String.join(",", texts);
	}

	public static String texts(Activity activity, int id) {
		return texts(activity.getWindow().getDecorView(), id);
	}

	/** Waits until the view shows the text. */
	public static void shows(Activity activity, int id, String text) throws Exception {
		BackendHelper.waitFor(() -> text.equals(text(activity, id)));
	}

	/** Waits for the toast. */
	public static void toast(String text) throws Exception {
		BackendHelper.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The list's row as its adapter builds it. */
	public static View row(ListView rows, int position) {
		return rows.getAdapter().getView(position, null, rows);
	}

	/** Scrolls the list to its last row, as its scroll listener sees it. */
	public static void scrollToEnd(ListView rows) {
		AbsListView.OnScrollListener listener = ReflectionHelpers.getField(rows, "mOnScrollListener");
		int count = rows.getAdapter().getCount();
		listener.onScroll(rows, 0, count, count);
		listener.onScrollStateChanged(rows, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}

	/** On Wi-Fi, or without a network (Robolectric's default network has no type name: the app takes it for none). */
	public static void online(boolean online) {
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(online ? wifi : null);
	}
}
