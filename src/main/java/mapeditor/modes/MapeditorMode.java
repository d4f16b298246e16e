/*
 * Base for map editor modes: it keeps a key-to-command table that handleKeys fires on key release,
 * draws the mode's class name in screen space and lays out key/value lines below it, and gives
 * empty hooks for update, enter/leave, world drawing and mouse input that subclasses override.
 */
package mapeditor.modes;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.Align;

import java.util.HashMap;
import java.util.Map;

import utils.DrawUtils;
import utils.InputUtils;
import utils.Screen;

public abstract class MapeditorMode {
	private float textY = 0, textX = 0;
	protected final BitmapFont font = new BitmapFont();
	/**
	 * There is one command per key code, so a second addCommand for the same key replaces the
	 * first.
	 */
	private final Map<Integer, Command> commands = new HashMap<>();
	
	protected void addCommand(int key, Command c) {
		commands.put(key, c);
	}
	
	public interface Command {
		void action();
	}
	
	public void update(float dTime, Camera camera) {}
	public void onEnter() {}
	public void onLeave() {}
	public final String getName() {return this.getClass().getSimpleName();}
	public String getKey() {return this.getName();}
	/**
	 * Coordinates are centred on the screen, so -width/2+10 is the left edge plus 10. Setting
	 * textY to 40 restarts the text() column below the name, so subclasses call this before text()
	 * each frame or textY keeps growing.
	 */
	public void drawScreenSpace(SpriteBatch sb, Camera camera) {DrawUtils.drawText(sb, font, getName(), -Gdx.graphics.getWidth()/2+10, Gdx.graphics.getHeight()/2-45, Align.left); textY = 40;}
	public void drawWorldSpace(SpriteBatch sb, Camera camera) {}
	
	protected void text(SpriteBatch sb, String key, String value) {
		// Example: the first text() after the reset draws at height/2-65 and the next at
		// height/2-85.
		font.draw(sb, key+": "+value, -Gdx.graphics.getWidth()/2+10+textX, Gdx.graphics.getHeight()/2-25-textY);		
		textY += 20;
	}
	
	protected void text(SpriteBatch sb, String key, int value) {text(sb, key, String.valueOf(value));}
	protected void text(SpriteBatch sb, String key, Object value) {text(sb, key, String.valueOf(value));}
	
	public Screen handleClick(Camera camera) {return null;}
	public Screen handleRightClick(Camera camera) {return null;}
	public void handlePress(Camera camera) {}
	
	public void handleKeys(Camera camera) {
		for(Map.Entry<Integer, Command> c : commands.entrySet()) {
			if(InputUtils.isKeyReleased(c.getKey()))c.getValue().action();
		}
	}
}
