/*
 * Static wrapper around the Facebook SDK Session that the game's activities share. onCreate sets
 * the shared activity, progress dialog and permission list, and makes sure a session is active;
 * onClickLogin then opens that session for publishing. The activity forwards onActivityResult,
 * onSaveInstanceState and onStop here. postMessage sends a feed story through a feed WebDialog or
 * as a direct Graph POST, and reports the outcome as a string to the wall-post listener. All state
 * is static, so the activity that last called onCreate owns the dialogs and the session calls.
 */
package com.briletia.fingerslayer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphObject;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookPlugin {

	/**
	 * Set by onCreate; new sessions, the dialog builders and the progress dialog all use it, so
	 * onCreate must run before any other method.
	 */
	static Activity mActivity;

	static String TAG = "Facebook";
	/**
	 * Permissions requested by onClickLogin; replaced by whatever list the calling activity passes
	 * to onCreate.
	 */
	static List<String> permission = new ArrayList<String>();
	static FacebookPostTask fbpostTask;
    /**
     * Created in onCreate; FacebookPostTask shows it before a direct post, and it is dismissed
     * when the request finishes.
     */
    static ProgressDialog facebookPostProgressDialog;
    /**
     * Held so the completion listener can dismiss the dialog after a successful post; set back to
     * null afterwards.
     */
    static WebDialog webDialog;
    
    public interface onUpdateView {
        public void viewUpdated(String string);
    }

    /**
     * Must be set before login, because statusCallback calls it without a null check.
     */
    static onUpdateView mUpdateViewListener;
    
    public interface postedOnWallListener {
        public void wallPost(String string);
    }
    
    /**
     * Receives "Message Successfully Posted" on success and a string starting with "error"
     * otherwise; when null, results are dropped.
     */
    static postedOnWallListener postedOnWall;
    

    // Called on on create of activity
    public static void onCreate(ArrayList<String> permissions, Bundle savedInstanceState, Activity activity) {
        mActivity = activity;
        facebookPostProgressDialog = new ProgressDialog(mActivity);
        permission = permissions;

        // restore the saved session or create a new one
        Session session = Session.getActiveSession();
        // An already active session is kept; otherwise one saved in the bundle is restored, and a
        // fresh one is created only if that also yields nothing.
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(mActivity, null, null, savedInstanceState);
            }
            if (session == null) {
                session = new Session(mActivity);
            }
            Session.setActiveSession(session);
        }

    }

    // / when activity result come ..resume the login
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be forwarded from the activity so the SDK can finish the login flow started by
        // openForPublish.
        Session.getActiveSession().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    // / remove callback
    public static void onStop() {
        // Detaches the login callback so it stops calling the update-view listener once the
        // activity is stopped.
        Session.getActiveSession().removeCallback(statusCallback);
    }

    // /// to make a call to facebook login
    public static void onClickLogin() {

        Session session = Session.getActiveSession();
        // A session that was already opened or closed cannot be opened again, so a new one
        // replaces it as the active session before openForPublish.
        if (session.isOpened() || session.isClosed()) {
            session = new Session(mActivity);
            Session.setActiveSession(session);
        }
        session.openForPublish(new Session.OpenRequest(mActivity).setCallback(statusCallback).setPermissions(permission));
    }

    // / call back get called first then the update view
    static Session.StatusCallback statusCallback = new Session.StatusCallback() {

        @Override
        public void call(final Session session, final SessionState state, final Exception exception) {
            // Fires on every session state change, errors included, without looking at state or
            // exception; the listener has to query checkLogin itself.
            mUpdateViewListener.viewUpdated("CheckUpdate");

        }
    };

    // / save the session into the activity state
    public static void onSaveInstanceState(Bundle outState) {
        Session session = Session.getActiveSession();
        // Lets onCreate restore this same session from savedInstanceState after the activity is
        // recreated.
        Session.saveSession(session, outState);
    }

    /**
     * True only when the active session is open; onCreate must have run so that an active session
     * exists.
     */
    public static boolean checkLogin() {
        if (Session.getActiveSession().isOpened()) {
            return true;
        } else {
            return false;

        }
    }

    public static void showLog(String value) {
        Log.e(TAG, value);
    }

    
    

    public static void setOnUpdateViewListener(onUpdateView listener) {
        mUpdateViewListener = listener;
    }
    
    public static void setOnWallPostListener(postedOnWallListener listenerWall) {
        postedOnWall = listenerWall;
    }
    
    /**
     * The four values become the feed parameters link, name, picture and description; withDialog
     * picks the interactive feed dialog over a silent POST to me/feed on the active session.
     */
    public static void postMessage(String facebookURL, String appName, String imageURL, String Description, boolean withDialog) {
        Bundle postParams = new Bundle();
        postParams.putString("link", facebookURL);
        postParams.putString("name", appName);
        postParams.putString("picture", imageURL);
        postParams.putString("description", Description);

        if (withDialog) {
            postingOnWallWithDialog(Session.getActiveSession(), postParams);
        } else {
            postingOnWall(Session.getActiveSession(), postParams);
        }
    }
    
    private static void postingOnWallWithDialog(Session session, Bundle parameters) {
        
        Log.e("mActivity", mActivity.toString());
    	Log.e("session", session.toString());
    	Log.e("feed", parameters.toString());
        
        // The dialog result decides the outcome: a post_id means the story was published, no
        // post_id means the user closed the dialog, and a non-null error is reported with its
        // message.
        webDialog = (new WebDialog.FeedDialogBuilder(mActivity, session, parameters)).setOnCompleteListener(new WebDialog.OnCompleteListener() {
            @Override
            public void onComplete(Bundle values, FacebookException error) {
                if (error == null) {
                    // When the story is
                    // posted, echo the
                    // success and the
                    // post Id.
                    final String postId = values.getString("post_id");
                    if (postId != null) {
                        Log.e("facebookPostProgressDialog", String.valueOf(facebookPostProgressDialog));
                        Log.e("postedOnWall", String.valueOf(postedOnWall));
                        Log.e("webDialog", String.valueOf(webDialog));
                        
                        // The progress dialog is only up during a direct post, so dismiss runs
                        // only if it is actually showing.
                        if (facebookPostProgressDialog.isShowing()) {
                            facebookPostProgressDialog.dismiss();
                        }
                        
                        if(postedOnWall != null){
                            postedOnWall.wallPost("Message Successfully Posted");
                        }
                        
                        // Only the success path dismisses and clears the dialog here.
                        webDialog.dismiss();
                        webDialog = null;
                    } else if (postedOnWall != null) {
                        postedOnWall.wallPost("error: post cancelled");
                    }

                } else if (postedOnWall != null) {
                    postedOnWall.wallPost("error: " + error.getMessage());
                }
            }

        }).build();
        webDialog.show();
    }
    
    
    private static void postingOnWall(Session session, Bundle parameters) {
        // Graph POST to me/feed; the callback runs after the request finishes and maps the reply
        // to a listener message.
        Request request = new Request(session, "me/feed", parameters, HttpMethod.POST, new Request.Callback() {
            public void onCompleted(Response response) {
                // Dismissed here as well as in onPostExecute, so the dialog goes away whichever
                // runs first.
                if (facebookPostProgressDialog.isShowing()) {
                    facebookPostProgressDialog.dismiss();
                }
                showLog("" + response);
                GraphObject graphObject = response.getGraphObject();
                if (graphObject != null) {
                    JSONObject graphResponse = graphObject.getInnerJSONObject();
                    String postId = null;
                    try {
                        // getString throws JSONException when the reply has no id, and the catch
                        // reports that as an error.
                        postId = graphResponse.getString("id");
                        if (postedOnWall != null && postId == null) {
                        postedOnWall.wallPost("error: " + graphResponse.toString());
                        }else if (postedOnWall != null) {
                            postedOnWall.wallPost("Message Successfully Posted");
                        }
                    } catch (JSONException e) {
                        if (postedOnWall != null) {
                            postedOnWall.wallPost("error"+ e.getMessage());
                        }
                        e.printStackTrace();
                    }
                } else {
                    if (postedOnWall != null) {
                        postedOnWall.wallPost("error: Graph Object Null");
                    }
                }

            }
        });
        // The task runs the request off the UI thread and keeps the progress dialog up while it is
        // in flight.
        fbpostTask = new FacebookPostTask(request);
        fbpostTask.execute();

    }
    
    /**
     * Runs the feed request as an AsyncTask whose UI-thread hooks show a "Loading..." progress
     * dialog before the request and dismiss it afterwards.
     */
    static class FacebookPostTask extends RequestAsyncTask {

        public FacebookPostTask(Request... requests) {
            super(requests);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            facebookPostProgressDialog.setMessage("Loading...");
            facebookPostProgressDialog.show();
        }

        @Override
        protected void onPostExecute(List<Response> result) {
            super.onPostExecute(result);
            facebookPostProgressDialog.dismiss();
        }
    }

}
