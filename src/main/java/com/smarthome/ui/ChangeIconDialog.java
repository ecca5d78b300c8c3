/*
 * Shows a grid of the icon files listed under an asset directory, starting with the file whose
 * name matches the constructor's selectedIcon. onCreate lists the assets and hands them to an
 * IconAdapter that tracks the choice. getSelectedIcon reads the chosen file name back by the
 * adapter's position, so it is usable only after onCreate.
 */
package com.smarthome.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.GridView;

import com.linxee.smarthome.R;
import com.torvelin.adapter.IconAdapter;

import java.io.IOException;

public class ChangeIconDialog extends Dialog 
{
	private IconAdapter adapter = null;
	private GridView gridView = null;
	private String selectedIcon = null;

	String[] icons = null; // 图标文件集合

	String assetDir = null; // 图标的资产路径

	public ChangeIconDialog(Context context, String selectedIcon, String assetDir)
	{
		super(context, R.style.DialogAddRoom);
		this.selectedIcon = selectedIcon;
		this.assetDir = assetDir;
	}

	private void initGridView()
	{
		gridView = (GridView) findViewById(R.id.id_gridview_icon);
		gridView.setAdapter(adapter);
	}

	public String getSelectedIcon()
	{
		return icons[adapter.getSelectedPosition()];
	}

	public void onCreate(Bundle savedInstanceState)
	{
		this.setContentView(R.layout.l_dialog_change_icon);
		try
		{
			icons = getContext().getResources().getAssets().list(assetDir);

		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		// The file name is matched ignoring case. A value of -1 means no icon matched, and it is
		// passed to the adapter that way.
		int selectedItemIndex = -1;
		int i = 0;
		while (i < icons.length)
		{
			if (icons[i].equalsIgnoreCase(selectedIcon))
			{
				selectedItemIndex = i;
				break;
			}
			i++;
		}
		adapter = new IconAdapter(this, getContext(), icons, selectedItemIndex, assetDir);
		initGridView();
	}

	public String toString()
	{
		return "MyDialog";
	}
}
