/*
 * Runs the shopping-cart list, with the cart kept in Session as one string of "goodsId=count,"
 * entries under the key userId + "mallCat". The constructor parses that string into goodCatIdMap.
 * Each bound row shows the goods image, name, price and count. The minus and plus buttons re-read
 * the stored string, change one count, write the whole string back and ask MallCatActivity to
 * recompute totals. Deleting goes through a confirmation dialog that removes the row and tells the
 * activity which goods id went.
 */
package com.wellaza.android.bodl.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.mall.MallCatActivity;
import com.wellaza.android.bodl.data.GoodsListItem;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.HashMap;
import java.util.Iterator;

public class MallCatListAdapter extends BaseListAdapter<GoodsListItem> {
	public String totelNum;
	public String totelPrice;
	public HashMap<String, String> goodMap = new HashMap<String, String>();
	/**
	 * Maps goods id to count text for the whole adapter. Entries whose count is "0" are never put
	 * in.
	 */
	public HashMap<String, String> goodCatIdMap;
	HashMap<String, String> catMap;
	HashMap<String, String> totelMap;
	private MallCatActivity mContext;
	String catString = "";
	Session session;

	public MallCatListAdapter(MallCatActivity context,
			HashMap<String, String> goodMap2) {
		super(context);
		mContext = context;
		goodCatIdMap = new HashMap<String, String>();
		session = Session.getInstance();
		// Cart is stored as "goodsId=count," entries under "<userId>mallCat"
		String catStr = session.getMallCat(session.getUserId() + "mallCat");
		// Example: "12=3,15=0," splits into "12=3" and "15=0", since split drops the trailing
		// empty piece. Only 12 -> "3" is kept.
		if (!"".equals(catStr) && catStr != null) {
			String[] catStrs = catStr.split(",");
			for (int i = 0; i < catStrs.length; i++) {
				String[] goodStr = catStrs[i].split("=");
				if (!"0".equals(goodStr[1])) {
					goodCatIdMap.put(goodStr[0], goodStr[1]);
				}

			}
		}
		goodMap = goodMap2;
		setItemViewResource(R.layout.mall_cat_list_item); 
	}

	@Override
	protected View createViewWithResource(final int position, View convertView,
			ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}

		final GoodsListItem item = getItem(position);
		ImageView itemImage = (ImageView) v.findViewById(R.id.mall_cat_list_item_image);
		itemImage.setTag(item.getGoodsId());
		String url = "";
		if (item.getPicPath() != null && !"".equals(item.getPicPath())) {
			url = item.getPicPath();
		} else {
			url = "http://";
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, url);
		TextView itemName = (TextView) v.findViewById(R.id.mall_cat_list_item_name);
		itemName.setText(item.getGoodsName());
		final ImageView view = (ImageView) v.findViewById(R.id.mall_cat_list_item_reve);
		TextView salePrice = (TextView) v.findViewById(R.id.mall_cat_list_item_price);

		// getSalePrice must be numeric text; it is shown divided by 100, so "1999" appears as
		// 19.99元.
		Float price = Float.parseFloat(item.getSalePrice());
		salePrice.setText(price / 100 + "元");
		final ImageView lowImage = (ImageView) v.findViewById(R.id.mall_cat_list_item_le_click);
		final ImageView moreImage = (ImageView) v.findViewById(R.id.mall_cat_list_item_mo_click);
		// The plus button, minus button and edit box all carry the row position as their tag. The
		// click handlers act only when the edit box's tag still equals the button's, which ties
		// each handler to the row the recycled view currently shows.
		moreImage.setTag(position);

		// A count of "1" shows the minus button in its disabled look, because the count cannot go
		// below 1.
		if ("1".equals(goodCatIdMap.get(item.getGoodsId()))) { // 不能减少
			lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.les_unclick));
		} else {
			lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.les_click));
		}

		final EditText numEdit = (EditText) v.findViewById(R.id.mall_cat_list_item_num_edit);
		numEdit.setTag(position);

		// The previous binding's watcher is kept under this view-id tag. It is removed before
		// setText so the rebinding neither fires the old watcher nor stacks a second one on the
		// recycled edit box.
		TextWatcher oldWatcher = (TextWatcher) numEdit.getTag(R.id.mall_cat_list_item_num_edit);
		if (oldWatcher != null) {
			numEdit.removeTextChangedListener(oldWatcher);
		}
		numEdit.setText(goodCatIdMap.get(item.getGoodsId()));
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// While the user types, the minus icon is redrawn from the box's current text:
				// disabled look for "1", normal otherwise.
				String numStr = numEdit.getText().toString();
				String s1 = goodCatIdMap.get(item.getGoodsId());
				if ("1".equals(numStr)) {
					lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.les_unclick));
				} else {
					lowImage.setImageDrawable(mContext.getResources().getDrawable(R.drawable.les_click));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		numEdit.addTextChangedListener(watcher);
		// The watcher is saved on the view so the next binding of this recycled row can remove it.
		numEdit.setTag(R.id.mall_cat_list_item_num_edit, watcher);

		final ImageView delImage = (ImageView) v.findViewById(R.id.mall_cat_list_item_del);
		delImage.setTag(item.getGoodsId());
		delImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					// The delete button's tag is the goods id, passed on together with the
					// position captured when the row was bound.
					delDialog(position, (String) v.getTag());
				}
			}
		});
		lowImage.setTag(position);
		lowImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					// The count comes from the edit box text; empty or non-numeric text makes the tap do
					// nothing.
					if (null != numEdit.getTag() && numEdit.getTag().equals(v.getTag())) {
						String numStr = numEdit.getText().toString();
						int num;
						try {
							num = Integer.parseInt(numStr);
						} catch (NumberFormatException e) {
							return;
						}
						// Only counts of 2 or more are decremented, so a tap at 1 (or below)
						// changes nothing and 1 is the floor.
						if (num != 1) {
							if (num >= 2) {
								
								// goodCatIdMap is shared by every row, so it is cleared and
								// rebuilt from the stored string before each change. Goods dropped
								// elsewhere then disappear from it too.
								String catStr = session.getMallCat(session.getUserId() + "mallCat");
								goodCatIdMap.clear();
								if (!"".equals(catStr) && catStr != null) {
									String[] catStrs = catStr.split(",");
									for (int i = 0; i < catStrs.length; i++) {
										String[] goodStr = catStrs[i].split("=");
										if (!"0".equals(goodStr[1])) {
											goodCatIdMap.put(goodStr[0], goodStr[1]);
										}
									}
								}
								
								
								num--;
								numEdit.setText(num + "");
								String goodNumStr = num + "";
								String gId = item.getGoodsId();
								// Only goods already in the stored cart get their count saved. For
								// any other goods the box text changes but the stored string does
								// not.
								if(goodCatIdMap.containsKey(gId)){
									goodCatIdMap.put(gId, goodNumStr);
								}
								
								// The string is rebuilt in HashMap iteration order with a trailing
								// comma. For example, {12=2} becomes "12=2,".
								Iterator<String> iter = goodCatIdMap.keySet().iterator();
								String catString = "";
								while (iter.hasNext()) {
									String key = iter.next();
									String val = goodCatIdMap.get(key);
									catString += key + "=" + val + ",";
								}
 
								session.setMallCat(session.getUserId() + "mallCat",catString);
								
								// Totals are refreshed after the new string is stored, so the
								// activity reads the updated cart.
								mContext.rushTotelPriceAndNum();
							}
						}
					}
				}
			}
		});

		moreImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					if (null != numEdit.getTag() && numEdit.getTag().equals(v.getTag())) {
						String numStr = numEdit.getText().toString();
						int num;
						try {
							num = Integer.parseInt(numStr);
						} catch (NumberFormatException e) {
							return;
						}
						// Plus has no upper bound; any parsed count of 0 or more goes up by one,
						// e.g. 3 becomes 4. The stored string is then rebuilt exactly as in the
						// minus handler.
						if (num >= 0) {
							
							String catStr = session.getMallCat(session.getUserId() + "mallCat");
							goodCatIdMap.clear();
							if (!"".equals(catStr) && catStr != null) {
								String[] catStrs = catStr.split(",");
								for (int i = 0; i < catStrs.length; i++) {
									String[] goodStr = catStrs[i].split("=");
									if (!"0".equals(goodStr[1])) {
										goodCatIdMap.put(goodStr[0], goodStr[1]);
									}
								}
							}
							
							num++;
							numEdit.setText(num + "");
							String goodNumStr = num + "";
							String gId = item.getGoodsId();
							if(goodCatIdMap.containsKey(gId)){
								goodCatIdMap.put(gId, goodNumStr);
							}
							
							Iterator<String> iter = goodCatIdMap.keySet().iterator();
							String catString = "";
							while (iter.hasNext()) {
								String key = iter.next();
								String val = goodCatIdMap.get(key);
								catString += key + "=" + val + ",";
								
								
							}
							session.setMallCat(session.getUserId() + "mallCat",catString);
							
							
							
							mContext.rushTotelPriceAndNum();
						}
					}
				}
			}
		});

		itemImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!FastDoubleClickUtil.isFastDoubleClick()) {
					// A tap on the image passes its tag, the goods id, to the activity's goDese.
					mContext.goDese((String) v.getTag());
				}

			}
		});

		return v;
	}

	/**
	 * 删除提示
	 * @param position
	 * @param tag
	 */
	public void delDialog(final int position, final String tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("确定要删除吗？");
		builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				removeItem(position);
				mContext.rushCatView(tag);
				dialog.dismiss();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
