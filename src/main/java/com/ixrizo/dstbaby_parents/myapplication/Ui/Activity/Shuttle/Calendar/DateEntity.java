/*
 * Describes one cell of the attendance calendar: its date, its weekday text, whether it is today,
 * whether it falls in the month being shown, and the attendance details for that day. The fields
 * are public and also have accessors, and CalendarGridViewAdapter reads them both ways. Because
 * the class is Serializable, instances can be put into an Intent or a Bundle.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar;

import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Daily.DailyTime;

import java.io.Serializable;

/**
 * 每一天实体类
 *
 */
public class DateEntity implements Serializable{
	private static final long serialVersionUID = -6053739977785155088L;
	public int year;
	/**
	 * The adapter compares this with DataUtil.getCurrentMonth, which is 1-based, so month must be
	 * 1 to 12 for the current-month checks to match.
	 */
	public int month;
	public int day;
	/**
	 * The adapter matches this text against the Chinese names for Saturday and Sunday, so any
	 * other spelling is styled as a weekday.
	 */
	public String weekDay;

	public boolean isNowDate;
	public boolean isSelfMonthDate;
	public Long zero_time;//0点时间戳
	public Integer absence_type;//缺勤类型
	public Integer absence_status;//出勤状态
	public String absence_reason;//缺课原因
    public DailyTime absense;

	/**
	 * Null means there is no record for the day, which the adapter shows as not started or absent
	 * depending on the date. A value of 1 means attended, and the adapter gives any other value no
	 * special styling.
	 */
	public Integer DailyIsExist;

   public Integer getDailyIsExist() {return DailyIsExist;}
   public void setDailyIsExist(Integer DailyIsExist) {this.DailyIsExist = DailyIsExist;}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public String getWeekDay() {
		return weekDay;
	}

	public void setWeekDay(String weekDay) {
		this.weekDay = weekDay;
	}

	public boolean isNowDate() {
		return isNowDate;
	}

	public void setNowDate(boolean nowDate) {
		isNowDate = nowDate;
	}

	public boolean isSelfMonthDate() {
		return isSelfMonthDate;
	}

	public void setSelfMonthDate(boolean selfMonthDate) {
		isSelfMonthDate = selfMonthDate;
	}

	public Long getZero_time() {
		return zero_time;
	}

	public void setZero_time(Long value) {
		this.zero_time = value;
	}

	public Integer getAbsence_type() {
		return absence_type;
	}

	public void setAbsence_type(Integer value) {
		this.absence_type = value;
	}

	public Integer getAbsence_status() {
		return absence_status;
	}

	public void setAbsence_status(Integer value) {
		this.absence_status = value;
	}

	public String getAbsence_reason() {
		return absence_reason;
	}

	public void setAbsence_reason(String value) {
		this.absence_reason = value;
	}

    public DailyTime getAbsense() {
			return absense;
		}

    public void setAbsense(DailyTime absense) {
			this.absense = absense;
		}

	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

}
