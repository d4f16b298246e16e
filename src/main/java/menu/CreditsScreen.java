/*
 * Credits screen: reload adds a localized header, a centred list of credit headings and names, and
 * a back button. It also points the shared background camera at (20, 20) and, with menu controls,
 * hands the back button to the navigator as first focus. The back action and the button both
 * return to the main menu.
 */
package menu;

import I18n.I18nManager;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import menu.widgets.MyTextButton;

import utils.IActionResolver;
import utils.Screen;

public class CreditsScreen extends UIScreen {
	
	public CreditsScreen(IActionResolver ar, Background bg) {
		super(ar, bg);
	}
	
	@Override
	protected Screen onBackPressed() {
		return new MainmenuScreen(ar, bg);
	}
	
	@Override
	public void reload() {
		super.reload();
		
		// config
		final float vpHeight = viewport.getWorldHeight();
		final float vpWidth = viewport.getWorldWidth();
		
		// top panel
		Table tblTop = new Table();
		tblTop.row().space(0.01f*vpHeight);
		Label lblCredits = new Label(I18nManager.getMenu("creditsHeader"), skin, "header1");
		tblTop.add(lblCredits);
		// Sizes and paddings are fractions of the viewport world size, so the layout scales with
		// the viewport.
		window.add(tblTop).top().pad(0.02f*vpHeight, 0.02f*vpWidth, 0.02f*vpHeight, 0.02f*vpWidth);
		
		// center panel
		Table tblCenter = new Table();
		tblCenter.row();
		Label lblImplementationHeader = new Label(I18nManager.getMenu("implementationHeader"), skin, "very-small");
		tblCenter.add(lblImplementationHeader);
		tblCenter.row();
		Label lblImplementation = new Label("Alex Example", skin);
		tblCenter.add(lblImplementation);
		tblCenter.row();
		Label lblSFXHeader = new Label(I18nManager.getMenu("musicSoundHeader"), skin, "very-small");
		// The top padding of a tenth of the viewport height separates the implementation credit
		// from the sound credit.
		tblCenter.add(lblSFXHeader).pad(0.1f*vpHeight, 0, 0, 0);
		tblCenter.row();
		Label lblSFX = new Label("Sam Sample (Example Audio)", skin);
		tblCenter.add(lblSFX);
		window.row();
		window.add(tblCenter).expandY();
		
		// bottom panel
		Table tblBottom = new Table();
		tblBottom.row().space(0.01f*vpHeight);
		final MyTextButton btnBack = new MyTextButton(I18nManager.getMenu("back"), skin);
		tblBottom.add(btnBack).width(0.3f*vpWidth).height(0.15f*vpHeight);
		// The listener is on the bottom table, so a click anywhere in it, including on the back
		// button, selects the main menu.
		tblBottom.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				screen = new MainmenuScreen(ar, bg);				
			}
		});
		window.row();
		window.add(tblBottom).expandX().align(Align.left).pad(0.02f*vpHeight, 0.02f*vpWidth, 0.02f*vpHeight, 0.02f*vpWidth);
		
		bg.setCameraPosition(20, 20);
		
		if(ar.hasMenuControls()) {
			navigator.setup(stage, btnBack);
		}
	}

}
