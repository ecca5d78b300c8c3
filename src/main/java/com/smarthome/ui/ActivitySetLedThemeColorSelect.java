/*
 * Color picker with three grids: fixed standard colors, favorite colors and previously used
 * colors. The last two are read from ThemeSolidColorDao. The first child of each grid row is a
 * clickable color cell, and unfilled favorite and past cells show a disabled gray placeholder.
 * Confirming converts the chosen color string to RGB, hands it to the activities chosen by the
 * App's ready flag, and finishes.
 */
package com.smarthome.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.linxee.smarthome.R;
import com.torvelin.client.ClientBllCore;
import com.torvelin.dao.ThemeSolidColorDao;
import com.torvelin.model.Area;

import java.util.List;

/**
 * 灯光设置->主题设置->单色->取色
 */
public class ActivitySetLedThemeColorSelect extends BaseActivity implements
		View.OnClickListener {

	// 标准颜色
	LinearLayout standardLayout;
	// 收藏
	LinearLayout favoriteLayout;
	LinearLayout pastLayout;

	private App app;
	private ClientBllCore session = null;

	/**
	 * Eight ARGB strings filled in onCreate; entry j colors the cell in standard row j.
	 */
	String[] standardColors = null;// 标准颜色数组
	List pastColors = null;// 过往选过的颜色
	List favoriteColors = null;// 收藏
	private ThemeSolidColorDao colorDao = null;
	/**
	 * Stays null until a color is chosen, and OK with null only shows a toast.
	 */
	String selectedColor = null;// 当前选中颜色

	private void bindColorViews() {
		standardLayout = (LinearLayout) findViewById(R.id.id_lay_standard);
		if (standardLayout != null) {
			int count = standardLayout.getChildCount();
			for (int j = 0; j < count; j++) {
				LinearLayout line = (LinearLayout) standardLayout.getChildAt(j);
				if (line.getChildCount() > 0) {
					LinearLayout color = (LinearLayout) line.getChildAt(0);
					// Rows past the end of the array keep the layout's own look but still get a
					// click listener.
					if (standardColors != null && standardColors.length > j) {
						color.setEnabled(true);
						color.setBackgroundColor(Color
								.parseColor(standardColors[j]));
					}
					color.setOnClickListener(new StandardColorClickListener(this));// 点击监听
				}
			}

			favoriteLayout = (LinearLayout) findViewById(R.id.id_lay_favorite);
			count = favoriteLayout.getChildCount();
			for (int j = 0; j < count; j++) {
				LinearLayout line = (LinearLayout) favoriteLayout.getChildAt(j);
				if (line.getChildCount() > 0) {
					LinearLayout color = (LinearLayout) line.getChildAt(0);
					color.setEnabled(false);
					// Each cell starts disabled and gray, and is enabled only when a stored color
					// fills it.
					color.setBackgroundColor(Color.parseColor("#7E8291"));
					if (favoriteColors != null) {
						if (favoriteColors.size() > 8) {
							color.setEnabled(true);
							// With more than 8 stored colors only the last 8 are shown: for 11
							// colors the offset is 3, so rows 0 to 7 show items 3 to 10.
							int offset = favoriteColors.size() - 8;
							color.setBackgroundColor(Color
									.parseColor(((com.torvelin.model.Area) favoriteColors
											.get(offset + j)).getColor()));
						} else if (favoriteColors.size() > j) {
							color.setEnabled(true);
							color.setBackgroundColor(Color
									.parseColor(((com.torvelin.model.Area) favoriteColors
											.get(j)).getColor()));
						}
					}
					// 点击监听
					color.setOnClickListener(new FavoriteColorClickListener(this));
				}
			}

			pastLayout = (LinearLayout) findViewById(R.id.id_lay_past);
			count = pastLayout.getChildCount();
			for (int j = 0; j < count; j++) {
				LinearLayout line = (LinearLayout) pastLayout.getChildAt(j);
				if (line.getChildCount() > 0) {
					LinearLayout color = (LinearLayout) line.getChildAt(0);
					color.setEnabled(false);
					color.setBackgroundColor(Color.parseColor("#7E8291"));
					if (pastColors != null) {
						if (pastColors.size() > 8) {
							color.setEnabled(true);
							int offset = pastColors.size() - 8;
							color.setBackgroundColor(Color
									.parseColor(((com.torvelin.model.Area) pastColors
											.get(offset + j)).getColor()));
						} else if (pastColors.size() > j) {
							color.setEnabled(true);
							color.setBackgroundColor(Color
									.parseColor(((com.torvelin.model.Area) pastColors
											.get(j)).getColor()));
						}
					}
					// 点击监听
					color.setOnClickListener(new PastColorClickListener(this));
				}
			}

			Button okBtn = (Button) findViewById(R.id.id_btn_ok);
			// 确定
			okBtn.setOnClickListener(this);
			Button cancelBtn = (Button) findViewById(R.id.id_btn_no);
			// 取消
			cancelBtn.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_btn_ok:// 返回
			if (selectedColor != null) {
				int[] rgb = new int[3];
				// parseColor accepts the #AARRGGBB form used by the standard colors; for #FFFF8800
				// the components are 255, 136 and 0.
				int color = Color.parseColor(selectedColor);
				rgb[0] = Color.red(color);
				rgb[1] = Color.green(color);
				rgb[2] = Color.blue(color);

				// The ready flag picks the receivers. When it is set, the LED theme detail and
				// new-add screens get the color; otherwise the electrical and home screens do.
				// Each receiver is skipped when the App holds no such activity.
				if (app.isReady()) {
					if (app.getLedDetailActivity() != null) {
						app.getLedDetailActivity().updateThemeColor(rgb[0],
								rgb[1], rgb[2]);
					}
					if (app.getLedNewAddActivity() != null) {
						app.getLedNewAddActivity().applyColor(rgb[0],
								rgb[1], rgb[2]);
					}
				} else {
					if (app.getElectricalActivity() != null) {
						System.out.println("颜色______:电器：" + selectedColor);
						app.getElectricalActivity().onColorSelected(rgb[0], rgb[1],
								rgb[2]);
					}
					if (app.getHomeActivity() != null) {
						System.out.println("颜色______:首页：" + selectedColor);
						app.getHomeActivity().onColorSelected(rgb[0], rgb[1], rgb[2]);
					}
				}
				this.finish();
			} else {
				Toast.makeText(getApplication(),
						getResources().getString(R.string.str_select_one_color),
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.id_btn_no:// 后退
			this.finish();
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.l_activity_set_led_theme_colorselect);

		app = (App) getApplication();
		session = app.getConnection();

		standardColors = new String[] { "#FFFF0000", "#FFFF8800", "#FFFFFF00",
				"#FF00FF88", "#FF00FF00", "#FF0000FF", "#FF8800FF",
				"#FFFF00FF" };

		colorDao = new ThemeSolidColorDao(this);
		// true selects favorites and false past colors, matching the IsLike value of 0 that
		// ActivitySetLedThemeDetail uses when saving a past color.
		favoriteColors = colorDao.getSolidColorsByLike(true);
		pastColors = colorDao.getSolidColorsByLike(false);
		for (int i = 0; i < pastColors.size(); i++) {
			System.out.println("-------------------:"
					+ i
					+ ":"
					+ ((com.torvelin.model.Area) this.pastColors.get(i)).getColor());
		}

		// Runs after all three color sources are loaded, because the cell colors are read from
		// them.
		bindColorViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The lists are emptied after super.onDestroy, and neither is read again.
		if (favoriteColors != null)
			favoriteColors.clear();
		if (pastColors != null)
			pastColors.clear();
	}
}
