/*
 * Draws and animates a green hill background: a sky fill, two rows of tiled hills that shift
 * against the camera at different rates with stretched fills under them, cloud strips between the
 * rows, and flocks of migrating birds on top. update advances clouds and birds and adds at most
 * one new flock per call until a budget taken from the map width is used up. Cloud strip data sits
 * in an XML-annotated list, and the list constructor rebuilds the live strips from it.
 */
package bg;

import bg.CloudStrip.CloudStripData;

import camera.Camera;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

import map.Map;

import org.simpleframework.xml.ElementList;

import utils.DrawUtils;
import utils.TextureLoader;

public class BGGreen extends BG {
  private final TextureRegion upperHills, lowerHills, lowerHillFill,
    upperHillFill, skyFill;
  /**
   * The serialized data list and cloudStrips hold the same strips in the same order; addCloudStrip
   * is the only place that appends to them and adds to both.
   */
  @ElementList
  private final List<CloudStrip.CloudStripData> cloudStripDataList;
  private final List<CloudStrip> cloudStrips;
  private final List<MigratingBirds> migratingBirds;
  /**
   * -1 marks the flock budget as not yet computed; the first update sets it from the map width.
   */
  private int numMigratingBirds = -1;
  private final float yOffset;

  /**
   * Goes through the no-argument constructor, so yOffset is 0, then routes each entry through
   * addCloudStrip to fill both lists.
   */
  public BGGreen(@ElementList(name = "cloudStripDataList")
  List<CloudStripData> cloudStripData) {
    this();
    for (CloudStripData csd : cloudStripData)
      addCloudStrip(csd);
  }

  public BGGreen(float yOffset) {
    upperHills = TextureLoader.loadPacked("entities", "greenUpperHills");
    lowerHills = TextureLoader.loadPacked("entities", "greenLowerHills");
    lowerHillFill = TextureLoader.loadPacked("entities", "greenLowerHillFill");
    upperHillFill = TextureLoader.loadPacked("entities", "greenUpperHillFill");
    skyFill = TextureLoader.loadPacked("entities", "greenSkyFill");
    cloudStripDataList = new ArrayList<CloudStripData>();
    cloudStrips = new ArrayList<CloudStrip>();
    migratingBirds = new ArrayList<MigratingBirds>();
    this.yOffset = yOffset;
  }

  public BGGreen() {
    this(0);
  }

  public void addCloudStrip(CloudStripData csd) {
    cloudStripDataList.add(csd);
    cloudStrips.add(new CloudStrip(csd));
  }

  @Override
  public void update(float dTime, Camera c, Map map) {
    int s = cloudStrips.size();
    int i;
    for (i = 0; i < s; i++)
      cloudStrips.get(i).update(dTime, c);
    s = migratingBirds.size();
    for (i = 0; i < s; i++)
      migratingBirds.get(i).update(dTime);
    if (numMigratingBirds < 0) {
      // Integer division, e.g. a map width of 630 gives 630 / 63 = 10, / 2 = 5, + 2 = 7 flocks.
      numMigratingBirds = map.getWidth() / 63
        / 2 + 2;
    }
    // Only one flock spawns per call, so the budget is spread over the first frames.
    if (numMigratingBirds > 0) {
      int z = MathUtils.random(10, 12);
      float higherY = map.getHeight();
      float lowerY = 0;
      float spawnY = MathUtils.random(lowerY, higherY) + yOffset;
      // Because 1 / z is below 1, the factor is negative and leftX lands left of the origin; the
      // range is then widened by 10 on each side.
      float leftX = Gdx.graphics.getWidth() / c.getZoomfactor() / 2 * (1f / z
        - 1) / 8;
      float rightX = map.getWidth() / c.getZoomfactor() + leftX + Gdx.graphics
        .getWidth() / 8 / c.getZoomfactor() / 2;
      leftX -= 10;
      rightX += 10;
      float spawnX = MathUtils.random(leftX, rightX);
      migratingBirds.add(new MigratingBirds(new Vector2(spawnX, spawnY),
        rightX, leftX, z));
      numMigratingBirds--;
    }
  }

  @Override
  public void draw(SpriteBatch sb, Camera c, Map map) {
    Gdx.gl.glClearColor(112 / 255f, 163 / 255f, 189 / 255f, 1);
    // Integer division drops the remainder, so one extra tile covers the leftover width.
    int numUpper = (int) (map.getPixelWidth() / upperHills.getRegionWidth()) + 1;
    int numLower = (int) (map.getPixelWidth() / lowerHills.getRegionWidth()) + 1;
    int upperHillZ = 20;
    // The hills follow (z - 1) / z of the camera's height, e.g. camera y 200 gives 200 - 10 + 50 =
    // 240 for the upper row.
    float upperHillY = c.getPosition().y - c.getPosition().y / upperHillZ + 50
      + yOffset;
    int lowerHillZ = 13;
    float lowerHillY = c.getPosition().y - c.getPosition().y / lowerHillZ + 20
      + yOffset;
    float leftScreenX = c.getPosition().x - (Gdx.graphics.getWidth() / 2)
      / c.getZoomfactor();
    float fillLeftX = -1 + c.getPosition().x
      - (Gdx.graphics.getWidth() / 2) / c.getZoomfactor();
    float fillWidth = Gdx.graphics.getWidth() / c.getZoomfactor() + 1 + 96;
    float fillBottomY = upperHillY;
    float fillHeight = upperHillY - lowerHillY + 1;
    DrawUtils.drawStretched(sb, skyFill, fillLeftX, fillBottomY,
      fillWidth, fillHeight);
    int i;
    for (i = 0; i < numUpper; i++) {
      // Tiles start at the screen's left edge scaled by (1 - 1 / z) and overlap by 0.1 so no seam
      // shows between them.
      DrawUtils.draw(sb, upperHills, leftScreenX - leftScreenX / upperHillZ
        + i * (upperHills.getRegionWidth() - 0.1F), upperHillY);
    }
    fillBottomY = lowerHillY;
    fillHeight = upperHillY - lowerHillY + 1;
    // The fill is skipped when the lower row sits at or above the upper row.
    if (fillHeight > 0)
      DrawUtils.drawStretched(sb, upperHillFill, fillLeftX, fillBottomY,
        fillWidth, fillHeight);
    // Clouds are drawn after the upper hills and before the lower ones, so the lower hills cover
    // them.
    int s = cloudStrips.size();
    for (i = 0; i < s; i++)
      cloudStrips.get(i).draw(sb, c);
    for (i = 0; i < numLower; i++) {
      DrawUtils.draw(sb, lowerHills, leftScreenX - leftScreenX / lowerHillZ
        + i * (lowerHills.getRegionWidth() - 0.1F), lowerHillY);
    }
    // This fill runs from the bottom screen edge in world units up to the lower hill row.
    fillBottomY = c.getPosition().y - (Gdx.graphics.getHeight() / 2) / c.getZoomfactor();
    fillHeight = lowerHillY - fillBottomY + 1;
    if (fillHeight > 0)
      DrawUtils.drawStretched(sb, lowerHillFill, fillLeftX, fillBottomY,
        fillWidth, fillHeight);
    s = migratingBirds.size();
    for (i = 0; i < s; i++)
      migratingBirds.get(i).draw(sb, c);
  }
}
