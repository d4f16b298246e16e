/*
 * A modal, fixed dialog that shows a message above two side-by-side option buttons. Clicking
 * either button runs that option's callback when one was given, then hides the dialog. Only on
 * desktop are the two buttons wired as each other's left and right neighbours, so directional
 * navigation toggles between them; elsewhere their neighbours stay null. The first button is the
 * only one callers can reach afterwards.
 */
package menu.widgets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import control.IGamepadInput;

import utils.Direction4;
import utils.IActionResolver;

public class MyTwoWayDialogBox extends Dialog {
    private final MyTextButton btnOptionA;

    public MyTwoWayDialogBox(Stage stage, Skin skin, String title, String message, String optionAText,
                             final IActionResolver.IDialogCB optionACB, String optionBText,
                             final IActionResolver.IDialogCB optionBCB, IActionResolver.IDialogCB cancelCB) {
        super(title, skin);

        // Modal, with fixed position and size, so the user must answer through the buttons.
        setModal(true);
        setMovable(false);
        setResizable(false);

        Label lblMessage = new Label(message, skin);

        btnOptionA = new MyTextButton(optionAText, skin);
        btnOptionA.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A null callback is allowed; the dialog still hides.
                if (optionACB != null)
                    optionACB.onSelect();

                MyTwoWayDialogBox.this.hide();
            }
        });

        final MyTextButton btnOptionB = new MyTextButton(optionBText, skin);
        btnOptionB.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                if (optionBCB != null)
                    optionBCB.onSelect();

                MyTwoWayDialogBox.this.hide();
            }
        });

        Table t = getContentTable();
        // The message spans both columns, so the buttons sit in one row beneath it.
        t.add(lblMessage).colspan(2);
        t.row();
        t.add(btnOptionA);
        t.add(btnOptionB);

        if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
            // Left and Right both point at the other button, so either key moves focus across and
            // wraps around.
            btnOptionA.setNeighbor(Direction4.Left, btnOptionB);
            btnOptionA.setNeighbor(Direction4.Right, btnOptionB);
            btnOptionB.setNeighbor(Direction4.Left, btnOptionA);
            btnOptionB.setNeighbor(Direction4.Right, btnOptionA);
        }

    }

    public void update(IGamepadInput gp) {
    }

    public MyTextButton getOptionAButton() {
        return btnOptionA;
    }
}
