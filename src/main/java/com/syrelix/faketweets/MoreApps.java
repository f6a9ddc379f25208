/*
 * Sends one Volley GET for an app list and, on success, rebuilds the shared static list
 * MyApplication.AdData.arrAdDataExit that the exit screen's grid reads. The request goes through
 * MyApplication's queue under a tag, with a 20-second timeout and one retry. A request error is
 * only logged and leaves the list as it was.
 */
package com.syrelix.faketweets;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoreApps {

    /**
     * Fetches the app list asynchronously and rebuilds MyApplication.AdData.arrAdDataExit from
     * the response. Code reading the list before the response arrives sees its earlier contents.
     */
    public static void getAppInfo() {

        String tag_json_obj = "json_obj_req";

        String url = "http://api.moreapps.example/api/all/applist/15";

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("More apps response", " " + response);
                        // The list is replaced before parsing. A response that fails to parse, or
                        // whose d.User is not "found", therefore leaves an empty or partly filled
                        // list rather than the old one.
                        MyApplication.AdData.arrAdDataExit = new ArrayList<MyApplication.AdData>();
                        try {
                            JSONObject djobj = new JSONObject(response).getJSONObject("d");
                            // Expects an object d holding a User string and a result array; the
                            // comparison ignores case.
                            if (djobj.getString("User").equalsIgnoreCase("found")) {
                                JSONArray jsonArray = djobj.getJSONArray("result");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject object = jsonArray.getJSONObject(i);
                                    MyApplication.AdData adData = new MyApplication.AdData();
                                    adData.setApp_name(object.getString("App_Name"));
                                    // The Link field is stored as the package name, which the exit
                                    // screen appends to a store URL.
                                    adData.setPackage_name(object.getString("Link"));
                                    adData.setApp_icon(object.getString("Icon"));
                                    MyApplication.AdData.arrAdDataExit.add(adData);
                                }
                            }
                            Log.e("More Apps Array::",""+MyApplication.AdData.arrAdDataExit.size());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Get More Apps  ", "Error: " + error.getMessage());
                error.getCause();
                error.printStackTrace();
            }
        });
        // Starts with a 20000 ms timeout and allows at most one retry; the default backoff
        // multiplier lengthens the timeout for that retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        MyApplication.getInstance().addToRequestQueue(stringRequest, tag_json_obj);
    }
}
