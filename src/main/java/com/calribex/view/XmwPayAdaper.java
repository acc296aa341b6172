/*
 * Lays out payment-method icons from a list of paytype entries and reports taps to the Handler
 * passed in. When the isSimpleSDK flag of XmwTimeData is set, rows get a white background and the
 * entry marked ischecked gets an orange one. A tap stores the tapped icon id in shared preferences
 * as the last choice, then sends the handler a message holding the row position.
 */
package com.calribex.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.calribex.app.lib.R;
import com.calribex.data.XmwTimeData;

import java.util.List;

public class XmwPayAdaper extends BaseAdapter {

	private Context context;

	/**
	 * Being an inner class, each entry is created through an adapter instance; ischecked affects
	 * the highlight only in the simple mode.
	 */
	public class paytype {
		public int imageid;
		public boolean ischecked = false;
		public boolean canchecked = true;
	}

	private List<paytype> fileTypeList;

	private LayoutInflater inflater;

	public Handler mhandler;
	
	public XmwPayAdaper(Activity activity, List<paytype> fileTypeList,Handler handler) {
		this.context = activity;
		this.fileTypeList = fileTypeList;
		this.inflater = LayoutInflater.from(context);
		this.mhandler=handler;
	}

	@Override
	public int getCount() {
		return fileTypeList.size();
	}

	@Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public paytype getItem(int position) {
		return fileTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public View.OnClickListener mOnTouched;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final paytype strs = fileTypeList.get(position);
		if (convertView == null) {

			convertView = this.inflater.inflate(R.layout.xmwpaytype_item,
					parent, false);

			holder = new ViewHolder();

			holder.paytImage = (ImageView) convertView
					.findViewById(R.id.xmwpayt_img);

			holder.xmwpay_gv_rl_bg = (RelativeLayout) convertView.findViewById(R.id.xmwpay_gv_rl_bg);
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.paytImage.setImageResource(strs.imageid);
		// Outside the simple mode, no background is changed here.
		if(XmwTimeData.getInstance().isSimpleSDK)
		{
			holder.xmwpay_gv_rl_bg.setBackgroundColor(context.getResources().getColor(R.color.appWhite));
			if(strs.ischecked)
				holder.paytImage.setBackgroundColor(context.getResources().getColor(R.color.xmw_s_orange));
			else
				holder.paytImage.setBackgroundColor(context.getResources().getColor(R.color.appWhite));
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 记住上次选择的支付方式
				SharedPreferences sp = context.getSharedPreferences(
						"memo_"+"pay", Context.MODE_PRIVATE);
				// The preference file memo_pay keeps the icon resource id under payIcon; commit()
				// writes it synchronously before the message is sent.
				sp.edit().putInt("payIcon", strs.imageid).commit();
				// what is 102 in the simple mode and 16 otherwise, and arg1 carries the tapped
				// position; the handler given to the constructor must not be null.
				Message msg=new Message();
				if(XmwTimeData.getInstance().isSimpleSDK)
					msg.what=102;
				else
					msg.what=16;
				msg.arg1 = position;
				mhandler.sendMessage(msg);
			}
		});
		
		

		return convertView;
	}

	class ViewHolder {
		public ImageView paytImage;
		public RelativeLayout xmwpay_gv_rl_bg;
	}

	public void setOnTouched(View.OnClickListener onTouched) {
		this.mOnTouched = onTouched;
	}
}
