/*
 * Turns a list of DateEntity days into calendar grid cells. The host passes the list in through
 * setDateList. For each day, getView styles the number from its weekday, its date compared with
 * today's date from DataUtil, whether it lies in the displayed month, and its DailyIsExist value.
 * It then tags the cell with its DateEntity so the day can be read back from the view.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Activity.Shuttle.Calendar;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrizo.Learning_Story.myapplication.R;

import java.util.List;

@SuppressWarnings("ALL")
public class CalendarGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<DateEntity> mDataList;
    private Resources mRes;

    public CalendarGridViewAdapter(Context context, Resources res) {
        super();
        this.mContext = context;
        this.mRes = res;
    }

    public void setDateList(List<DateEntity> dateList) {
        this.mDataList = dateList;
    }


    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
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

        // A fresh cell is inflated on every call rather than reusing convertView, so styles from
        // an earlier day never carry over.
        LinearLayout layout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.calendar_item_layout, null);
        TextView textView = layout.findViewById(R.id.calendar_item_tv_day);

        if (mDataList != null) {
            textView.setText(mDataList.get(position).day + "");

            // Weekdays get status styling; the two weekend labels fall to the else branch, with a
            // white background and the weekend text colour.
            if (!TextUtils.equals("周六", mDataList.get(position).weekDay) && !TextUtils.equals("周日", mDataList.get(position).weekDay)) {
                // Only months up to the current one in this year, or any month of an earlier year,
                // are styled (month <= 12 holds for every month); later months keep the default
                // look.
                if ((mDataList.get(position).year == DataUtil.getCurrentYear() && mDataList.get(position).month <= DataUtil.getCurrentMonth())
                        || (mDataList.get(position).year < DataUtil.getCurrentYear() && mDataList.get(position).month <= 12)) {
                    if (mDataList.get(position).isSelfMonthDate) {
                        if (mDataList.get(position).getDailyIsExist() == null) {
                            // With no DailyIsExist value, days after today in the current month
                            // get a plain colour, while today and past days get white text on the
                            // red circle; for example, if today is the 15th, the 20th stays plain
                            // and the 10th turns red.
                            if (mDataList.get(position).getYear() == DataUtil.getCurrentYear()
                                    && mDataList.get(position).getMonth() == DataUtil.getCurrentMonth()
                                    && mDataList.get(position).getDay() > DataUtil.getCurrentDay()) {
                                textView.setTextColor(0xff163077);
                            } else {
                                //日记未写
                                textView.setTextColor(0xffffffff);
                                textView.setBackgroundResource(R.drawable.calendar_red_circle);
                            }
                        } else {
                            // Only the value 1 gets the blue circle; any other non-null value
                            // leaves the cell unstyled.
                            if (mDataList.get(position).getDailyIsExist() == 1) {
                                textView.setTextColor(0xffffffff);
                                textView.setBackgroundResource(R.drawable.calendar_blue_circle);
                            }
                        }
                    }
                }
            } else {
                textView.setBackgroundColor(mRes.getColor(R.color.allWhite));
                textView.setTextColor(mRes.getColor(R.color.weekend_day_txt));
            }

            // Runs after the branches above so that today's date in the displayed month ends up
            // white on the blue circle, replacing a red circle set earlier.
            if (mDataList.get(position).isNowDate && mDataList.get(position).isSelfMonthDate) {
                textView.setTextColor(0xffffffff);
                textView.setBackgroundResource(R.drawable.calendar_blue_circle);
            }

            // Days from neighbouring months get grey text last, replacing any text colour chosen
            // above.
            if (!mDataList.get(position).isSelfMonthDate) {
                textView.setTextColor(mRes.getColor(R.color.allGray));
            }

            layout.setTag(mDataList.get(position));
        }
        return layout;
    }
}
