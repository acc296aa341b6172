/*
 * Feeds a list of chaseinfo purchase records to a list view, one xmw_purchaseitem row per entry.
 * getView inflates a row only when no recycled view is given and caches its six TextViews in a
 * ViewHolder kept as the view's tag. It then copies the record's strings into them. The state is
 * coloured red when it equals a fixed string and black otherwise.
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

public class InfoPurchaseAdaper extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference as passed; getCount and getItem read it directly.
	 */
	private List<chaseinfo> fileTypeList;
	private LayoutInflater inflater;

	public InfoPurchaseAdaper(Activity activity, List<chaseinfo> fileTypeList) {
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
	 * The position serves as the id, so ids shift when entries move.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Inflation and lookups happen once per row view; recycled rows reuse the holder from
		// their tag.
		if (convertView == null) {

			convertView = inflater.inflate(
					R.layout.xmw_purchaseitem, parent, false);
			
					
			holder = new ViewHolder();
			
			holder.chaseTime = (TextView) convertView
					.findViewById(R.id.xmw_chasetime);
			holder.chaseAccount = (TextView) convertView
					.findViewById(R.id.xmw_chaseaccount);
			holder.chasePanda = (TextView) convertView.findViewById(R.id.xmw_chasepanda);
			holder.chaseName = (TextView) convertView.findViewById(R.id.xmw_chasegamename);
			holder.chaseState = (TextView) convertView.findViewById(R.id.xmw_chasestate);
			holder.chaseOrder = (TextView) convertView.findViewById(R.id.xmw_chaseorder);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		chaseinfo strs = fileTypeList.get(position);
		holder.chaseTime.setText(strs.chasetime);
		holder.chaseAccount.setText(strs.chaseaccount);
		holder.chaseName.setText(strs.chasename);
		holder.chaseOrder.setText(strs.chaseorder);
		// chasepanda is already a String, so it can go to setText without conversion.
		holder.chasePanda.setText(strs.chasepanda);
		holder.chaseState.setText(strs.chasestate);
		// Any state other than the fixed string, null included, gets the black colour.
		if ("\u672a\u5b8c\u6210".equalsIgnoreCase(strs.chasestate)) {
			holder.chaseState.setTextColor(context.getResources().getColor(R.color.red_text));
		} else {
			holder.chaseState.setTextColor(context.getResources().getColor(R.color.appBlack));
		}
		return convertView;
	}

	/**
	 * Non-static inner class: instances need an enclosing adapter, created as adapter.new
	 * chaseinfo().
	 */
	public class chaseinfo {
		public String chasetime;
		public String chaseaccount;
		public String chasename;
		public String chaseorder;
		public String chasepanda;
		public String chasestate;
	}

	class ViewHolder {
		public TextView chaseTime;
		public TextView chaseAccount;
		public TextView chaseName;
		public TextView chaseOrder;
		public TextView chasePanda;
		public TextView chaseState;
	}

	
	

}
