/*
 * Builds the "my" tab. It inflates fragment_my in the current app language, fills the avatar and
 * display name from the profile held in MainApplication, and wires four rows to MyPersonal,
 * MyRelease, MyChildrenManage and MySetting. FindView must run in onActivityCreated before
 * onResume, because it assigns the two view fields that onResume reloads. The lifecycle calls
 * onActivityCreated first, so both fields are set by the time onResume uses them.
 */
package com.ixrizo.dstbaby_parents.myapplication.Ui.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.dstbaby_parents.myapplication.Constant.MainApplication;
import com.ixrizo.dstbaby_parents.myapplication.R;
import com.ixrizo.dstbaby_parents.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyChildrenManage;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyPersonal;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MyRelease;
import com.ixrizo.dstbaby_parents.myapplication.Ui.Activity.My.MySetting;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的界面的fragment
 */
public class FragmentMy extends Fragment {
    /**
     * Set by FindView and reused by onResume, so the profile can be refreshed without looking the
     * views up again.
     */
    private CircleImageView circleImageView;
    private TextView textView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LanguageUtil.changeAppLanguage(getActivity());
        // Same pattern as the applications tab: the language is applied first, then the layout is
        // inflated with attachToRoot false so the container adds the view.
        return inflater.inflate(R.layout.fragment_my,container,false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FindView();
        RelativeLayout relativeLayout = getView().findViewById(R.id.my_personal);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyPersonal.class));
            }
        });
        // The my_issue row opens MyRelease and the my_manage row opens MyChildrenManage, so these
        // IDs and class names differ.
        RelativeLayout relativeLayout2 = getView().findViewById(R.id.my_issue);
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyRelease.class));
            }
        });
        RelativeLayout relativeLayout3 = getView().findViewById(R.id.my_manage);
        relativeLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyChildrenManage.class));
            }
        });
        RelativeLayout relativeLayout4 = getView().findViewById(R.id.my_setting);
        relativeLayout4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MySetting.class));
            }
        });
    }

    /**
     * Reloads the avatar and name each time the fragment comes back, so profile changes made on
     * other screens appear here. Like FindView, it does nothing while the personal info or user info is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainApplication.getPersonalInfo() == null || MainApplication.getPersonalInfo().getUser_info() == null) {
            return;
        }
        Glide.with(this).load(MainApplication.getPersonalInfo().getUser_info().getHeadimgurl())
                .into(circleImageView);
        // Uses the real name when MainApplication reports Chinese, and the English name otherwise.
        textView.setText(MainApplication.isIsChinese()
                ? MainApplication.getPersonalInfo().getUser_info().getRealname()
                : MainApplication.getPersonalInfo().getUser_info().getEnglish_name());
    }

    private void FindView(){
        // Both views are looked up inside fragment_my_rl_message, so their IDs must belong to
        // children of that layout.
        RelativeLayout layout = getView().findViewById(R.id.fragment_my_rl_message);
        circleImageView = layout.findViewById(R.id.fragment_my_civ_head);
        textView = layout.findViewById(R.id.fragment_my_tv_name);
        if (MainApplication.getPersonalInfo() != null && MainApplication.getPersonalInfo().getUser_info() != null){

            // A null avatar URL skips the load and leaves the image the layout set, but the name
            // is still filled.
            if (MainApplication.getPersonalInfo().getUser_info().getHeadimgurl() != null){
                Glide.with(this).load(MainApplication.getPersonalInfo().getUser_info().getHeadimgurl())
                        .into(circleImageView);
            }
            textView.setText(MainApplication.isIsChinese()
                    ? MainApplication.getPersonalInfo().getUser_info().getRealname()
                    : MainApplication.getPersonalInfo().getUser_info().getEnglish_name());
        }
    }
}
