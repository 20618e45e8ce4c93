/*
 * Builds a dialog from a shared layout. The constructor sizes the content to nine tenths of the
 * display width, lets outside taps cancel the dialog, and wires both buttons to dismiss.
 * Subclasses can hide the title or button panel, or swap the body for a custom view. show reveals
 * the divider only when both buttons are visible. dismiss notifies a listener after closing. Key
 * presses go to an interceptor first, search keys are swallowed, and back can be blocked.
 */
package com.hm.cpu.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hm.cpu.AppRes;
import com.hm.base.android.ui.util.DensityUtil;

public class CommonDialog extends Dialog {

	protected Context context;

	private boolean clickDismiss = true;

	private boolean blockBack = false;

	public CommonDialog(Context c) {
		super(c, AppRes.Style.My_Intelligence_Dialog);
		setContentView(AppRes.LayoutIds.common_dialog);
		context = c;
		// The constructor always takes the fixed-width branch.
		applyLayout(false);
	}

	private void applyLayout(boolean percent) {
		final View blank = findViewById(AppRes.CpuMessages.common_dialog_blank_area);
		if (percent) {
			// The percent branch stretches the window to full screen instead of sizing the inner
			// layout.
			getWindow().getAttributes().height = ViewGroup.LayoutParams.FILL_PARENT;
			getWindow().getAttributes().width = ViewGroup.LayoutParams.FILL_PARENT;
		} else {
			setCanceledOnTouchOutside(true);
			DensityUtil.adjustBlankArea(blank, context);
			LinearLayout linear = (LinearLayout) findViewById(AppRes.CpuMessages.common_dialog_width);
			Display display = getWindow().getWindowManager().getDefaultDisplay();
			// For example, a 1080 px wide display gives a 972 px content width.
			int w = display.getWidth() * 9 / 10;
			linear.setLayoutParams(new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		findViewById(AppRes.CpuMessages.left_btn).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		findViewById(AppRes.CpuMessages.right_btn).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	@Override
	public void setTitle(int text) {
		((TextView) findViewById(AppRes.CpuMessages.title)).setText(text);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The search key is consumed here, so it never reaches default dialog handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	/***
	 * Description: 关闭对话框<br>
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		// The listener runs after the window has closed, and both buttons reach it through
		// dismiss.
		if(dismissListener != null){
            dismissListener.onDismiss();
        }
	}

	private DismissListener dismissListener;

	/***
	 * Description: 监听关闭对话框<br>
	 *
	 */
	public interface DismissListener{
		void onDismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyInterceptor != null){
			// The interceptor returns nothing, so it only observes; default handling below still
			// runs.
			keyInterceptor.onKey(keyCode, event);
		}
		// While blockBack is true, back is swallowed, so the dialog stays open.
		if(keyCode == KeyEvent.KEYCODE_BACK && blockBack){
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private KeyInterceptor keyInterceptor;

	public interface KeyInterceptor{
		/**
		 * 	按键事件先交给上层处理，之后再走对话框的默认处理
         */
		void onKey(int keyCode, KeyEvent event);
	}

	public void hideTitleBar(){
		findViewById(AppRes.CpuMessages.title).setVisibility(View.GONE);
		// Resource id 0 clears the title area's background.
		findViewById(AppRes.CpuMessages.common_bkg).setBackgroundResource(0);
	}

	protected void hideButtonPanel() {
		findViewById(AppRes.CpuMessages.button_panel).setVisibility(View.GONE);
	}

	protected void setCustomBody(View v) {
		ViewGroup view = (ViewGroup) findViewById(AppRes.CpuMessages.dialog_none_scroll_body);
		// The scrolling body and its padding container are hidden in favour of the non-scrolling
		// body, and each call appends another view.
		findViewById(AppRes.CpuMessages.dialog_body).setVisibility(View.GONE);
		findViewById(AppRes.CpuMessages.dialog_body_padding_left_right).setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		view.addView(v);
	}
	@Override
	public void show() {
		View rightButton = findViewById(AppRes.CpuMessages.right_btn);
		View leftButton = findViewById(AppRes.CpuMessages.left_btn);
		// The divider is shown only when both buttons exist and are visible; otherwise its layout
		// visibility is left unchanged.
		if(rightButton != null && leftButton != null
				&& rightButton.getVisibility() == View.VISIBLE &&
				leftButton.getVisibility() == View.VISIBLE){
			findViewById(AppRes.CpuMessages.view_divider).setVisibility(View.VISIBLE);
		}
		super.show();
	}
	

}
