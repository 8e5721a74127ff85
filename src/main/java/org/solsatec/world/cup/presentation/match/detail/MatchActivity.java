/*
 * Shows one match detail fragment for a match ID taken from saved state or the launching intent,
 * and closes itself when that ID is blank. After recreation, the fragment kept under
 * "TAG_FRAGMENT" is reused, while a new intent swaps in a fresh fragment. The presenter is held by
 * identity, so only the currently set one can clear itself or close the screen.
 */
package org.solsatec.world.cup.presentation.match.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.fragment.FragmentNavigator;
import org.solsatec.world.cup.util.ExtrasUtils;
import org.solsatec.world.cup.util.TextUtils;

/**
 * Match activity class.
 */
public class MatchActivity extends FragmentNavigator implements MatchContract.MatchView {

    /** @see MatchContract.Presenter */
    private MatchContract.Presenter presenter;

    /** Match ID. */
    private String matchId;

    //------------------------------------------------------------------------------------------------------------------

    /**
     * Create an intent to start the activity.
     *
     * @param context the context object
     * @param matchId the match ID
     * @return the intent to start the activity
     */
    public static Intent createIntent(Context context, String matchId) {
        Intent intent = new Intent(context, MatchActivity.class);
        intent.putExtra("MATCH_ID", matchId);
        // Together with CLEAR_TOP, an instance already in the task is brought to front with
        // activities above it removed, and it gets onNewIntent instead of a second copy being
        // created.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);

        // get parameters
        Bundle extras = getIntent().getExtras();
        // Saved state wins over the extras, so an ID that arrived through onNewIntent and was
        // saved survives recreation.
        matchId = ExtrasUtils.getString(savedInstanceState != null ? savedInstanceState : extras, "MATCH_ID");
        if (TextUtils.isBlank(matchId)) {
            finish();
            return;
        }

        // find the match fragment
        if (findFragment("TAG_FRAGMENT") != null) {
            // The restored fragment is already attached; adding another would stack a duplicate.
            return;
        }

        // create the fragment
        popAllBackStack();
        replaceFragment(MatchDetailFragment.newInstance(matchId), "TAG_FRAGMENT");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent flags hand a match opened while this screen is in the task to this instance.
        matchId = ExtrasUtils.getString(intent.getExtras(), "MATCH_ID");
        replaceFragment(MatchDetailFragment.newInstance(matchId), "TAG_FRAGMENT");
    }

    @Override
    protected void onDestroy() {
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onCreate ahead of the original intent extras.
        outState.putString("MATCH_ID", matchId);
        super.onSaveInstanceState(outState);
    }

    //------------------------------------------------------------------------------------------------------------------

    @Override
    public final void setPresenter(MatchContract.Presenter presenter) {
        if (this.presenter != presenter) {
            this.presenter = presenter;
        }
    }

    @Override
    public final void clearPresenter(MatchContract.Presenter presenter) {
        // Identity check stops a stale presenter from clearing one that replaced it.
        if (this.presenter == presenter) {
            this.presenter = null;
        }
    }

    @Override
    public final void onPresenterFinished(MatchContract.Presenter presenter) {
        if (this.presenter == presenter) {
            finish();
        }
    }

}
