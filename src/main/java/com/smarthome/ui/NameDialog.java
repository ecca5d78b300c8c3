/*
 * Shows a dialog in the add-room dialog theme with the add-room layout, and resizes its window in
 * onCreate to 322 by 300 dp, converted to pixels with DisplayUtil.dip2px.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import com.linxee.smarthome.R;
import com.torvelin.util.DisplayUtil;

public class NameDialog extends Dialog {

	Context context;
	int windowHeight = 684;

	public NameDialog(Context context) {
		super(context, R.style.DialogAddRoom);
		this.context = context;
	}

	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.l_dialog_add_room);

		context = getContext();
		// 获取Dialog的全局参数
		WindowManager.LayoutParams lp   = getWindow().getAttributes();
		// 设置对话框的宽度和高度
		lp.width = DisplayUtil.dip2px(context, 322);
		lp.height = DisplayUtil.dip2px(context, 300);
		// The new width and height take effect on the window only once the attributes are passed
		// back through setAttributes.
		getWindow().setAttributes(lp);
	}

	public String toString() {
		return "MyDialog";
	}

}
