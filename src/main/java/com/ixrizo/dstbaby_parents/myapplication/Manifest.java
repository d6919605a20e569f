/*
 * Holds the custom permission name string used for push messages in this package.
 */
package com.ixrizo.dstbaby_parents.myapplication;

//极光推送使用的权限
public final class Manifest {


    public static final class permission {
        public static final String JPUSH_MESSAGE ="com.ixrizo.dstbaby_parents.myapplication.permission.JPUSH_MESSAGE";
    }
}
