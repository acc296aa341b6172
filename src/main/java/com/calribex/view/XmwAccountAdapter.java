/*
 * Feeds a list of account strings to a list view in reverse order, so the last element appears in
 * the first row. Taps on a row and on its delete button are reported through OnClicked with the
 * index into the list, not the row position.
 */
package com.calribex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;

import java.util.ArrayList;
import java.util.List;

public class XmwAccountAdapter extends BaseAdapter {
	private List<String> list = new ArrayList<>();
	private Context mContext;
	public OnClicked mOnClicked;

	public XmwAccountAdapter(Context context, List<String> list) {
		mContext = context;
		this.list = list;

	}

	/**
	 * Only swaps the reference; the list view redraws once notifyDataSetChanged is called.
	 */
	public void setList(List<String> llist) {
		this.list = llist;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Uses the same reversal as getView; for example, with 3 items, position 0 maps to index
		// 2.
		return list.get(getCount() - 1 - position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the row position, not the reversed list index that getItem uses.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.account_item, null);

			viewHolder.relativeLayout = (RelativeLayout) convertView
					.findViewById(R.id.account_item_layout);
			viewHolder.delBtn = (LinearLayout) convertView
					.findViewById(R.id.del_account);
			viewHolder.textView = (TextView) convertView
					.findViewById(R.id.account_item_text);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 列表倒序显示，最新的账号在最上面
		final int position2 = getCount() - 1 - position;
		// position2 is the list index behind this row. Both listeners capture it, and because they
		// are set again on every bind, a recycled row reports its current item.
		viewHolder.textView.setText(list.get(position2) + "");
		viewHolder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// mOnClicked must be set through setOnClicked before any row is tapped.
				mOnClicked.onItemSelected(position2);
			}
		});
		viewHolder.delBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mOnClicked.onItemDelete(position2);
			}
		});
		return convertView;
	}

	public void setOnClicked(OnClicked onClicked) {
		mOnClicked = onClicked;
	}

	public interface OnClicked {
		void onItemSelected(int index);

		void onItemDelete(int index);
	}

}
