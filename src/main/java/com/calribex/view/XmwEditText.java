/*
 * EditText that shows a clear icon in the right compound slot while it is focused and non-empty,
 * updated from a text watcher and from onFocusChanged. An ACTION_UP inside the icon's horizontal
 * band clears the text, calls the OndelTouched listener and consumes the event. setnextedit
 * switches the IME action to Next and moves focus to the given field, with the cursor at its end.
 */
package com.calribex.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calribex.app.lib.R;

/**
 * 带清除图标的输入框：有焦点且有内容时右侧显示清除图标，点击图标清空内容并回调OndelTouched。
 * 焦点和触摸在onFocusChanged/onTouchEvent里处理，调用方设置的监听不会把它顶掉。
 */
public class XmwEditText extends EditText {

	/**
	 * 点击清除图标后的回调
	 */
	public interface OndelTouched {
		void onItemOntouch();
	}

	private Drawable clearDrawable;
	private OndelTouched ondelTouched;
	private EditText nextedit;

	public XmwEditText(Context context) {
		super(context);
		init();
	}

	public XmwEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public XmwEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		clearDrawable = getResources().getDrawable(R.drawable.xmw_alldelete);
		clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
				clearDrawable.getIntrinsicHeight());
		// Starts hidden; the same Drawable instance is reused, so onTouchEvent can test the right
		// slot by identity.
		setClearDrawableVisible(false);
		addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// hasFocus is checked, so text set in code on an unfocused field does not show the
				// icon.
				setClearDrawableVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction,
			Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearDrawableVisible(focused && length() > 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The identity check means a right drawable set by a caller turns clearing off until the
		// icon is shown again.
		if (event.getAction() == MotionEvent.ACTION_UP
				&& getCompoundDrawables()[2] == clearDrawable) {
			// 图标所在区域：右内边距以内、图标宽度范围
			int right = getWidth() - getPaddingRight();
			// Example: width 300, paddingRight 10 and a 40-wide icon give a band from x 250 to
			// 290; only the x axis is tested.
			int left = right - clearDrawable.getBounds().width();
			if (event.getX() >= left && event.getX() <= right) {
				setText("");
				if (ondelTouched != null) {
					ondelTouched.onItemOntouch();
				}
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/**
	 * 显示或隐藏清除图标，保留其他方向的图标
	 */
	public void setClearDrawableVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// Keeps the left, top and bottom drawables; hiding sets the right slot to null, even when
		// a caller put its own drawable there.
		setCompoundDrawables(drawables[0], drawables[1],
				visible ? clearDrawable : null, drawables[3]);
	}

	public void setOndelTouched(OndelTouched ondelTouched) {
		this.ondelTouched = ondelTouched;
	}

	/**
	 * 输入法的“下一项”把焦点移到next
	 */
	public void setnextedit(EditText next) {
		nextedit = next;
		setImeOptions(EditorInfo.IME_ACTION_NEXT);
		setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Also reacts to a hardware Enter key-down; nextedit is used without a null check,
				// so setnextedit must be given a field.
				if (actionId == EditorInfo.IME_ACTION_NEXT
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
								&& event.getAction() == KeyEvent.ACTION_DOWN)) {
					nextedit.requestFocus();
					nextedit.setSelection(nextedit.length());
					return true;
				}
				return false;
			}
		});
	}
}
