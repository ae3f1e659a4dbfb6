/*
 * Runs the script engine through one GVariable subclass that keeps int and bool variables by name
 * in two static maps, so GParser's expressions read and write them. script() writes a one-event
 * script file into a temporary folder and wraps it in a GScript. That GScript's parser only logs
 * each command and throws on the sixth, which bounds the loop test. The maps are shared by all
 * tests, while the log is new for each test instance.
 */
package com.cylaza.flight.core.script;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectMap;
import com.cylaza.flight.core.CoreGdx;

import java.io.File;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The script engine: GParser's expressions on a map of variables, and events read from a script
 * file, flat (GEvent_Simple) and as a tree (GEvent_Tree).
 */
public class CoreScriptTest {

	@ClassRule
	public static TemporaryFolder local = new TemporaryFolder();

	private static final ObjectMap<String, Integer> ints = new ObjectMap<String, Integer>();
	private static final ObjectMap<String, Boolean> bools = new ObjectMap<String, Boolean>();
	private final Array<String> log = new Array<String>();

	@BeforeClass
	public static void setUp() {
		CoreGdx.init(1 / 60f, local.getRoot());
		// The instance is never stored, yet GParser's set and get calls below reach these methods,
		// as the bools map shows.
		new GVariable() {
			// Only ints and bools are stored; arrays, floats, strings and extended bools return
			// fixed values.
			protected int defineArray(String name, int index, int value, boolean write) {
				return 0;
			}

			protected boolean defineBool(String name, boolean value, boolean write) {
				if (write) {
					bools.put(name, value);
				}
				// A name never written reads as false here, and as 0 in defineInt.
				return bools.get(name, false);
			}

			protected boolean defineBoolEX(int index, short[] params) {
				return true;
			}

			protected float defineFloat(String name, float value, boolean write) {
				return 0;
			}

			protected int defineInt(String name, int value, boolean write) {
				if (write) {
					ints.put(name, value);
				}
				return ints.get(name, 0);
			}

			protected String defineString(String name, String value, boolean write) {
				return null;
			}
		};
	}

	/** Loads one event of the given orders; its parser logs the commands that reach it. */
	private GScript script(int eventType, String... orders) throws Exception {
		// Each order becomes a quoted array entry, which leaves a comma after the last one; the
		// file is written in that form.
		StringBuilder json = new StringBuilder("{\"event\":[{\"eventID\":\"e\",\"script\":[");
		for (String order : orders) {
			json.append('"').append(order).append("\",");
		}
		// Every call overwrites the same script/test file, so each test loads only its own event.
		File file = new File(local.getRoot(), "script/test");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), json.append("]}]}").toString().getBytes("UTF-8"));
		return new GScript("test", eventType, new GParser() {
			protected void parse(Object eveScript, GScript gScript, GEvent.SOrder order) {
				log.add(order.getCommand());
				// Throwing on the sixth logged command ends an otherwise endless loop; the
				// exception leaves run and reaches the test.
				if (log.size == 6) {
					throw new IllegalStateException("stopped after six orders");
				}
			}

			protected boolean checkIn(Object eveScript, GScript gScript, GEvent event) {
				return true;
			}

			protected void checkOut(Object eveScript, GScript gScript, GEvent event) {
			}
		});
	}

	@Test
	public void expressionsCompareGroupsNegateAndAssign() {
		GParser.setInt("a=1");
		GParser.setInt("hp=5");
		// With a=1 and hp=5 the group sums to 6, so 6>5 holds, and 6=7 fails because '=' compares
		// here.
		assertTrue(GParser.getBool("(a+hp)>5"));
		assertFalse(GParser.getBool("(a+hp)=7"));
		// '~' holds when the two sides differ: 5 against 3 holds, 5 against 5 does not.
		assertTrue(GParser.getBool("hp~3"));
		assertFalse(GParser.getBool("hp~5"));
		// '^' negates only the operand right after it, so -2+3 gives 1, while a negated group
		// gives -(5) = -5.
		assertEquals(1, GParser.getInt("^2+3"));
		assertEquals(-5, GParser.getInt("^(2+3)"));
		// The name before the first '=' is assigned, and the rest, hp=5, is evaluated as a
		// comparison.
		GParser.setBool("ok=hp=5");
		assertTrue(bools.get("ok"));
		GParser.setBool("ok=hp=4");
		assertFalse(bools.get("ok"));
	}

	@Test
	public void flatEventLoopsBackToItsLoop() throws Exception {
		GScript script = script(GEvent.EVENT_TYPE_SIMPLE, "#a", "#loop true", "#b", "#endLoop", "#loop true", "#c", "#endLoop");
		// The first run checks the event in; the second loops until the parser stops it.
		script.run(null, "e");
		try {
			script.run(null, "e");
			fail();
		} catch (IllegalStateException stopped) {
		}
		// One a, then b until the parser throws on the sixth command. The first loop never ends by
		// itself, so the second loop and c are never reached.
		assertEquals("[a, b, b, b, b, b]", log.toString());
	}

	@Test
	public void treeEventSkipsAFalseIfWithANestedIfEx() throws Exception {
		// The false #if skips everything up to its matching #endIf, including the nested #if_ex
		// and that block's own #endIf, so only z reaches the parser.
		GScript script = script(GEvent.EVENT_TYPE_TREE, "#if false", "#if_ex 1,2", "#x", "#endIf", "#y", "#endIf", "#z");
		// A tree event takes one order per run.
		for (int i = 0; i < 10 && !script.checkEventStatus("e", GEvent.STATUS_END); i++) {
			script.run(null, "e");
		}
		assertEquals("[z]", log.toString());
	}
}
