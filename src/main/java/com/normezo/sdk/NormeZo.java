/*
 * Exposes the SDK as static methods that each forward their arguments to the object returned by
 * k.a(), except the Google Play intent, which comes from aE.e(). Setup and lifecycle calls (init,
 * register, unRegister, registerFragment, unRegisterFragment) also time the forwarded call and
 * pass the start time and a label to TRLogger.logTime when TRLogger.enabled() is true. The
 * remaining methods return whatever the delegate returns, with no checks or conversion.
 */
package com.normezo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 
 * Public entry point of the Tap Reason SDK
 *
 */
public final class NormeZo
{
	/**
	 * Init Tap Reason resources
	 */
    public static void init( final String appID, final String appSecretKey, final WeakReference<Context> context, final String appName  )
	{
        // The start time is always taken before the delegated call, so the logged time covers only
        // that call. Only the log write depends on whether logging is enabled.
        long timeStart = System.currentTimeMillis();
		k.a().a(appID, appSecretKey, context, appName);
        if (TRLogger.enabled()) {
            TRLogger.logTime("init", timeStart);
        }
	}

    public static void register(final Activity activity)
    {
        long timeStart = System.currentTimeMillis();
        k.a().a(activity);
        if (TRLogger.enabled()) {
            // The label is built from the activity's runtime class name, so each subclass is
            // logged separately. The activity must be non-null here when logging is enabled,
            // because getClass() dereferences it.
            TRLogger.logTime(activity.getClass().getName() + " register", timeStart);
        }
    }
    public static void unRegister(final Activity activity)
    {
        long timeStart = System.currentTimeMillis();
        k.a().b(activity);
        if (TRLogger.enabled()) {
            TRLogger.logTime(activity.getClass().getName() + " unRegister", timeStart);
        }
    }
	/**
	 * Reports the result of a custom event
	 *
	 *
	 * @param cts - the custom event name
	 * @param ctr - the custom event result
	 * @param activity - the activity the event occurred in
	 *
	 */
    public static void reportCustomEvent(String cts, NormeZoCustomEvent.NormeZoCustomEventResult ctr, final Activity activity)
    {
        // This overload takes a free-form event name and result tied to an activity; the next
        // three take a predefined event type instead, or omit the activity.
        k.a().a (cts,ctr,activity);
    }

	public static void reportCustomEvent(NormeZoCustomEvent.NormeZoCustomEventType cts, final Activity activity)
	{
		k.a().a(cts, activity);
	}

    public static void reportCustomEvent(String cts, NormeZoCustomEvent.NormeZoCustomEventResult ctr)
    {
        k.a().a(cts, ctr);
    }

	public static void reportCustomEvent(NormeZoCustomEvent.NormeZoCustomEventType cts)
	{
		k.a().a(cts);
	}

    public static void reportEventResult(NormeZoAdvancedListener.NormeZoEventTypes eventType, NormeZoAdvancedListener.NormeZoEventResult eventResult)
    {
        // The two-argument form carries no sub-result; the overload below adds a
        // NormeZoEventSubResult for more detail.
        k.a().a(eventType,eventResult);
    }
    public static void reportEventResult(NormeZoAdvancedListener.NormeZoEventTypes eventType, NormeZoAdvancedListener.NormeZoEventResult eventResult, NormeZoAdvancedListener.NormeZoEventSubResult eventSubResult)
    {
        k.a().a(eventType,eventResult,eventSubResult);
    }
    public static void registerFragment(NormeZoFragment normeZoFragment, Activity activity)
    {
        long timeStart = System.currentTimeMillis();
        k.a().a(normeZoFragment,activity);
        if (TRLogger.enabled()) {
            // The label uses the fragment object's class name, not the activity's, so the activity
            // argument does not appear in the log.
            TRLogger.logTime(normeZoFragment.getClass().getName() + " registerFragment", timeStart);
        }
    }
    public static void unRegisterFragment(NormeZoFragment normeZoFragment, Activity activity)
    {
        long timeStart = System.currentTimeMillis();
        k.a().b(normeZoFragment,activity);
        if (TRLogger.enabled()) {
            TRLogger.logTime(normeZoFragment.getClass().getName() + " unRegisterFragment", timeStart);
        }
    }
    public static NormeZoConfiguration getConf()
    {
        // Returns the delegate's configuration object as is, with no copy or null check here.
        return k.a().k();
    }

    public static void reportInAppBilling(String productSKU, String purchaseType, long purchaseTimestamp, int purchaseState, String productPrice)
    {
        // Purchase details are passed as separate fields; the overload below takes them as one
        // JSONObject plus type and price.
        k.a().a(productSKU,purchaseType,purchaseTimestamp,purchaseState,productPrice);
    }

    public static void reportInAppBilling(JSONObject purchaseData, String purchaseType, String productPrice)
    {
        k.a().a(purchaseData, purchaseType, productPrice);
    }
   public static Intent generateIntentForPage(NormeZoAdvancedListener.NormeZoEventTypes type)
   {
        // The cast is required: without it a bare null would match both a(NormeZoEventTypes,
        // NormeZoEventResult) and a(NormeZoEventTypes, Bundle), and the call would not compile.
        return k.a().a(type,(Bundle)null);
   }
    public static Intent generateIntentForPage(NormeZoAdvancedListener.NormeZoEventTypes type, Bundle bundle)
   {
        return k.a().a(type, bundle);
   }
	/**
	 * Returns the SDK version.
	 */
	public static String version()
	{
		return k.a().m();
	}
    public static Intent generateGooglePlayIntent(){
        // The only method here that does not go through k.a().
        return aE.e();
    }

    public static String showSmartShareDialog(String id, Context context)
    {
        // Returns a String result from the delegate for the given id and context.
        return k.a().a(id,context);
    }

    public static NormeZoSmartShareControlState showSmartShareBarShow(View parentView,Context context)
    {
        // Returns the control state the delegate produces for showing the share bar inside
        // parentView.
        return k.a().a(parentView,context);
    }
}
