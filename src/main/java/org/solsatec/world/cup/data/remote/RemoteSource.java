package org.solsatec.world.cup.data.remote;

import android.graphics.Bitmap;

import io.reactivex.e_2;

import java.io.File;
import java.util.List;

import org.solsatec.world.cup.data.model.Article;
import org.solsatec.world.cup.data.model.FixturesResponse;
import org.solsatec.world.cup.data.model.StandingsResponse;

/**
 * Remote fetches. loadFlag saves the download to fileOut, then decodes that file using width and
 * height.
 */
public interface RemoteSource {

    e_2<List<Article>> loadGroups();

    e_2<FixturesResponse> loadMatch(final String matchId);

    e_2<Bitmap> loadFlag(final String url, final File fileOut, final int width, final int height);

    e_2<StandingsResponse> loadBracket();
}
