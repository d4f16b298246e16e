/*
 * Tests that script XML parses into a list of objects, with each condition linked to the right
 * earlier element, and that shipped scripts can be looked up by name. A windowless libGDX app is
 * started once before the tests so that file access works.
 */
package script;

import static org.junit.Assert.*;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.Test;

import script.objects.BuyIAPConditionSO;
import script.objects.BuyIAPSO;
import script.objects.ConditionalSO;
import script.objects.DialogQuestionConditionSO;
import script.objects.DialogQuestionSO;
import testutil.Headless;

public class ScriptTest {

	@BeforeClass
	public static void setup() throws Exception {
		Headless.start();
	}

	/**
	 * Wraps the body in a script root with onlyOnce set, writes it to a new temporary file and
	 * reads it back through ScriptParser, so every test script gets the same root attributes.
	 */
	private static Script parse(String body) throws Exception {
		File f = File.createTempFile("script", ".xml");
		Files.writeString(f.toPath(), "<script onlyOnce=\"true\">" + body + "</script>");
		return new ScriptParser().read(new FileHandle(f));
	}

	@Test
	public void conditionalsLinkToNearestQuestionOrOfferBefore() throws Exception {
		String q = "<dialogQuestion id='q' avatarName='A' positiveID='yes' negativeID='no'/>";
		// Seven elements in this order: conditional, question, offer, question, conditional,
		// conditional, achievement; the indices 0 to 6 below refer to it.
		Script s = parse("<conditional script='x'><dialogQuestionCondition value='True'/></conditional>"
				+ q + "<buyIAP/>" + q
				+ "<conditional script='a'><dialogQuestionCondition value='True'/></conditional>"
				+ "<conditional script='b'><buyIAPCondition value='False'/></conditional>"
				+ "<achievement name='won'/>");
		assertEquals(Boolean.TRUE, s.onlyOnce);
		// The root sets no saveAtEnd, and it is left null rather than given a default.
		assertNull(s.saveAtEnd);
		assertEquals(7, s.list.size());
		ConditionalSO early = (ConditionalSO)s.list.get(0);
		// No question comes before the first conditional, so its condition links to nothing.
		assertNull(((DialogQuestionConditionSO)early.condition).question);
		DialogQuestionSO second = (DialogQuestionSO)s.list.get(3);
		// The conditional at 4 links to the question at 3, the nearest one before it, not to the
		// one at 1.
		assertSame(second, ((DialogQuestionConditionSO)((ConditionalSO)s.list.get(4)).condition).question);
		// The buyIAP condition at 5 passes over the question at 3 and links to the offer at 2.
		assertSame(s.list.get(2), ((BuyIAPConditionSO)((ConditionalSO)s.list.get(5)).condition).iapOffer);
		assertEquals("a", ((ConditionalSO)s.list.get(4)).script);
		assertTrue(s.list.get(2) instanceof BuyIAPSO);
	}

	@Test
	public void repositoryFallsBackToItsNameList() {
		ScriptRepository repo = new ScriptRepository();
		repo.setup();
		assertNotNull(repo.get("theWakeUp"));
		assertNotNull(repo.get("dialogPayGate"));
		// theEnd is on the list but not shipped, so it is skipped.
		assertNull(repo.get("theEnd"));
		// A name given with its file extension finds nothing.
		assertNull(repo.get("theWakeUp.xml"));
	}
}
