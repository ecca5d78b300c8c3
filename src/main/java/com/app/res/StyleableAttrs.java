package com.app.res;

import com.linxee.smarthome.R;

/*
 * 类名：StyleableAttrs
 * 功能：自定义控件的属性数组，UCNumber 依次读取 min、max、current
 */
public class StyleableAttrs
{
	public static final int[] UCNumber_Attrs = { R.attr.min, R.attr.max, R.attr.current };
}
