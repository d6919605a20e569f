/*
 * Renders comment records into all_comment_details rows, each showing an avatar, a display name, a
 * formatted time and the comment text. The list given to the constructor is kept, so clear and add
 * change it in place, while the MyAdapter base calls convert for each row.
 * MainApplication.isIsChinese decides whether the real name or the English name is shown.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.comment;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.HttpRequestInformation.Dto.Comment.CommentInfo;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.MyAdapter;
import com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter.ViewHolder;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.Time;

import java.util.ArrayList;
import java.util.List;

/**
 * comment的集体应用，comment view管理
 * 1.继承Myadapter基类
 * 2.实现自清空、自追加2个拓展方法
 */
public class CommentAdapter extends MyAdapter<CommentInfo> {

    /**
     * Replaced in the constructor by the caller's list reference, not a copy.
     */
    private List<CommentInfo> m_datas=new ArrayList<>();

    public CommentAdapter(Context mContext, List<CommentInfo> mDatas)
    {
        super(mContext, mDatas, R.layout.all_comment_details);
        this.m_datas=mDatas;
    }

    /**
     * 清空数据
     */
    public void clear() {
        m_datas.clear();
    }

    /**
     * 增加数据
     *
     */
    public void add(List<CommentInfo> commentInfos) {
        // A null input is skipped. Otherwise items are appended after the current entries in their
        // given order.
        if(commentInfos!=null) {
            for(int i = 0; i< commentInfos.size(); i++)
            {
                CommentInfo temp=commentInfos.get(i);
                m_datas.add(temp); }
        }
    }

    @Override
    public void convert(ViewHolder helper, CommentInfo commentInfo, Context mContext, Integer mPosition) {
        ImageView imageView = helper.getView(R.id.iv_head);
        // An empty avatar URL shows the bundled fragment_my_circleimage drawable. Any other value
        // is loaded into the ImageView by Glide, using the row's context.
        if(commentInfo.getHeadimgurl().equals("")) {
            imageView.setImageResource(R.drawable.fragment_my_circleimage);
        }
        else {
            Glide.with(mContext).load(commentInfo.getHeadimgurl()).into(imageView);
        }

        // The name view is filled if either name is non-empty, but only the language flag picks
        // which one is shown. For example, a record with only a real name, shown in English mode,
        // writes its empty English name.
        if(!commentInfo.getRealname().equals("") || !commentInfo.getEnglish_name().equals(""))
            ((TextView) helper.getView(R.id.tv_name)).setText(MainApplication.isIsChinese()? commentInfo.getRealname() : commentInfo.getEnglish_name());
        else
            ((TextView) helper.getView(R.id.tv_name)).setText("");


        // A null add time blanks the view. Otherwise the time is rendered with the pattern
        // yyyy-MM-dd HH:mm.
        if(commentInfo.getAddtime()!=null)
            ((TextView) helper.getView(R.id.tv_time)).setText(Time.long2String(commentInfo.getAddtime(),"yyyy-MM-dd HH:mm"));
        else
            ((TextView) helper.getView(R.id.tv_time)).setText("");


        // getComment must be non-null for equals. An empty comment writes empty text, so the view
        // never keeps its earlier content.
        if(!commentInfo.getComment().equals(""))
            ((TextView) helper.getView(R.id.tv_contents)).setText(commentInfo.getComment());
        else
            ((TextView) helper.getView(R.id.tv_contents)).setText("");
    }



}
