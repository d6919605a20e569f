/*
 * Shows the apply menu and turns each of its eight tiles into a launcher for one Apply activity.
 * onCreateView applies the language setting and inflates the layout. onActivityCreated then finds
 * each RelativeLayout tile by id in that view and attaches a click listener that starts its
 * activity with an explicit Intent. No state is kept between taps and no result is read back.
 */
package com.ixrizo.Learning_Story.myapplication.Ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyCook;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyDaily;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyEvents;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyInform;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyObserve;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyReport;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplyTeaching;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.Apply.ApplymailBox;

@SuppressWarnings("ALL")
public class FragmentApply extends Fragment {


    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Called before inflation so that whatever LanguageUtil.changeAppLanguage changes on the
        // activity is in effect when the layout's resources are read.
        LanguageUtil.changeAppLanguage(getActivity());
        // attachToRoot is false: container only supplies layout parameters, and the fragment
        // manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_apply, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Listeners are wired here because getView() returns the view only after onCreateView has
        // produced it; calling findViewById on a null view earlier would throw.
        super.onActivityCreated(savedInstanceState);

        // The variable name and the id differ: the tile with id apply_daily opens ApplyDaily, and
        // an id missing from the layout would make setOnClickListener throw NullPointerException.
        RelativeLayout apply_message = getView().findViewById(R.id.apply_daily);

        apply_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ApplyDaily.class));
            }
        });


        RelativeLayout apply_observe = getView().findViewById(R.id.apply_observe);

        apply_observe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ApplyObserve.class));
            }
        });


        RelativeLayout apply_events = getView().findViewById(R.id.apply_events);

        apply_events.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ApplyEvents.class));
            }
        });


        // Here the tile with id apply_message opens ApplyInform; the id, not the variable name,
        // decides which tile is wired.
        RelativeLayout apply_inform = getView().findViewById(R.id.apply_message);

        apply_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyInform.class));
            }
        });

        RelativeLayout apply_cook = getView().findViewById(R.id.apply_recipe);

        apply_cook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyCook.class));
            }
        });

        RelativeLayout apply_teaching = getView().findViewById(R.id.apply_teaching);

        apply_teaching.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ApplyTeaching.class));
            }
        });


        RelativeLayout apply_report = getView().findViewById(R.id.apply_report);
        apply_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ApplyReport.class));
            }
        });

        // The mailbox tile is the last of the eight; a new tile needs its id in fragment_apply and
        // a listener block like these.
        RelativeLayout apply_mailBox = getView().findViewById(R.id.apply_mailBox);
        apply_mailBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),ApplymailBox.class));
            }
        });
    }

}
