/*
 * Keeps the items in one list that the count, the item lookup and the row building all read, and
 * redraws after each change made through addAll, clear or removeItem. getView passes the stored
 * layout resource on to the subclass's createViewWithResource, so setItemViewResource should be
 * called before the list is shown.
 */
package com.wellaza.android.framework.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items whose rows a subclass builds from one layout resource. getData returns the
 * list itself, so a subclass that changes it sees the rows change on notifyDataSetChanged.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * This starts as an empty list and is never replaced, so it is never null and callers of
	 * getData always get the same object.
	 */
	private List<T> data = new ArrayList<T>();
	/**
	 * It is 0 until setItemViewResource is called, and getView passes it through unchecked.
	 */
	private int itemViewResource;

	public BaseListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	protected abstract View createViewWithResource(int position, View convertView, ViewGroup parent, int resource);

	protected LayoutInflater getInflater() {
		return inflater;
	}

	public void setItemViewResource(int resource) {
		itemViewResource = resource;
	}

	public List<T> getData() {
		return data;
	}

	public void addAll(List<T> items) {
		// A null list adds nothing, but the adapter still redraws.
		if (items != null) {
			data.addAll(items);
		}
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// remove(int) deletes by index and throws IndexOutOfBoundsException when position is out
		// of range; the redraw then does not happen.
		data.remove(position);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so after a row is removed the rows below it take new ids.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return createViewWithResource(position, convertView, parent, itemViewResource);
	}
}
