/*
 * Settings screen that lists translation languages as radio buttons and saves the user's choice
 * through Language. onCreate loads display names and language codes from two parallel string
 * arrays and finds the index of the stored code. onCreateView adds one button per name, using the
 * array index as the button id, and checks the button at that index. onCheckedChanged turns the
 * checked id back into a LanguageEnum by ordinal, so the array order must match the enum's
 * declaration order.
 */
package com.pririlia.mydua.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.pririlia.mydua.MyDuaApp;
import com.pririlia.mydua.R;
import com.pririlia.mydua.database.Constants;
import com.pririlia.mydua.entity.Language;

import java.util.Arrays;

public class FragmentPreferenceTranslation extends Fragment implements RadioGroup.OnCheckedChangeListener {

    Context context;
    SharedPreferences preferences;
    Language language;
    String[] languages, values;
    int checked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        language = new Language(preferences);
        languages = context.getResources().getStringArray(R.array.languages);
        values = context.getResources().getStringArray(R.array.language_values);
        // indexOf gives -1 when the stored code is not in the values array, and then no button
        // starts checked.
        checked = Arrays.asList(values).indexOf(language.getLanguage());
        MyDuaApp.sendScreen(Constants.GA_TRANSLATION_SCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.radiogroup, null);
        final RadioGroup group = v.findViewById(R.id.rgroup);
        // Converts 15 dp and 60 dp to pixels for the current screen density; the first is used as
        // the buttons' left padding, the second as their height.
        final int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        RadioButton radioButton;

        for (int i = 0; i <languages.length; i++) {
            radioButton = (RadioButton) inflater.inflate(R.layout.item_radio_button, null);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setText(languages[i]);
            radioButton.setTextColor(Color.WHITE);
            radioButton.setPadding(margin, 0, 0, 0);
            radioButton.setTextSize(18);
            // The id equals the array index, which onCheckedChanged uses as an enum ordinal, so
            // entry 1 maps to LanguageEnum.values()[1].
            radioButton.setId(i);
            if (i == checked)
                radioButton.setChecked(true);
            group.addView(radioButton);
        }
        // Attached after the initial check, so restoring the saved choice does not write the
        // language again.
        group.setOnCheckedChangeListener(this);
        return v;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Saves the language at the checked button's index in the enum; an id beyond the enum's
        // length would throw.
        language.setLanguage(Language.LanguageEnum.values()[checkedId]);
    }
}
