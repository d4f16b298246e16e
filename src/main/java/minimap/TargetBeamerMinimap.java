/*
 * A minimap for picking a beam destination among sectors whose beamer console is enabled in the
 * save data. The constructor links each beamer sector to its nearest enabled-beamer sector in each
 * of four directions and keeps these as drawable connections. With keyboard or gamepad, direction
 * releases move selectedSector along the same directional search, the camera glides to it each
 * update, and Shoot closes the map on the current sector or reports the choice through beamCB
 * otherwise. On mobile, a short tap on the selected sector does the same, and a tap on another
 * enabled-beamer sector selects it. selectedSector is shared by input, update, draw and the blink
 * of the sector views.
 */
package minimap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

import control.IGamepadInput;
import control.IInput.Controls;
import control.IKeyboardInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import persistence.player.SaveManager;

import utils.DrawUtils;
import utils.FontLoader;
import utils.FontUtils;
import utils.IActionResolver;
import utils.MathUtils;
import utils.MySpriteBatch;
import utils.TextureLoader;

import world.World;
import world.World.SectorData;

public class TargetBeamerMinimap extends Minimap {
    public interface ITargetBeamerCB {
        void onBeam(World.SectorData sector);
    }

    private class Connection {
        public final SectorData s1;
        public final SectorData s2;
        /**
         * Fixed when the connection is built: both ends need an enabled beamer, so a beamer
         * enabled later shows only on a new minimap.
         */
        public final boolean open;

        public Connection(SectorData s1, SectorData s2) {
            this.s1 = s1;
            this.s2 = s2;
            open = SaveManager.isBeamerEnabled(s1.beamerConsole.sid) && SaveManager.isBeamerEnabled(s2.beamerConsole.sid);
        }
    }

    public class MySectorRep extends Minimap.SectorRep {

        public MySectorRep(SectorData sd) {
            super(sd);
        }

        @Override
        public void draw(MySpriteBatch sb) {
            super.draw(sb);
        }

        @Override
        public void update(float dTime) {
            super.update(dTime);
        }

        @Override
        protected float getBlinkUpdateAmount() {
            // The selected sector gets 1.5 as its blink amount; every other sector gets 0, so the
            // highlight follows the selection.
            return sd == selectedSector ? 1.5f : 0;
        }

    }

    private BitmapFont labelFont;

    private TextureRegion labelBG = TextureLoader.loadPacked("minimap", "labelBG");
    private TextureRegion connection = TextureLoader.loadPacked("minimap", "connection");

    private SectorData selectedSector;
    private final ITargetBeamerCB beamCB;

    /**
     * Camera follow point in minimap space, which is sector coordinates times 36; it starts at the
     * current sector's centre, e.g. x=2, w=3 gives centre 3.5 and 126.
     */
    private final Vector2 curPos = new Vector2();

    private final List<Connection> connections = new ArrayList<>();

    /**
     * Screen position where the current touch began; isPressed records across frames whether a
     * touch is in progress.
     */
    private int clickX = 0, clickY = 0;
    private boolean isPressed = false;

    public TargetBeamerMinimap(SectorData currentSector, ICloseCallback closeCB, ITargetBeamerCB beamCB, boolean isMobile) {
        super(currentSector, closeCB, isMobile, false);

        selectedSector = currentSector;

        this.beamCB = beamCB;

        curPos.set((currentSector.x + currentSector.w / 2f) * 36f, (currentSector.y + currentSector.h / 2f) * 36f);

        // Stored in the inherited list field, which the neighbour search and tap hit tests scan.
        list = World.getSectorList();
        for (SectorData sd : list) {
            if (sd.beamerConsole != null) {
                SectorData right = findAdjacentSectorWithBeamer(sd, 0);
                SectorData left = findAdjacentSectorWithBeamer(sd, (float) Math.PI);
                SectorData up = findAdjacentSectorWithBeamer(sd, (float) (Math.PI / 2));
                SectorData down = findAdjacentSectorWithBeamer(sd, (float) (-Math.PI / 2));

                // The search returns sd itself when no neighbour is found, so identity marks
                // "none"; a pair can be added from both of its ends.
                if (right != sd)
                    connections.add(new Connection(sd, right));
                if (left != sd)
                    connections.add(new Connection(sd, left));
                if (up != sd)
                    connections.add(new Connection(sd, up));
                if (down != sd)
                    connections.add(new Connection(sd, down));
            }
        }
    }

    @Override
    protected SectorRep createSectorRep(SectorData sd) {
        return new MySectorRep(sd);
    }

    /**
     * Candidates are other sectors with an enabled beamer whose angle from cur, measured corner to
     * corner with atan2, lies within π/4 plus 0.001 of dir by MathUtils.getSignedAngleDist; e.g.
     * an offset of (4,3) gives about 0.64 rad. The nearest candidate wins, and cur is returned
     * when there is none.
     */
    private SectorData findAdjacentSectorWithBeamer(final SectorData cur, float dir) {
        List<SectorData> candidates = new ArrayList<>();
        for (SectorData sd : list) {
            if (sd == cur) continue;

            if (sd.beamerConsole == null) continue;

            if (!SaveManager.isBeamerEnabled(sd.beamerConsole.sid))
                continue;

            float d = (float) Math.atan2(sd.y - cur.y, sd.x - cur.x);
            float dist = MathUtils.getSignedAngleDist(d, dir);
            if (Math.abs(dist) <= (float) Math.PI / 4 + 0.001f) {
                candidates.add(sd);
            }
        }

        // Orders by squared corner distance truncated to int; Collections.sort is stable, so ties
        // keep list order.
        Collections.sort(candidates, new Comparator<SectorData>() {
            @Override
            public int compare(SectorData s1, SectorData s2) {
                int d1 = (int) (Math.pow(s1.x - cur.x, 2) + Math.pow(s1.y - cur.y, 2));
                int d2 = (int) (Math.pow(s2.x - cur.x, 2) + Math.pow(s2.y - cur.y, 2));

                return d1 - d2;
            }
        });

        return !candidates.isEmpty() ? candidates.get(0) : cur;
    }

    @Override
    public void input(IActionResolver ar) {
        // Only one direction is handled per frame, in the priority Right, Left, Up, Down, and it
        // fires on release.
        if (!isMobile) { // Keyboard + gamepad
            IGamepadInput gamepadInput = ar.getGamepadInput();

            IKeyboardInput keyboardInput = ar.getKeyboardInput();

            if (keyboardInput.isReleased(Controls.Right) || gamepadInput.isReleased(Controls.Right)) {
                selectedSector = findAdjacentSectorWithBeamer(selectedSector, 0);
            } else if (keyboardInput.isReleased(Controls.Left) || gamepadInput.isReleased(Controls.Left)) {
                selectedSector = findAdjacentSectorWithBeamer(selectedSector, (float) Math.PI);
            } else if (keyboardInput.isReleased(Controls.Up) || gamepadInput.isReleased(Controls.Up)) {
                selectedSector = findAdjacentSectorWithBeamer(selectedSector, (float) Math.PI / 2);
            } else if (keyboardInput.isReleased(Controls.Down) || gamepadInput.isReleased(Controls.Down)) {
                selectedSector = findAdjacentSectorWithBeamer(selectedSector, (float) -Math.PI / 2);
            }

            // Confirming the sector the player is already in closes the map instead of beaming.
            if (keyboardInput.isPressed(Controls.Shoot) || gamepadInput.isPressed(Controls.Shoot)) {
                if (selectedSector == currentSector) {
                    close();
                } else {
                    beamCB.onBeam(selectedSector);
                }
            }
        } else {
            // The base input runs first; the tap detection below adds to it.
            super.input(ar);

            // Remember where the touch started
            if (Gdx.input.isTouched()) {
                if (!isPressed) {
                    clickX = Gdx.input.getX();
                    clickY = Gdx.input.getY();

                    isPressed = true;
                }
            } else {
                // On the first untouched frame, getX and getY still give the last touch position,
                // which is used as the release point.
                if (isPressed) {
                    int releaseX = Gdx.input.getX();
                    int releaseY = Gdx.input.getY();

                    // Moves shorter than 30 screen pixels count as taps; longer drags select
                    // nothing here.
                    if (Math.abs(Math.sqrt(Math.pow(clickX - releaseX, 2) + Math.pow(clickY - releaseY, 2))) < 30) {
                        // The tap is turned into minimap space so it can be compared with sector
                        // bounds times 36, edges included.
                        Vector3 wp = minimapCamera.unproject(new Vector3(releaseX, releaseY, 0));

                        // Tapping the selected room beams there, or closes if it is the current one
                        if (wp.x >= selectedSector.x * 36 && wp.x <= (selectedSector.x + selectedSector.w) * 36 && wp.y >= selectedSector.y * 36 && wp.y <= (selectedSector.y + selectedSector.h) * 36) {
                            if (selectedSector == currentSector) {
                                close();
                            } else {
                                beamCB.onBeam(selectedSector);
                            }
                        } else {
                            // Tapping another room with an enabled beamer selects it
                            for (SectorData sd : list) {
                                if (sd.beamerConsole == null || !SaveManager.isBeamerEnabled(sd.beamerConsole.sid))
                                    continue;

                                // The first matching sector in list order wins; sectors without an
                                // enabled beamer cannot be picked.
                                if (wp.x >= sd.x * 36 && wp.x <= (sd.x + sd.w) * 36 && wp.y >= sd.y * 36 && wp.y <= (sd.y + sd.h) * 36) {
                                    selectedSector = sd;
                                    break;
                                }
                            }
                        }
                    }

                    isPressed = false;
                }
            }

        }
    }

    @Override
    public void draw(MySpriteBatch sb, float buttonSize) {
        super.draw(sb, buttonSize);

        // Connection lines are drawn only in the keyboard and gamepad mode, in minimap-camera
        // space.
        if (!isMobile) {
            sb.setProjectionMatrix(minimapCamera.combined);

            for (Connection c : connections) {
                if (c.open) {
                    float x1 = c.s1.x + c.s1.w / 2f,
                            x2 = c.s2.x + c.s2.w / 2f;
                    float y1 = c.s1.y + c.s1.h / 2f,
                            y2 = c.s2.y + c.s2.h / 2f;

                    float dir = (float) Math.atan2(y2 - y1, x2 - x1);
                    // The start is shifted 1.5 units across the line (dir + π/2); a pair drawn
                    // from both ends has opposite dir, so its two strips fall on opposite sides.
                    float px = x1 * 36f - (float) Math.cos((float) Math.PI / 2 + dir) * 1.5f,
                            py = y1 * 36f - (float) Math.sin((float) Math.PI / 2 + dir) * 1.5f;

                    float dx = x1 - x2,
                            dy = y1 - y2;

                    // Length is the distance between centres times 36; e.g. centres (1,1) and
                    // (4,5) are 5 apart, giving 180.
                    float dst = (float) Math.sqrt(dx * dx + dy * dy) * 36f;
                    sb.setColor(0.5f, 0.5f, 1f, 0.5f);
                    DrawUtils.drawStretched(sb, connection, px, py, dst, 4, dir);
                    // Resetting the tint keeps the translucent blue from leaking into later draws.
                    sb.setColor(Color.WHITE);
                }
            }
        }

        // The name label is drawn in screen space: a strip across the bottom, 1.8 line heights
        // tall, with the name centred only when it is non-null.
        sb.setProjectionMatrix(normalCamera.combined);

        DrawUtils.drawStretched(sb, labelBG, 0, 0, Gdx.graphics.getWidth(), labelFont.getLineHeight() * 1.8f);
        if (selectedSector.beamer.name != null)
            DrawUtils.drawText(sb, labelFont, selectedSector.beamer.name, Gdx.graphics.getWidth() / 2, labelFont.getLineHeight() / 4f, Align.center);
    }

    @Override
    public void resize(float w, float h) {
        super.resize(w, h);

        // labelFont exists only after resize, so resize must run before the first draw; the font
        // is reloaded on every resize at a size given by FontUtils.scaleFontSize.
        labelFont = FontLoader.load("PressStart2PCustom.ttf", FontUtils.scaleFontSize(38));
    }

    @Override
    public void update(float dTime) {
        super.update(dTime);

        if (!isMobile) {
            float tx = (selectedSector.x + selectedSector.w / 2f) * 36f;
            float ty = (selectedSector.y + selectedSector.h / 2f) * 36f;

            float dist = curPos.dst(tx, ty);
            // The step is max(1, dist)/15 per update, so the camera closes a fifteenth of the gap
            // each time; e.g. a 150 gap gives a 10 step, and the step never drops below 1/15.
            float speed = Math.max(1, dist);

            MathUtils.move(curPos, tx, ty, speed / 15f);
            minimapCamera.position.set(curPos.x, curPos.y, 0);
            minimapCamera.update();
        }
    }
}
