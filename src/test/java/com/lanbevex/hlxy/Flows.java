package com.lanbevex.hlxy;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.lanbevex.hlxy.run.Host;
import com.lanbevex.hlxy.yuwan.MainActivity;
import com.unity3d.player.UnityPlayer;

import standin.PlatformServer;

/** what several tests do first: the game started, a player signed in through the sign-in screen */
public class Flows {

	public static final String USER = "player01";
	public static final String PASSWORD = "secret01";

	/** the view that the SDK's R names `name` */
	@SuppressWarnings("unchecked")
	public static <T extends View> T view(Activity activity, String name) {
		// Looked up by name at run time. A name absent from the resources gives id 0.
		int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
		return (T) activity.findViewById(id);
	}

	public static void type(Activity activity, String name, String text) {
		// The generic cast is unchecked, so a view that is not a TextView throws
		// ClassCastException at this assignment.
		TextView field = view(activity, name);
		field.setText(text);
	}

	public static void tap(Activity activity, String name) {
		View button = view(activity, name);
		assertTrue(name + " is shown", button.isShown());
		button.performClick();
	}

	/** a clean stand-in with one registered player, the game started and SDK init answered */
	public static MainActivity startGame(PlatformServer server) {
		// Cleared first, because tests judge a login by whether messages is empty.
		UnityPlayer.messages.clear();
		// Registered before the launch, so the account exists by the time the sign-in screen is
		// used.
		server.addUser(USER, PASSWORD, "13800000001", "player01@mail.example", false);
		MainActivity game = Host.launch();
		assertTrue("init reached the stand-in", Host.waitFor(() -> !server.activations.isEmpty(), Host.WAIT));
		return game;
	}

	/** Unity's Login(), then the sign-in screen as the player fills it in */
	public static <T extends Activity> T openLogin(MainActivity game) {
		game.Login();
		// Gives Login() 200 ms to request the sign-in screen. If nothing was recorded, start gets
		// null and throws.
		Host.waitFor(() -> false, 200);
		return Host.start(Host.nextActivity());
	}

	/** the game started and the registered player signed in; Unity has its login message */
	public static MainActivity loggedIn(PlatformServer server) {
		MainActivity game = startGame(server);
		Activity login = openLogin(game);
		type(login, "dl_dl_edit1", USER);
		type(login, "dl_dl_edit2", PASSWORD);
		tap(login, "dl_dialog_button_cancel1");
		assertTrue("Unity got the login", Host.waitFor(() -> !UnityPlayer.messages.isEmpty(), Host.WAIT));
		return game;
	}
}
