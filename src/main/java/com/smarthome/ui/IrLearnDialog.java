/*
 * Shows instructions for learning an infrared command, built from names passed in a Bundle. The
 * constructor only keeps the Bundle; onCreate sizes the window, unpacks the Bundle into fields,
 * and only then calls initViews, which needs those fields to assemble the three instruction lines
 * from string resources. The button label set first is reused inside the third line.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.linxee.smarthome.R;
import com.torvelin.util.DisplayUtil;

public class IrLearnDialog extends Dialog {
	Context context; 

	private TextView firstTextView;
	private TextView secondTextView;
	private TextView thirdTextView;
	private Button   okButton;
	private App app = null;
	int width = 684;
	private Boolean isReStudy = false;
	private Bundle args = null;
	private String irCmdName;
	private String applianceName;
	private String irDevName;
	/**
	 * args may be null; then every name stays null and the re-learn flag stays false.
	 */
	public IrLearnDialog(Context context,Bundle args) { 
		super(context,R.style.DialogAddRoom); 
		this.context = context; 
		this.args =  args;
	}

	private void initViews(){
		firstTextView = (TextView)this.findViewById(R.id.id_text_first);
		secondTextView = (TextView)this.findViewById(R.id.id_text_second);
		thirdTextView = (TextView)this.findViewById(R.id.id_text_third);
		okButton = (Button)this.findViewById(R.id.id_btn_ok);
		// The button is relabeled before its text is read further down, so the third instruction
		// names whichever label is actually shown.
		if(isReStudy){
			okButton.setText(context.getResources().getString(R.string.st_relearn));
		}
		// Each line interleaves resource fragments with the names; a null name is appended by
		// StringBuilder as the text null.
		StringBuilder sb = new StringBuilder(context.getResources().getString(R.string.st_learntip_1));
		sb.append(applianceName);
		sb.append(context.getResources().getString(R.string.st_learntip_2));
		sb.append(irDevName);
		sb.append(context.getResources().getString(R.string.st_learntip_3));
		sb.append(applianceName);
		sb.append(context.getResources().getString(R.string.st_learntip_4));
		sb.append(irDevName);
		sb.append(")");
		firstTextView.setText(sb.toString());
		StringBuilder sb2 = new StringBuilder(context.getResources().getString(R.string.st_learntip_5));
		sb2.append(applianceName);
		sb2.append(context.getResources().getString(R.string.st_learntip_6));
		sb2.append(irCmdName);
		sb2.append("\u201d");
		secondTextView.setText(sb2.toString());
		String opeName = okButton.getText().toString();
		StringBuilder sb3 = new StringBuilder(context.getResources().getString(R.string.st_learntip_7));
		sb3.append(opeName);
		sb3.append(context.getResources().getString(R.string.st_learntip_8));
		sb3.append(context.getResources().getString(R.string.st_learntip_9));
		sb3.append(context.getResources().getString(R.string.st_learntip_10));
		thirdTextView.setText(sb3.toString());
	}
	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		this.setContentView(R.layout.l_dialog_irremote_learn); 
		context = getContext();
		app = (App) context.getApplicationContext();
		width = (int) (app.getScreenWidth()*0.95);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Width is 95 percent of the screen width reported by App, for example 684 px on a 720 px
		// screen; height is a fixed 450 dp.
		params.width = width;
		params.height = DisplayUtil.dip2px(context, 450);
		getWindow().setAttributes(params);
		if(args!=null){
			// getBoolean returns false when the key is absent, so a Bundle without it keeps the
			// normal learn label.
			isReStudy =args.getBoolean("isReStudy");
			irCmdName = args.getString("irCmdName");
			applianceName = args.getString("appliancesName");
			irDevName = args.getString("irDevName");
		}
		initViews();
	} 

	@Override 
	public String toString() { 
		return "MyDialog"; 
	} 

}
