/*
 * Dialog that lets the user choose between English and Spanish. newInstance stores the target
 * class both in a field and in the arguments bundle. onViewCreated reads it back from the
 * arguments, so the value survives re-creation, and then wires each language row to saveLanguage.
 * saveLanguage stores the chosen code and calls applyLanguage with the target class.
 */
package com.ixremex.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixremex.AppHelper;
import com.ixremex.R;

public class LanguageDialogFragment extends DialogFragment{
	Context context;
	Class targetClass;
	
	public static LanguageDialogFragment newInstance(Context context, Class targetClass) {
		LanguageDialogFragment dialogFragment = new LanguageDialogFragment();
		dialogFragment.context = context;
		dialogFragment.targetClass = targetClass;
		// Only the arguments bundle is restored when the fragment is re-created; the fields set
		// just above are lost.
		Bundle arguments = new Bundle();
		arguments.putSerializable("targetClass", targetClass);
		dialogFragment.setArguments(arguments);
    	return dialogFragment;
    }
    
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_settings, container);
        return rootView;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
		// a fragment re-created after rotation keeps only its arguments
		context = getActivity();
		targetClass = (Class) getArguments().getSerializable("targetClass");
		// Asks the dialog window to have no title bar.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		LinearLayout englishLayout = (LinearLayout)view.findViewById(R.id.english);
		LinearLayout spanishLayout = (LinearLayout)view.findViewById(R.id.spanish);
		// The English row saves "en" and the Spanish row saves "es".
		englishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveLanguage("en");
			}
		});
		spanishLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				saveLanguage("es");
			}
		});
		getDialog().setTitle("");
	}
	
	/**
	 * The preference key is spelled "currentLangage", so any code that reads the saved language
	 * must use the same spelling.
	 */
	void saveLanguage(String languageCode){
		AppHelper.getInstance().putString(context, "currentLangage", languageCode);
		AppHelper.getInstance().applyLanguage(context, targetClass);
	}
}
