/*
 * Tests the Advanced tab, which works out a tip and total for each person row from one shared
 * rate: 15%, 20% or a typed percentage. Every test opens a new screen in @Before and types through
 * User key by key, so the screen reacts as it does to a keyboard. Results are read back as shown
 * text. A row whose bill is empty shows blanks and is left out of the note that the note button
 * sends.
 */
package selrizo.tipcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipCalcAdvancedTest {

	/**
	 * Set again before each test, so no typed bills or chosen rate carry over between tests.
	 */
	private TipCalcAdvanced screen;

	@Before
	public void openAdvancedTab() throws Exception {
		screen = (TipCalcAdvanced) User.openTab("Advanced");
	}

	/**
	 * The generic findViewById casts to EditText at this return, so an id that names some other
	 * kind of view fails here with a ClassCastException.
	 */
	private EditText field(int id) {
		return screen.findViewById(id);
	}

	/**
	 * Compares the exact shown text, dollar sign and two decimals included; "" means the row shows
	 * nothing.
	 */
	private void assertFigures(String tip, String total, int tipId, int totalId) {
		assertEquals(tip, ((TextView) screen.findViewById(tipId)).getText().toString());
		assertEquals(total, ((TextView) screen.findViewById(totalId)).getText().toString());
	}

	@Test
	public void eachFilledPersonFollowsTheChosenRate() {
		// At the default 15%, a bill of 40 gives a tip of 6.00 and a total of 46.00, and a bill of
		// 20 gives 3.00 and 23.00. Person 2 is never typed, so that row stays blank.
		User.type(field(R.id.Person1Amount), "40");
		User.type(field(R.id.Person3Amount), "20");
		assertFigures("$6.00", "$46.00", R.id.Person1TipAmount, R.id.Person1Total);
		assertFigures("$3.00", "$23.00", R.id.Person3TipAmount, R.id.Person3Total);
		assertFigures("", "", R.id.Person2TipAmount, R.id.Person2Total);

		// Changing the rate recomputes rows that are already filled, with no retyping: 40 × 0.20 =
		// 8.00, for a total of 48.00.
		screen.findViewById(R.id.radioTwenty).performClick();
		assertFigures("$8.00", "$48.00", R.id.Person1TipAmount, R.id.Person1Total);
		assertFigures("$4.00", "$24.00", R.id.Person3TipAmount, R.id.Person3Total);

		// Choosing Other moves focus to the percentage field. While that field is empty, a newly
		// filled row stays blank. Once 10 is typed, 40 gives 4.00/44.00 and 20 gives 2.00/22.00.
		screen.findViewById(R.id.radioOther).performClick();
		assertTrue(field(R.id.txtTipOther).isFocused());
		User.type(field(R.id.Person2Amount), "10");
		assertFigures("", "", R.id.Person2TipAmount, R.id.Person2Total);
		User.type(field(R.id.txtTipOther), "10");
		assertFigures("$4.00", "$44.00", R.id.Person1TipAmount, R.id.Person1Total);
		assertFigures("$2.00", "$22.00", R.id.Person3TipAmount, R.id.Person3Total);
	}

	@Test
	public void emptyingABillBlanksThatPersonAndTheirNoteBlock() {
		User.type(field(R.id.Person1Amount), "40");
		User.type(field(R.id.Person2Amount), "20");
		// "<<." deletes both digits of "40" and types a lone ".", which the screen treats as no
		// bill, so that row blanks.
		User.type(field(R.id.Person1Amount), "<<.");
		assertFigures("", "", R.id.Person1TipAmount, R.id.Person1Total);
		screen.findViewById(R.id.bananaNoteAdd).performClick();
		// With Person 1 blanked, the note must no longer hold a Person 1 block.
		assertFalse(shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Person 1"));
	}

	@Test
	public void noteHoldsABlockForEachCalculatedPerson() {
		User.type(field(R.id.Person1Amount), "40");
		User.type(field(R.id.Person3Amount), "20");
		screen.findViewById(R.id.bananaNoteAdd).performClick();

		// The expected note has a header, then one block per filled row in row order, then
		// trailing blank lines and the #dining tag. Empty Person 2 gets no block.
		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("Tip Calculator - \n"
				+ "- Person 1 - \nTotal Bill Amount: $40.00\nTip Amount: $6.00\nTotal to Pay: $46.00\n\n"
				+ "- Person 3 - \nTotal Bill Amount: $20.00\nTip Amount: $3.00\nTotal to Pay: $23.00\n\n\n\n#dining",
				sent.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void resetClearsEverythingAndChoosesFifteenPercentAgain() {
		User.type(field(R.id.Person1Amount), "40");
		screen.findViewById(R.id.radioOther).performClick();
		User.type(field(R.id.txtTipOther), "10");

		// Reset is reached through the options menu item whose title is the textReset string.
		User.pick(screen, R.string.textReset);
		assertEquals("", field(R.id.Person1Amount).getText().toString());
		assertEquals("", field(R.id.txtTipOther).getText().toString());
		assertFigures("", "", R.id.Person1TipAmount, R.id.Person1Total);
		// After reset, 15% is checked again, the custom percentage field is disabled and Person
		// 1's bill has focus.
		assertEquals(R.id.radioFifteen, ((RadioGroup) screen.findViewById(R.id.RadioGroupTips)).getCheckedRadioButtonId());
		assertFalse(field(R.id.txtTipOther).isEnabled());
		assertTrue(field(R.id.Person1Amount).isFocused());
		// A note made after reset holds only rows filled since then, so Person 1's earlier 40 must
		// not appear in it.
		User.type(field(R.id.Person2Amount), "20");
		screen.findViewById(R.id.bananaNoteAdd).performClick();
		assertFalse(shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Person 1"));
	}
}
