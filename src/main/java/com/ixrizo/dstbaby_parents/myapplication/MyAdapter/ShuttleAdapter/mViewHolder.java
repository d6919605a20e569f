/*
 * Styles one row of a vertical timeline whose rows are grouped into runs of equal ShuttleData id.
 * Each bind compares the row's id with the previous and next rows in the shared list. That
 * comparison picks the bubble background, whether the group title and connecting line show, and
 * which views the line's top and bottom align to. Row 0 gets the arrival title, and each later row
 * that starts a new run gets the leave title. The run whose id equals the last row's id is treated
 * as final, so its line is hidden or shortened and its circle may turn gray.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.ShuttleAdapter;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.List;

public class mViewHolder extends RecyclerView.ViewHolder {

    private RelativeLayout parent;
    private RelativeLayout rlTitle;
    private TextView txt_tittle;
    private TextView txt_date_name;
    /**
     * Public so ShuttleAdapter can attach its click listener to this view.
     */
    public TextView txt_Date_Time;
    private ImageView im_circle;
    private View vLine;
    //记录传入的集合
    private List<ShuttleData> data;
    private ShuttleData timeData;
    private int position;
    // 布局中竖线头和竖线边距的初始值
    private Drawable defaultCircle;
    /**
     * These values are restored at the start of each bind because a reused holder still carries
     * the previous row's changes.
     */
    private int defLeft, defTop, defRight, defBottom;
    /**
     * Numeric id of the list's last item, read once when the holder is created.
     */
    private Integer maxId;

    /**
     * Requires a non-empty list whose last id parses as an int; otherwise get or parseInt throws
     * while the row is being created.
     */
    public mViewHolder(View itemView,List<ShuttleData> data) {
        super(itemView);
        parent=itemView.findViewById(R.id.parent);
        rlTitle=itemView.findViewById(R.id.rl_title);
        txt_tittle=itemView.findViewById(R.id.txt_tittle);
        txt_date_name=itemView.findViewById(R.id.txt_date_name);
        txt_Date_Time=itemView.findViewById(R.id.txt_date_time);
        im_circle=itemView.findViewById(R.id.im_circle);
        vLine=itemView.findViewById(R.id.v_line);
        this.data=data;
        // Keeps the layout's own circle drawable so a gray circle set for a final row can be
        // undone when the holder is reused.
        defaultCircle=im_circle.getDrawable();
        RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)vLine.getLayoutParams();
        defLeft=lp.leftMargin;
        defTop=lp.topMargin;
        defRight=lp.rightMargin;
        defBottom=lp.bottomMargin;

        // 最后一条数据的时间段标识
        maxId=Integer.parseInt(data.get(data.size()-1).getId());
    }

    /**
     * Worked example with ids 1,1,2, so maxId is 2. Row 0 has an equal next id, so it gets the top
     * bubble and the arrival title. Row 1 matches the previous id but not the next, so it closes
     * its run with the centre bubble and keeps its line. Row 2 differs from row 1, so it stands
     * alone with the first-bubble style and the leave title. Because its id equals maxId, its
     * bottom margin grows and its circle turns gray.
     */
    public void setPosition(int position){
        //记录当前位置
        this.position=position;
        //记录当前位置的数据
        timeData=data.get(position);
        //设置page中的竖线
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)vLine.getLayoutParams();
        // 复用时恢复初始样式
        vLine.setVisibility(View.VISIBLE);
        // This undoes the single-item and final-run branches, which hide these views or swap the
        // circle.
        txt_date_name.setVisibility(View.VISIBLE);
        txt_Date_Time.setVisibility(View.VISIBLE);
        im_circle.setImageDrawable(defaultCircle);
        layoutParams.setMargins(defLeft,defTop,defRight,defBottom);
        //判断当前位置是不是第一个位置，用来区分到校时间和离校时间
        if (position==0){
            //判断记录数据的大小是不是大于等于2
            if (data.size()>=2){
                //是的话，判断当前数据的时间段标识是否等于它下一条数据的时间段标识
                if (timeData.getId().equals(data.get(position+1).getId())){
                    txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgtop);
                    layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(),20),DensityUtil.dip2px(vLine.getContext(),15),0,0);
                }else {
                    // Row 0 alone in its run uses the bottom bubble, and both branches give the
                    // line the same margins.
                    txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgbot);
                    layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(),20),DensityUtil.dip2px(vLine.getContext(),15),0,0);
                }
                //如果小于2，判断成只有一条数据
            }else {
                //设置单条时间显示样式
                txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgfirst);
                //设置竖线的边界属性
                layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(),20),DensityUtil.dip2px(vLine.getContext(),15),0,0);
                //达到只显示头部的效果，去掉气泡框
                txt_date_name.setVisibility(View.GONE);
                txt_Date_Time.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
            }
            //显示头部标签
            rlTitle.setVisibility(View.VISIBLE);
            //设置竖线的顶部依附和底部依附
            layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rl_title);
            // This runs for every row-0 case, so the line spans from the title down to the name
            // bubble.
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_name);
            //设置当前头部标签的名称
            txt_tittle.setText("到校时间");
            txt_tittle.setTextSize(20);
        }else if (position<data.size()-1){
            //如果此时的位置不是第一个，并且小于总条目数-1，那么得上一条数据的时间段id做判断
            //如果和上一条时间段相同
            if (timeData.getId().equals(data.get(position-1).getId())){
                //判断当前时间段和下一条数据的时间段是否相同
                if (timeData.getId().equals(data.get(position+1).getId())){
                    //此时是相同时间段中的中间项
                    txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgbot);
                    // In the middle of a run the line covers only this row's name bubble, and the
                    // time text is marked not clickable.
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.txt_date_name);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_name);
                    txt_Date_Time.setClickable(false);
                }else {
                    //当前数据不等于它下一条的时间段标识，那么就是相同时间段的最后一条
                    txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgcenter);
                    // On the last row of its run the line extends down to the time text.
                    layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.txt_date_name);
                    layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_time);
                }
                // In the final run, where the id equals maxId, the line is hidden and the time
                // bubble follows Show: "3" gives black text with no background, anything else
                // gives white text on a blue rounded background. Show must be non-null here.
                if (timeData.getId().equals(maxId.toString())){
                    vLine.setVisibility(View.GONE);
                    if (data.get(position).getShow().equals("3")){
                        txt_Date_Time.setTextColor(Color.BLACK);
                        txt_Date_Time.setBackgroundResource(0);
                    }
                    else{
                        txt_Date_Time.setTextColor(Color.WHITE);
                        txt_Date_Time.setBackgroundResource(R.drawable.shuttle_blue_radius);
                    }
                }
                // Rows that continue a run never show the title.
                rlTitle.setVisibility(View.GONE);
            }else {
                //上一条标签不相同
                if (timeData.getId().equals(data.get(position+1).getId())){
                    //显示头部标签，但是显示为离校时间，因为是连续的
                    rlTitle.setVisibility(View.VISIBLE);
                    //设置竖线头
                    im_circle.setImageResource(R.drawable.shuttle_circle_gray);
                    //和下一条相同，当前为第一条，样式为第一个气泡框
                    txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgtop);
                    //设置竖线边距，底下留出空白
                    layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(),20),DensityUtil.dip2px(vLine.getContext(),0),0,DensityUtil.dip2px(vLine.getContext(),57));
                    // 根据状态设置时间气泡框样式
                    if (data.get(position).getShow().equals("3")){
                        // A run that starts mid-list and continues gets a gray circle and extra
                        // bottom margin, and its time bubble follows Show the same way as the
                        // final run.
                        txt_Date_Time.setTextColor(Color.BLACK);
                        txt_Date_Time.setBackgroundResource(0);
                    }
                    else{
                        txt_Date_Time.setTextColor(Color.WHITE);
                        txt_Date_Time.setBackgroundResource(R.drawable.shuttle_blue_radius);
                    }
                }else {
                    //只有一项，那么此时就是第一个气泡框，（只有一个离校时间）
                    txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgfirst);
                    // A one-row run between other runs gets the first-bubble style and its own
                    // margins.
                    layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(),20),DensityUtil.dip2px(vLine.getContext(),20),0,20);
                }
                //设置依赖
                layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rl_title);
                // Both new-run cases anchor the line from the title down to the name bubble and
                // get the leave title.
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_name);
                //设置头部标签名（离校时间）
                txt_tittle.setText("离校时间");
                txt_tittle.setTextSize(20);
            }
        }else {
            //相邻数据的标识相同
            if (timeData.getId().equals(data.get(position-1).getId())){
                //与上一条同一时间段，为最后一项
                rlTitle.setVisibility(View.GONE);
                vLine.setVisibility(View.GONE);
                //设置最后的气泡框
                txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgbot);
                if (data.get(position).getShow().equals("3")){
                    txt_Date_Time.setTextColor(Color.BLACK);
                    txt_Date_Time.setBackgroundResource(0);
                }
                else{
                    txt_Date_Time.setTextColor(Color.WHITE);
                    txt_Date_Time.setBackgroundResource(R.drawable.shuttle_blue_radius);
                }
                //由于只有最后一条气泡框，所以依赖都为自己
                layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.txt_date_name);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_name);
            }else {
                //只有一项时间，单独显示，一行竖线，一个气泡框
                txt_date_name.setBackgroundResource(R.drawable.shuttle_message_sys_bgfirst);
                // A one-row last run sets white text on the blue bubble directly, without reading
                // Show.
                txt_Date_Time.setTextColor(Color.WHITE);
                txt_Date_Time.setBackgroundResource(R.drawable.shuttle_blue_radius);
                //显示标签
                rlTitle.setVisibility(View.VISIBLE);
                //依赖
                layoutParams.addRule(RelativeLayout.ALIGN_TOP,R.id.rl_title);
                layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.txt_date_name);
            }
            // Only the last row reaches this point, so its id is the one maxId was parsed from
            // unless the list changed after the holder was built. When it matches, the row gets
            // the final-run bottom margin and the gray circle.
            if (timeData.getId().equals(maxId.toString())) {
                layoutParams.setMargins(DensityUtil.dip2px(vLine.getContext(), 20), DensityUtil.dip2px(vLine.getContext(), 0), 0, DensityUtil.dip2px(vLine.getContext(), 57));
                im_circle.setImageResource(R.drawable.shuttle_circle_gray);
            }
            //标签名
            txt_tittle.setText("离校时间");
            txt_tittle.setTextSize(20);
        }
        // setLayoutParams makes the line lay out again with the margins and rules changed above.
        vLine.setLayoutParams(layoutParams);
        //设置内容
        txt_date_name.setText( timeData.getChildName());
        //有家长确认时间时优先显示家长确认时间
        if(timeData.getParents_confirm_time() == null){

            txt_Date_Time.setText(timeData.getGetLeaveSchoolTime());

        }else{
            txt_Date_Time.setText(timeData.getParents_confirm_time());
        }
    }

}
