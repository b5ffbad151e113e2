/*
 * Builds date entries for a list that looks back in time. getDateList walks from today back 29
 * days and asks getDateItem for each offset, then relabels today and yesterday with localized
 * strings. Each item holds a MM/dd title, a yyyy/MM/dd path and the weekday name in the device
 * locale.
 */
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
	
	public static int getDayOfMonth() {
		Date date = new Date(); 
		return date.getDate();
	}
	
	public static DateItem getDateItem(int addDays) {
		DateItem dateItem = new DateItem();
		Date curDate = new Date();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		// The offset is in days from now, so -1 is yesterday. Calendar carries month and year
		// boundaries, so -3 on the 2nd of a month lands in the month before.
		calendar.add(Calendar.DATE, addDays);
		SimpleDateFormat titleFormat = new SimpleDateFormat("MM/dd");
		SimpleDateFormat urlFormat = new SimpleDateFormat("yyyy/MM/dd");
		SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM-dd");
		
		dateItem.setTitle(titleFormat.format(calendar.getTime()));
		dateItem.setUrl(urlFormat.format(calendar.getTime()));
		dateItem.setWeekday(DateUtil.formatWeekday(calendar.getTime()));
		// Only offsets below 5 get a month-day value. Every offset getDateList passes is 0 or
		// negative, so all of its items get one.
		if(addDays<5){
		dateItem.setMonthDay(monthDayFormat.format(calendar.getTime()));
		}
		return dateItem;
	}
	
	public static String formatWeekday(Date date){
		SimpleDateFormat format = new SimpleDateFormat("EEEE");
		return format.format(date);
	}
	
	public static List getDateList(Context context) {
		List list = new ArrayList();
		// Produces thirty items, offsets 0 through -29, newest first.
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
