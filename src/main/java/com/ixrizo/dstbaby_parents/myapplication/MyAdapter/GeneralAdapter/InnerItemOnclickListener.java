/*
 * Turns a click or long click on a view into a call that carries the row position. The position is
 * read from the view's tag, which must be an Integer or the cast fails. onLongClick returns true,
 * so the long press is consumed and no ordinary click follows it.
 */
package com.ixrizo.dstbaby_parents.myapplication.MyAdapter.GeneralAdapter;

import android.view.View;

public abstract class InnerItemOnclickListener implements View.OnClickListener , View.OnLongClickListener{
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            myOnClick(position,v);
        }

        @Override
        public boolean onLongClick(View v) {
            int position = (Integer) v.getTag();
            onLongClick(position,v);
            return true;
        }

        public abstract void myOnClick(int postion,View view);
        public abstract void onLongClick(int postion,View view);

}
