package com.veldatia.huikan.net;

import android.content.Context;

import com.veldatia.huikan.R;
import com.veldatia.huikan.model.DateItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
	
	private static int reserved1 = 0;
	private static int reserved2 = 0;
	
	public static int getDayOfMonth() {
		Date date = new Date(); 
		return date.getDate();
	}
	
	public static DateItem getDateItem(int addDays) {
		DateItem dateItem = new DateItem();
		Date curDate = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		calendar.add(Calendar.DATE, addDays);
		SimpleDateFormat format1 = new SimpleDateFormat("MM/dd");
		SimpleDateFormat format2 = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat format3 = new SimpleDateFormat("MM-dd");
		
		dateItem.setTitle(format1.format(calendar.getTime()));
		dateItem.setUrl(format2.format(calendar.getTime()));
		dateItem.setWeekday(DateUtil.formatWeekday(calendar.getTime()));
		if(addDays<5){
		dateItem.setMonthDay(format3.format(calendar.getTime()));
		}
		return dateItem;
	}
	
	public static String formatWeekday(Date date){
		SimpleDateFormat format = new SimpleDateFormat("EEEE");
		String result = format.format(date);
		return result;
	}
	
	public static List getDateList(Context context) {
		List list = new ArrayList();
		for (int i = 0; i > -30; i--) {
			DateItem dateItem = getDateItem(i);
			switch (i) {
			case -1:
				dateItem.setTitle(context.getString(R.string.date_yesterday));
				break;
					
			case 0:
				dateItem.setTitle(context.getString(R.string.date_today));
				break;

			default:
				break;
			}

			
			list.add(dateItem);
		}
		return list;
	}
	
}
