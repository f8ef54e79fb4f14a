package com.wellaza.android.bodl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (not a test; `mvn -B -q test -Dtest=StartApp`): starts the backend
 * stand-in, launches the manifest's launcher activity as a phone does, follows the start to the
 * home page (through the guide pages on a first start) and prints what each screen shows.
 */
@RunWith(AppTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		System.out.println("backend stand-in: " + BackendHelper.start());
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity start = open(launch);
		View guide = start.findViewById(R.id.guide_views);
		BackendHelper.waitFor(() -> guide.isShown() || shadowOf(start).peekNextStartedActivity() != null);
		if (guide.isShown()) {
			show(start);
			System.out.println("(tapping the guide's button)");
			start.findViewById(R.id.guide_third_image_btn).performClick();
		}
		BackendHelper.waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
		Activity home = open(shadowOf(start).getNextStartedActivity());
		ViewGroup banner = home.findViewById(R.id.pages_image);
		BackendHelper.waitFor(() -> banner.getChildCount() > 0);
		show(home);
		System.out.println("banner: " + banner.getChildCount() + " ads");
		int blue = home.getResources().getColor(R.color.blue_2fbae8);
		for (int tab : new int[] { R.id.menu_bar_home_page_textview, R.id.menu_bar_assets_textview,
				R.id.menu_bar_center_textview, R.id.menu_bar_more_textview }) {
			TextView text = home.findViewById(tab);
			if (text.getCurrentTextColor() == blue) {
				System.out.println("selected tab: " + text.getText());
			}
		}
	}

	/** Starts the activity that the intent names, as the system does. */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static void show(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName() + " (title: " + activity.getTitle() + ")");
		texts(activity.getWindow().getDecorView());
	}

	/** Prints the texts of the shown TextViews, in layout order. */
	private static void texts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
