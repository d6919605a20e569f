/*
 * Shows a list of image paths as swipeable pages, lets the user delete the current page, and
 * always finishes with RESULT_OK carrying whatever paths remain. The pager adapter holds the same
 * ArrayList as paths, so removing an entry here changes what the adapter reports once
 * notifyDataSetChanged runs. updateIndex reads the pager position and the list size, so it runs on
 * every page change and after every deletion.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Tool.photopicker.adapter.PhotoPagerAdapter;

import java.util.ArrayList;

/**
 * 预览已选图片，可删除当前这张；返回或完成时以 SELECTED_PHOTOS 返回剩下的路径
 */
public class PhotoPagerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Shared with pagerAdapter by reference, and also the list handed back to the caller.
     */
    private ArrayList<String> paths;
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;
    private TextView tv_index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.changeAppLanguage(this);
        setContentView(R.layout.activity_photo_pager);

        // A missing extra becomes an empty list, so later size checks and the adapter never see
        // null.
        paths = getIntent().getStringArrayListExtra(PhotoPreview.EXTRA_PHOTOS);
        if (paths == null) {
            paths = new ArrayList<>();
        }
        int currentItem = getIntent().getIntExtra(PhotoPreview.EXTRA_CURRENT_ITEM, 0);

        tv_index = findViewById(R.id.pager_tv_index);
        findViewById(R.id.pager_tv_delete).setOnClickListener(this);
        findViewById(R.id.pager_tv_done).setOnClickListener(this);

        viewPager = findViewById(R.id.pager_view_pager);
        pagerAdapter = new PhotoPagerAdapter(this, paths);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex();
            }
        });
        // For a currentItem of 0 no page change occurs and onPageSelected does not fire, so the
        // index label is also set directly below.
        viewPager.setCurrentItem(currentItem);
        updateIndex();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pager_tv_delete:
                if (paths.size() > 0) {
                    // Removes by the pager's current index. With three paths on the second page
                    // (index 1), the second path goes and index 1 then holds the former third
                    // path.
                    paths.remove(viewPager.getCurrentItem());
                }
                // 删完了直接返回空列表
                if (paths.size() == 0) {
                    onBackPressed();
                } else {
                    // Needed because the adapter's getItemPosition returns POSITION_NONE, so every
                    // page is rebuilt from the shortened list.
                    pagerAdapter.notifyDataSetChanged();
                    updateIndex();
                }
                break;
            case R.id.pager_tv_done:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back and the done button both end here, so the caller gets RESULT_OK even when nothing
        // was deleted; the paths go under the picker's key, not EXTRA_PHOTOS.
        intent.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, paths);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateIndex() {
        // The label is 1-based: index 0 of four paths shows "1/4", and an empty list shows
        // nothing.
        tv_index.setText(paths.size() == 0 ? "" : (viewPager.getCurrentItem() + 1) + "/" + paths.size());
    }
}
