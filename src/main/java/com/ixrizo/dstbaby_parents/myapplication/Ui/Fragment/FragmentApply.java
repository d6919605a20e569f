/*
 * Shows the applications screen as a fixed set of eight tiles, each of which opens its own
 * activity when tapped. onCreateView applies the app language and inflates fragment_apply.
 * onActivityCreated then finds each tile in that view and attaches a click listener that starts
 * the matching activity, using the hosting activity as context. No state is kept between calls.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyCook;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyDaily;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyEvents;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyInform;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyObserve;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyReport;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplyTeaching;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.Apply.ApplymailBox;

/**
 * 应用的fragment
 */
public class FragmentApply extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is called before inflation, so the language setting is already in effect when the
        // layout's text is resolved.
        LanguageUtil.changeAppLanguage(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_apply,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        // Each ID must exist in fragment_apply, or findViewById returns null and setting the
        // listener throws.
        RelativeLayout relativeLayout = getView().findViewById(R.id.apply_daily);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyDaily.class));
            }
        });
        RelativeLayout relativeLayout0 = getView().findViewById(R.id.apply_observe);
        relativeLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyObserve.class));
            }
        });
        RelativeLayout relativeLayout1 = getView().findViewById(R.id.apply_events);
        relativeLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyEvents.class));
            }
        });
        // The message tile opens ApplyInform, so the ID and the class name differ.
        RelativeLayout relativeLayout2 = getView().findViewById(R.id.apply_message);
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyInform.class));
            }
        });
        // In the same way, the recipe tile opens ApplyCook.
        RelativeLayout relativeLayout3 = getView().findViewById(R.id.apply_recipe);
        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyCook.class));
            }
        });
        RelativeLayout relativeLayout4 = getView().findViewById(R.id.apply_teaching);
        relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyTeaching.class));
            }
        });
        RelativeLayout relativeLayout5 = getView().findViewById(R.id.apply_report);
        relativeLayout5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyReport.class));
            }
        });

        // Each tap starts a new Intent with no extras, so the target activity receives no data
        // from this screen.
        RelativeLayout relativeLayout6 = getView().findViewById(R.id.apply_mailBox);
        relativeLayout6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplymailBox.class));
            }
        });
    }
}
