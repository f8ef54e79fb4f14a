package com.wellaza.android.bodl.view.wheelview;

/**
 * The items of a WheelView, taken from an array. Each item shows as its toString().
 */
public class ArrayWheelAdapter<T> {

	private T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * The text of the item at index, or null when there is no such item.
	 */
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount() && items[index] != null) {
			return items[index].toString();
		}
		return null;
	}
}
