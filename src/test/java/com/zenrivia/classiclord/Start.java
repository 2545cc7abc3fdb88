package com.zenrivia.classiclord;

import com.zenrivia.classiclord.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: launches the app in Robolectric as a user would and saves what the screen shows
 * under target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = DisplayShadow.class)
public class Start {

	@Test
	public void start() throws Exception {
		Host.newProcess();
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		Host.idle(500);
		Host.save(main.get(), "01-logo");
		Host.idle(6000);
		Host.save(main.get(), "02-menu");
		main.pause().stop().destroy();
	}
}
