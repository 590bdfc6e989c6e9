/*
 * Gives static access to localized string resources through one shared Activity, so code without a
 * Context can look up text such as month names. getInstance must be called first with an Activity;
 * until then every lookup returns null. The month helpers map a zero-based month index to a full
 * or short name resource and return null for any index outside 0 to 11.
 */
package com.dordefen.copernicanorrery;

import android.app.Activity;

public class ResourcesHelper {
    /**
     * Process-wide singleton that stays null until getInstance first runs; the static lookups test
     * it to choose between a real string and null.
     */
    private static ResourcesHelper instance=null;
    private Activity activity=null;
    
    private ResourcesHelper(Activity _activity){
        activity=_activity;        
    }
    
    public static synchronized ResourcesHelper getInstance(Activity _activity) {
        // Only the first Activity passed is kept; later calls return the existing helper and
        // ignore their argument, so a recreated Activity does not replace it.
        if(instance==null) instance=new ResourcesHelper(_activity);
        return instance;
    }
    
    private String _getString(int resId) {
        return activity.getString(resId);
    }
    
    public static String getString(int resId) {
        // Returns null instead of throwing when no helper exists yet.
        return (instance!=null)?instance._getString(resId):null;
    }
    
    public static String getMonthName(int month) {
        String monthName=null;
        // Index 0 gives MONTH01 and 11 gives MONTH12, so 5 yields MONTH06; any other value falls
        // to default and leaves null.
        switch (month) {
        case 0 : monthName=getString(R.string.MONTH01); break;
        case 1 : monthName=getString(R.string.MONTH02); break;
        case 2 : monthName=getString(R.string.MONTH03); break;
        case 3 : monthName=getString(R.string.MONTH04); break;
        case 4 : monthName=getString(R.string.MONTH05); break;
        case 5 : monthName=getString(R.string.MONTH06); break;
        case 6 : monthName=getString(R.string.MONTH07); break;
        case 7 : monthName=getString(R.string.MONTH08); break;
        case 8 : monthName=getString(R.string.MONTH09); break;
        case 9 : monthName=getString(R.string.MONTH10); break;
        case 10: monthName=getString(R.string.MONTH11); break;
        case 11: monthName=getString(R.string.MONTH12); break;
        default: break;
        }
        return monthName;
    }
    
    public static String getShortMonthName(int month) {
        String monthName=null;
        switch (month) {
        case 0 : monthName=getString(R.string.SMONTH01); break;
        case 1 : monthName=getString(R.string.SMONTH02); break;
        case 2 : monthName=getString(R.string.SMONTH03); break;
        case 3 : monthName=getString(R.string.SMONTH04); break;
        case 4 : monthName=getString(R.string.SMONTH05); break;
        case 5 : monthName=getString(R.string.SMONTH06); break;
        case 6 : monthName=getString(R.string.SMONTH07); break;
        case 7 : monthName=getString(R.string.SMONTH08); break;
        case 8 : monthName=getString(R.string.SMONTH09); break;
        case 9 : monthName=getString(R.string.SMONTH10); break;
        case 10: monthName=getString(R.string.SMONTH11); break;
        case 11: monthName=getString(R.string.SMONTH12); break;
        default: break;
        }
        return monthName;
    }
}
