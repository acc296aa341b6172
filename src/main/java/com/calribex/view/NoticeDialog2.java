/*
 * A dialog that shows itself from either constructor and, in onCreate, fills the notice_dialog
 * layout's ListView with a fixed five-row adapter. Tapping any row dismisses the dialog. The
 * two-argument constructor stores a JSON string and the context before showing.
 */
package com.calribex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calribex.app.lib.R;

public class NoticeDialog2 extends Dialog implements AdapterView.OnItemClickListener {
	public String json;
	public Context ctx;
	private Window window;

	private AlertDialog d;

	/**
	 * This form leaves json and ctx null.
	 */
	public NoticeDialog2(Context context) {
		super(context);
		show();
	}

	public NoticeDialog2(Context context, String  _json) {
		super(context);

		json = _json;
		ctx = context;
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window type is set before the content view is attached. The constructors show the
		// dialog; show() runs this onCreate.
		window = getWindow();
		window.setType(WindowManager.LayoutParams.TYPE_APPLICATION);
		window.setContentView(R.layout.notice_dialog);
		ListView bgview = (ListView) window.findViewById(R.id.notice_listview);
		bgview.setAdapter(new NoticeAdapter());
		bgview.setOnItemClickListener(this);
	}

	/**
	 * Position and id are ignored; any row closes the dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dismiss();
	}

	class NoticeAdapter extends BaseAdapter {

		public NoticeAdapter() {
		}

		@Override
		public int getCount() {
			// The row count is fixed at five, whatever json holds.
			return 5;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows come from the platform's simple_list_item_1 layout, and recycled rows are
			// returned unchanged.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						android.R.layout.simple_list_item_1, null);

			}

			return convertView;
		}
	}
}
