/*
 * Stand-in for the notes app's client class, which no package registry serves. It hands a note to,
 * or asks for tagged notes from, whichever installed app takes the intent; with no such app the
 * user is told and the activity goes on.
 */
package com.snaptic.integration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import selrizo.tipcalc.R;

public class IntentIntegrator {

	private final Activity activity;

	public IntentIntegrator(Activity activity) {
		this.activity = activity;
	}

	/** Hands the text to a notes app to save as a new note. */
	public void createNote(String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		start(intent);
	}

	/** Asks a notes app for the notes that carry the tag. */
	public void viewNotes(String tag) {
		Intent intent = new Intent(Intent.ACTION_SEARCH);
		intent.putExtra(SearchManager.QUERY, tag);
		start(intent);
	}

	private void start(Intent intent) {
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			new AlertDialog.Builder(activity)
				.setTitle(R.string.error_dialog_title)
				.setMessage(R.string.notes_intent_error)
				.setPositiveButton(R.string.ok_button, null)
				.show();
		}
	}
}
