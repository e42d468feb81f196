/*
 * Fetches web content over HTTP with Jsoup. It uses a GET to a given link, or a POST of form
 * fields to a link read from the "Login" shared preferences. Both methods lift the StrictMode
 * thread policy so the blocking call can run on the calling thread. Each returns either the
 * response body or a fixed marker string naming the failure, which callers must tell apart from
 * real content.
 */
package com.tormeno.stipendionetto.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;

public class serviceJsoup {

    /**
     * Return content from url link with user agent
     */
    public static String getContent(final String link, final String referrer, final String userAgent) {
        // permitAll lifts StrictMode's ban on network calls for this thread from now on, not just
        // for this call.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // This is the marker returned when an unexpected exception is caught below, since that
        // catch leaves it unchanged.
        String jsonString = "Exception";

        try {
            // maxBodySize(0) removes the body size limit, ignoreContentType lets non-HTML
            // responses such as JSON through, and the timeout is 25 seconds.
            Connection.Response resp = Jsoup.connect(link)
                    .timeout(25_000)
                    .maxBodySize(0)
                    .userAgent(userAgent)
                    .header("Accept", "*/*")
                    .header("Accept-Encoding", "gzip, deflate, br")
                    .referrer(referrer)
                    .ignoreContentType(true)
                    .followRedirects(true)
                    .execute();

            if (resp != null) {
                // Only status 200 returns the body; any other status that reaches here gives
                // notFound.
                if (resp.statusCode() == 200) {
                    jsonString = resp.body();
                }
                else{
                    jsonString = "notFound";
                }
            }
            else{
                jsonString = "noResponse";
            }
        }

        /* SocketTimeoutException */
        catch (SocketTimeoutException tim){
            jsonString = "SocketTimeoutException";
        }

        /* IOException */
        catch (IOException ex) {
            jsonString = "IOException";
        }

        /* Exception */
        catch (Exception e) {
            // do nothing
        }

        return jsonString;
    }

    /**
     * Return content from url link with user agent and posted data
     */
    public static String postSubmit(Context mContext, final String userAgent, Map<String, String> mArray) {
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String jsonString;

        // Both values must have been stored under "Login" before this call, because the request
        // goes to urlLink.
        SharedPreferences valuePreferences = mContext.getSharedPreferences("Login", Context.MODE_PRIVATE);

        // read the link and referrer
        String link = valuePreferences.getString("urlLink", "");
        String referrer = valuePreferences.getString("urlReferrer", "");


        try {
            Connection.Response resp = Jsoup.connect(link)
                    .timeout(25_000)
                    .maxBodySize(0)
                    .ignoreContentType(true)
                    .userAgent(userAgent)
                    .referrer(referrer)
                    .header("Accept", "*/*")
                    .header("Accept-Encoding", "gzip, deflate, br")
                    .followRedirects(true)
                    .method(Connection.Method.POST)
                    .data(mArray)
                    .execute();

            if (resp != null) {
                if (resp.statusCode() == 200) {
                    jsonString = resp.body();
                }
                else{
                    jsonString = "notFound";
                }
            }
            else{
                jsonString = "noResponse";
            }
        }

        /* SocketTimeoutException */
        catch (SocketTimeoutException tim){
            jsonString = "SocketTimeoutException";
        }

        /* IOException */
        catch (IOException ex) {
            jsonString = "IOException";
        }

        /* Exception */
        catch (Exception e) {
            jsonString = "Exception";
        }

        return jsonString;
    }



}
