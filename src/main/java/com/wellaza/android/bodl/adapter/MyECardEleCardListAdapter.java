/*
 * Binds electronic-card rows for MyEcardListPageActivity: card number, amount, a bound icon and a
 * drop-down menu with recharge, share and bind-or-unbind actions. At most one row's menu is open,
 * chosen by isShowMenu together with showMenuByNum, which must equal the card number stored in the
 * menu's tag. Each action view carries its ECardInfo in its tag, and the click handlers read the
 * card from the clicked view rather than from the position. Recharge and bind start activities
 * with the card number, while share and unbind call back into the activity.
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
import com.wellaza.android.bodl.activity.mycard.ECardBindActivity;
import com.wellaza.android.bodl.activity.mycard.ECardPageActivity;
import com.wellaza.android.bodl.activity.mycard.MyEcardListPageActivity;
import com.wellaza.android.bodl.data.ECardInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class MyECardEleCardListAdapter extends BaseListAdapter<ECardInfo> {
	
	private MyEcardListPageActivity mContext;
	private boolean isShowMenu = false;
	private String showMenuByNum = "";

	public MyECardEleCardListAdapter(MyEcardListPageActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.my_ele_ecard_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		ECardInfo info = getItem(position);
		
		TextView itemCode = (TextView) v.findViewById(R.id.my_electron_card_list_item_code);
		itemCode.setText(info.getCardNum());
		
		TextView itemMoney = (TextView) v.findViewById(R.id.my_electron_card_list_item_money);
		// The amount is divided by 100 before it is shown.
		itemMoney.setText(String.valueOf(info.getAmount()/100L));
		
		ImageView itemBindIcon = (ImageView) v.findViewById(R.id.my_electron_card_list_item_bind);
		// An isBanding of 1 shows the bound icon, and 0 hides it while keeping its space. Any
		// other value leaves whatever visibility the recycled view had.
		if(1 == info.getIsBanding()){
			itemBindIcon.setVisibility(View.VISIBLE);
		}else if(info.getIsBanding() == 0){
			itemBindIcon.setVisibility(View.INVISIBLE);
		}
		
		LinearLayout itemMenu = (LinearLayout) v.findViewById(R.id.my_electron_card_down_view);
		itemMenu.setTag(info.getCardNum());
		// With the flag off, every menu is hidden. With it on, only the row whose card number
		// equals showMenuByNum shows its menu, and a null card number never matches.
		if (!isShowMenu){
			itemMenu.setVisibility(View.GONE);
		}else if (isShowMenu){
			if (showMenuByNum.equals(itemMenu.getTag())){
				itemMenu.setVisibility(View.VISIBLE);
			}else {
				itemMenu.setVisibility(View.GONE);
			}
		}

		RelativeLayout itemRecharge = (RelativeLayout) v.findViewById(R.id.my_electron_card_list_item_recharge);
		itemRecharge.setTag(info);
		RelativeLayout itemShare = (RelativeLayout) v.findViewById(R.id.my_electron_card_list_item_share);
		itemShare.setTag(info);
		RelativeLayout itemBindOrNot = (RelativeLayout) v.findViewById(R.id.my_electron_card_list_item_bind_or_not);
		itemBindOrNot.setTag(info);
		
		ImageView bindOrNotIcon = (ImageView) v.findViewById(R.id.my_electron_card_list_item_bind_or_not_image);
		TextView bindOrNotText = (TextView) v.findViewById(R.id.my_electron_card_list_item_bind_or_not_share_text);
		// Bound cards get the unbind icon and text and hide the share action. Unbound cards get
		// the bind label and show share. Other values keep what a recycled row had.
		if (1 == info.getIsBanding()){
			bindOrNotIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.myecard_unbind_new));
			bindOrNotText.setText("取消绑定");
			itemShare.setVisibility(View.GONE);
		}else if (info.getIsBanding() == 0){
			bindOrNotIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.yicard__list_bind));
			bindOrNotText.setText("绑定");
			itemShare.setVisibility(View.VISIBLE);
		}

		// Recharge opens ECardPageActivity with the tagged card's number and flag "1".
		itemRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,ECardPageActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("cardNum", ((ECardInfo)v.getTag()).getCardNum());
				bundle.putString("flag", "1");
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		itemShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.shareMyCard((ECardInfo)v.getTag());
			}
		});
		itemBindOrNot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unbound cards open ECardBindActivity with their number; bound cards are passed
				// to the activity's delCardByCardNum.
				if(((ECardInfo)v.getTag()).getIsBanding() == 0){
					Intent intent = new Intent(mContext,ECardBindActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("cardNum", ((ECardInfo)v.getTag()).getCardNum());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}else if (1 == ((ECardInfo)v.getTag()).getIsBanding()){
					mContext.delCardByCardNum((ECardInfo)v.getTag());
				}
			}
		});
		
		return v;
	}

	public boolean isShowMenu() {
		return isShowMenu;
	}

	/**
	 * Neither this setter nor setShowMenuByNum redraws, so the list changes only after
	 * notifyDataSetChanged or a rebind.
	 */
	public void setShowMenu(boolean isShowMenu) {
		this.isShowMenu = isShowMenu;
	}

	public String getShowMenuByNum() {
		return showMenuByNum;
	}

	public void setShowMenuByNum(String showMenuByNum) {
		this.showMenuByNum = showMenuByNum;
	}
}
