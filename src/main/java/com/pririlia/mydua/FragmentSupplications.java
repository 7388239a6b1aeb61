/*
 * Lists chapters: every chapter, or only those of one category when a positive SELECTED_CATEGORY
 * argument is given. The list is reloaded from the database on the UI thread in each onResume.
 * Taps pass through a rating counter: below 15 a tap opens the chapter, while at 15 or more it may
 * show a rating dialog and resets the count instead of opening anything. A preference listener is
 * registered when the view is created and unregistered in onStop. In category mode, onStop also
 * marks category details as active on the host MainActivity.
 */
package com.pririlia.mydua;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririlia.mydua.database.CommonDatabase;
import com.pririlia.mydua.database.Constants;
import com.pririlia.mydua.entity.Language;
import com.pririlia.mydua.entity.RateCounter;
import com.pririlia.mydua.preferences.RateAppController;
import com.pririlia.mydua.ui.ItemClickListener;
import com.pririlia.mydua.ui.SupplicationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentSupplications extends Fragment implements ItemClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener{

    RecyclerView recyclerView;
    SupplicationListAdapter adapter;

    List<String[]> list;

    Context context;
    Language language;
    ActionBar actionBar;
    CommonDatabase commonDatabase;
    RateCounter counter;
    SharedPreferences preferences;
    RateAppController rateAppController;
    /**
     * -1 means no category; only values above 0 select a category, so 0 also gives the full list.
     */
    int category = -1;

    public FragmentSupplications(){

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.recycler_view,null);
        context = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Registered on every view creation and removed in onStop, so each registration has a
        // matching removal.
        preferences.registerOnSharedPreferenceChangeListener(this);

        language = new Language(preferences);
        commonDatabase = new CommonDatabase(context);
        counter = new RateCounter(preferences);
        rateAppController = new RateAppController(context, preferences);

        list = new ArrayList<>();
        recyclerView = v.findViewById(R.id.recyclerView);
        adapter = new SupplicationListAdapter(context, list);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The argument is optional; without it category stays -1 and onResume loads every chapter.
        if (getArguments() != null && getArguments().containsKey(Constants.SELECTED_CATEGORY)) {
            category = getArguments().getInt(Constants.SELECTED_CATEGORY);
        }
        return v;
    }

    @Override
    public void onItemClick(int chapter) {
        // With a count of 14 the chapter opens and updateCount runs unless rating was cancelled;
        // at a count of 15 the tap shows the dialog if not cancelled, calls resetCount and does
        // not open the chapter, so the user taps again.
        if (counter.getCount() < 15) {
            startDetailActivity(chapter);
            if (!counter.getCancelled()) {
                counter.updateCount();
            }

        } else {
            if (!counter.getCancelled() && counter.getCount() >= 15) {
                rateAppController.showDialog();
            }
            counter.resetCount();
        }
    }

    private void startDetailActivity(int chapter) {
        Intent launchSupplication = new Intent(context, SupplicationDetailActivity.class);
        launchSupplication.putExtra(Constants.SELECTED_ITEM, chapter);
        startActivity(launchSupplication);
    }

    /**
     * Both overloads clear and refill the list the adapter holds, querying the database on the
     * calling thread.
     */
    private void populateList(){
        list.clear();
        list.addAll(commonDatabase.getSupplicationList(language.getLanguage()));
        adapter.notifyDataSetChanged();
    }

    private void populateList(int category){
        list.clear();
        list.addAll(commonDatabase.getSupplicationCategoryList(language.getLanguage(), category));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks the category query only for a positive category, matching the argument handling
        // above.
        if (category > 0) {
            populateList(category);
        } else {
            populateList();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        // In category mode the host must be a MainActivity, since the activity is cast to it
        // without a check.
        if (category > 0) {
            ((MainActivity) getActivity()).setCategoryDetailsActive(true);
            Log.d(Constants.LOG_TAG, this.getClass().getSimpleName() + ": action false ");
        }
    }

//region preferences
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    }
//endregion

}
