/*
 * Holds fixed event labels, two of them categories and the rest user actions, for sendEvent.
 * sendEvent has an empty body, so calling it records or sends nothing and its arguments are
 * ignored.
 */
package com.welrilor.scratchpic;

import android.content.Context;

class InitAds {

    final static String LEVELS_CATEGORY = "Levels category";
    final static String CATEGORY_APP_FLOW = "category application flow";
    final static String USER_GET_FIFTY_POINT_FROM_NOTIFICATION = "User get fifty point from notification";
    final static String USER_CLICK_ON_NOTIFICATION_AND_TAKE_THA_POINT = "User click on notification and take tha point";
    final static String USER_OPEN_WORLD = "User open world";
    final static String USER_TAKE_NEXT_WORLD_HINT = "User take next world hint";
    final static String USER_SWITCH_THE_LANGUAGE = "User switch the language";
    final static String USER_TAKE_ONE_LETTER_HINT = "User take one letter hint";
    final static String USER_TAKE_MORE_SCRATCH_HINT = "User take more scratch hint";
    final static String USER_SHARE_LEVEL = "User Share Level";
    final static String USER_SHERE_USING_WHATSAPP = "User shere using whatsapp";

    /**
     * Returns at once with no side effect, whatever context, category and action are given.
     */
    public static void sendEvent(Context context, String categoty, String action) {
    }


}
