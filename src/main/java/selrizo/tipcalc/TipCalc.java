package selrizo.tipcalc;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.snaptic.integration.IntentIntegrator;

import java.text.NumberFormat;

/**
 * Basic tip screen. The bill amount, the number of people and a 15%, 20% or custom percentage give
 * the tip, the total and each person's share, which can then be saved as a note.
 */
public class TipCalc extends Activity {

	public static final String TAG = "TipCalc";
	private EditText txtPeople;
	private EditText txtAmount;
	private TextView txtTipAmount;
	private TextView txtTipPerPerson;
	private TextView txtTotalToPay;
	private EditText txtTipOther;

	private RadioGroup rdoGroupTips;
	/**
	 * This holds the last tip radio button chosen, or -1 before any choice. While it is -1,
	 * calculate() falls back to the group's current check.
	 */
	private int radioCheckedId = -1;

	private Button btnNotesAdd;	
	
	private IntentIntegrator notesIntent;


	// menu constants
	private static final int MENU_SHOW_NOTES = 0;
	private static final int MENU_RESET_FIELDS = 1;
	private static final int MENU_QUIT = 2;

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		// The item ids must match the cases in onOptionsItemSelected.
		menu.add(Menu.NONE, MENU_SHOW_NOTES, 0, R.string.showNotes).setIcon(R.drawable.ic_menu_save);
		menu.add(Menu.NONE, MENU_RESET_FIELDS, 1, R.string.textReset).setIcon(R.drawable.ic_input_delete);
		menu.add(Menu.NONE, MENU_QUIT, 2, R.string.textQuit).setIcon(R.drawable.ic_lock_power_off);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
		case MENU_SHOW_NOTES:
			showNotes();
			return true;
		case MENU_RESET_FIELDS:
			/* Reset the screen */
			reset();
			return true;
		case MENU_QUIT:
			/* Finish and close the app */
			finish();
			return true;
		}
		// Unhandled items return false so the default menu handling still runs.
		return false;
	}


	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.basic);

		// Set some variables to some of the form controls
		txtPeople = (EditText) findViewById(R.id.txtPeople);
		txtAmount = (EditText) findViewById(R.id.txtAmount);
		txtTipOther = (EditText) findViewById(R.id.txtTipOther);

		// set properties for the EditText fields
		txtPeople.setRawInputType(Configuration.KEYBOARD_12KEY);
		txtPeople.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// there is probably a better way to handle this
		txtAmount.setFocusable(true);
		txtAmount.setFocusableInTouchMode(true);
		txtAmount.setRawInputType(Configuration.KEYBOARD_12KEY);
		txtAmount.setImeOptions(EditorInfo.IME_ACTION_DONE);
		txtTipOther.setRawInputType(Configuration.KEYBOARD_12KEY);
		txtTipOther.setImeOptions(EditorInfo.IME_ACTION_DONE);

		// assign to members
		rdoGroupTips = (RadioGroup) findViewById(R.id.RadioGroupTips);

		// the result fields
		txtTipAmount = (TextView) findViewById(R.id.txtTipAmount);
		txtTotalToPay = (TextView) findViewById(R.id.txtTotalToPay);
		txtTipPerPerson = (TextView) findViewById(R.id.txtTipPerPerson);

		// the notes button
		btnNotesAdd = (Button) findViewById(R.id.bananaNoteAdd);

		/*
		 *  instantiate the IntentIntegrator
		 */
		notesIntent = new IntentIntegrator(this);

		// by default we disable some fields
		txtAmount.setEnabled(false);
		// The amount field stays disabled until a people count is typed (see the key listener),
		// and the custom percentage field stays disabled until "Other" is chosen.
		txtTipOther.setEnabled(false);

		/*
		 * Handle button clicks
		 */
		rdoGroupTips.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				if ((checkedId == R.id.radioFifteen) || (checkedId == R.id.radioTwenty)) {
					// Catch a '15%' or '20%' tip radio button click and do stuff here
					txtTipOther.setEnabled(false);
					radioCheckedId = checkedId;
					// This recalculates at once only when both inputs are filled; otherwise the
					// key listener does it later.
					if (txtAmount.getText().length() > 0 && txtPeople.getText().length() > 0 && (radioCheckedId != -1)) {
						calculate();
					}
				}

				// Choosing "Other" does not recalculate; that waits for a key in the custom
				// percentage field.
				if (checkedId == R.id.radioOther) {
					txtTipOther.setVisibility(View.VISIBLE);
					txtTipOther.setEnabled(true);
					txtTipOther.requestFocus();
				}
				// keep track of changes
				radioCheckedId = checkedId;
			}
		});

		/* 
		 * Handle keyboard clicks 
		 */
		txtAmount.setOnKeyListener(mKeyListener);
		txtPeople.setOnKeyListener(mKeyListener);
		txtTipOther.setOnKeyListener(mKeyListener);

	} // END: onCreate

	/* 
	 * Listeners
	 */
	private OnKeyListener mKeyListener = new OnKeyListener()
	{
		public boolean onKey(View v, int keyCode, KeyEvent event)
		{
			// One listener serves all three fields, so it dispatches on the view id.
			switch (v.getId())
			{

			case R.id.txtPeople:
			case R.id.txtAmount:
				// set the state of the 'txtAmount'
				txtAmount.setEnabled(txtPeople.getText().length() > 0);
				// This calculates on key release only. On key down the results are cleared first
				// and then refilled on release.
				if (txtAmount.getText().length() > 0 && txtPeople.getText().length() > 0 && (event.getAction() == KeyEvent.ACTION_UP)) {
					calculate();
				}
				else
				{
					txtTipAmount.setText("");
					txtTotalToPay.setText("");
					txtTipPerPerson.setText("");
					// the note button would still save the cleared figures
					btnNotesAdd.setVisibility(View.GONE);
				}
				break;

			case R.id.txtTipOther:
				// There is no key action check here, so the calculation runs for both key down and
				// key up.
				if (txtAmount.getText().length() > 0 && txtPeople.getText().length() > 0 && (txtTipOther.getText().length() > 0)) {
					calculate();
				}
				else
				{
					txtTipAmount.setText("");
					txtTotalToPay.setText("");
					txtTipPerPerson.setText("");
					btnNotesAdd.setVisibility(View.GONE);
				}
				break;

			}

			// return false so the event is still handled and not 'swallowed'.
			return false;

		}

	};

	/** The main method, which does all the processing **/
	private void calculate() {
		// isError only suppresses output; the result fields keep whatever they last showed.
		boolean isError = false;
		Double tip;
		Double totalToPay;
		Double tipPerPerson;
		Double billAmount;
		Double totalPeople;
		try {
			billAmount = Double.parseDouble(txtAmount.getText().toString());
			totalPeople  = Double.parseDouble(txtPeople.getText().toString());
		} catch (NumberFormatException e) {
			// a lone '.', '-' or other keypad symbol is no number yet
			return;
		}
		// set to null so the compiler won't complain
		Double percentage = null;

		// error handler too low amount total bill
		if (billAmount < 1)
		{
			isError = true;
		}

		// error handler for total people paying bill
		if (totalPeople < 1)
		{
			isError = true;
		}

		// example: if the user clicks on '20%' then changes the value of 'other' and
		// then clicks back on '20%' again... you get the idea...
		if (radioCheckedId == -1)
		{
			radioCheckedId = rdoGroupTips.getCheckedRadioButtonId();
		}

		if (radioCheckedId == R.id.radioFifteen)
		{
			percentage = 15.0;
		}
		else if (radioCheckedId == R.id.radioTwenty)
		{
			percentage = 20.0;
		}
		else if (radioCheckedId == R.id.radioOther)
		{
			// We have another % amount so use that, once one is typed
			try {
				percentage = Double.parseDouble(txtTipOther.getText().toString());
			} catch (NumberFormatException e) {
				return;
			}

			// error handler for tip percentage
			if (percentage < 0)
			{
				isError = true;
			}
		}

		// if there is no error during this point then parse the values and
		// calculate the sums
		if (!isError)
		{

			// format the amounts in the default locale's currency
			NumberFormat nf = NumberFormat.getCurrencyInstance();

			// let the fun begin
			tip = (billAmount * percentage) / 100;
			// Example: a bill of 80 at 15% gives a tip of 12 and a total of 92; for 2 people each
			// pays 46.
			totalToPay = billAmount + tip;
			tipPerPerson = totalToPay / totalPeople;

			// Currency formatting rounds to the locale's decimal places. The note reuses these
			// strings, so it matches the screen.
			String tipAmount = nf.format(tip.doubleValue());
			String toPay = nf.format(totalToPay.doubleValue());
			String perPerson = nf.format(tipPerPerson.doubleValue());

			// show the specified values
			txtTipAmount.setText(tipAmount);
			txtTotalToPay.setText(toPay);
			txtTipPerPerson.setText(perPerson);

			// store the values just in case the user needs to send them to someone else
			storeNotes(totalPeople, billAmount, tipAmount, toPay, perPerson, percentage);
		} // END: if
	} // END: calculate

	/** Store the notes for later use **/
	private void storeNotes(Double totalPeople, Double billAmount, String tipAmount, String totalToPay, String perPersonPays, Double percentage) {

		// show the note button
		btnNotesAdd.setVisibility(View.VISIBLE);

		// need to store some numbers as string so lets format that correctly
		NumberFormat nf = NumberFormat.getInstance();
		// With the default number format, 2.0 people prints as 2 and a 17.5 percentage as 17.5.
		NumberFormat nfc = NumberFormat.getCurrencyInstance();

		// save the values to a String variable
		final String strNote =
			"Tip Calculator - \n" +
			"Number of People: " + nf.format(totalPeople) + "\n" +
			"Total Bill Amount: " + nfc.format(billAmount) + "\n" +
			"Tip Percentage: " + nf.format(percentage) + "% \n\n" +
			"Tip Amount: " + tipAmount + "\n" + 
			"Total to Pay: " + totalToPay + "\n" +
			"Total per Person: " + perPersonPays;

		/*
		 * Handle button clicks for notes button
		 */
		btnNotesAdd.setOnClickListener(new OnClickListener() {
			// Each calculation sets a fresh listener that replaces the previous one, so the button
			// always saves the latest note.
			public void onClick(View v) {
				switch (v.getId()){
				
				// The #dining tag is the one showNotes() filters by, so both must change together.
				case R.id.bananaNoteAdd:
					
					// save the note to the device using Snaptic with specific tags
					notesIntent.createNote(strNote + "\n\n#dining");
					break;
				}
			}
		});
	} // END: storeNotes


	private void reset()
	{
		txtTipAmount.setText("");
		txtTotalToPay.setText("");
		txtTipPerPerson.setText("");
		txtAmount.setText("");
		// Amount is disabled again to match the now empty people field.
		txtAmount.setEnabled(false);
		txtPeople.setText("");
		txtTipOther.setText("");
		// the note button would still save the cleared figures
		btnNotesAdd.setVisibility(View.GONE);
		rdoGroupTips.clearCheck();
		// clearCheck() before check() makes the group report a change even if 15% was already
		// selected, so the listener records it in radioCheckedId. The fields are empty, so nothing
		// is calculated.
		rdoGroupTips.check(R.id.radioFifteen);
		txtPeople.requestFocus();
	}


	/**
	 * This opens the saved notes with the same #dining tag that the notes button adds.
	 */
	private void showNotes()
	{
		// lets load our saved notes
		// using the #dining tag with Snaptic
		notesIntent.viewNotes("#dining");
	}
}
