/*
 * An abstract adapter that places headers and items in one flat run of positions and also acts as
 * a SectionIndexer. Items and headers are kept in separate lists. headerPositions records the flat
 * position each header takes, so a position is a header exactly when that list contains it. Call
 * addHeader and addItem in display order, because a header's position is fixed from the count at
 * the moment it is added. Subclasses render both kinds of row through getHeaderView and
 * getItemView.
 */
package com.zenrirex.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;

public abstract class SectionAdapter<I, H> extends BaseAdapter implements
		SectionIndexer {

    public int headerViewType = 0;
    public int itemViewType = 1;

	private boolean selectionDisabled = false;

	private List<I> items;
	private ArrayList<H> headers;
	private ArrayList<Integer> headerPositions;

	public SectionAdapter() {
		items = new ArrayList<I>();
		headers = new ArrayList<H>();
		headerPositions = new ArrayList<Integer>();
	}

	@Override
	public final int getCount() {
		return items.size() + headers.size();
	}

	public void addItem(I item) {
		items.add(item);
	}

	public int toItemIndex(int position) {

		int headersBeforePosition = 0;
		for (Integer headerPosition : headerPositions) {
			if (headerPosition < position) {
				headersBeforePosition++;
			}
		}

		// With headers at 0 and 4, position 6 has two headers before it, so it maps to item index
		// 4.
		return (position - headersBeforePosition);
	}

	@Override
	public I getItem(int position) {
		I item = null;
		if (getItemViewType(position) == headerViewType) {
			return null;
		} else {
			position = toItemIndex(position);
			item = items.get(position);
		}
		return item;
	}

	public void addHeader(H header) {
		headers.add(header);
		// The new header takes the last slot: with 3 items and 1 header already added, the count
		// becomes 5 and the header sits at position 4.
		headerPositions.add(getCount() - 1);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// contains scans the whole list, so every type check costs one pass over the header
		// positions.
		return headerPositions.contains(position) ? headerViewType : itemViewType;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		if (getItemViewType(position) == headerViewType) {
			// The header's index in headerPositions is also its index in headers, because
			// addHeader appends to both lists together.
			int headerIndex = headerPositions.indexOf(position);
			H header = headers.get(headerIndex);
			view = getHeaderView(position, convertView, parent, headerIndex, header);
		} else {
			int index = position;
			for (Integer headerPosition : headerPositions) {
				if (headerPosition < position) {
					index--;
				}
			}
			I item = items.get(index);
			view = getItemView(position, convertView, parent, index, item);
		}

		return view;
	}

	/**
	 * Override in your adapter when you don't want anything to respond to tape events.
	 */
	@Override
	public boolean isEnabled(int position) {
		// Header rows report disabled unless selectionDisabled is true; all other rows defer to
		// BaseAdapter.
		if(selectionDisabled || !headerPositions.contains(position)) {
			return super.isEnabled(position);
		} else {
			return false;
		}
	}

	public abstract View getHeaderView(int position, View convertView, ViewGroup parent, int index, H header);

	public abstract View getItemView(int position, View convertView, ViewGroup parent, int index, I item);

	@Override
	public int getPositionForSection(int section) {
		// For a section past the last header, this returns the number of headers instead of a
		// position.
		return headerPositions.size() > section ? headerPositions.get(section) : headerPositions.size();
	}

	@Override
	public int getSectionForPosition(int position) {
		int returnVal = 0;
		if(headerPositions.contains(position)) {
			returnVal = headerPositions.indexOf(position);
		} else {
			for (int i = 0; i < headerPositions.size(); i++) {
				if (headerPositions.get(i) < position && headerPositions.get(i) > returnVal) {
					returnVal = i;
				}

			}
		}
		return returnVal;
	}

	@Override
	public Object[] getSections() {
		return headers.toArray();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
