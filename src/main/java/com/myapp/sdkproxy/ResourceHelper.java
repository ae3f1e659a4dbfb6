/*
 * Looks up Android resource ids by type and name, either with a given Context or with a stored
 * application Context.
 */
package com.myapp.sdkproxy;

import android.content.Context;

public class ResourceHelper {
    static private Context appContext;

    static public int getResourceId(Context context, String resourceType, String resourceName){
        // getIdentifier returns 0 when no resource of that type and name exists.
        return context.getResources().getIdentifier(resourceName, resourceType, context.getPackageName());
    }

    // path has the form "R.<type>.<name>"
    static public int getResourceIdFromPath(String path){
        // With limit 3, "R.drawable.icon" splits into R, drawable and icon. Any later dots stay in
        // the name.
        String[] params = path.split("\\.", 3);
        // setAppContext must be called first, because appContext is used here.
        return getResourceId(appContext, params[1], params[2]);
    }

    static public void setAppContext(Context context) {
        appContext = context;
    }
}
