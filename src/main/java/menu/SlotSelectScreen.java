/*
 * Shows four save slots, each a button that starts a new game or continues a saved one, with a
 * delete button beside filled slots and a back button below. reload builds the rows and links
 * every button to its neighbors for keyboard and gamepad navigation. It runs again after a
 * deletion so the rows match the saved data. Choosing a slot prepares the save manager and stores
 * a loading screen in screen, which update returns to switch screens. While the delete dialog is
 * open, it takes over navigation until one of its options is chosen.
 */
package menu;

import I18n.I18nManager;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import ingame.IngameScreen;
import ingame.LoadingScreen;

import menu.widgets.MyTextButton;
import menu.widgets.MyTwoWayDialogBox;

import persistence.player.SaveManager;

import utils.Direction4;
import utils.IActionResolver;
import utils.MySpriteCache;
import utils.Pair;
import utils.Screen;

import world.World;

public class SlotSelectScreen extends UIScreen {
	/**
	 * Set when a delete button is clicked and kept afterwards; update keeps feeding it gamepad
	 * input while it is set.
	 */
	private MyTwoWayDialogBox slotDeleteDialog = null;
	
	public SlotSelectScreen(IActionResolver ar, Background bg) {
		super(ar, bg);
		// The UIScreen constructor has already called reload, so this builds the layout again now
		// that this class's fields are initialized.
		reload();
	}
	
	private String getSlotButtonText(int slot) {
		String text;
		if (SaveManager.slotEmpty(slot, ar))
			text = I18nManager.getMenu("newGame");
		else {
			// The value is floored, so 99.6 shows as 99 and a slot reads 100 only when fully
			// complete.
			int perc = (int)Math.floor(SaveManager.getPercentageComplete(slot, ar));
			text = I18nManager.getMenu("continue") + " (" + String.valueOf(perc) + "%)";
		}
		return text;
	}
	
	private void selectSlot(int slot) {
		SaveManager.setup(slot, ar);
		screen = createGameScreen();
	}

	@Override
	public Screen update(float dTime) {
		if (slotDeleteDialog != null) {
			slotDeleteDialog.update(ar.getGamepadInput());
		}
		return super.update(dTime);
	}

	@Override
	protected void reload() {
		super.reload();
		
		Label title = new Label(I18nManager.getMenu("selectSlot"), skin, "header1");
		
		MyTextButton btnBack = new MyTextButton(I18nManager.getMenu("back"), skin);
		btnBack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen = new MainmenuScreen(ar, bg);
			}
		});
		
		int vPad = getPercentageHeight(0.015f);
		Table innerC = new Table();
		Pair<MyTextButton, MyTextButton> lastRow = null;
		MyTextButton selected = null;
		//Add all rows
		for (int i = 0; i < 4; i++) {
			Pair<MyTextButton, MyTextButton> buttons = addSlotRow(innerC, i, vPad);
			if (i == 0) {
				selected = buttons.first;
				buttons.first.setNeighbor(Direction4.Up, btnBack);
				if (buttons.second != null)
					buttons.second.setNeighbor(Direction4.Up, btnBack);
				btnBack.setNeighbor(Direction4.Down, buttons.first);
			} else {
				buttons.first.setNeighbor(Direction4.Up, lastRow.first);
				if (lastRow.second != null && buttons.second != null)
					buttons.second.setNeighbor(Direction4.Up, lastRow.second);
				lastRow.first.setNeighbor(Direction4.Down, buttons.first);
				if (lastRow.second != null && buttons.second != null)
					lastRow.second.setNeighbor(Direction4.Down, buttons.second);
			}
			lastRow = buttons;
		}
		//Finish navigation
		lastRow.first.setNeighbor(Direction4.Down, btnBack);
		if (lastRow.second != null)
			lastRow.second.setNeighbor(Direction4.Down, btnBack);
		btnBack.setNeighbor(Direction4.Up, lastRow.first);
		
		window.clear();
		window.add(title).pad(15, 0, 0, 0);
		window.align(Align.top);
		
		Table container = new Table();
		container.setWidth(getPercentageWidth(0.9f));
		container.add(innerC).width(getPercentageWidth(0.9f)).top().colspan(2);
		container.row();
		container.add(btnBack).width(getPercentageWidth(0.3f)).pad(vPad * 4, 0, 0, 0).height(getPercentageHeight(0.1f)).align(Align.left);
		// An empty cell of the same size fills the second column beside the back button.
		container.add().width(getPercentageWidth(0.3f)).pad(vPad * 4, 0, 0, 0).height(getPercentageHeight(0.1f)).align(Align.right);
		window.row();
		window.add(container).expand().fill().align(Align.center);
		bg.setCameraPosition(20, 40);
		
		// Focus navigation is installed only when the resolver reports menu controls, starting on
		// the slot 0 button.
		if (ar.hasMenuControls()) {
			navigator.setup(stage, selected);
		}
	}
	
	private Pair<MyTextButton, MyTextButton> addSlotRow(Table innerC, int slot, float vPad) {
		MyTextButton slotButton = new MyTextButton(getSlotButtonText(slot), skin);
		slotButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				selectSlot(slot);
			}
		});
		innerC.add(slotButton).width(getPercentageWidth(0.5f)).pad(0, 0, vPad, 0).height(getPercentageHeight(0.14f));
		
		MyTextButton delete = null;
		if (!SaveManager.slotEmpty(slot, ar)) {
			// A delete button exists only for filled slots, so the pair's second element is null
			// for empty ones, and the wiring in reload checks for that.
			final MyTextButton deleteButton = new MyTextButton("X", skin);
			delete = deleteButton;
			deleteButton.addListener(new ClickListener(){
				@Override
				public void clicked(InputEvent event, float x, float y) {
					slotDeleteDialog = new MyTwoWayDialogBox(stage, skin, "", I18nManager.getMenu("deleteSlotMessage"),
						I18nManager.getMenu("noCancel"), new IActionResolver.IDialogCB() {
							@Override
							public void onSelect() {
								// Cancelling puts the listener back on the stage root, with focus
								// on the delete button that opened the dialog.
								navigator.setup(stage, deleteButton);
							}
						},
						I18nManager.getMenu("yesDelete"), new IActionResolver.IDialogCB() {
							@Override
							public void onSelect() {
								// Reload rebuilds every row, so this slot shows the new-game text
								// and loses its delete button; reload also moves the navigator
								// onto the rebuilt rows.
								SaveManager.deleteSlot(slot, ar);
								reload();
							}
						}, null);
					slotDeleteDialog.show(stage);
					stage.addActor(slotDeleteDialog);
					// With the listener on the dialog's content table and focus on its option A
					// button, arrow keys and activation stay inside the dialog while it is shown.
					navigator.setup(stage, slotDeleteDialog.getOptionAButton(), slotDeleteDialog.getContentTable());
				}
			});
			innerC.add(deleteButton).pad(0, vPad, vPad, 0).height(getPercentageHeight(0.14f));
		}
		if (delete != null) {
			slotButton.setNeighbor(Direction4.Right, delete);
			delete.setNeighbor(Direction4.Left, slotButton);
		}
		innerC.row();
		return new Pair<>(slotButton, delete);
	}
	
	@Override
	protected Screen onBackPressed() {
		return new MainmenuScreen(ar, bg);
	}
	
	private LoadingScreen createGameScreen() {
		// Without a stored spawn point, the game starts in sector (1, 30) with default spawn data.
		// Otherwise it starts in the spawn point's sector and respawns there.
		int sx =1, sy = 30;
		if (SaveManager.hasSpawnpoint()) {
			sx = SaveManager.getSpawnSX();
			sy = SaveManager.getSpawnSY();
		}
		final World.SectorData sd = World.getSectorData(sx, sy);
		return new LoadingScreen(this, new LoadingScreen.LoadCallback() {

			@Override
			public Screen load(SpriteBatch sb, MySpriteCache sc) {
				// hasSpawnpoint is checked again when the loading screen calls load, not when the
				// callback is created.
				return SaveManager.hasSpawnpoint() ? new IngameScreen(ar, sd, new IngameScreen.RespawnData(SaveManager.getSpawnpoint()), true, false) :
					new IngameScreen(ar, sd, new IngameScreen.DefaultSpawnData(), true, false);
			}
		}, ar, null, sd);
	}
}
