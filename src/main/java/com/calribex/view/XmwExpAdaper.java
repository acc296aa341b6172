/*
 * Shows a list of ExpInfo rows, each with two text values and either a VIP badge image or a text
 * label. getView reuses row views through the holder tag and picks the badge from expimgid.
 */
package com.calribex.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calribex.app.lib.R;

import java.util.List;

public class XmwExpAdaper extends BaseAdapter {

	private Context context;

	/**
	 * Being an inner class, an ExpInfo can only be created through an existing adapter instance.
	 */
	public class ExpInfo {
		public int expimgid;

		public String expbackxmw;
		public String expbackneed;
	}

	private List<ExpInfo> fileTypeList;

	private LayoutInflater inflater;

	public XmwExpAdaper(Activity activity, List<ExpInfo> fileTypeList) {
		this.context = activity;
		this.fileTypeList = fileTypeList;
		this.inflater = LayoutInflater.from(context);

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
	public Object getItem(int position) {
		return fileTypeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		final ExpInfo strs = fileTypeList.get(position);
		if (convertView == null) {

			convertView = this.inflater.inflate(R.layout.xmw_exphelpitem,
					parent, false);

			holder = new ViewHolder();

			holder.Expbackneed = (TextView) convertView
					.findViewById(R.id.xmw_expneed);
			holder.Expbackxmw = (TextView) convertView
					.findViewById(R.id.xmw_expbackxmw);
			holder.Explv = (TextView) convertView.findViewById(R.id.xmw_explv);
			holder.Expimg = (ImageView) convertView
					.findViewById(R.id.xmw_expvipimg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A value of -1 shows the text label instead of an image. Any other value up to 11 takes
		// the resource id of xmw_vip10 plus expimgid; for example, 3 gives xmw_vip10 + 3. A value
		// above 11 leaves both visibilities as the reused view had them.
		if (strs.expimgid == -1) {
			holder.Explv.setVisibility(View.VISIBLE);
			holder.Expimg.setVisibility(View.GONE);
		} else if (strs.expimgid <= 11) {
			holder.Expimg.setImageResource(R.drawable.xmw_vip10 + strs.expimgid);
			holder.Explv.setVisibility(View.GONE);
			holder.Expimg.setVisibility(View.VISIBLE);
		}

		// Both text fields are set on every bind, so a reused row never keeps the previous item's
		// text.
		holder.Expbackxmw.setText(strs.expbackxmw);
		holder.Expbackneed.setText(strs.expbackneed);

		return convertView;
	}
	class ViewHolder{

		public ImageView Expimg;

		public TextView Explv;

		public TextView Expbackxmw;

		public TextView Expbackneed;
		
	}
}
