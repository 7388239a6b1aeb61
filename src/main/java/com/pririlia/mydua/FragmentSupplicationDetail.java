/*
 * Shows the header and rows of one chapter, chosen by the SELECTED_ITEM argument, with chapter 1
 * used if that key is absent. onResume and each completed swipe call populateList, which reads the
 * database on a worker thread and posts the results to the UI thread. The chapter field is state
 * shared by those paths: the gesture listener changes it before loading, so a later resume reloads
 * whatever chapter was last swiped to. A horizontal fling plays an out animation, and the
 * animation's end starts the load and the in animation. The share menu item builds plain text from
 * the header and the rows currently loaded, then sends it with an ACTION_SEND intent.
 */
package com.pririlia.mydua;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;

import com.pririlia.mydua.database.CommonDatabase;
import com.pririlia.mydua.database.Constants;
import com.pririlia.mydua.entity.Language;
import com.pririlia.mydua.entity.Supplication;
import com.pririlia.mydua.ui.SupplicationDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentSupplicationDetail extends Fragment implements View.OnTouchListener {
    RecyclerView recyclerView;
    SupplicationDetailAdapter adapter;
    List<Supplication> data = new ArrayList<>();
    /**
     * Starts at 1, so the first screen shows chapter 1 when no argument is given.
     */
    int chapter = 1;
    CommonDatabase database;
    Language language;
    Context context;
    LinearLayoutManager layoutManager;
    GestureDetector gestureDetector;
    ProgressBar progress;
    String header;
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        database = new CommonDatabase(context);
        language = new Language(preferences);

        // getArguments() must return a bundle here, because it is dereferenced without a null
        // check.
        if (getArguments().containsKey(Constants.SELECTED_ITEM)){
            chapter = getArguments().getInt(Constants.SELECTED_ITEM, 0);
        }
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.recycler_view, null);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        progress = rootView.findViewById(R.id.progress);
        // The header is read on the UI thread so the adapter has one at first draw; populateList
        // reads it again with the rows.
        header = database.getSupplicationHeader(language.getLanguage(), chapter);

        // This replaces the field's initial list, and the adapter is bound to this instance, which
        // populateList refills in place.
        data = new ArrayList<>();
        adapter = new SupplicationDetailAdapter(context, header, data);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gestureDetector = new GestureDetector(
                context, new GestureListener());
        // Touches on the list go through the gesture detector, so horizontal flings can change the
        // chapter.
        recyclerView.setOnTouchListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads with the current chapter field, which may differ from the argument after swipes.
        populateList(chapter);
    }

    /**
     * Reads the header and rows on a new thread, then posts them to the UI thread, which refreshes
     * the adapter. The data list is cleared and refilled there rather than replaced, because the
     * adapter holds that same instance.
     */
    private void populateList(final int chapter) {
        Thread r = new Thread(new Runnable() {
            @Override
            public void run() {
                final String loadedHeader = database.getSupplicationHeader(language.getLanguage(), chapter);
                final List<Supplication> rows = database.getSupplicationDetails(language, chapter);
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Storing the header in the field keeps createSharingText consistent with
                        // the rows now shown.
                        header = loadedHeader;
                        data.clear();
                        data.addAll(rows);
                        adapter.notifyDataSetChanged();
                        adapter.setHeader(header);
                    }
                });
            }
        });
        r.start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow behaves like the back button; both handled cases still fall through to
            // the superclass call.
            case android.R.id.home:
                getActivity().onBackPressed();
                break;
            case R.id.action_share:
                shareText(createSharingText());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    // Gestures ========================================================================

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector's result is returned, and onFling returns false, so a fling does not
        // consume the event by itself and the list keeps its own scrolling.
        return gestureDetector.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Distances are in pixels and the velocity threshold in pixels per second, matching
         * MotionEvent coordinates and fling velocity.
         */
        private static final int SWIPE_MIN_DISTANCE = 120;
        private static final int SWIPE_MAX_OFF_PATH = 250;
        private static final int SWIPE_THRESHOLD_VELOCITY = 200;

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                               float velocityX, float velocityY) {
            try {
                // A fling that drifts more than 250 pixels vertically is treated as a scroll and
                // changes nothing.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // A leftward fling moves to the next chapter: a start x of 400 and an end x of 200
                // give 200, more than 120, and at 900 px/s chapter 5 becomes 6, while 132 wraps to
                // 1.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (chapter == 132){
                        chapter = 1;
                    } else {
                        chapter++;
                    }
                    playSwipeAnimation(chapter, R.anim.swipe_right, R.anim.swipe_right_in);
                } else if  (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    if (chapter == 1){
                        chapter = 132;
                    } else {
                        chapter--;
                    }
                    playSwipeAnimation(chapter, R.anim.swipe_left, R.anim.swipe_left_in);
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * The chapter is captured as a final parameter for the listener. The new rows load only after
     * the out animation ends, so the old rows stay visible while it plays, and the load may finish
     * after the in animation has started.
     */
    private void playSwipeAnimation(final int chapter, int outAnim, final int inAnim){
        Animation animation = AnimationUtils.loadAnimation(context, outAnim);
        recyclerView.setAnimation(animation);
        recyclerView.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                populateList(chapter);
                Animation animationIn = AnimationUtils.loadAnimation(context, inAnim);
                recyclerView.setAnimation(animationIn);
                recyclerView.startAnimation(animationIn);
                // The progress bar is hidden once the swipe sequence completes.
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // Sharing ========================================================================

    private String createSharingText() {
        // Builds the header followed by three separators; for each row it adds the translation and
        // the Arabic text, each followed by a blank line, then the transcription with no
        // separator, skipping empty fields; a fixed trailing line comes after three more
        // separators.
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder();
        builder.append(header);
        builder.append(lineSeparator);
        builder.append(lineSeparator);
        builder.append(lineSeparator);
        for (int i = 0; i < data.size(); i++) {
            Supplication supplication = data.get(i);
            // Each of the three getters must return non-null, since equals is called on its
            // result.
            if (!supplication.getTranslation().equals("")) {
                builder.append(supplication.getTranslation());
                builder.append(lineSeparator);
                builder.append(lineSeparator);
            }
            if (!supplication.getArabic().equals("")) {
                builder.append(supplication.getArabic());
                builder.append(lineSeparator);
                builder.append(lineSeparator);
            }
            if (!supplication.getTranscription().equals(""))
                builder.append(supplication.getTranscription());
        }
        builder.append(lineSeparator);
        builder.append(lineSeparator);
        builder.append(lineSeparator);
        builder.append("https://play.google.com/store/apps/details?id=com.pririlia.mydua");
        return builder.toString();
    }

    private void shareText(String textToShare){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textToShare);
        sendIntent.setType("text/plain");
        // Launched for a result with request code 20, sending plain text to whichever app the user
        // picks.
        startActivityForResult(sendIntent, 20);
    }
}
