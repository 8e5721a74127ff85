package org.solsatec.world.cup.presentation.team.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.solsatec.world.cup.R;
import org.solsatec.world.cup.presentation.fragment.FragmentNavigator;
import org.solsatec.world.cup.util.ExtrasUtils;
import org.solsatec.world.cup.util.TextUtils;

/**
 * Activity showing Fragment with Team data list view.
 */
public class TeamActivity extends FragmentNavigator implements TeamContract.TeamHost {

    /**
     * Creates the Intent showing the team with the specified name.
     *
     * @param context  The Context starting the Activity
     * @param teamName The name of the team
     * @return the Intent to start this Activity
     */
    public static Intent createIntent(Context context, String teamName) {
        // SINGLE_TOP together with CLEAR_TOP reuses an existing TeamActivity instead of stacking a
        // new one. The name travels under "NAME", which is also the key used by onCreate and
        // onSaveInstanceState.
        Intent intent = new Intent(context, TeamActivity.class);
        intent.putExtra("NAME", teamName);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    private String teamName;

    private TeamContract.TeamHandle listener;

    /**
     * Lifecycle method; called once to initialize Activity.
     *
     * @param savedInstanceState Activity state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_team);

        Bundle extras = getIntent().getExtras();

        // Saved state takes precedence over the intent extras
        Bundle bundle = savedInstanceState != null ? savedInstanceState : extras;

        // Bundle data
        teamName = ExtrasUtils.getString(bundle, "NAME");

        // A blank or missing name closes the screen, with no list to set up.
        if (TextUtils.isBlank(teamName)) {
            finish();
            return;
        }

        // On recreation the fragment manager restores the tagged fragment, so a new one is added
        // only on first creation.
        if (findFragment("TAG_FRAGMENT") == null) {
            popAllBackStack(); // Remove all from back stack

            TeamListFragment fragment = TeamListFragment.newInstance(teamName);  // New fragment instance

            replaceFragment(fragment, "TAG_FRAGMENT"); // Configure and show fragment
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The intent flags hand a team opened while this screen is in the task to this instance.
        teamName = ExtrasUtils.getString(intent.getExtras(), "NAME");
        replaceFragment(TeamListFragment.newInstance(teamName), "TAG_FRAGMENT");
    }

    @Override
    protected void onDestroy() {
        listener = null; // De-reference

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("NAME", teamName);

        super.onSaveInstanceState(outState);
    }

    @Override
    public final void attachHandle(TeamContract.TeamHandle handle) {
        // A new handle replaces any earlier one. Detach and removal act only on the handle
        // currently held, so a stale handle can neither clear it nor close the screen.
        if (listener != handle) {
            listener = handle; // Retrieve handle
        }
    }

    @Override
    public final void detachHandle(TeamContract.TeamHandle handle) {
        if (listener == handle) {
            listener = null; // De-reference handle
        }
    }

    @Override
    public final void onHandleRemoved(TeamContract.TeamHandle handle) {
        if (listener == handle) {
            // Removing the current handle closes the team screen.
            finish(); // Exiting...
        }
    }

}
