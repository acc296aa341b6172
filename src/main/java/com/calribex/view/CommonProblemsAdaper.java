/*
 * Feeds a list of question-and-answer items to a list view as collapsible rows. Each row shows the
 * question with an arrow drawable and shows or hides the answer according to the item's isshow
 * flag, reusing recycled rows through a ViewHolder kept in the view's tag. The first item starts
 * expanded; after that, the flags decide each row's state on every refresh.
 */
package com.calribex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calribex.app.lib.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonProblemsAdaper extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List<Cproblems> cplist;
	private Map<String, String> positionMap;
	int lastflagposition = 0;
	private boolean firstshown = false;

	public CommonProblemsAdaper(Context context, List<Cproblems> cp) {
		this.context = context;
		cplist = cp;
		inflater = LayoutInflater.from(this.context);
		positionMap = new HashMap<String, String>();
	}

	@Override
	public int getCount() {
		return cplist.size();
	}

	@Override
	public Object getItem(int position) {
		return cplist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.information_commonproblems_item,
							parent, false);
			holder = new ViewHolder();

			holder.cp_problem = (TextView) convertView.findViewById(R.id.cp_problem);
			holder.cp_answer = (TextView) convertView.findViewById(R.id.cp_answer);
			holder.problemLinearLayout = (LinearLayout) convertView.findViewById(R.id.problemLinearLayout);
			convertView.setTag(holder);
			//设置初始展开（只在第一次，之后由用户展开收起）
			if (!firstshown) {
				cplist.get(0).isshow=true;
				firstshown = true;
			}

		} else {

			holder = (ViewHolder) convertView.getTag();
		}
		Cproblems cproblems = cplist.get(position);

		// Both branches set visibility and the arrow, so a recycled row never keeps the previous
		// item's expanded state.
		if (cproblems.isshow){
			holder.cp_answer.setVisibility(View.VISIBLE);
			Drawable dr=context.getResources().getDrawable(R.drawable.xmw_pushnameup);
			// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
			// minimum size first; with empty bounds the arrow would not appear.
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			holder.cp_problem.setCompoundDrawables(null, null, dr, null);
		}else{
			holder.cp_answer.setVisibility(View.GONE);
			Drawable dr=context.getResources().getDrawable(R.drawable.xmw_pushname);
			dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
			holder.cp_problem.setCompoundDrawables(null, null, dr, null);
		}
		holder.cp_problem.setText(cproblems.problem);
		holder.cp_answer.setText(cproblems.answer);
		
		return convertView;
	}

	class ViewHolder {
		public TextView cp_problem;
		public TextView cp_answer;
		public LinearLayout problemLinearLayout;
	}

	public class Cproblems {
		public String problem;
		public String answer;
		public boolean isshow;

	}

}
