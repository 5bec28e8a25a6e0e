/*
 * Tests the Basic tab, which splits one bill among a number of people at 15%, 20% or a typed
 * percentage. It shows the tip, the total and each person's share. The bill field is disabled
 * until a head count is typed. A bill under one dollar or a count of zero shows blank figures, and
 * the note button is GONE whenever no figures are shown. Each test opens a new screen and types
 * key by key through User.
 */
package selrizo.tipcalc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TipCalcTest {

	private TipCalc screen;
	/**
	 * The three input fields, looked up again after each new screen opens.
	 */
	private EditText people, amount, other;

	@Before
	public void openBasicTab() throws Exception {
		screen = (TipCalc) User.openTab("Basic");
		people = screen.findViewById(R.id.txtPeople);
		amount = screen.findViewById(R.id.txtAmount);
		other = screen.findViewById(R.id.txtTipOther);
	}

	private String shown(int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private void assertFigures(String tip, String total, String perPerson) {
		assertEquals(tip, shown(R.id.txtTipAmount));
		assertEquals(total, shown(R.id.txtTotalToPay));
		assertEquals(perPerson, shown(R.id.txtTipPerPerson));
	}

	@Test
	public void splitsTheBillAtFifteenThenTwentyPercent() {
		assertFalse(amount.isEnabled());
		User.type(people, "2");
		assertTrue(amount.isEnabled());
		User.type(amount, "80");
		// 80 × 0.15 = 12.00 tip and 80 + 12 = 92.00 total, so each of 2 people pays 46.00. At 20%
		// these become 16.00, 96.00 and 48.00.
		assertFigures("$12.00", "$92.00", "$46.00");

		screen.findViewById(R.id.radioTwenty).performClick();
		assertFigures("$16.00", "$96.00", "$48.00");
	}

	@Test
	public void billUnderOneOrNoPeopleShowNoFigures() {
		User.type(people, "2");
		// ".5" is a bill under one dollar, so no figures show even with 2 people.
		User.type(amount, ".5");
		assertFigures("", "", "");

		// "<<0" deletes the "2" (the second delete finds the field empty) and types 0. Then
		// "<<<80" clears ".5" and types 80, so the bill is valid but the zero head count still
		// blanks everything.
		User.type(people, "<<0");
		User.type(amount, "<<<80");
		assertFigures("", "", "");
		assertEquals(View.GONE, screen.findViewById(R.id.bananaNoteAdd).getVisibility());
	}

	@Test
	public void customPercentageRecomputesAndANegativeOneShowsNoNewFigures() {
		// Other enables and focuses the custom field. While it is empty, a full bill and head
		// count still compute nothing.
		screen.findViewById(R.id.radioOther).performClick();
		assertTrue(other.isEnabled());
		assertTrue(other.isFocused());
		User.type(people, "2");
		User.type(amount, "80");
		assertFigures("", "", "");
		User.type(other, "5");
		// 5% of 80 is 4.00, the total is 84.00, and split two ways each person pays 42.00.
		assertFigures("$4.00", "$84.00", "$42.00");

		// "<-5" deletes the 5 and types "-5". The field accepts the minus sign, but the figures go
		// blank.
		User.type(other, "<-5");
		assertEquals("-5", other.getText().toString());
		assertFigures("", "", "");
	}

	@Test
	public void noteButtonHandsTheCalculationToANotesApp() {
		User.type(people, "2");
		User.type(amount, "80");
		View note = screen.findViewById(R.id.bananaNoteAdd);
		assertEquals(View.VISIBLE, note.getVisibility());
		note.performClick();

		Intent sent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		// The note lists the head count, the bill and the rate as "15% ", then the tip, total and
		// share, and ends with the #dining tag.
		assertEquals("Tip Calculator - \nNumber of People: 2\nTotal Bill Amount: $80.00\nTip Percentage: 15% \n\n"
				+ "Tip Amount: $12.00\nTotal to Pay: $92.00\nTotal per Person: $46.00\n\n#dining",
				sent.getStringExtra(Intent.EXTRA_TEXT));

		// Deleting both digits empties the bill, so the figures go blank and the note button is
		// hidden again.
		User.type(amount, "<<");
		assertEquals(View.GONE, note.getVisibility());
	}

	@Test
	public void withNoNotesAppTheUserIsToldAndTheScreenGoesOn() {
		// checkActivities(true) makes Robolectric throw ActivityNotFoundException for an intent
		// that no installed activity takes. The note hand-off therefore fails and the error dialog
		// path runs.
		shadowOf(screen.getApplication()).checkActivities(true);
		User.type(people, "2");
		User.type(amount, "80");
		screen.findViewById(R.id.bananaNoteAdd).performClick();

		// getLatestAlertDialog returns the last dialog shown, and its message must be the
		// notes_intent_error string.
		assertEquals(screen.getString(R.string.notes_intent_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The screen still works after the failed hand-off: 90 × 0.15 = 13.50, for a total of
		// 103.50, or 51.75 each for 2 people.
		User.type(amount, "<<90");
		assertFigures("$13.50", "$103.50", "$51.75");
	}

	@Test
	public void resetClearsEverythingAndChoosesFifteenPercentAgain() {
		User.type(people, "2");
		User.type(amount, "80");
		screen.findViewById(R.id.radioOther).performClick();
		User.type(other, "5");

		User.pick(screen, R.string.textReset);
		assertEquals("", people.getText().toString());
		assertEquals("", amount.getText().toString());
		assertEquals("", other.getText().toString());
		assertFigures("", "", "");
		assertEquals(R.id.radioFifteen, ((RadioGroup) screen.findViewById(R.id.RadioGroupTips)).getCheckedRadioButtonId());
		// After reset the bill field is disabled again, as it is before any head count is typed.
		assertFalse(amount.isEnabled());
		assertFalse(other.isEnabled());
		assertTrue(people.isFocused());
		assertEquals(View.GONE, screen.findViewById(R.id.bananaNoteAdd).getVisibility());
	}
}
