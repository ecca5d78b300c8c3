/*
 * Lets the user pick a colour from a picture palette and hand it back to other screens. The
 * palette picture is read from a JPEG stored on external storage; the user can replace it with a
 * camera shot or a gallery image, which goes through the system crop activity and is saved back to
 * that same file. On OK, the RGB value goes to whichever LED, electrical or home activity App
 * currently exposes. onColorPicked sends a colour not already in the recent list to the gateway as
 * a ThemeSolidColor insert, showing a progress dialog with a timeout thread. The insert reply is
 * matched by requestId in onInsertResult and posted to the handler. The activity registers as the
 * sync status listener in onCreate and unregisters before it finishes.
 */
package com.smarthome.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.linxee.smarthome.R;
import com.torvelin.ui.colorpicker.ColorPickerPalettePic;
import com.torvelin.callback2.FlagCallback;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.model.Area;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ActivityColorPic extends BaseActivity implements View.OnClickListener, FlagCallback {

	ColorPickerPalettePic palette;
	private LinearLayout addLayout;
	private App app;
	/**
	 * The timestamped name is fixed when the activity is constructed; result code 1 in
	 * onActivityResult crops the image from this file.
	 */
	File photoFile = new File(Environment.getExternalStorageDirectory(), createPhotoFileName());
	/**
	 * Set by onColorPicked to a "#RRGGBB" string and sent by saveThemeColor.
	 */
	String selectedColor = null;
	/**
	 * 用于跟踪保存颜色
	 */
	long requestId = -1;
	/**
	 * 用于跟踪删除过期颜色
	 */
	long deleteRequestId = -1;
	private ClientBllCore dataManager = null;
	ProgressDialog progressDialog = null;
	/**
	 * Reset to 0 whenever saveColor opens a new dialog.
	 */
	int progress = 0;
	/**
	 * Receives message what 2 carrying the Boolean insert result from onInsertResult.
	 */
	ColorPicHandler handler = new ColorPicHandler(this);
	
	/**
	 * 初始化
	 */
	private void initViews() {
		palette = (ColorPickerPalettePic) findViewById(R.id.colorPickerPalette1);
		
		//获取SD卡中的备份图片
		Bitmap b = null;
		try {
			String sdcardPath = "/sdcard/" + "examplesmarthome_color_pic.jpg";
			// decodeFile yields null when the file is absent or unreadable, and the palette then
			// keeps its own picture.
			b = BitmapFactory.decodeFile(sdcardPath);
		} catch (Exception e) {
		}
		
		if (b != null) {
			BitmapDrawable drawable = new BitmapDrawable(b);
			palette.setPic(drawable);
		}
			
		
		addLayout = (LinearLayout) findViewById(R.id.id_layout_add);
		addLayout.setOnClickListener(new ColorPicConfirmListener(this));
		
		Button okBtn = (Button)this.findViewById(R.id.id_btn_ok);
		okBtn.setOnClickListener(this);
		Button noBtn = (Button)this.findViewById(R.id.id_btn_no);
		noBtn.setOnClickListener(this);
		Button xiangceBtn = (Button)this.findViewById(R.id.id_btn_xiangce);
		xiangceBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.id_btn_ok:
			// Detaching the listener before finishing stops later gateway replies from reaching
			// this closing activity.
			dataManager.syncManager.setStatusListener(null);
			
			// Each channel is 0 to 255, taken from the palette's current colour.
			int rr = Color.red(palette.getCurrentColor());
			int gg = Color.green(palette.getCurrentColor());
			int bb = Color.blue(palette.getCurrentColor());
			// isReady decides the targets: the LED add and detail screens when true, the
			// electrical and home screens otherwise, each only if App holds one.
			if (app.isReady()) {
				if (app.getLedNewAddActivity() != null)
					app.getLedNewAddActivity().applyColor(rr, gg, bb);
				if (app.getLedDetailActivity() != null)
					app.getLedDetailActivity().updateThemeColor(rr, gg, bb);
			}
			else {
				if (app.getElectricalActivity() != null)
					app.getElectricalActivity().onColorSelected(rr, gg, bb);
				if (app.getHomeActivity() != null)
					app.getHomeActivity().onColorSelected(rr, gg, bb);
			}
			
			finish();
			break;
		case R.id.id_btn_no:
			dataManager.syncManager.setStatusListener(null);
			finish();
			break;
		case R.id.id_btn_xiangce:
			showPicChooser();
			break;
		}
	}
	
	/**
	 * With return-data set, the crop result carries the bitmap in the "data" extra; it is written
	 * to the file that initViews reads, so the next launch shows it. Null extras leave the palette
	 * unchanged.
	 */
	private void handleCropResult(Intent data) {
	
		Bundle extras = data.getExtras();
		if (extras != null) {
			Bitmap b = (Bitmap) extras.getParcelable("data");
			BitmapDrawable drawable = new BitmapDrawable(b);
			ActivityColorPic.saveBitmap(b, "examplesmarthome_color_pic.jpg");
			
			
			palette.setPic(drawable);
		}
		
	}
	
	private void cropImage(Uri uri, int outputX) {
		
		// Height is outputX * 206 / 188, truncated; for 150 that is 30900 / 188 = 164.
		int outputY = (int) (outputX * 206.0 / 188);
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("return-data", true);   
		// Request code 3 routes the cropped result to handleCropResult.
		startActivityForResult(intent, 3);
	}
	
	/**
	 * 储存小图文件
	 */
	static boolean saveBitmap(Bitmap bitmap, String fileName) {
		// Returns false when the file cannot be opened; otherwise returns what compress reports at
		// JPEG quality 100. Errors on close are ignored.
		FileOutputStream fileOutputStream = null;

		try {
			String sdcardPath = "/sdcard/" + fileName;
			fileOutputStream = new FileOutputStream(sdcardPath);
		} catch (FileNotFoundException e) {
		}
		if (fileOutputStream == null) {
			return false;
		}

		boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		try {
			fileOutputStream.close();
		} catch (IOException e) {
		}
		return saved;
	}
	
	private void saveColor() {
		// A new dialog opens only when none is showing, so repeated saves do not stack dialogs or
		// start extra timeout threads.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progress = 0;
			progressDialog = ProgressDialog.show(this, "",
					getResources().getString(R.string.str_updating), true);
			progressDialog.setCancelable(false);
			if (progressDialog.isShowing()) {
				new Thread(new ColorPicTimeoutCounter(this)).start();
			}
		}
	}
	
	private void saveThemeColor() {
		// Stored so that onInsertResult can match the gateway reply to this save.
		requestId = dataManager.nextSequence();
		
		String[] attribs = { "Color",
				"IsLike" };
		Object[] values = { this.selectedColor, 1 // 1表示保存颜色
		};
		// The reply comes back through onInsertResult with requestId as its cookie.
		dataManager.syncManager.sendObjectRequest(requestId, "ThemeSolidColor", attribs, values);
	}
	
	/**
	 * Deletes the first size - 8 entries in the order the DAO returns and keeps the last 8; with
	 * 11 stored colours, indices 0 to 2 are removed. deleteRequestId ends up holding only the last
	 * delete's sequence.
	 */
	final void trimColorHistory() {
		// 只保留最多8个常用颜色
		ThemeSolidColorDao themeDao = new ThemeSolidColorDao(
				this);
		List<Area> list = themeDao.getSolidColorsByLike(true);
		if (list != null && list.size() > 8) {
			for (int i = 0; i < list.size()-8; i++) {
				deleteRequestId = dataManager.nextSequence();
				// 删除时只要提供ID
				String[] attribs = { "ID" };
				Object[] values = { list.get(i).getId()};
				dataManager.syncManager.sendAltRequest(
						deleteRequestId,
						"ThemeSolidColor",
						attribs, values);
			}
		}
	}
	
	private void showPicChooser() {

		// 图片选择对话框
		new AlertDialog.Builder(this)
				.setTitle(
						getResources().getString(R.string.str_replace_pic))
				.setPositiveButton(
						getResources().getString(
								R.string.str_take_photo),
						new ColorPicHandlerTakePhoto(this))
				.setNegativeButton(
						getResources()
								.getString(R.string.str_photos),
						new ColorPicHandlerPhotos(this)).show();
	}
	
	private String createPhotoFileName() {
		
		Date date = new Date();
		// The quoted IMG is literal text, followed by the date and time digits; ".jpg" is appended
		// below.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		String fileName = dateFormat.format(date) + ".jpg";
		return fileName;
	}

	/**
	 * 拾取颜色后的回调
	 */
	public void onColorPicked(int r, int g, int b) {
		
		// 转换成十六进制  
	    String hexColor = String.format("#%02X%02X%02X", r, g, b);  
	    
	    ThemeSolidColorDao themeDao = new ThemeSolidColorDao(
				this);
	    
		List<Area> list = themeDao.getSolidColorsByLike(true);
		// When more than 8 are stored, the duplicate check covers only the last 8 (the ones
		// trimColorHistory keeps); otherwise it covers all. The match ignores case. A null list
		// saves nothing.
		if (list != null) {
			if (list.size() > 8) {
				for (int i = list.size() - 8; i < list.size(); i++) {
					if (list.get(i).getColor().equalsIgnoreCase(hexColor)) {
						return;
					}
				}
			} else {
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getColor().equalsIgnoreCase(hexColor)) {
						return;
					}
				}
			}
			
			// The progress dialog is opened before the request is sent, so a fast reply always
			// finds the dialog in place.
			selectedColor = hexColor;
			saveColor();
			saveThemeColor();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.l_activity_colorpic);
		app = (App) this.getApplication();
		dataManager = app.getConnection();
		// Registered before any save, so insert replies reach onInsertResult.
		dataManager.syncManager.setStatusListener(this);
		initViews();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the camera and is cropped only on RESULT_OK; code 2 is the gallery and code 3
		// the crop, and those two only check that data is non-null.
		switch (requestCode) {
		case 1:
			// 照相机程序返回的,再次调用图片剪辑程序去修剪图片
			if (resultCode == RESULT_OK)
				cropImage(Uri.fromFile(photoFile), 150);
			break;
		case 2:
			// 相册选择照片
			if(data!=null)
				cropImage(data.getData(), 150);
			break;
		case 3:
			if(data!=null)
				handleCropResult(data);
			break;
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onInsertResult(Object sender, long cookie, boolean result,
			String desc) {
		
		// Replies with any other cookie, including the deletes from trimColorHistory, are ignored
		// here.
		if (cookie == this.requestId) {
			handler.obtainMessage(2, Boolean.valueOf(result)).sendToTarget();
		}
	}

	@Override
	public void onUpdateResult(Object sender, long cookie, boolean result,
			String desc) {
		
	}

	@Override
	public void onDeleteResult(Object sender, long cookie, boolean result,
			String desc) {
		
	}
}
