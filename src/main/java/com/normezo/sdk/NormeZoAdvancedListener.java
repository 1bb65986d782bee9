/*
 * Defines a listener interface with one callback that receives an event type and a Bundle of
 * extras, plus three nested enums that map integer ids to event types, results and sub-results.
 * Each event type also links to a NormeZoGeneralCons.NormeZoAppType and a default byte position in
 * the smart share dialog. The getById lookups do not return null for unknown ids: they fall back
 * to a default constant (APP_RATE_CHANNEL or NONE). For event types, isValidType is the way to
 * tell a real id from that fallback.
 */
package com.normezo.sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * T is bounded by Activity; the single callback method does not use it.
 */
public interface NormeZoAdvancedListener<T extends Activity>  {
    /**
     * The ids are not contiguous: 2 and 8 are not assigned to any channel.
     */
    public static enum NormeZoEventTypes
    {
        /**
         * The third argument is the default dialog position; across the thirteen constants these
         * bytes take every value from 1 to 13 exactly once.
         */
        APP_RATE_CHANNEL(1, NormeZoGeneralCons.NormeZoAppType.GOOGLE_PLAY, (byte) 4),
        FEEDBACK_CHANNEL(3, NormeZoGeneralCons.NormeZoAppType.EMAIL, (byte) 13),
        TWITTER_CHANNEL(4, NormeZoGeneralCons.NormeZoAppType.TWITTER, (byte) 2),
        FACEBOOK_CHANNEL(5, NormeZoGeneralCons.NormeZoAppType.FACEBOOK, (byte) 1),
        WHATSAPP_CHANNEL(6, NormeZoGeneralCons.NormeZoAppType.WHATSAPP, (byte) 3),
        WECHAT_CHANNEL(7, NormeZoGeneralCons.NormeZoAppType.WECHAT, (byte) 7),
        KAKAO_CHANNEL(9, NormeZoGeneralCons.NormeZoAppType.KAKAO, (byte) 8),
        VK_CHANNEL(10, NormeZoGeneralCons.NormeZoAppType.VK, (byte) 9),
        KIK_CHANNEL(11, NormeZoGeneralCons.NormeZoAppType.KIK, (byte) 10),
        LINE_CHANNEL(12, NormeZoGeneralCons.NormeZoAppType.LINE, (byte) 11),
        VIBER_CHANNEL(13, NormeZoGeneralCons.NormeZoAppType.VIBER, (byte) 12),
        SMS_CHANNEL(14, NormeZoGeneralCons.NormeZoAppType.SMS, (byte) 6),
        GOOGLE_HANGOUTS_CHANNEL(15, NormeZoGeneralCons.NormeZoAppType.HANGOUTS, (byte) 5);

        /**
         * These fields are assigned only in the constructor, so each constant's values stay fixed
         * in practice.
         */
        private int id;
        private NormeZoGeneralCons.NormeZoAppType appType;
        private byte defaultSmartShareDialogPosition;
        NormeZoEventTypes(int id, NormeZoGeneralCons.NormeZoAppType appType, byte defaultSmartShareDialogPosition)
        {
            this.id = id;
            this.appType = appType;
            this.defaultSmartShareDialogPosition = defaultSmartShareDialogPosition;
        }

        public NormeZoGeneralCons.NormeZoAppType getAppType() {
            return appType;
        }

        public int getId() {
            return this.id;
        }

        /**
         * Package-private, so only code in com.normezo.sdk can read the default position.
         */
        byte getDefaultSmartShareDialogPosition() {
            return defaultSmartShareDialogPosition;
        }

        public static NormeZoEventTypes getById(int id)
        {
            // The starting value is also the answer for unknown ids. For example, getById(2)
            // returns APP_RATE_CHANNEL, the same as getById(1), so callers must use isValidType to
            // tell them apart.
            NormeZoEventTypes result = APP_RATE_CHANNEL;

            if ( id == APP_RATE_CHANNEL.id )
                result = APP_RATE_CHANNEL;
            else if (id == TWITTER_CHANNEL.id )
                result = TWITTER_CHANNEL;
            else if (id == FACEBOOK_CHANNEL.id )
                result = FACEBOOK_CHANNEL;
            else if (id == WHATSAPP_CHANNEL.id )
                result = WHATSAPP_CHANNEL;
            else if (id == KAKAO_CHANNEL.id )
                result = KAKAO_CHANNEL;
            else if (id == WECHAT_CHANNEL.id )
                result = WECHAT_CHANNEL;
            else if (id == VK_CHANNEL.id )
                result = VK_CHANNEL;
            else if (id == FEEDBACK_CHANNEL.id )
                result = FEEDBACK_CHANNEL;
            else if (id == KIK_CHANNEL.id )
                result = KIK_CHANNEL;
            else if (id == LINE_CHANNEL.id )
                result = LINE_CHANNEL;
            else if (id == VIBER_CHANNEL.id)
                result = VIBER_CHANNEL;
            else if (id == SMS_CHANNEL.id)
                result = SMS_CHANNEL;
            else if (id == GOOGLE_HANGOUTS_CHANNEL.id)
                result = GOOGLE_HANGOUTS_CHANNEL;

            return result;
        }

        public static boolean isValidType(int id)
        {
            boolean isValid = false;

            // Scans values(), which returns a new array on each call, and stops at the first
            // match. For example, id 8 matches nothing and gives false.
            NormeZoEventTypes[] types = NormeZoEventTypes.values();
            for ( NormeZoEventTypes type : types ) {
                if ( type.id == id ) {
                    isValid = true;
                    break;
                }
            }
            return isValid;
        }
        
    }

    /**
     * Internal results have negative ids and NONE is 0. No constant uses id 2.
     */
    public static enum NormeZoEventResult
    { 
        //-- Internal Results  ---------------------------------------------------
        INTERNAL_MANUAL_HANDLING(-998),
        INTERNAL_ERROR(-999),
        NONE(0),
        //-- Events Results  -----------------------------------------------------
        POSITIVE(1),
        POSTPONED(3),
        ERROR(4),
        FEEDBACK(5),
        DISMISSED_BY_BACK_BUTTON(6),
        CANCELED_BY_DEVELOPER(7),
        DISPLAYED(8);

        private int id; 
        NormeZoEventResult(int id)
        {
          this.id = id;
        }
          
        int getId()
        {
          return this.id;
        }
        
        /**
         * Counts as finished for INTERNAL_ERROR and the six outcome results from POSITIVE to
         * CANCELED_BY_DEVELOPER. It is false for NONE, INTERNAL_MANUAL_HANDLING and DISPLAYED.
         */
        boolean isEventFinishedEventResult()
        {
            boolean isRelevant = false;
            switch(this)
            {
                case INTERNAL_ERROR:
                case POSITIVE:
                case POSTPONED:
                case ERROR:                  
                case FEEDBACK:    
                case DISMISSED_BY_BACK_BUTTON:                    
                case CANCELED_BY_DEVELOPER:                    
                    isRelevant = true;
                    break;
                default:
                    break;               
            }
            
            return isRelevant;
        }

        /**
         * Unlike the method above, this one includes DISPLAYED and excludes ERROR, INTERNAL_ERROR
         * and CANCELED_BY_DEVELOPER. For example, DISPLAYED gives false above but true here, while
         * ERROR gives true above but false here.
         */
        boolean isUserVisibleAndFinishedEventResult()
        {
            boolean isRel = false;
            switch(this)
            {
                case POSITIVE:
                case POSTPONED:
                case FEEDBACK:
                case DISMISSED_BY_BACK_BUTTON:
                case DISPLAYED:
                    isRel = true;
                    break;
                default:
                    break;
            }

            return isRel;
        }

        //Get enum by the event id
        static NormeZoEventResult getById(int id)
        {
            // Any unmatched id, such as 2 or 100, returns NONE. NONE itself (id 0) is reached only
            // through this default.
            NormeZoEventResult result = NONE;

            if ( id == POSITIVE.id )
                result = POSITIVE;
            else if (id == POSTPONED.id )
                result = POSTPONED;
            else if (id == ERROR.id )
                result = ERROR;
            else if (id == FEEDBACK.id )
                result = FEEDBACK;
            else if (id == DISMISSED_BY_BACK_BUTTON.id )
                result = DISMISSED_BY_BACK_BUTTON;
            else if (id == CANCELED_BY_DEVELOPER.id )
                result = CANCELED_BY_DEVELOPER;
            else if (id == INTERNAL_ERROR.id )
                result = INTERNAL_ERROR;
            else if (id == DISPLAYED.id )
                result = DISPLAYED;
            else if (id == INTERNAL_MANUAL_HANDLING.id )
                result = INTERNAL_MANUAL_HANDLING;

            return result;
        }

    }
    public static enum NormeZoEventSubResult
    {
        /**
         * Ids run from 0 to 8, then jump to 21 for the short-URL error.
         */
        NONE(0),
        //-- Detailed Results  -----------------------------------------------------
        ERROR_OPENING_APPSTORE(1),
        ERROR_APP_PACKAGE_DOESNT_EXIST(2),
        TRIGGERED_ACTION_RESULT_OK(3),
        POSITIVE(4),
        NEGATIVE(5),
        ERROR_MSG_NULL(6),
        ERROR_ACTIVITY_NOT_FOUND(7),
        ERROR_OPENNING_ACTIVITY(8),
        ERROR_SHORT_URL_NOT_GENERATED(21);

        private int id;

        NormeZoEventSubResult(int id)
        {
            this.id = id;
        }

        public  int getId()
        {
            return this.id;
        }

        //Get enum by the event id
        public static NormeZoEventSubResult getById(int id)
        {
            // Unknown ids return NONE. For example, getById(9) falls through every branch and
            // yields NONE.
            NormeZoEventSubResult result = NONE;

            if ( id == ERROR_OPENING_APPSTORE.id )
                result = ERROR_OPENING_APPSTORE;
            else if (id == ERROR_APP_PACKAGE_DOESNT_EXIST.id )
                result = ERROR_APP_PACKAGE_DOESNT_EXIST;
            else if (id == TRIGGERED_ACTION_RESULT_OK.id )
                result = TRIGGERED_ACTION_RESULT_OK;
            else if (id == POSITIVE.id )
                result = POSITIVE;
            else if (id == NEGATIVE.id )
                result = NEGATIVE;
            else if (id == ERROR_MSG_NULL.id )
                result = ERROR_MSG_NULL;
            else if (id == ERROR_ACTIVITY_NOT_FOUND.id )
                result = ERROR_ACTIVITY_NOT_FOUND;
            else if (id == ERROR_OPENNING_ACTIVITY.id )
                result = ERROR_OPENNING_ACTIVITY;
            else if (id == ERROR_SHORT_URL_NOT_GENERATED.id )
                result = ERROR_SHORT_URL_NOT_GENERATED;

            return result;
        }

    }

	/**
	 * Called with the event type and a Bundle of extras; the type parameter T is not used in this
	 * signature.
	 */
	void onNormeZoEvent(NormeZoEventTypes eventType, Bundle extra);
}
