/*
 * Runs one sector of play. The constructor registers fresh per-sector services with SL, turns the
 * map into static ground bodies, NPCs, pay gates and the hero, and records the visit in
 * SaveManager. Each frame, update() gives control to exactly one layer: the pause menu first, then
 * an open minimap, otherwise the world, whose scripts, HUD, physics, entities, particles and
 * background advance in a fixed order. draw() mirrors this, showing either a full-screen minimap
 * or the world under the following camera with the HUD and menu on top. Screen changes happen by
 * setting next, which input() and update() return.
 */
package ingame;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import control.IInput.Controls;

import entities.EntityManager;
import entities.Hero;
import entities.MyEntity;
import entities.Npc;
import entities.PayGate;
import entities.factories.PayGateFactory;

import hud.HUD;

import map.Map;

import menu.Background;
import menu.IngameMenu;
import menu.MainmenuScreen;

import minimap.Minimap;
import minimap.TargetBeamerMinimap;
import minimap.ViewMinimap;

import particles.ParticleManager;

import persistence.player.SaveManager;

import physics.Simulator;

import script.ScriptManager;
import script.ScriptRepository;

import servicelocator.SL;

import utils.Box2DUtils;
import utils.DrawUtils;
import utils.FC;
import utils.IActionResolver;
import utils.MySpriteBatch;
import utils.MySpriteCache;
import utils.Screen;
import utils.TextureLoader;

import world.World.SectorData;

/**
 * One sector of the game: its map, the hero, the HUD and the running scripts, with the pause menu
 * and the two minimaps on top.
 */
public class IngameScreen extends Screen {

	/**
	 * Chooses where the hero starts; the map is passed in so a subclass can fall back on its
	 * spawn.
	 */
	public abstract static class SpawnData {
		abstract Vector2 getPosition(Map map);
	}

	/**
	 * The hero's place at the last save.
	 */
	public static class RespawnData extends SpawnData {
		private final SaveManager.Spawnpoint sp;

		public RespawnData(SaveManager.Spawnpoint sp) {
			this.sp = sp;
		}

		@Override
		Vector2 getPosition(Map map) {
			return new Vector2(sp.x, sp.y);
		}
	}

	/**
	 * The map's own spawn.
	 */
	public static class DefaultSpawnData extends SpawnData {
		@Override
		Vector2 getPosition(Map map) {
			return new Vector2(map.getSpawn());
		}
	}

	private final SectorData sd;
	private final Map map;
	private final Simulator simulator = new Simulator();
	private final EntityManager entities = new EntityManager();
	private final ParticleManager particles = new ParticleManager();
	private final ScriptManager scripts;
	private final HUD hud;
	private final Hero hero;
	private final Camera camera = new Camera();
	/**
	 * Projection for the HUD and menu pass, rebuilt in resize().
	 */
	private final Matrix4 screenMatrix = new Matrix4();
	private final TextureRegion groundTR = TextureLoader.loadPacked("entities", "greenLowerHillFill");
	/**
	 * While non-null, the pause menu owns update() and is drawn over the world; both of its
	 * callbacks set it back to null.
	 */
	private IngameMenu menu = null;
	/**
	 * While non-null, the minimap owns update() and replaces all other drawing; its close callback
	 * sets it back to null.
	 */
	private Minimap minimap = null;
	/**
	 * The screen handed back to the caller each frame; it stays this until the menu exits or a
	 * beam target is chosen.
	 */
	private Screen next = this;

	/**
	 * fromMenu: the game was started from the menus, so a new game begins with the intro. beamed:
	 * the hero arrives at the sector's beamer console instead of the spawn.
	 */
	public IngameScreen(IActionResolver ar, SectorData sd, SpawnData spawn, boolean fromMenu, boolean beamed) {
		super(ar);
		this.sd = sd;
		// Every service this screen uses is registered here, before the map or any entity is
		// built, and belongs to this sector alone.
		SL.clear();
		SL.set(Simulator.class, simulator);
		SL.set(EntityManager.class, entities);
		SL.set(ParticleManager.class, particles);
		final ScriptRepository repo = new ScriptRepository();
		repo.setup();
		SL.set(ScriptRepository.class, repo);
		scripts = new ScriptManager(ar, repo);
		SL.set(ScriptManager.class, scripts);

		map = Map.load(sd.map);
		// Each ground block becomes a static box body centred on the block: x=2 and w=4 give a
		// centre at x 4 and a box 4 wide.
		for (Map.Block b : map.getGround()) {
			final Body body = Box2DUtils.createBody(new Vector2(b.x + b.w / 2f, b.y + b.h / 2f), BodyDef.BodyType.StaticBody, 1f, true);
			Box2DUtils.createBoxFixture(body, b.w, b.h, new Vector2(), 0f, 0.5f, FC.Solid, FC.values(), false, null);
		}
		for (Npc.NpcData nd : map.getNpcs())
			entities.add(new Npc(nd));
		final PayGateFactory payGates = new PayGateFactory(ar);
		for (PayGate.PayGateData pd : map.getPayGates())
			payGates.create(pd);

		// Beaming lands the hero on the console only when the sector has one; otherwise the
		// SpawnData decides.
		final Vector2 pos = beamed && sd.beamerConsole != null ? new Vector2(sd.beamerConsole.x, sd.beamerConsole.y) : spawn.getPosition(map);
		hero = new Hero(new MyEntity.MyEntityData(pos, 0L));
		entities.add(hero);
		// Positions are in metres and the camera works in world pixels, 8 per metre, so (10, 5)
		// puts the camera at (80, 40). Setting it directly avoids an ease-in from the origin.
		camera.setPosition(pos.x * 8f, pos.y * 8f);

		hud = new HUD(ar);
		scripts.addScriptable(hud);

		// Marks the sector for the minimaps and makes the arrival point the spawnpoint that the
		// next save() writes.
		SaveManager.visitSector(sd);
		SaveManager.setPosition(sd, pos.x, pos.y);
		// The intro runs only for a game begun from the menus without a saved spawnpoint.
		if (fromMenu && spawn instanceof DefaultSpawnData)
			scripts.run("theWakeUp");
	}

	@Override
	public Screen input() {
		// The HUD takes input only while neither overlay is open.
		if (menu == null && minimap == null)
			hud.input();
		return next;
	}

	/**
	 * True when either the keyboard or the gamepad released c. Both releases are then reset, so
	 * one press is handled once and not again by a later check or overlay.
	 */
	private boolean released(Controls c) {
		if (ar.getKeyboardInput().isReleased(c) || ar.getGamepadInput().isReleased(c)) {
			ar.getKeyboardInput().resetRelease(c);
			ar.getGamepadInput().resetRelease(c);
			return true;
		}
		return false;
	}

	@Override
	public Screen update(float dTime) {
		if (menu != null) {
			menu.update(dTime);
			return next;
		}
		if (minimap != null) {
			// input() may close the minimap, and its callback sets the field to null, so the field
			// is checked again before update.
			minimap.input(ar);
			if (minimap != null)
				minimap.update(dTime);
			return next;
		}
		// Opening the menu returns at once, so the world does not advance in the frame in which
		// pause was pressed.
		if (released(Controls.Pause)) {
			menu = new IngameMenu(ar, new IngameMenu.ICallback() {
				@Override
				public void onExit() {
					SaveManager.save();
					// The menu hands the input back before the main menu takes it.
					menu.dispose();
					menu = null;
					next = new MainmenuScreen(ar, new Background());
				}

				@Override
				public void onResume() {
					menu.dispose();
					menu = null;
				}
			});
			menu.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
			return next;
		}
		// Overlays cannot open while the HUD shows a dialog. The Minimap control is tested first,
		// so Up is consumed only when the minimap key was not released.
		if (!hud.isShowingDialog()) {
			final Minimap.ICloseCallback close = new Minimap.ICloseCallback() {
				@Override
				public void onClose() {
					minimap = null;
				}
			};
			if (released(Controls.Minimap))
				minimap = new ViewMinimap(sd, close, false);
			else if (sd.beamerConsole != null && released(Controls.Up)) {
				// Using the console records it as enabled in the save data before the beamer
				// minimap is built.
				SaveManager.enableBeamer(sd.beamerConsole.sid);
				minimap = new TargetBeamerMinimap(sd, close, new TargetBeamerMinimap.ITargetBeamerCB() {
					@Override
					public void onBeam(final SectorData target) {
						// A second beam before the switch is ignored, so only one loading screen
						// is created.
						if (next == IngameScreen.this)
							next = new LoadingScreen(IngameScreen.this, new LoadingScreen.LoadCallback() {
								@Override
								public Screen load(SpriteBatch sb, MySpriteCache sc) {
									// beamed is true, so the hero arrives at the target's console
									// when that sector has one.
									return new IngameScreen(ar, target, new DefaultSpawnData(), false, true);
								}
							}, ar, null, target);
					}
				}, false);
			}
			// Sized at once because the overlay is created between resize() calls.
			if (minimap != null)
				minimap.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}

		// The world advances only while no overlay is open, in this order each frame: scripts and
		// HUD, then the physics step, then entities, particles and background.
		scripts.update(dTime);
		hud.update(dTime, dTime);
		simulator.step(dTime);
		entities.update(dTime);
		particles.update(dTime);
		map.getBG().update(dTime, camera, map);

		final Vector2 p = hero.getData().position;
		// Recorded every frame, so a save at any moment, such as from the pause menu, writes the
		// hero's latest place.
		SaveManager.setPosition(sd, p.x, p.y);
		// The camera eases towards the hero in world pixels instead of jumping.
		camera.moveTowards(p.x * 8f, p.y * 8f, dTime);
		camera.update();
		return next;
	}

	@Override
	public void draw(MySpriteCache sc, MySpriteBatch sb, float dTime) {
		if (minimap != null) {
			// An open minimap takes the whole screen.
			Gdx.gl.glClearColor(0, 0, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			sb.begin();
			// The close button's size is an eighth of the screen height, 90 pixels on a 720-pixel
			// screen.
			minimap.draw(sb, Gdx.graphics.getHeight() / 8f);
			sb.end();
			return;
		}
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// World pass under the camera: background, ground blocks scaled from tiles to pixels,
		// entities, particles and the world-space HUD.
		sb.setProjectionMatrix(camera.getCombined());
		sb.begin();
		map.getBG().draw(sb, camera, map);
		for (Map.Block b : map.getGround())
			DrawUtils.drawStretched(sb, groundTR, b.x * 8f, b.y * 8f, b.w * 8f, b.h * 8f);
		entities.draw(sb, camera);
		particles.draw(sb);
		hud.drawWorldSpace(sb, camera);
		// Second pass in screen space for the HUD and the menu, inside the same begin/end.
		sb.setProjectionMatrix(screenMatrix);
		hud.drawScreenSpace(sb, camera);
		if (menu != null)
			menu.draw(sb, dTime);
		sb.end();
	}

	@Override
	public void resize(int width, int height) {
		camera.resize(width, height);
		// Screen space has its origin in the middle of the screen.
		screenMatrix.setToOrtho2D(-width / 2f, -height / 2f, width, height);
		hud.resize(width, height, camera);
		// Overlays are resized only if open; a new one is sized when it is created.
		if (minimap != null)
			minimap.resize(width, height);
		if (menu != null)
			menu.resize(width, height);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void cleanup() {
		// Releases the menu and the physics world; the SL services are not touched here.
		if (menu != null)
			menu.dispose();
		simulator.dispose();
	}
}
