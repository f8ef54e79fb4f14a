/*
 * Tests the delivery-address screens against a fresh backend logged in as u1. The manage helper
 * opens the list screen as the Me tab does and waits until its list exists and no task runs. rows
 * flattens each row into a "name phone address" line, so a whole list compares as one string.
 * Tests drive long-click deletion with a confirm dialog, adding through the city and community
 * pickers, editing, and the form's own checks. Results are read back from the manage screen after
 * a pause/resume cycle, or from the backend's stored addresses.
 */
package com.wellaza.android.bodl.activity.address;

import static com.wellaza.android.bodl.ScreenHelper.click;
import static com.wellaza.android.bodl.ScreenHelper.confirm;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.returnTo;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.settle;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityChoiceActivity;
import com.wellaza.android.bodl.data.CommunityInfo;
import com.wellaza.android.bodl.manager.Session;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The delivery-address jobs: manage (list, choose, delete), add through the pickers, edit. */
@RunWith(AppTestRunner.class)
public class AddressJobsTest {
	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		// Logs in as u1; the backend keeps addresses per user under that key, as the last test
		// reads.
		BackendHelper.login("u1");
	}

	/** The manage screen as the Me tab opens it, once its list is shown. */
	private static ActivityController<NelAddresManageActivity> manage() throws Exception {
		// The fromActivityName extra mimics the Me tab's launch. setup() takes the screen through
		// create, start and resume.
		ActivityController<NelAddresManageActivity> controller = Robolectric.buildActivity(NelAddresManageActivity.class,
				new Intent().putExtra("fromActivityName", "CenterPageActivity")).setup();
		// Both conditions are needed: the list view must exist, and the loading task must be over
		// before rows are read.
		BackendHelper.waitFor(() -> list(controller.get()) != null && !controller.get().isTaskRunning());
		return controller;
	}

	private static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.nel_address_list_lv);
	}

	/** The list's rows as the screen shows them: "name phone address". */
	private static String rows(Activity activity) {
		ListView list = list(activity);
		StringBuilder rows = new StringBuilder();
		// Counts rows through the adapter, and the row helper supplies each row's view.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = row(list, i);
			rows.append(text(row, R.id.nel_address_name_tv)).append(' ').append(text(row, R.id.nel_address_phone_tv))
					.append(' ').append(text(row, R.id.nel_address_address_tv)).append('\n');
		}
		// Each row ends in a newline, so an empty list yields an empty string.
		return rows.toString();
	}

	@Test
	public void manageListsTheAddressesDefaultFirstAndDeletesOneButNotTheDefault() throws Exception {
		Activity activity = manage().get();
		// Two addresses, with the default one first.
		assertEquals("王明 13800000001 大连星海花园3号楼2单元501\n李华 13800000002 大连中山大厦A座1208\n", rows(activity));

		// Calls the long-click listener directly for row 0 (position and id 0), then confirm()
		// accepts the dialog. The default address is refused.
		list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), row(list(activity), 0), 0, 0);
		confirm();
		assertEquals("当前默认地址不可删除", ShadowToast.getTextOfLatestToast());

		// Row 1 (position and id 1) is not the default, so its deletion goes to the backend.
		list(activity).getOnItemLongClickListener().onItemLongClick(list(activity), row(list(activity), 1), 1, 1);
		confirm();
		// Deletion is asynchronous, so the test waits for the success toast and then for the list
		// to shrink from two rows to one.
		BackendHelper.waitFor(() -> "地址删除成功".equals(ShadowToast.getTextOfLatestToast()));
		BackendHelper.waitFor(() -> list(activity).getAdapter().getCount() == 1);
		assertEquals("王明 13800000001 大连星海花园3号楼2单元501\n", rows(activity));
	}

	@Test
	public void addAnAddressThroughTheCityAndCommunityPickers() throws Exception {
		ActivityController<NelAddresManageActivity> controller = manage();
		Activity manage = controller.get();
		// Kept so the test can check afterwards that adding a non-default address leaves the
		// delivery point alone.
		String point = Session.getInstance().getPersistUserData("pointId");
		manage.findViewById(R.id.nel_address_layout_add_ll).performClick();
		NelAddressAddActivity add = follow(manage, NelAddressAddActivity.class);
		type(add, R.id.nel_address_name_et, "张伟");
		type(add, R.id.nel_address_phone_et, "13900000003");
		type(add, R.id.nel_rec_address_et, "8号楼101");

		add.findViewById(R.id.nel_city_choose_ll).performClick();
		NelCityListActivity cities = follow(add, NelCityListActivity.class);
		ListView cityList = (ListView) cities.findViewById(R.id.nel_city_list_lv);
		// The city list fills asynchronously; two supported cities are expected.
		BackendHelper.waitFor(() -> cityList.getAdapter().getCount() == 2);
		assertNull(ShadowToast.getTextOfLatestToast()); // no 暂不支持当前城市！: no city was asked about
		// The row index comes from the session's supported-city list, so the click follows that
		// list's order rather than a fixed position.
		click(cityList, Session.getInstance().getAllSupportCityNameList().indexOf("大连"));
		// returnTo hands the picker's result back to the add form.
		returnTo(add, cities);
		assertEquals("大连", text(add, R.id.nel_city_name_tv));

		Session.getInstance().setPersistUserData("latitude", ""); // no position stored
		Session.getInstance().setPersistUserData("longitude", "");
		add.findViewById(R.id.nel_point_choose_ll).performClick();
		CommunityChoiceActivity communities = follow(add, CommunityChoiceActivity.class);
		ListView commList = (ListView) communities.findViewById(R.id.comm_search_data_list_view);
		// The adapter is null until the community load finishes, hence the null check before
		// counting its four entries.
		BackendHelper.waitFor(() -> commList.getAdapter() != null && commList.getAdapter().getCount() == 4);
		// the nearest to the default position comes first
		assertEquals("中山大厦", ((CommunityInfo) commList.getAdapter().getItem(0)).getComm_name());
		type(communities, R.id.comm_search_edit, "花园");
		tap(communities, R.id.comm_search_edit_comm_search);
		// settle lets the search's pending work finish; the search then narrows four communities
		// to two.
		settle();
		assertEquals(2, commList.getAdapter().getCount());
		assertEquals("西岗花园", ((CommunityInfo) commList.getAdapter().getItem(0)).getComm_name());
		click(commList, 0);
		returnTo(add, communities);
		assertEquals("西岗花园", text(add, R.id.nel_point_name_tv));

		add.findViewById(R.id.nel_title_right_iv).performClick();
		BackendHelper.waitFor(add::isFinishing);
		assertEquals("地址添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(point, Session.getInstance().getPersistUserData("pointId")); // not the default: delivery stays where it was
		// Pausing and resuming makes the screen load again, and the list then grows from two rows
		// to three, with the new one last.
		controller.pause().resume();
		BackendHelper.waitFor(() -> list(manage).getAdapter().getCount() == 3);
		assertTrue(rows(manage).endsWith("张伟 13900000003 大连西岗花园8号楼101\n"));
	}

	@Test
	public void editAnAddressButNotTheDefault() throws Exception {
		Session.getInstance().setPersistUserData("pointId", "5"); // the default address's point, as the mall keeps it
		ActivityController<NelAddresManageActivity> controller = manage();
		Activity manage = controller.get();
		// Row 0 is the default address, whose point matches the pointId set above, so editing it
		// is refused.
		click(list(manage), 0);
		assertEquals("当前默认地址不可修改", ShadowToast.getTextOfLatestToast());

		click(list(manage), 1);
		// Row 1 opens the same form used for adding, but in edit mode, as its title shows.
		NelAddressAddActivity edit = follow(manage, NelAddressAddActivity.class);
		assertEquals("修改地址", text(edit, R.id.nel_common_title_text));
		type(edit, R.id.nel_address_phone_et, "13900000002");
		type(edit, R.id.nel_rec_address_et, "B座2301");
		edit.findViewById(R.id.nel_title_right_iv).performClick();
		BackendHelper.waitFor(edit::isFinishing);
		assertEquals("地址修改成功", ShadowToast.getTextOfLatestToast());
		// Editing a non-default address leaves the stored pointId at "5".
		assertEquals("5", Session.getInstance().getPersistUserData("pointId"));
		controller.pause().resume();
		// The reload is asynchronous, so the test waits for the edited text before checking the
		// whole row.
		BackendHelper.waitFor(() -> rows(manage).contains("B座"));
		assertTrue(rows(manage).endsWith("李华 13900000002 大连中山大厦B座2301\n"));
	}

	@Test
	public void theFormRefusesAMissingFieldAndTheStandInAMalformedPhone() throws Exception {
		// as CommunityMallPageActivity opens it: the new address becomes the default
		Intent intent = new Intent().putExtra("addFrom", "1");
		NelAddressAddActivity add = Robolectric.buildActivity(NelAddressAddActivity.class, intent).setup().get();
		// On an empty form the missing name is reported first.
		add.findViewById(R.id.nel_title_right_iv).performClick();
		assertEquals("请输入收货人姓名", ShadowToast.getTextOfLatestToast());
		// The community picker is refused while no city has been chosen.
		add.findViewById(R.id.nel_point_choose_ll).performClick();
		assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());

		type(add, R.id.nel_address_name_et, "张伟");
		// A seven-digit phone passes the form itself and is only refused by the backend after
		// submission.
		type(add, R.id.nel_address_phone_et, "1390000");
		type(add, R.id.nel_rec_address_et, "8号楼101");
		// what the pickers hand back (as the test above takes them)
		add.findViewById(R.id.nel_city_choose_ll).performClick();
		// Feeds the pickers' results directly: request 9011 carries the city code and name, and
		// request 9012 carries the community id, name and point id.
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 9011,
				new Intent().putExtra("cityCode", "2102").putExtra("cityName", "大连"));
		add.findViewById(R.id.nel_point_choose_ll).performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, 9012,
				new Intent().putExtra("commId", "13").putExtra("commName", "西岗花园").putExtra("pointId", "7"));
		add.findViewById(R.id.nel_title_right_iv).performClick();
		BackendHelper.waitFor(() -> "网络不给力，请稍候再试！".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the form stays open, and u1 still has only its two stored addresses.
		assertFalse(add.isFinishing());
		assertEquals(2, Backend.data("address").getJSONObject("addresses").getJSONArray("u1").size());
	}
}
