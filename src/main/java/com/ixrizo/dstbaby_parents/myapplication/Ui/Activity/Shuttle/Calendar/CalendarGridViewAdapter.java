/*
 * Renders a month grid of day cells from a list of DateEntity passed in through setDateList. Each
 * day number is coloured by weekend, attendance record, today, and whether the day belongs to the
 * shown month. The list is only referenced, not copied. Nothing here calls notifyDataSetChanged,
 * so the caller must refresh the grid after it replaces the list.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Shuttle.Calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.List;

/**
 * 日历gridview中的每一个item显示的textview
 */
public class CalendarGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<DateEntity> mDataList;

	/**
	 * 用于获取颜色资源
	 */
	private Resources mRes;

	public CalendarGridViewAdapter(Context mContext,Resources mRes) {
		super();
		this.mContext = mContext;
		this.mRes = mRes;
	}

	public void setDateList(List<DateEntity> list) {
		this.mDataList = list;
	}

	@Override
	public int getCount() {
		// With no list set the grid has zero cells, and getView has its own null check for the
		// same case.
		if (mDataList == null) {
			return 0;
		}

		return mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                R.layout.calendar_item_layout, null);
		TextView tv_day = layout.findViewById(R.id.calendar_item_tv_day);
		if (null != mDataList) {
			tv_day.setText("" + mDataList.get(position).day);
			// Weekends are matched by the weekDay text for Saturday and Sunday. They get a white
			// background and the weekend text colour, and skip attendance colouring entirely.
			if(TextUtils.equals("周六", mDataList.get(position).weekDay) || TextUtils.equals("周日", mDataList.get(position).weekDay)){
				//标注休息颜色的地方
                tv_day.setBackgroundColor(mRes.getColor(R.color.allWhite));
                tv_day.setTextColor(mRes.getColor(R.color.weekend_day_txt));
			}else{
				//本月中截至当前月份的日期按考勤状态标注
				if(((mDataList.get(position).year == DataUtil.getCurrentYear() && mDataList.get(position).month <= DataUtil.getCurrentMonth())
                        || (mDataList.get(position).year < DataUtil.getCurrentYear() && mDataList.get(position).month <= 12))
                        && mDataList.get(position).isSelfMonthDate){
                    //根据后台的接口进行判断
                    if (mDataList.get(position).getDailyIsExist() == null){
                        // Applies to a weekday of the shown month, in the current month or
                        // earlier, that has no record. It counts as not started if it falls later
                        // than today in the current month, and as absent otherwise. For example,
                        // if today is the 10th, the 12th gets dark text and the 8th gets a red
                        // circle. Any month from 1 to 12 of an earlier year passes the month
                        // check.
                        if (mDataList.get(position).getYear() == DataUtil.getCurrentYear()
                                && mDataList.get(position).getMonth() == DataUtil.getCurrentMonth()
                                && mDataList.get(position).getDay() > DataUtil.getCurrentDay()) {
                            //未开始
                            tv_day.setTextColor(Color.parseColor("#163077"));
                        }else{
                            //缺勤
                            tv_day.setTextColor(Color.WHITE);
                            tv_day.setBackgroundResource(R.drawable.calendar_red_circle);
                        }
                    }else if(mDataList.get(position).getDailyIsExist() == 1){
                        //考勤
                        tv_day.setTextColor(Color.WHITE);
                        // A DailyIsExist of 1 draws the attended blue circle. Any other non-null
                        // value matches neither branch and keeps the layout's default styling.
                        tv_day.setBackgroundResource(R.drawable.calendar_blue_circle);
                    }
				}
			}
			//当前的日期变蓝色状态
			if (mDataList.get(position).isNowDate && mDataList.get(position).isSelfMonthDate) {
				// This runs after the attendance colouring, so today's cell in the shown month is
				// blue whatever its record says.
				tv_day.setTextColor(Color.WHITE);
				tv_day.setBackgroundResource(R.drawable.calendar_blue_circle);
			}
			//非本月日期灰色显示
			if (!mDataList.get(position).isSelfMonthDate) {

				// This is applied last, so grey text overrides any colour set above for days that
				// spill in from neighbouring months.
				tv_day.setTextColor(mRes.getColor(R.color.allGray));
			}

			// The entity is stored as the cell's tag, which is the way to get a cell's date back,
			// since getItem returns null.
			layout.setTag(mDataList.get(position));
		}
		return layout;
	}

}
