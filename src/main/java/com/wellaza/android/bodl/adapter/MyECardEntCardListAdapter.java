/*
 * Binds each card entry into a row that shows its number, a bound marker and a drop-down menu with
 * recharge and bind/unbind actions. The hosting list activity drives the menu through
 * setShowEntMenu and setShowMenuByNum. A row opens its menu only when the flag is on and the row's
 * card number equals the stored number. Tapping recharge opens the card page for that number.
 * Tapping the bind entry on a bound card hands the card back to the activity's delCardByCardNum.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.mycard.ECardPageActivity;
import com.wellaza.android.bodl.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.bodl.data.ECardInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class MyECardEntCardListAdapter extends BaseListAdapter<ECardInfo> {

	/**
	 * Kept as the concrete activity type because the unbind click calls its delCardByCardNum and
	 * the recharge click starts an activity from it.
	 */
	private MyEcardListPageActivity mContext;
	private boolean isShowEntMenu = false;
	private String showMenuByNum = "";

	public MyECardEntCardListAdapter(MyEcardListPageActivity context) {
		super(context);
		mContext = context;
		this.setItemViewResource(R.layout.my_ent_ecard_list_item);
	}

	@Override
	protected View createViewWithResource(final int position, View convertView,
			ViewGroup parent, int resource) {
		View v = convertView;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		ECardInfo info = getItem(position);
		TextView itemCode = (TextView) v
				.findViewById(R.id.my_entity_card_list_item_code);
		itemCode.setText(info.getCardNum());
		// The bind marker shows for isBanding 1 and hides for 0; any other value leaves whatever
		// visibility a recycled row already had.
		ImageView itemBindIcon = (ImageView) v
				.findViewById(R.id.my_entity_card_list_item_bind);
		// 是否绑定  1是 0否
		if( 1 == info.getIsBanding()){
			itemBindIcon.setVisibility(View.VISIBLE);
		}else if( 0 == info.getIsBanding()){
			itemBindIcon.setVisibility(View.GONE);
		}

		LinearLayout itemMenu = (LinearLayout) v
				.findViewById(R.id.my_entity_card_down_view);
		// The tag is the card number, which the menu check below compares with showMenuByNum.
		itemMenu.setTag(info.getCardNum());
		// 隐藏菜单项
		if (!isShowEntMenu) {
			itemMenu.setVisibility(View.GONE);
		} else if (isShowEntMenu) {
			if (showMenuByNum.equals(itemMenu.getTag())) {
				itemMenu.setVisibility(View.VISIBLE);
			} else {
				itemMenu.setVisibility(View.GONE);
			}
		}

		// 菜单点击 前往充值
		RelativeLayout itemRecharge = (RelativeLayout) v
				.findViewById(R.id.my_entity_card_list_item_recharge);
		// Both action rows carry the current ECardInfo as their tag, and the listeners read it
		// back from the clicked view rather than capturing the position, so a reused row acts on
		// the card it shows now.
		itemRecharge.setTag(info);
		// 菜单点击 解除绑定 或 绑定
		RelativeLayout itemBindOrNot = (RelativeLayout) v
				.findViewById(R.id.my_entity_card_list_item_bind_or_not);
		itemBindOrNot.setTag(info);

		// 菜单点击 绑定 或 解除绑定
		ImageView bindOrNotIcon = (ImageView) v
				.findViewById(R.id.my_entity_card_list_item_bind_or_not_image);
		// 菜单点击 绑定 或 解除绑定
		TextView bindOrNotText = (TextView) v
				.findViewById(R.id.my_entity_card_list_item_bind_or_not_share_text);
		// The bound state also picks the menu entry: bound cards offer 解绑 with the unbind icon,
		// and unbound cards offer 绑定.
		if (1 == info.getIsBanding()) {
			bindOrNotIcon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.my_yicard_unbind));
			bindOrNotText.setText("解绑");
		} else if (0 == info.getIsBanding()) {
			bindOrNotIcon.setImageDrawable(mContext.getResources()
					.getDrawable(R.drawable.yicard__list_bind));
			bindOrNotText.setText("绑定");
		}

		// 前往充值 点击响应
		itemRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ECardPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cardNum", ((ECardInfo) v.getTag())
						.getCardNum());
				bundle.putString("flag", "1");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		// 解绑  点击响应
		itemBindOrNot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only bound cards react; for an unbound card the tap does nothing here.
				if( 1 == ((ECardInfo) v.getTag()).getIsBanding()){
					// 删除卡
					mContext.delCardByCardNum((ECardInfo) v.getTag());
				}
			}
		});
		return v;
	}

	public boolean isShowEntMenu() {
		return isShowEntMenu;
	}

	public void setShowEntMenu(boolean isShowEntMenu) {
		this.isShowEntMenu = isShowEntMenu;
	}

	public String getShowMenuByNum() {
		return showMenuByNum;
	}

	public void setShowMenuByNum(String showMenuByNum) {
		this.showMenuByNum = showMenuByNum;
	}

}
