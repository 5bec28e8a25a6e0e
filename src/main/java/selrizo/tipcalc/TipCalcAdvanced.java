/*
 * Splits tip calculations across five diners: a key event in a person's bill field runs calculate
 * for that row. calculate applies the selected tip percentage (15, 20 or a typed custom value) and
 * writes the formatted tip and total back to that row. The radio group listener and the custom-tip
 * field rerun calculate for every row that holds a bill, so changing the rate refreshes all rows.
 * calculate also keeps a text block per person, and the note button joins these under a header and
 * hands them to a notes integration with a #dining tag. The menu's show-notes item later views
 * those notes, and the menu can also reset every field or close the activity.
 */
package selrizo.tipcalc;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.snaptic.integration.IntentIntegrator;

import java.text.NumberFormat;

public class TipCalcAdvanced extends Activity {
    /* Advanced calculator - share tips for 5 people! */
	
	public static final String TAG = "TipCalcAdvanced";
	/**
	 * Assigned in onCreate and dereferenced without null checks by the listeners, calculate and
	 * reset.
	 */
	private EditText Person1Amount, Person2Amount, Person3Amount, Person4Amount, Person5Amount, txtTipOther;
	private TextView Person1TipAmount, Person2TipAmount, Person3TipAmount, Person4TipAmount, Person5TipAmount, Person1Total, Person2Total, Person3Total, Person4Total, Person5Total;
	private RadioGroup rdoGroupTips;
	private int radioCheckedId = -1;	// Last checked tip radio button, -1 if none
	private Button btnNotesAdd;

	/**
	 * Combined note text; onClick rebuilds it with a header each time the note button is pressed,
	 * so the value calculate leaves here is replaced before it is sent.
	 */
	private String tipNotes;
	/**
	 * One formatted block per person, empty until that person's row calculates and emptied again
	 * when that bill is cleared or on reset; empty blocks add nothing to the joined note.
	 */
	private String tipNotes1;
	private String tipNotes2;
	private String tipNotes3;
	private String tipNotes4;
	private String tipNotes5;

	/**
	 * Created once in onCreate and used both to create notes and to view them.
	 */
	private IntentIntegrator notesIntent;

    /**
     * These IDs are also the switch keys in onOptionsItemSelected, so they must stay distinct.
     */
    private static final int MENU_SHOW_NOTES = 0;
    private static final int MENU_RESET_FIELDS = 1;
    private static final int MENU_QUIT = 2;

    /**
     * Shared by the five bill fields and the custom-tip field; the view's ID picks which branch
     * runs.
     */
    private View.OnKeyListener mKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			switch (v.getId()) {
			// Editing the custom rate refreshes every row that already holds a bill, but only
			// while the rate field itself is non-empty.
			case R.id.txtTipOther:
				if (Person1Amount.getText().length() > 0 && txtTipOther.getText().length() > 0)
					calculate(1);
				if (Person2Amount.getText().length() > 0 && txtTipOther.getText().length() > 0)
					calculate(2);
				if (Person3Amount.getText().length() > 0 && txtTipOther.getText().length() > 0)
					calculate(3);
				if (Person4Amount.getText().length() > 0 && txtTipOther.getText().length() > 0)
					calculate(4);
				if (Person5Amount.getText().length() > 0 && txtTipOther.getText().length() > 0)
					calculate(5);
				break;
			// When entering manually the bill amount
			case R.id.Person1Amount:
 				Person1Amount.setEnabled(true);
				if (Person1Amount.getText().length() > 0)
					calculate(1);
				else {
					// An emptied bill also blanks that person's tip, total and note block, so no stale
					// figures stay on screen or in the note.
					Person1Amount.setText("");
					Person1TipAmount.setText("");
					Person1Total.setText("");
					tipNotes1 = "";
				}
				break;
			case R.id.Person2Amount:
 				Person2Amount.setEnabled(true);
				if (Person2Amount.getText().length() > 0)
					calculate(2);
				else {
					Person2Amount.setText("");
					Person2TipAmount.setText("");
					Person2Total.setText("");
					tipNotes2 = "";
				}
				break;
			case R.id.Person3Amount:
 				Person3Amount.setEnabled(true);
				if (Person3Amount.getText().length() > 0)
					calculate(3);
				else {
					Person3Amount.setText("");
					Person3TipAmount.setText("");
					Person3Total.setText("");
					tipNotes3 = "";
				}
				break;
			case R.id.Person4Amount:
 				Person4Amount.setEnabled(true);
				if (Person4Amount.getText().length() > 0)
					calculate(4);
				else {
					Person4Amount.setText("");
					Person4TipAmount.setText("");
					Person4Total.setText("");
					tipNotes4 = "";
				}
				break;
			case R.id.Person5Amount:
 				Person5Amount.setEnabled(true);
				if (Person5Amount.getText().length() > 0)
					calculate(5);
				else {
					Person5Amount.setText("");
					Person5TipAmount.setText("");
					Person5Total.setText("");
					tipNotes5 = "";
				}
				break;
			}
			// Returning false leaves the key unconsumed, so the EditText still handles it
			// normally, inserting or deleting the character.
			return false;
		}     	
    };
    
    /**
     * Items are added in order 0, 1, 2 to match their IDs; returning true lets the menu be shown.
     */
    public boolean onCreateOptionsMenu( Menu menu ) 
    {
    	menu.add(Menu.NONE, MENU_SHOW_NOTES, 0, R.string.showNotes)
    		.setIcon(R.drawable.ic_menu_save);
    	menu.add(Menu.NONE, MENU_RESET_FIELDS, 1, R.string.textReset)
    		.setIcon(R.drawable.ic_input_delete);
    	menu.add(Menu.NONE, MENU_QUIT, 2, R.string.textQuit)
			.setIcon(R.drawable.ic_lock_power_off);
    	return true;
    }
    
    /**
     * Returns true only for the three known items; anything else returns false so default handling
     * can take place.
     */
    public boolean onOptionsItemSelected( MenuItem item ) 
    {
    	switch ( item.getItemId() ) 
    	{
	    	case MENU_SHOW_NOTES:
	    		showNotes();
	    		return true;
    		case MENU_RESET_FIELDS:
    			reset();
    			return true;
    		case MENU_QUIT:
    			finish();
    			return true;
    	}
    	return false;
    }


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call, or the lookups find no views.
        setContentView(R.layout.advanced);
        // Assign references to views
        Person1Amount = (EditText) findViewById(R.id.Person1Amount);
        Person2Amount = (EditText) findViewById(R.id.Person2Amount);
        Person3Amount = (EditText) findViewById(R.id.Person3Amount);
        Person4Amount = (EditText) findViewById(R.id.Person4Amount);
        Person5Amount = (EditText) findViewById(R.id.Person5Amount);
        Person1TipAmount = (TextView) findViewById(R.id.Person1TipAmount);
        Person2TipAmount = (TextView) findViewById(R.id.Person2TipAmount);
        Person3TipAmount = (TextView) findViewById(R.id.Person3TipAmount);
        Person4TipAmount = (TextView) findViewById(R.id.Person4TipAmount);
        Person5TipAmount = (TextView) findViewById(R.id.Person5TipAmount);
        Person1Total = (TextView) findViewById(R.id.Person1Total);
        Person2Total = (TextView) findViewById(R.id.Person2Total);
        Person3Total = (TextView) findViewById(R.id.Person3Total);
        Person4Total = (TextView) findViewById(R.id.Person4Total);
        Person5Total = (TextView) findViewById(R.id.Person5Total);
        txtTipOther= (EditText) findViewById(R.id.txtTipOther);
        
        // Set restrictions on the fields - phone keypad input
    	Person1Amount.setRawInputType(InputType.TYPE_CLASS_PHONE);
   	    Person2Amount.setRawInputType(InputType.TYPE_CLASS_PHONE);
   	    Person3Amount.setRawInputType(InputType.TYPE_CLASS_PHONE);
   	    Person4Amount.setRawInputType(InputType.TYPE_CLASS_PHONE);
   	    Person5Amount.setRawInputType(InputType.TYPE_CLASS_PHONE);
    	// Edit Text fields need to make sure the next action completes onKeyDown - ie it needs to physically move to the next field
        Person1Amount.setImeOptions(EditorInfo.IME_ACTION_NEXT);	// Move down to Person 2
        Person2Amount.setImeOptions(EditorInfo.IME_ACTION_NEXT);	// Move down to Person 3
        Person3Amount.setImeOptions(EditorInfo.IME_ACTION_NEXT);	// Move down to Person 4
        Person4Amount.setImeOptions(EditorInfo.IME_ACTION_NEXT);	// Move down to Person 5 
        Person5Amount.setImeOptions(EditorInfo.IME_ACTION_DONE);	// Continue processing
    
        // Setup Normal Tip Calculator Listeners
        btnNotesAdd = (Button) findViewById(R.id.bananaNoteAdd);
		// Bound to this activity, so notes are created and viewed from here.
		notesIntent = new IntentIntegrator(this);

		tipNotes = "";
		tipNotes1 = "";
		tipNotes2 = "";
		tipNotes3 = "";
		tipNotes4 = "";
		tipNotes5 = "";

    	// The custom rate uses the same keypad and ends input with Done rather than moving to
    	// another field.
    	txtTipOther.setRawInputType(InputType.TYPE_CLASS_PHONE);
    	txtTipOther.setImeOptions(EditorInfo.IME_ACTION_DONE);	// Continue processing

    	rdoGroupTips = (RadioGroup) findViewById(R.id.RadioGroupTips);
        // Fifteen or twenty disables the custom field and recomputes every row with a bill. Other
        // shows, enables and focuses the custom field but recomputes nothing until a rate is typed
        // there.
        rdoGroupTips.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioFifteen || checkedId == R.id.radioTwenty) {
					txtTipOther.setEnabled(false);
					radioCheckedId = checkedId;
					if (Person1Amount.getText().length() > 0 && radioCheckedId != -1)
						calculate(1);
					if (Person2Amount.getText().length() > 0 && radioCheckedId != -1)
						calculate(2);
					if (Person3Amount.getText().length() > 0 && radioCheckedId != -1)
						calculate(3);
					if (Person4Amount.getText().length() > 0 && radioCheckedId != -1)
						calculate(4);
					if (Person5Amount.getText().length() > 0 && radioCheckedId != -1)
						calculate(5);
				}
				if (checkedId == R.id.radioOther) {
					txtTipOther.setVisibility(EditText.VISIBLE);
					txtTipOther.setEnabled(true);
					txtTipOther.requestFocus();
				}
				// Stored on every change, including -1 when clearCheck in reset unchecks the
				// group, so calculate then falls back to asking the group directly.
				radioCheckedId = checkedId;
			}
		});
    	
        // Attach Listeners to views that will require it
    	Person1Amount.setOnKeyListener(mKeyListener);
    	Person2Amount.setOnKeyListener(mKeyListener);
    	Person3Amount.setOnKeyListener(mKeyListener);
    	Person4Amount.setOnKeyListener(mKeyListener);
    	Person5Amount.setOnKeyListener(mKeyListener);
    	txtTipOther.setOnKeyListener(mKeyListener);
    	
        btnNotesAdd.setOnClickListener(
				new Button.OnClickListener() {
					public void onClick (View v) {
						// The header is prepended here, at send time, so the joined text reflects
						// the current per-person blocks; people with no calculated bill add
						// nothing.
						tipNotes = "Tip Calculator - \n" + tipNotes1 + tipNotes2 + tipNotes3 + tipNotes4 + tipNotes5;
				    	switch(v.getId()) {
						case R.id.bananaNoteAdd:
					    		// The #dining tag appended here is the one showNotes filters on.
					    		notesIntent.createNote(tipNotes + "\n\n#dining");
							break;
						}
					}
				}
    	);
    }
    
    /**
     * Returns early, leaving that row's tip and total as they were, when the custom rate or the
     * bill cannot be parsed.
     */
    private void calculate( int whichEntry ) {
    	Double dTipPercentage = null;
    	Double billAmount, dTipAmount, dTotalToPay;
    	String tipAmount;
    	String totalToPay;
    	
		/* RadioGroup.getCheckedRadioButtonId returns -1 when none of the radio buttons is checked. */
    	if (radioCheckedId == -1)
    		radioCheckedId = rdoGroupTips.getCheckedRadioButtonId();
    	
    	if (radioCheckedId == R.id.radioFifteen) {
    		dTipPercentage = 15.0;
    	} else if (radioCheckedId == R.id.radioTwenty) {
    		dTipPercentage = 20.0;
    	} else if ( radioCheckedId == R.id.radioOther )  {
    		// The custom field holds a percentage, not a fraction, so entering 18 means 18%.
    		// Until one is typed (or while it is a lone '.', '-' or other keypad symbol) nothing
    		// is calculated, and the same holds for a bill.
    		try {
    			dTipPercentage = Double.parseDouble(txtTipOther.getText().toString());
    		} catch (NumberFormatException e) {
    			return;
    		}
    	}
	    // Currency formatting follows the device's default locale, including its currency symbol
	    // and number of decimals.
	    NumberFormat nf = NumberFormat.getCurrencyInstance();
	    // Each case repeats the same steps for one row, differing only in which fields and note
	    // block it uses.
	    switch ( whichEntry ) {
    	case 1:
    		try {
    			billAmount = Double.parseDouble(Person1Amount.getText().toString());
    		} catch (NumberFormatException e) {
    			return;
    		}
    		// For a bill of 40 at 15%, tip is 40 * 15 / 100 = 6.0 and total is 46.0, shown as
    		// $6.00 and $46.00 in a US locale.
    		dTipAmount = billAmount * dTipPercentage / 100.0;
    		dTotalToPay = billAmount + dTipAmount;
    		tipAmount = nf.format(dTipAmount.doubleValue());
    		totalToPay = nf.format(dTotalToPay.doubleValue());
    		Person1TipAmount.setText(tipAmount);
    		Person1Total.setText(totalToPay);
			// The note block reuses the already formatted strings, so it shows exactly what the
			// row shows.
			tipNotes1 = "- Person 1 - \nTotal Bill Amount: " + nf.format(billAmount) + "\n" + "Tip Amount: " + tipAmount + "\n" + "Total to Pay: " + totalToPay + "\n\n";
			// The note button appears after the first successful row; reset does not hide it
			// again.
			btnNotesAdd.setVisibility(Button.VISIBLE);
    		break;
    	case 2:
    		try {
    			billAmount = Double.parseDouble(Person2Amount.getText().toString());
    		} catch (NumberFormatException e) {
    			return;
    		}
    		dTipAmount = billAmount * dTipPercentage / 100.0;
    		dTotalToPay = billAmount + dTipAmount;
    		tipAmount = nf.format(dTipAmount.doubleValue());
    		totalToPay = nf.format(dTotalToPay.doubleValue());
    		Person2TipAmount.setText(tipAmount);
    		Person2Total.setText(totalToPay);
			tipNotes2 = "- Person 2 - \nTotal Bill Amount: " + nf.format(billAmount) + "\n" + "Tip Amount: " + tipAmount + "\n" + "Total to Pay: " + totalToPay + "\n\n";
			btnNotesAdd.setVisibility(Button.VISIBLE);
    		break;
    	case 3:
    		try {
    			billAmount = Double.parseDouble(Person3Amount.getText().toString());
    		} catch (NumberFormatException e) {
    			return;
    		}
    		dTipAmount = billAmount * dTipPercentage / 100.0;
    		dTotalToPay = billAmount + dTipAmount;
    		tipAmount = nf.format(dTipAmount.doubleValue());
    		totalToPay = nf.format(dTotalToPay.doubleValue());
    		Person3TipAmount.setText(tipAmount);
    		Person3Total.setText(totalToPay);
			tipNotes3 = "- Person 3 - \nTotal Bill Amount: " + nf.format(billAmount) + "\n" + "Tip Amount: " + tipAmount + "\n" + "Total to Pay: " + totalToPay + "\n\n";
			btnNotesAdd.setVisibility(Button.VISIBLE);
    		break;
    	case 4:
    		try {
    			billAmount = Double.parseDouble(Person4Amount.getText().toString());
    		} catch (NumberFormatException e) {
    			return;
    		}
    		dTipAmount = billAmount * dTipPercentage / 100.0;
    		dTotalToPay = billAmount + dTipAmount;
    		tipAmount = nf.format(dTipAmount.doubleValue());
    		totalToPay = nf.format(dTotalToPay.doubleValue());
    		Person4TipAmount.setText(tipAmount);
    		Person4Total.setText(totalToPay);
			tipNotes4 = "- Person 4 - \nTotal Bill Amount: " + nf.format(billAmount) + "\n" + "Tip Amount: " + tipAmount + "\n" + "Total to Pay: " + totalToPay + "\n\n";
			btnNotesAdd.setVisibility(Button.VISIBLE);
    		break;
    	case 5:
    		try {
    			billAmount = Double.parseDouble(Person5Amount.getText().toString());
    		} catch (NumberFormatException e) {
    			return;
    		}
    		dTipAmount = billAmount * dTipPercentage / 100.0;
    		dTotalToPay = billAmount + dTipAmount;
    		tipAmount = nf.format(dTipAmount.doubleValue());
    		totalToPay = nf.format(dTotalToPay.doubleValue());
    		Person5TipAmount.setText(tipAmount);
    		Person5Total.setText(totalToPay);
			tipNotes5 = "- Person 5 - \nTotal Bill Amount: " + nf.format(billAmount) + "\n" + "Tip Amount: " + tipAmount + "\n" + "Total to Pay: " + totalToPay + "\n\n";
			btnNotesAdd.setVisibility(Button.VISIBLE);
    		break;
    	}
    	tipNotes = tipNotes1 + tipNotes2 + tipNotes3 + tipNotes4 + tipNotes5;
    }
    
    
    /**
     * Empties every row, the custom rate and every note block, then returns the rate to 15% and
     * puts focus on the first bill.
     */
    private void reset() {
    	Person1Amount.setText("");
    	Person2Amount.setText("");
    	Person3Amount.setText("");
    	Person4Amount.setText("");
    	Person5Amount.setText("");
        Person1TipAmount.setText("");
        Person2TipAmount.setText("");
        Person3TipAmount.setText("");
        Person4TipAmount.setText("");
        Person5TipAmount.setText("");
        Person1Total.setText("");
        Person2Total.setText("");
        Person3Total.setText("");
        Person4Total.setText("");
        Person5Total.setText("");
        txtTipOther.setText("");        
        tipNotes1 = "";
        tipNotes2 = "";
        tipNotes3 = "";
        tipNotes4 = "";
        tipNotes5 = "";
        // Bills are already empty here, so when check(radioFifteen) fires the change listener, its
        // recalculation finds no row with a bill and computes nothing.
        rdoGroupTips.clearCheck();
        rdoGroupTips.check(R.id.radioFifteen);
        Person1Amount.requestFocus();
    }
    
    
	/**
	 * Asks the notes integration to list notes with the same #dining tag that the note button
	 * adds.
	 */
	private void showNotes() {
		// View notes tagged #dining
		notesIntent.viewNotes("#dining");
	}    
}
