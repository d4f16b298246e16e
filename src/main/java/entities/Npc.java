/*
 * Places a character with a static body at its data position and a representation that draws the
 * named image centred there. getSpeakerPosition returns the data's own position vector, so a
 * speech bubble follows it.
 */
package entities;

import camera.Camera;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;

import org.simpleframework.xml.Attribute;

import utils.Box2DUtils;
import utils.DrawUtils;
import utils.MySpriteBatch;
import utils.TextureLoader;

/**
 * A character standing in a map, drawn with the region named by its data. Scripts address it by
 * id for speech bubbles.
 */
public class Npc extends MyEntity<Npc.NpcData> implements ISpeaker {

	/**
	 * Read from the map. The annotated fields mirror the constructor for Simple XML.
	 */
	public static class NpcData extends MyEntityData {
		@Attribute
		private final float x, y;
		// Not named id, which would hide MyEntityData.id.
		@Attribute(name = "id")
		private final long xmlId;
		@Attribute
		public final String image;

		public NpcData(@Attribute(name = "x") float x, @Attribute(name = "y") float y, @Attribute(name = "id") long id, @Attribute(name = "image") String image) {
			// The XML x, y and id also build the base position and id, which get and the drawing
			// use.
			super(new Vector2(x, y), id);
			this.x = x;
			this.y = y;
			this.xmlId = id;
			this.image = image;
		}
	}

	public Npc(NpcData d) {
		// The representation is an inner class that reads d.image, so it is created after the base
		// constructor has stored d.
		super(d, null);
		setRepresentation(new NpcRepresentation());
	}

	@Override
	protected Body createBody(Vector2 position) {
		// A static body never moves, so MyEntity.update keeps copying back the map position.
		return Box2DUtils.createBody(position, BodyDef.BodyType.StaticBody, 0f, true);
	}

	@Override
	public Vector2 getSpeakerPosition() {
		return d.position;
	}

	private class NpcRepresentation extends MyEntity.Representation {
		/**
		 * Loaded once, when the representation is created, from the image name in the data.
		 */
		private final TextureRegion region = TextureLoader.loadPacked("entities", d.image);

		@Override
		public void draw(MySpriteBatch sb, Camera c) {
			DrawUtils.draw(sb, region, getPP(d.position.x, -region.getRegionWidth() / 2f), getPP(d.position.y, -region.getRegionHeight() / 2f));
		}
	}
}
