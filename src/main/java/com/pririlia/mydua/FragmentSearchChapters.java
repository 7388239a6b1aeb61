/*
 * Shows chapter search results in a list that stays hidden until a search finishes. searchChapters
 * starts a background task that refills the list with the database rows for the current language
 * and a match string. The task's post step then shows the list and refreshes the adapter. The
 * searchRunning flag is set before the query and cleared after it, so a call made meanwhile is
 * dropped rather than queued. onCreateView must run before any search, because the task uses the
 * list, adapter and view made there; tapping a row opens the detail activity for that chapter.
 */
package com.pririlia.mydua;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pririlia.mydua.database.CommonDatabase;
import com.pririlia.mydua.database.Constants;
import com.pririlia.mydua.entity.Language;
import com.pririlia.mydua.ui.ItemClickListener;
import com.pririlia.mydua.ui.SupplicationListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentSearchChapters extends Fragment implements ItemClickListener {
    RecyclerView recyclerView;
    ItemClickListener listener;
    SupplicationListAdapter adapter;
    List<String[]> list;

    Context context;
    Language language;
    CommonDatabase commonDatabase;
    SearchChapters searchChaptersTask;
    boolean searchRunning;
    SharedPreferences preferences;

    /**
     * The fragment is its own click receiver; the field lets onCreateView hand it to the adapter.
     */
    public FragmentSearchChapters() {
        listener = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        language = new Language(preferences);
        commonDatabase = new CommonDatabase(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.recycler_view, null);
        recyclerView = view.findViewById(R.id.recyclerView);

        // The adapter keeps this exact instance, so the search task clears and refills it rather
        // than assigning a new list.
        list = new ArrayList<>();
        adapter = new SupplicationListAdapter(context, list);
        adapter.setItemClickListener(listener);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onItemClick(int chapter) {
        Intent launchSupplication = new Intent(context, SupplicationDetailActivity.class);
        launchSupplication.putExtra(Constants.SELECTED_ITEM, chapter);
        startActivity(launchSupplication);
    }

    public void searchChapters(String match) {
        // A task starts only when none exists yet or the last one has finished; typing "ab" while
        // the search for "a" still runs ignores "ab", and the list keeps the "a" results.
        if (searchChaptersTask == null || !searchRunning) {
            searchChaptersTask = new SearchChapters(match);
            searchChaptersTask.execute();
        }
    }

    private class SearchChapters extends AsyncTask<Void, Void, Void> {
        String match;

        public SearchChapters(String match) {
            this.match = match;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            recyclerView.setVisibility(View.GONE);
            searchRunning = true;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread, replacing the whole contents with the rows that match the
            // language and match text.
            list.clear();
            list.addAll(commonDatabase.getSupplicationList(language.getLanguage(), match));
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list is shown only after the rows are in place, and the flag is cleared last so
            // the next call can start a new task.
            recyclerView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
            searchRunning = false;
        }
    }
}
