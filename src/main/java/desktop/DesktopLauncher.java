/*
 * Starts the game in a 1280 by 720 LWJGL3 window with the foreground frame rate capped at 60,
 * handing MyGame the desktop services. At that height Camera picks a zoom of 4.
 */
package desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import game.MyGame;

public class DesktopLauncher {
	public static void main(String[] args) {
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Platformer");
		config.setWindowedMode(1280, 720);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new MyGame(new DesktopActionResolver()), config);
	}
}
