/*
 * Maps an ability id from 0 to 6 to a fixed RGB text colour in getColorForAbilityId, or to a
 * drawable resource id in getIconColor. Each method writes its result into a shared static field
 * and then returns that field.
 */
package com.ixrizo.Learning_Story.myapplication.Tool.Data;

import android.graphics.Color;

import com.ixrizo.Learning_Story.myapplication.R;

public class ColorUtil {

    public static int color = 0;
    public static int id = 0;

    /**
     * A null id returns 0 and leaves color untouched. An id outside 0 to 6 matches no branch, so
     * the call returns the value left by the previous call, or 0 if there was none.
     */
    public  static int getColorForAbilityId(Integer abilityId){
        if (abilityId == null){
            return 0;
        }

        if (abilityId==0){
            color = Color.rgb(17,166,252);
        }else if (abilityId == 1){
            color = Color.rgb(245,203,62);
        }else if (abilityId==2){
            color = Color.rgb(223,28,89);
        }else if (abilityId == 3){
            color = Color.rgb(145,207,23);
        }else if (abilityId == 4){
            color = Color.rgb(231,114,1);
        }else if (abilityId==5){
            color = Color.rgb(98,15,147);
        }else if (abilityId == 6){
            color = Color.rgb(1,171,148);
        }

        return color;
    }


    public static int getIconColor(Integer abilityId){

        if (abilityId==0){
            id = R.drawable.icon_notice_cl;
        }else if (abilityId == 1){
            id = R.drawable.icon_notice_pd;
        }else if (abilityId==2){
            id = R.drawable.icon_notice_psed;
        }else if (abilityId == 3){
            id = R.drawable.icon_notice_l;
        }else if (abilityId == 4){
            id = R.drawable.icon_notice_m;
        }else if (abilityId==5){
            id = R.drawable.icon_notice_uw;
        }else if (abilityId == 6){
            id = R.drawable.icon_notice_ead;
        }

        return id;
    }
}
