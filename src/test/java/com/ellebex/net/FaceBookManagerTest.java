/*
 * Exercises the static Facebook helper against the Facebook SDK classes on the test classpath,
 * whose static fields record what was asked of them: the activated app id, the shown share or
 * invite content, and the logged events. Before each test, the helper's private static logger and
 * callback manager are cleared by reflection, and the recorded events and shared content are
 * emptied, so state does not carry over between tests.
 */
package com.ellebex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ellebex.net.config.AppConfigAndVars;
import com.ellebex.net.facebook.FaceBookManager;
import com.ellebex.net.facebook.FaceBookWallObject;
import com.facebook.AccessToken;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Arrays;

public class FaceBookManagerTest extends AppTestBase
{
	private Activity activity;

	@Before
	public void resetFacebook() throws Exception
	{
		// Both fields are private statics reachable only through reflection. Setting them to null
		// undoes whatever setup an earlier test did.
		for (String name : new String[] { "logger", "callbackManager" })
		{
			Field field = FaceBookManager.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		}
		AppEventsLogger.loggedEvents.clear();
		ShareDialog.shownContent = null;
		activity = Launch.start(MainTabActivity.class, new Intent(app, MainTabActivity.class));
	}

	@Test
	public void sharesInvitesLogsEventsAndKeepsTheSession()
	{
		AppConfigAndVars.configData.faceBookAppID = "100000000000001";
		AppConfigAndVars.configData.fbFeedActionLink = "https://www.binary-trading.example/app";
		FaceBookManager.activateFBAppLogger(activity);
		assertEquals("100000000000001", AppEventsLogger.activatedAppId);
		FaceBookManager.publishToFeedWithWebDialog(activity, new FaceBookWallObject("Won", "A trade won", "https://b.example/t", "https://b.example/p.png"));
		assertEquals("Won", ShareDialog.shownContent.contentTitle);
		assertEquals("https://b.example/p.png", ShareDialog.shownContent.imageUrl.toString());
		// Feeding the share request code back with RESULT_OK makes the helper log the shared post
		// at INFO level, which is what logged() looks for.
		FaceBookManager.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, null);
		assertTrue(logged("Facebook Shared post"));
		FaceBookManager.inviteFromFacebook(activity);
		assertEquals("https://www.binary-trading.example/app", AppInviteDialog.shownContent.applinkUrl);
		FaceBookManager.onActivityResult(AppInviteDialog.REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertTrue(logged("Facebook Invite canceled"));

		// This event is sent before setLogger, so it is not recorded: the expected list starts
		// with opened.
		FaceBookManager.sendEventFacbook("before logger");
		FaceBookManager.setLogger(activity);
		FaceBookManager.sendEventFacbook("opened");
		// The credit-card event is recorded under the add-to-cart event name with the amount
		// attached, 250.0.
		FaceBookManager.sendEventFacebookCreditCard(250.0, activity);
		assertEquals(Arrays.asList("opened", "fb_mobile_add_to_cart=250.0"), AppEventsLogger.loggedEvents);

		FaceBookManager.saveUserFaceBookLoginDetails(activity, "u1", "Anna");
		assertEquals("u1", FaceBookManager.getUserID(activity));
		assertEquals("Anna", FaceBookManager.getUserNickName(activity));
		FaceBookManager.clearUserFaceBookLoginDetails(activity);
		assertNull(FaceBookManager.getUserID(activity));

		// closeSession clears the current access token, so reading the token afterwards gives
		// null.
		AccessToken.setCurrentAccessToken(new AccessToken("fb-token"));
		assertEquals("fb-token", FaceBookManager.getFacebookToken());
		FaceBookManager.closeSession();
		assertNull(FaceBookManager.getFacebookToken());
	}

	@Test
	public void withoutAppIdShareEventsAndStateDoNothing()
	{
		// With no app id configured, sharing shows nothing, events are not logged, and nothing is
		// saved into the bundle.
		FaceBookManager.publishToFeedWithWebDialog(activity, new FaceBookWallObject("Won", "A trade won", "https://b.example/t", "https://b.example/p.png"));
		assertNull(ShareDialog.shownContent);
		FaceBookManager.onResume(activity);
		FaceBookManager.sendEventFacbook("opened");
		assertTrue(AppEventsLogger.loggedEvents.isEmpty());
		Bundle state = new Bundle();
		FaceBookManager.onSaveInstanceState(state);
		assertTrue(state.isEmpty());
	}
}
