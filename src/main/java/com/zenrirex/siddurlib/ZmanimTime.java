/*
 * Holds one named zman with its time and renders it as a "name time" line. Two flags set at
 * construction choose Hebrew, English or transliterated names and a 24-hour or 12-hour clock.
 * toString uses those flags, and that string is what an ArrayAdapter shows in the reminder
 * spinner.
 */
package com.zenrirex.siddurlib;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ZmanimTime
{
	public int index;
	public String nameEnglish;
	public String nameHebrew;
	public String nameTransliterated;
	public Date time;
	public String description;
	public boolean hebrewFormat;
	public boolean hebrewNames;
	// The zone the time is shown in; null shows it in the device's zone.
	public TimeZone timeZone;

	/**
	 * Both formatters are static and shared; formatTime resets the zone on each call before
	 * formatting.
	 */
	private static final SimpleDateFormat TIME_FORMAT_12H = new SimpleDateFormat("h:mm:ss a", Locale.US);
	private static final SimpleDateFormat TIME_FORMAT_24H_HE = new SimpleDateFormat("H:mm:ss", new Locale("he"));

	public ZmanimTime(boolean hebrewFormat, boolean hebrewNames)
	{
		this.hebrewFormat = hebrewFormat;
		this.hebrewNames = hebrewNames;
	}

	public ZmanimTime copy()
	{
		// Copies every field; the Date reference is shared between the copy and the original, not
		// cloned.
		ZmanimTime zt = new ZmanimTime(hebrewFormat, hebrewNames);
		zt.index = index;
		zt.nameEnglish = nameEnglish;
		zt.nameHebrew = nameHebrew;
		zt.nameTransliterated = nameTransliterated;
		zt.time = time;
		zt.description = description;
		zt.timeZone = timeZone;
		return zt;
	}

	@Override
	public String toString()
	{
		return formatLine(hebrewFormat, hebrewNames);
	}

	public String formatLine(boolean hebrewFormat, boolean heName)
	{
		// the time format follows the name language flag
		return pickName(hebrewFormat, heName) + " " + formatTime(heName);
	}

	public String formatTime(boolean hebrewFormat)
	{
		if (time == null)
			return "";
		// Example: true gives "18:05:00" and false gives "6:05:00 PM".
		SimpleDateFormat format = hebrewFormat ? TIME_FORMAT_24H_HE : TIME_FORMAT_12H;
		format.setTimeZone(timeZone != null ? timeZone : TimeZone.getDefault());
		return format.format(time);
	}

	/**
	 * heName true wins over hebrewFormat. Example: both false return nameTransliterated.
	 */
	public String pickName(boolean hebrewFormat, boolean heName)
	{
		if (heName)
			return nameHebrew;
		else if (hebrewFormat)
			return nameEnglish;
		else
			return nameTransliterated;
	}
}
