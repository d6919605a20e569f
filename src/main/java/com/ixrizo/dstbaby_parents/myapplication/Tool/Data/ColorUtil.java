/*
 * Maps ability ids 0 to 6 to a display color and a notice icon drawable. Results go through the
 * shared static fields color and id, so an id outside that range returns whatever the previous
 * call left there, or 0 before any match.
 */
package com.ixrizo.dstbaby_parents.myapplication.Tool.Data;

import android.graphics.Color;

import com.ixrizo.dstbaby_parents.myapplication.R;

public class ColorUtil {
    public static int color,id;
    public static int getColorForAbilityId(Integer id){
        // Only this method checks for null; getIconColor unboxes abilityId and throws on null.
        if (id==null) return 0;
        if(id==0){ // CL
            // Color.rgb packs an opaque ARGB int, here 0xFF11A6FC.
            color = Color.rgb(17, 166, 252); // 蓝
        }
        else if(id==1){ // PD
            color = Color.rgb(245, 203, 62); // 黄
        }
        else if(id==2){ // PSED
            color = Color.rgb(223, 28, 89); // 红
        }
        else if(id==3){ // L
            color = Color.rgb(145, 207, 23); // 绿
        }
        else if(id==4){ // M
            color = Color.rgb(231, 114, 1); // 橙
        }
        else if(id==5){ // UW
            color = Color.rgb(98, 15, 147); // 紫
        }
        else if(id==6){ // EAD
            color = Color.rgb(1, 171, 148);
        }
        // For example, a call with 2 followed by a call with 9 returns the red from the first call
        // both times.
        return color;
    }

    public static int getIconColor(Integer abilityId){
        if(abilityId==0){ // CL
            id = R.drawable.icon_notice_cl;
        }
        else if(abilityId==1){ // PD
            id = R.drawable.icon_notice_pd;
        }
        else if(abilityId==2){ // PSED
            id = R.drawable.icon_notice_psed;
        }
        else if(abilityId==3){ // L
            id = R.drawable.icon_notice_l;
        }
        else if(abilityId==4){ // M
            id = R.drawable.icon_notice_m;
        }
        else if(abilityId==5){ // UW
            id = R.drawable.icon_notice_uw;
        }
        else if(abilityId==6){ // EAD
            id = R.drawable.icon_notice_ead;
        }
        return id;
    }
}
