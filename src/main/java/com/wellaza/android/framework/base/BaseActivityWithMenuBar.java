/*
 * Base screen for pages that share a four-tab bottom menu bar. A subclass calls initBottomMenu
 * once its layout holding the menu views is set; that method looks up each tab's layout, icon and
 * label, then marks the given tab as current. Marking a tab first resets all four tabs to the grey
 * icon and colour with their click listeners restored. It then gives the chosen tab its
 * highlighted icon and colour and removes its listener. Tapping any other tab opens that tab's
 * page and finishes this one, and Back asks for confirmation before leaving the app.
 */
package com.wellaza.android.framework.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.assest.AssestPageActivity;
import com.wellaza.android.bodl.activity.more.MorePageActivity;
import com.wellaza.android.bodl.activity.person.CenterPageActivity;

/**
 * 带有菜单栏的活动类
 */
public class BaseActivityWithMenuBar extends BaseActivity {
	int flag = 0;

	private RelativeLayout menuBarHomePageRelativeLayout;
	private RelativeLayout menuBarAssetsRelativeLayout;
	private RelativeLayout menuBarCenterRelativeLayout;
	private RelativeLayout menuBarMoreRelativeLayout;

	private ImageView menuBarHomePageImageView;
	private ImageView menuBarAssetsImageView;
	private ImageView menuBarCenterImageView;
	private ImageView menuBarMoreImageView;

	private TextView menuBarHomePageTextView;
	private TextView menuBarAssetsTextView;
	private TextView menuBarCenterTextView;
	private TextView menuBarMoreTextView;

	/**
	 * All four tab listeners follow the same pattern: open the tab's page, then call finish() so
	 * the current screen is closed rather than left behind the new one.
	 */
	private View.OnClickListener homePageOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			jumpTo(HomePageActivity.class);
			finish();
		}
	};

	private View.OnClickListener assetsOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			jumpTo(AssestPageActivity.class);
			finish();
		}
	};
	
	private View.OnClickListener centerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			jumpTo(CenterPageActivity.class);
			finish();
		}
	};

	private View.OnClickListener moreOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			jumpTo(MorePageActivity.class);
			finish();
		}
	};

	/**
	 * 初始化下面的菜单
	 * 
	 * @param defaultItemNum
	 *            默认菜单
	 */
	public void initBottomMenu(int defaultItemNum) {

		// All twelve lookups must find their views, so the current layout must contain every
		// menu_bar id; changeSelectedTab and clearAllSelectedTab use these fields without null
		// checks, and calling them before this method would hit null fields.
		menuBarHomePageRelativeLayout = (RelativeLayout) findViewById(R.id.menu_bar_home_page_relativelayout);
		menuBarHomePageImageView = (ImageView) findViewById(R.id.menu_bar_home_page_imageview);
		menuBarHomePageTextView = (TextView) findViewById(R.id.menu_bar_home_page_textview);
		menuBarHomePageRelativeLayout
				.setOnClickListener(homePageOnClickListener);

		menuBarAssetsRelativeLayout = (RelativeLayout) findViewById(R.id.menu_bar_assets_relativelayout);
		menuBarAssetsImageView = (ImageView) findViewById(R.id.menu_bar_assets_imageview);
		menuBarAssetsTextView = (TextView) findViewById(R.id.menu_bar_assets_textview);
		menuBarAssetsRelativeLayout.setOnClickListener(assetsOnClickListener);

		menuBarCenterRelativeLayout = (RelativeLayout) findViewById(R.id.menu_bar_center_relativelayout);
		menuBarCenterImageView = (ImageView) findViewById(R.id.menu_bar_center_imageview);
		menuBarCenterTextView = (TextView) findViewById(R.id.menu_bar_center_textview);
		menuBarCenterRelativeLayout
				.setOnClickListener(centerOnClickListener);

		menuBarMoreRelativeLayout = (RelativeLayout) findViewById(R.id.menu_bar_more_relativelayout);
		menuBarMoreImageView = (ImageView) findViewById(R.id.menu_bar_more_imageview);
		menuBarMoreTextView = (TextView) findViewById(R.id.menu_bar_more_textview);
		menuBarMoreRelativeLayout.setOnClickListener(moreOnClickListener);

		// Tab numbers are 1 home, 2 assets, 3 center, 4 more; e.g. initBottomMenu(2) shows the
		// assets tab as current, with its tap disabled, and the other three grey and clickable.
		changeSelectedTab(defaultItemNum);
	}

	/**
	 * 改变下面选择的状态
	 * 
	 * @param pageId
	 *            页面id
	 */
	protected void changeSelectedTab(int pageId) {

		// Clearing first means only one tab ever looks selected, and it re-enables the tab that
		// was current before; a pageId outside 1 to 4 leaves all four tabs unselected and
		// clickable.
		clearAllSelectedTab();

		switch (pageId) {
		case 1:
			menuBarHomePageImageView.setImageBitmap(BitmapFactory
					.decodeResource(this.getResources(),
							R.drawable.home_button_image_y));
			menuBarHomePageTextView.setTextColor(this.getResources().getColor(
					R.color.blue_2fbae8));
			// The current tab gets no listener, so tapping it does not reopen and finish the page
			// already on screen; the same holds for each case below.
			menuBarHomePageRelativeLayout.setOnClickListener(null);
			break;
		case 2:
			menuBarAssetsImageView.setImageBitmap(BitmapFactory
					.decodeResource(this.getResources(),
							R.drawable.assets_button_image_y));
			menuBarAssetsTextView.setTextColor(this.getResources().getColor(
					R.color.blue_2fbae8));
			menuBarAssetsRelativeLayout.setOnClickListener(null);
			break;
		case 3:
			menuBarCenterImageView.setImageBitmap(BitmapFactory
					.decodeResource(this.getResources(),
							R.drawable.center_page_image_y));
			menuBarCenterTextView.setTextColor(this.getResources().getColor(
					R.color.blue_2fbae8));
			menuBarCenterRelativeLayout.setOnClickListener(null);
			break;
		case 4:
			menuBarMoreImageView.setImageBitmap(BitmapFactory.decodeResource(
					this.getResources(), R.drawable.more_page_image_y));
			menuBarMoreTextView.setTextColor(this.getResources().getColor(
					R.color.blue_2fbae8));
			menuBarMoreRelativeLayout.setOnClickListener(null);
			break;
		}
	}

	/**
	 * 消除所有的选择状态
	 */
	protected void clearAllSelectedTab() {
		// 清除所有选择状态
		menuBarHomePageImageView.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.home_button_image));
		menuBarHomePageTextView.setTextColor(this.getResources().getColor(
				R.color.grey_9c9c9c));
		// Each listener is reattached here because changeSelectedTab removed the one on whichever
		// tab was selected before.
		menuBarHomePageRelativeLayout.setOnClickListener(homePageOnClickListener);

		menuBarAssetsImageView.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.assets_button_image));
		menuBarAssetsTextView.setTextColor(this.getResources().getColor(
				R.color.grey_9c9c9c));
		menuBarAssetsRelativeLayout.setOnClickListener(assetsOnClickListener);

		menuBarCenterImageView.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.center_page_image));
		menuBarCenterTextView.setTextColor(this.getResources().getColor(
				R.color.grey_9c9c9c));
		menuBarCenterRelativeLayout.setOnClickListener(centerOnClickListener);

		menuBarMoreImageView.setImageBitmap(BitmapFactory.decodeResource(
				this.getResources(), R.drawable.more_page_image));
		menuBarMoreTextView.setTextColor(this.getResources().getColor(
				R.color.grey_9c9c9c));
		menuBarMoreRelativeLayout.setOnClickListener(moreOnClickListener);
	}

	@Override
	public void onBackPressed() {
		// Back never closes the page directly. It shows a two-button dialog: confirming dismisses
		// it and hands an exit request to goHome4Exit, while cancelling only dismisses it and the
		// page stays.
		AlertDialog.Builder ownerBuilder = new AlertDialog.Builder(this);
		ownerBuilder.setTitle("确定要退出吗？");
		ownerBuilder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The exit request travels as the flag=outApp query on this jaldalin
						// scheme URI.
						goHome4Exit(Uri
								.parse("jaldalin://StartActivity?flag=outApp"));
					}
				});
		ownerBuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		ownerBuilder.create().show();
	}

}
