/*
 * Shows the personal tab: a header with the user's avatar and name, and four rows that open
 * MyPersonal, MyRelease, MyChildrenManage and MySetting. onActivityCreated fills the header
 * through FindView and wires the rows. onResume then reloads the header from
 * MainApplication.getPersonalInfo(), choosing the real name or the English name by
 * MainApplication.isIsChinese(). The avatar and name views are held in fields so onResume can
 * reach them, which needs FindView to have run first.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrizo.Learning_Story.myapplication.Constant.MainApplication;
import com.ixrizo.Learning_Story.myapplication.R;
import com.ixrizo.Learning_Story.myapplication.Tool.Basis.LanguageUtil;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.My.MyChildrenManage;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.My.MyPersonal;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.My.MyRelease;
import com.ixrizo.Learning_Story.myapplication.Ui.Activity.My.MySetting;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressWarnings("ALL")
public class FragmentMy extends Fragment {

    private CircleImageView circleImageView;
    private TextView textView;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation so the language change is in effect when the layout's strings are
        // read.
        LanguageUtil.changeAppLanguage(getActivity());
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // FindView must run first: it sets circleImageView and textView, which onResume uses and
        // which the fragment lifecycle calls after onActivityCreated.
        FindView();
        RelativeLayout re_myinfo = getView().findViewById(R.id.my_personal);
        re_myinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyPersonal.class));
            }
        });

        RelativeLayout re_myisuse = getView().findViewById(R.id.my_issue);
        re_myisuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyRelease.class));
            }
        });

        // The row with id my_manage opens MyChildrenManage, and the one with id my_setting, held
        // in re_mychildrenmanage, opens MySetting; the id decides the target, not the variable
        // name.
        RelativeLayout re_mymanage = getView().findViewById(R.id.my_manage);
        re_mymanage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyChildrenManage.class));
            }
        });

        RelativeLayout re_mychildrenmanage = getView().findViewById(R.id.my_setting);
        re_mychildrenmanage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MySetting.class));
            }
        });

    }

    /**
     * Reloads the avatar and name every time the fragment resumes, so changes made in other
     * screens show on return. It skips the update while getPersonalInfo() or getUser_info() is null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainApplication.getPersonalInfo() != null && MainApplication.getPersonalInfo().getUser_info() != null) {
            Glide.with(this).load(MainApplication.getPersonalInfo().getUser_info().getHeadimgurl()).into(circleImageView);
            textView.setText(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getUser_info().getRealname():MainApplication.getPersonalInfo().getUser_info().getEnglish_name());
        }
    }

    /**
     * Looks up the two header views inside fragment_my_rl_message and fills them once; each level
     * of user data is checked for null, so a missing profile leaves the layout's defaults in
     * place.
     */
    private void FindView() {
        //头像
        RelativeLayout re_mymanage = getView().findViewById(R.id.fragment_my_rl_message);
        circleImageView = re_mymanage.findViewById(R.id.fragment_my_civ_head);
        textView = re_mymanage.findViewById(R.id.fragment_my_tv_name);
        if (MainApplication.getPersonalInfo() != null) {
            if (MainApplication.getPersonalInfo().getUser_info() != null) {
                // Glide.with(this) ties the image load to this fragment's lifecycle, and the load
                // is skipped when there is no avatar URL.
                if (MainApplication.getPersonalInfo().getUser_info().getHeadimgurl() != null){
                    Glide.with(this).load(MainApplication.getPersonalInfo().getUser_info().getHeadimgurl()).into(circleImageView);
                }
                // isIsChinese picks getRealname, otherwise getEnglish_name; a null name shows in
                // the TextView as empty text.
                textView.setText(MainApplication.isIsChinese() ? MainApplication.getPersonalInfo().getUser_info().getRealname():MainApplication.getPersonalInfo().getUser_info().getEnglish_name());
            }
        }
    }
}
