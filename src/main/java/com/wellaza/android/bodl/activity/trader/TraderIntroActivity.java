/*
 * Shows a trader's name, rating and introduction text, all read from intent extras in onCreate,
 * and draws the rating as star images. There is no network request, so the screen shows exactly
 * what the caller passed; TraderInfoDescActivity passes the traderName, traderStars and
 * traderIntro keys.
 */
package com.wellaza.android.bodl.activity.trader;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.view.StarImage;

public class TraderIntroActivity extends BaseActivity {

	private TextView traderName, star, contents;
	private LinearLayout starsView;
	private TraderIntroActivity mContext;
	/**
	 * Filled from the extras before initView runs; they stay null when the intent has no extras.
	 */
	private String name, starNum, intro;

	@Override
	protected void onResume() {
		this.setTitle("商家介绍");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.trader_intro_activity,
				"商家介绍", null, null, null, null);
		mContext = this;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			name = data.getString("traderName");
			starNum = data.getString("traderStars");
			intro = data.getString("traderIntro");
		}
		this.initView();
	}

	public void initView() {
		traderName = (TextView) findViewById(R.id.trader_name);
		traderName.setText(name);
		star = (TextView) findViewById(R.id.scro);
		star.setText(starNum);
		contents = (TextView) findViewById(R.id.trader_intro);
		contents.setText(intro);
		starsView = (LinearLayout) findViewById(R.id.scro_stars_view);
		loadStars(starNum, starsView);
	}

	/**
	 * Draws a 0–5 rating as star images in the same way as the detail screen. "2.5" gives 2 red, 1
	 * half and 2 grey stars, "4" gives 4 red and 1 grey, and null or empty text gives five grey
	 * stars.
	 */
	public void loadStars(String stars, LinearLayout layout) {
		if (stars != null && !"".equals(stars) && layout != null) {
			if (stars.endsWith(".5")) {
				String fStars = stars.substring(0, stars.length() - 2);
				int intStar = Integer.parseInt(fStars);

				// The half star fills one slot, so the grey count is 5 minus the red count minus
				// 1.
				int greyStar = 5 - intStar - 1;
				layout.removeAllViews();
				for (int i = 0; i < intStar; i++) {
					StarImage image = new StarImage(mContext);
					image.setImage(mContext.getResources().getDrawable(
							R.drawable.trade_redstar));
					layout.addView(image);
				}
				StarImage halfimage = new StarImage(mContext);
				halfimage.setImage(mContext.getResources().getDrawable(
						R.drawable.trade_halfstar));
				layout.addView(halfimage);
				for (int j = 0; j < greyStar; j++) {
					StarImage image = new StarImage(mContext);
					image.setImage(mContext.getResources().getDrawable(
							R.drawable.trade_graystar));
					layout.addView(image);
				}
			} else {
				int intStar = Integer.parseInt(stars);

				int greyStar = 5 - intStar;
				layout.removeAllViews();
				for (int i = 0; i < intStar; i++) {
					StarImage image = new StarImage(mContext);
					image.setImage(mContext.getResources().getDrawable(
							R.drawable.trade_redstar));
					layout.addView(image);
				}
				for (int j = 0; j < greyStar; j++) {
					StarImage image = new StarImage(mContext);
					image.setImage(mContext.getResources().getDrawable(
							R.drawable.trade_graystar));
					layout.addView(image);
				}
			}
		} else {

			layout.removeAllViews();
			for (int j = 0; j < 5; j++) {
				StarImage image = new StarImage(mContext);
				image.setImage(mContext.getResources().getDrawable(
						R.drawable.trade_graystar));
				layout.addView(image);
			}
		}
	}
}
