/*
 * Subclass of JPush's JCommonService that adds no behaviour of its own.
 */
package com.ixrizo.dstbaby_parents.myapplication.Jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
