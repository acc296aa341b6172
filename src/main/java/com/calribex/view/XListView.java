/*
 * ListView with a footer that drives paging. A tap on the footer, or the list coming to rest with
 * the last row visible, calls startLoadMore. That sets the loading flag, changes the hint and
 * calls onLoadMore. The caller ends each load with setPullLoadEnable, which clears the flag,
 * resets the hint and shows or hides the footer.
 */
package com.calribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calribex.app.lib.R;

/**
 * 带“查看更多”底栏的列表：点击底栏或滑到底部停下时回调onLoadMore。
 * 加载中的底栏显示“正在加载...”，调用方拿到数据后用setPullLoadEnable决定是否还有下一页。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * 列表的刷新和加载更多回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	private View mFooterView;
	private LinearLayout mFooterContent;
	private TextView mFooterHint;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		// super is used so the list receives its own scroll events; a caller's later
		// setOnScrollListener would replace this and stop scroll-triggered loading.
		super.setOnScrollListener(this);
		mFooterView = LayoutInflater.from(context).inflate(
				R.layout.xlistview_footer, null);
		mFooterContent = (LinearLayout) mFooterView
				.findViewById(R.id.xlistview_footer_content);
		mFooterHint = (TextView) mFooterView
				.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// 底栏要在setAdapter之前加上，旧系统才会显示
		addFooterView(mFooterView, null, false);
		// Hidden until setPullLoadEnable(true); the footer row stays in the list but shows
		// nothing.
		mFooterContent.setVisibility(View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	/**
	 * 是否还有更多：显示或隐藏底栏，并结束上一次加载
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// mPullLoading is reset only here, so scroll-triggered loads stay blocked until the caller
		// reports the result of the last load.
		mPullLoading = false;
		mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/**
	 * 点击底栏总会加载（上次失败后可以重试）；滑到底部只在没有加载中时触发
	 */
	private void startLoadMore() {
		if (!mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterHint.setText(R.string.xlistview_header_hint_loading);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so this fires when the footer row is visible; 10 items
		// plus the footer give a count of 11, and the check passes at last visible position 10.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& !mPullLoading
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}
}
