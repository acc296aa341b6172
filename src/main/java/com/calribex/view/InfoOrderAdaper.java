/*
 * Feeds a list of Payinfo order records to a list view, one xmw_orderitem row per entry. getView
 * inflates a row only when no recycled view is passed in and caches the row's seven TextViews in a
 * ViewHolder kept as the view's tag. It then fills them from the record at that position. The list
 * is stored as passed, so later changes show once the adapter is notified.
 */
package com.calribex.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calribex.app.lib.R;

import java.util.List;

public class InfoOrderAdaper extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference; getCount and getItem read it directly, so a null list fails on first use.
	 */
	private List<Payinfo> fileTypeList;
	private LayoutInflater inflater;

	public InfoOrderAdaper(Activity activity, List<Payinfo> fileTypeList) {
		this.context = activity;
		this.fileTypeList = fileTypeList;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return fileTypeList.size();
	}

	public int getItemViewType(int position) {

		return position;
	}

	public Object getItem(int position) {
		return fileTypeList.get(position);
	}

	/**
	 * The id is just the position, so it changes if entries are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// A recycled row already carries its holder in its tag, which skips the findViewById
		// lookups.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.xmw_orderitem, parent, false);
			
					
			holder = new ViewHolder();
			
			holder.payTime = (TextView) convertView
					.findViewById(R.id.xmw_paytime);
			holder.payAccount = (TextView) convertView
					.findViewById(R.id.xmw_payaccount);
			holder.payAmount = (TextView) convertView.findViewById(R.id.xmw_payamount);
			holder.payOrder = (TextView) convertView.findViewById(R.id.xmw_payorder);
			holder.payPanda = (TextView) convertView.findViewById(R.id.xmw_paypanda);
			holder.payPandaback = (TextView) convertView.findViewById(R.id.xmw_payback);
			holder.payState = (TextView) convertView.findViewById(R.id.xmw_paystate);
			
			

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Payinfo strs = fileTypeList.get(position);
		holder.payTime.setText(strs.paytime);
		holder.payAccount.setText(strs.payaccount);
		holder.payAmount.setText(strs.payamount);
		holder.payOrder.setText(strs.payorder);
		// The int fields are turned into strings, because setText(int) would treat the number as a
		// string resource id.
		holder.payPanda.setText(strs.paypanda+"");
		holder.payPandaback.setText(strs.payback+"");
		holder.payState.setText(strs.paystate);
		// The state is compared with a fixed string: a match turns it red, anything else, null
		// included, turns it black.
		if ("\u672a\u5b8c\u6210".equalsIgnoreCase(strs.paystate)) {
			holder.payState.setTextColor(context.getResources().getColor(R.color.red_text));
		} else {
			holder.payState.setTextColor(context.getResources().getColor(R.color.appBlack));
		}
		return convertView;
	}

	/**
	 * Non-static inner class, so records must be created through an adapter instance, as
	 * adapter.new Payinfo().
	 */
	public class Payinfo {
		public String paytime;
		public String payaccount;
		public String payamount;
		public String payorder;
		public int paypanda;
		public int payback;
		public String paystate;
	}

	/**
	 * Nested holder for this adapter's rows, separate from the package-level ViewHolder.
	 */
	class ViewHolder {
		public TextView payTime;
		public TextView payAccount;
		public TextView payAmount;
		public TextView payOrder;
		public TextView payPanda;
		public TextView payPandaback;
		public TextView payState;
		
		
	}

	
	

}
