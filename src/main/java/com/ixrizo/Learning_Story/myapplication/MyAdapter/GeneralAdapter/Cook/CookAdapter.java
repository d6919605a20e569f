/*
 * Binds cook entries to list rows, showing each entry's title and the adding user's name in the
 * language MainApplication reports. The adapter keeps the caller's list as m_datas, so clear and
 * add change that same list in place. getPostIDFromPosition maps a row position back to the
 * entry's cook id. Clicks received through onClick go straight on to the InnerItemOnclickListener
 * passed to the four-argument constructor.
 */
package com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.Cook;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.HttpRequestInformation.Dto.Notify.CookAbstract;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.InnerItemOnclickListener;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.Learning_Story.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.Learning_Story.myapplication.R;

import java.util.ArrayList;
import java.util.List;

public class CookAdapter extends MyAdapter<CookAbstract> implements View.OnClickListener{

    /**
     * Set only by the four-argument constructor; the two-argument one leaves it null.
     */
    private InnerItemOnclickListener mListener;
    private List<CookAbstract> m_datas=new ArrayList<>();

    public CookAdapter(Context context,List<CookAbstract> datas){
        super(context,datas,R.layout.apply_cook_adapter);
        // Replaces the empty list from the field initializer with the caller's list, so later
        // clear and add calls act on the caller's list.
        m_datas=datas;
    }
    public CookAdapter(Context mContext, List<CookAbstract> datas, int layoutId,InnerItemOnclickListener listener) {
        super(mContext, datas, layoutId);
        this.mListener = listener;
        m_datas=datas;
    }

    @Override
    public void onClick(View v) {
        System.out.println("被点击");
        mListener.onClick(v);
    }


    /*
     *功能：根据列表父类显示标示ID获取position键值
     *参数：position为列表父类中显示标示ID
     *效果：用于位置与后台ID的分离,当响应点击事件后，获取存储在列表父类中的后台ID值
     */
    public Integer getPostIDFromPosition(Integer position) {
        System.out.println("根据位置获取postid;位置="+position);
        // The index is the row position, e.g. position 2 returns the cook id of the third entry; a
        // position outside the list throws IndexOutOfBoundsException.
        Integer id=m_datas.get(position).getCook_id();
        return id;
    }

    /*
     *功能：数据删除
     *参数：无
     *效果：清空父类的内部数据
     */
    public void clear() {
        m_datas.clear();
    }

    /*
     *功能：数据添加
     *参数：List<CookAbstract> list数据列表父类中的元素
     *效果：把list里的元素复制到m_datas内部数据中，即向列表父类中添加内容
     */
    public void add(List<CookAbstract> list) {
        if (list != null) {
            System.out.println("增加数据[" + list.size() + "]条");
            for (int i = 0; i < list.size(); i++) {
                CookAbstract detail =  list.get(i);
                m_datas.add(detail);
            }
        }
    }
    @Override
    public void convert(ViewHolder holder, CookAbstract entities, final Context context, Integer i) {
        TextView textViewTitle = (TextView) holder.getView(R.id.tv_title);
        // Only a non-empty title is written; an empty one leaves the view's text as it was.
        if(!entities.getTitle().equals(""))
            textViewTitle.setText(entities.getTitle());
        TextView tv_Name = (TextView) holder.getView(R.id.tv_name);
        System.out.println("给老子看到起："+MainApplication.isIsChinese());
        // With no adding user the name view is not set; otherwise isIsChinese picks realname when
        // true and English_name when false.
        if(entities.getAdd_user_info() != null) {
            String realName = entities.getAdd_user_info().getRealname();
            String English = entities.getAdd_user_info().getEnglish_name();
            tv_Name.setText(MainApplication.isIsChinese() ? realName : English);
        }

    }
}
