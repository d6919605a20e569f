package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.Versions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;

import java.util.List;

/**
 * List adapter for version entries; each row shows a version number as a title and its update text
 * below.
 */
public class listViewAdapter extends BaseAdapter {

    /**
     * May be null, in which case getCount reports 0 and getItem/getView are not reached.
     */
    public List<Versions_Content> list ;
    private LayoutInflater mInflater;

    public listViewAdapter(Context context, List<Versions_Content> list ) {
        this.list	=	list;
        //根据context上下文加载布局
        this.mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        //How many items are in the data set represented by this Adapter.
        //在此适配器中所代表的数据集中的条目数
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Get the data item associated with the specified position in the data set.
        //获取数据集中与指定索引对应的数据项
        return list.get(position);
    }

    /**
     * The id is the position, so ids shift when entries are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        //Get the row id associated with the specified position in the list.
        //获取在列表中与指定索引对应的行id
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = mInflater.inflate(R.layout.my_version_listitem, null);

        TextView title = view.findViewById(R.id.title);
        TextView content		= view.findViewById(R.id.content);

        Versions_Content versions_content = list.get(position);

        // For number "2.1" the title reads "Learning Story: 2.1 主要更新".
        title.setText("Learning Story: "+versions_content.getVersionsNumber()+" 主要更新");
        content.setText(versions_content.getContent());

        return view;
    }
}
