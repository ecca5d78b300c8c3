/*
 * Shows a fixed-size popup with a title and a message passed to the constructor. The constructor
 * only stores the strings; onCreate inflates the centered message layout, sizes the window, then
 * calls initViews, which binds the two text views.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.util.DisplayUtil;

public class AlarmDetailDialog extends Dialog {
	Context context; 

	private TextView titleView;
	private TextView infoView;
	private String title;
	private String info;

	private App app = null;
	int width = 684;
	public AlarmDetailDialog(Context context,String title,String info) { 
		super(context,R.style.DialogAddRoom); 
		this.context = context; 
		this.title = title;
		this.info = info;
	}

	private void initViews(){
		titleView = (TextView)this.findViewById(R.id.id_text_title);
		infoView = (TextView)this.findViewById(R.id.id_text_info);
		// An empty title falls back to the generic tip string; title must not be null, since
		// length() is called on it.
		if(title.length()==0){
			titleView.setText(context.getResources().getString(R.string.st_tip));
		}else{
			titleView.setText(title);
		}
		infoView.setText(info);
	}
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		this.setContentView(R.layout.l_dialog_message_only_center); 
		context = getContext();
		app = (App) context.getApplicationContext();
		width = (int) (app.getScreenWidth()*0.95);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// The window is a fixed 322 by 300 dp, converted to pixels for the current screen density.
		params.width = DisplayUtil.dip2px(context, 322);
		params.height = DisplayUtil.dip2px(context, 300);
		getWindow().setAttributes(params);
		initViews();
	} 

	@Override 
	public String toString() { 
		return "MyDialog"; 
	} 

}
