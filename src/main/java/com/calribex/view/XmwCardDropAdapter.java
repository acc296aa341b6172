/*
 * Supplies the amount choices for a drop-down list. The type value picks one of three fixed rows
 * of labels, each starting with a prompt entry. Each bound text view gets its row position as its
 * view id, and a click passes that id to OnClicked.
 */
package com.calribex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calribex.app.lib.R;

public class XmwCardDropAdapter extends BaseAdapter {
	LayoutInflater mInflater;
	private int type;
	public interface OnClicked {
		void onItemSelected(int postion);
		
	}
	/**
	 * Rows 0 and 1 hold nine labels and row 2 holds seven; type must be 0, 1 or 2.
	 */
	private String[][] paynumSt = {
			new String[] { "请选择", "10元", "20元", "30元", "50元", "100元", "200元", "300元","500元"},
			new String[] { "请选择", "10元", "20元", "30元", "50元", "100元", "200元", "300元","500元"},
			new String[] { "请选择", "10元", "20元", "30元", "50元", "100元", "300元"}};
	public OnClicked mOnClicked;
	public XmwCardDropAdapter(Context con,int tp) {
		mInflater = LayoutInflater.from(con);
		this.type = tp;
	}

	@Override
	public int getCount() {
		return paynumSt[type].length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final String name = paynumSt[type][position];

		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.xmwcard_item, null);
			holder = new Holder();
			holder.view = (TextView) convertView.findViewById(R.id.cardnum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if (holder != null) {
			// Both the row and its text view take the position as their id, and the click handler
			// reads it back. For example, with type 2, tapping the seventh label reports 6, while
			// position 0 is the prompt.
			convertView.setId(position);
			holder.setId(position);
			holder.view.setText(name);
			holder.view.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					// mOnClicked must be set before any click.
					mOnClicked.onItemSelected(v.getId());
				}
			});
		}
		return convertView;
	}

	class Holder {
		TextView view;
		void setId(int postion){
			this.view.setId(postion);
			
		}
	}
	public void setOnClicked(OnClicked onClicked){
		mOnClicked = onClicked;
	}
}
