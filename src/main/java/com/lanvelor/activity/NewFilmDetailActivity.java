/*
 * Shows the detail page of one drama on a D-pad driven screen. It reads the item from the
 * launching intent, requests the full detail from the server, and fills in the title, artwork,
 * metadata, rating stars, a season row, paged episode rows and a recommendation row. Control runs
 * from applyIntent to loadDetail, whose success callback stores dramaDetail and calls
 * renderDetail, which ends in setupEpisodeViews; picking a season calls setupEpisodeViews again
 * with a new seasonIndex. seasonIndex, rangeSize and the adapters are shared state read by
 * getEpisodeSublist, scrollToHistory and the key handlers, so rangeSize must be set for the
 * current season before a page is cut. Watch history decides which page and episode get focus and
 * which episode the play button starts, and starting playback writes a new history entry a few
 * seconds later.
 */
package com.lanvelor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import basic.app.data.FavoriteDatabase;
import basic.app.data.HistoryDatabase;
import basic.app.callback.DataCallback;
import basic.app.callback.ItemClickListener;
import basic.app.callback.KeyInterceptListener;

import common.async.handle.RequestHandle;

import com.lanvelor.R;
import com.lanvelor.adapter.EpisodeAdapter;
import com.lanvelor.adapter.SeasonRangeAdapter;
import com.lanvelor.adapter.RecommendAdapter;
import com.lanvelor.adapter.SeasonAdapter;
import com.lanvelor.dialog.FavoriteDialog;
import com.lanvelor.dialog.FolderDialog;
import com.lanvelor.model.DramaDetailBean;
import com.lanvelor.model.DramaFavorite;
import com.lanvelor.model.DramaHistory;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.model.TimeReport;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.util.AppConfig;
import com.lanvelor.util.TimeUtils;
import com.lanvelor.util.CommonUtils;
import com.lanvelor.util.FavoriteFactory;
import com.lanvelor.util.ApiClient;
import com.lanvelor.view.CentreTvRecyclerView;
import com.lanvelor.view.MovieImageView;
import com.lanvelor.view.VodBackgroundImageView;
import com.lanvelor.view.ScrollHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener of the play and favorite buttons; onClick dispatches on the
 * view id.
 */
public class NewFilmDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Item passed in the intent. When it is null, applyIntent finishes the activity and onResume
     * returns early. Its contentId keys both the history lookup and the favorite lookup.
     */
    private NewDramaInfo dramaInfo;
    /**
     * Stored favorite for this item, or null when it is not a favorite; toggleFavorite uses null
     * or non-null to choose between adding and removing.
     */
    private DramaFavorite favorite;
    /**
     * Last watch history, reloaded on each onResume. Its episode number picks the page and episode
     * that scrollToHistory focuses, and the episode the play button starts.
     */
    private DramaHistory history;
    /**
     * Content id from its own intent extra. It is the id sent with the detail request and the play
     * count report, while the database lookups use dramaInfo's id.
     */
    private String contentId;
    /**
     * Server detail, set by loadDetail's success callback. It is null until then, which is why
     * scrollToHistory and the play button check it.
     */
    private DramaDetailBean dramaDetail;
    /**
     * Index into dramaDetail's seasons of the season whose episodes are shown; set by season
     * selection and reset to 0 for each new intent.
     */
    private int seasonIndex;
    /**
     * Zero means not yet set for the season; scrollToHistory and setupEpisodeViews then use the
     * season's full episode count, so the whole season is one page.
     */
    private int rangeSize;  //每组剧集数量

    private EpisodeAdapter episodeAdapter;
    private RecommendAdapter recommendAdapter;
    private SeasonAdapter seasonAdapter;
    private SeasonRangeAdapter rangeAdapter;

    //UI
    private TextView titleText;
    private TextView durationText;
    private TextView genreText;
    private TextView premieredText;
    private TextView plotText;
    private TextView actorsText;
    private TextView directorText;

    private MovieImageView posterImage;
    private ImageView playButton;
    private ImageView favoriteButton;
    private TextView favoriteText;

    private TextView historyText;
    private LinearLayout seasonLayout;
    private TextView episodeLabel;
    private TextView seasonLabel;

    private NestedScrollView scrollView;
    private TextView emptyText;

    private TextView scoreText;
    private LinearLayout ratingLayout;
    private VodBackgroundImageView backgroundImage;

    private CentreTvRecyclerView episodeRecycler;
    private CentreTvRecyclerView seasonRecycler;
    private CentreTvRecyclerView rangeRecycler;
    private CentreTvRecyclerView recommendRecycler;

    /**
     * Pending request handles, kept so onDestroy can dispose them; each new request replaces the
     * stored handle.
     */
    private RequestHandle detailCall;
    private RequestHandle countCall;


    /**
     * Loads a new item from an intent; onCreate and onNewIntent both call it. The title comes from
     * the item's album title, a JSON array of objects with locale and str keys, taking the entry
     * for the device language. If that string contains a bracket, it is itself parsed as a JSON
     * array and its first element is used. A missing entry or any JSON error falls back to
     * getName. For example, with device language en and [{"locale":"en","str":"Night"}], the title
     * is Night.
     */
    private void applyIntent(Intent intent) {
        dramaInfo = intent.getParcelableExtra("dramaInfo");
        contentId = intent.getStringExtra("contentId");

        // finish does not stop execution, so the return keeps the rest of the method from using a
        // null item.
        if (dramaInfo == null) {
            finish();
            return;
        }
        // A reused activity starts again at the first season of the new content.
        seasonIndex = 0;
        rangeSize = 0;

        String titles = dramaInfo.getAlbumTitle();
        try {
            HashMap<String, String> titlesByLocale = new HashMap<>();
            JSONArray jsonArray = new JSONArray(titles);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                titlesByLocale.put(jsonObject.getString("locale"), jsonObject.getString("str"));
            }

            String locale = Locale.getDefault().getLanguage();

            if (!TextUtils.isEmpty(titlesByLocale.get(locale))) {
                if (titlesByLocale.get(locale).contains("[")) {
                    JSONArray localizedTitles = new JSONArray(titlesByLocale.get(locale));
                    titleText.setText(localizedTitles.getString(0));
                } else {
                    titleText.setText(titlesByLocale.get(locale));
                }
            } else {
                titleText.setText(dramaInfo.getName());
            }

        } catch (JSONException e) {
            titleText.setText(dramaInfo.getName());
        }

        // The detail arrives asynchronously, while the favorite state is read from the local
        // database right away.
        loadDetail();
        refreshFavoriteState();
    }

    /**
     * Builds the page row and the episode row for the season at seasonIndex; called at the end of
     * renderDetail and again on each season selection. A season with more than 10 episodes gets a
     * page row whose labels split the episodes into rangeSize chunks. The episode row shows only
     * the first page, and then a posted scrollToHistory moves to the watched episode. A season
     * with one episode or none hides the episode row and focuses the play button.
     */
    private void setupEpisodeViews() {
        // Each season sets its own page size; a season of 10 or fewer episodes is one page.
        rangeSize = 0;
        // Page size by season length: above 1500 episodes it is 200, above 800 it is 100, above
        // 200 it is 50, above 100 it is 20, and otherwise 10. For example, 250 episodes give pages
        // of 50.
        if (dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size() > 10) {
            int epiSize = dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size();
            if (epiSize > 1500) {
                rangeSize = 200;
            } else if (epiSize > 800) {
                rangeSize = 100;
            } else if (epiSize > 200) {
                rangeSize = 50;
            } else if (epiSize > 100) {
                rangeSize = 20;
            } else if (epiSize > 10) {
                rangeSize = 10;
            } else {
                rangeSize = epiSize;
            }
            // The layout manager, decoration and key handling are added only on the first call.
            // Season changes call this method again, and this check keeps a second decoration
            // from doubling the spacing.
            rangeRecycler.setVisibility(View.VISIBLE);
            if (rangeRecycler.getLayoutManager() == null) {
                // The layout manager reports no vertical scrolling, so up and down keys are left
                // to the intercept listener below.
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false){
                    @Override
                    public boolean canScrollVertically() {
                        //禁止滑动
                        return false;
                    }
                };
                rangeRecycler.setLayoutManager(layoutManager);
                rangeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                        super.getItemOffsets(outRect, itemPosition, parent);
                        // The offsets are read from resources on each call and give 20dp below and
                        // to the right of every page label.
                        outRect.bottom = (int) getResources().getDimension(R.dimen.normal_20dp);
                        outRect.right = (int) getResources().getDimension(R.dimen.normal_20dp);
                    }
                });
                rangeRecycler.setOnInterceptListener(new KeyInterceptListener() {
                    @Override
                    public boolean onKeyDown(KeyEvent event) {
                        // DPAD_DOWN on the page row moves focus to the first recommendation. With
                        // no recommendations the key is consumed and focus stays where it is.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // 处理按键按下事件
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // 处理事件的逻辑
                                try {
                                    if (recommendAdapter.getItemCount() == 0) {
                                        return true;
                                    }
                                    // Marks the page that holds focus as selected, so it keeps its
                                    // highlight after focus leaves the row.
                                    rangeAdapter.setSelectedPosition(rangeAdapter.getPosition());
                                    rangeAdapter.notifyDataSetChanged();
                                    recommendRecycler.getLayoutManager().scrollToPosition(0);
                                    // A large y offset scrolls the scroll view to its bottom,
                                    // since NestedScrollView clamps to its range, so the
                                    // recommendation row is on screen. Focus is requested 100 ms
                                    // later, after scroll and layout, because findViewByPosition
                                    // returns null for a position with no attached view.
                                    scrollView.scrollTo(0, 10000);
                                    recommendRecycler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recommendRecycler.getLayoutManager().findViewByPosition(0).requestFocus();
                                        }
                                    },100);
                                } catch (Exception ignored) {}
                                return true;
                            } if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                                // 处理事件的逻辑
                                episodeAdapter.setFocusedPosition(-1);
                                episodeAdapter.notifyDataSetChanged();
                                // DPAD_UP from the page row clears the episode row's focus mark
                                // and moves focus to the episode view at the adapter's focused
                                // position.
                                episodeRecycler.getLayoutManager().findViewByPosition(episodeAdapter.getFocusedPosition()).requestFocus();
                                rangeAdapter.notifyDataSetChanged();
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onKeyUp(KeyEvent event) {
                        return false;
                    }

                    @Override
                    public void onPositionChanged(int scrollX) {

                    }
                });
            }
            // The page count is a ceiling division. With 45 episodes and rangeSize 10, 45/10 is 4
            // and the remainder of 5 adds one page, giving 5 pages labelled 1-10 through 41-45.
            int size = (dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size() / rangeSize) + (dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size() % rangeSize > 0 ? 1 : 0);
            List<String> rangeLabels = new ArrayList<>();
            for (int page = 0; page < size; page++) {
                // The last page ends at the season's episode count instead of at a full multiple
                // of rangeSize.
                int total = (page + 1) * rangeSize > epiSize ? epiSize : (page + 1) * rangeSize;
                rangeLabels.add(page * rangeSize + 1+ "-" + total);
            }
            // A new adapter is made for each season, and its listener cuts pages through
            // getEpisodeSublist, which reads the current seasonIndex and rangeSize.
            rangeAdapter = new SeasonRangeAdapter(rangeLabels);
            rangeAdapter.setOnRangeSelectedListener(new SeasonRangeAdapter.OnRangeSelectedListener() {
                @Override
                public void onRangeSelected(int position) {
                    // 处理分段选择事件
                    List<DramaDetailBean.VideoInfosDTO> subList = getEpisodeSublist(position);
                    // Picking a page swaps the episode row's data to that slice and resets its
                    // current position and focus mark to the start.
                    episodeAdapter.setData(subList);
                    episodeAdapter.setCurrentPosition(0);
                    episodeAdapter.setFocusedPosition(-1);
                    episodeRecycler.scrollToIndex(0);
                }
            });
            rangeRecycler.setAdapter(rangeAdapter);
        } else {
            rangeRecycler.setVisibility(View.GONE);
        }
        // The episode row is shown only for seasons with at least two episodes.
        if (dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size() > 1) {
            episodeRecycler.setVisibility(View.VISIBLE);
            episodeLabel.setVisibility(View.VISIBLE);
            // Like the page row, the episode row gets its layout manager, decoration and key
            // listener only once. When no season row is shown, the season label is made visible
            // here.
            if (episodeRecycler.getLayoutManager() == null) {
                if (seasonRecycler.getVisibility() == View.GONE) {
                    seasonLabel.setVisibility(View.VISIBLE);
                }
                LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false){
                    @Override
                    public boolean canScrollVertically() {
                        //禁止滑动
                        return false;
                    }
                };
                episodeRecycler.setLayoutManager(layoutManager);
                episodeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                        super.getItemOffsets(outRect, itemPosition, parent);
                        outRect.bottom = (int) getResources().getDimension(R.dimen.normal_20dp);
                        outRect.right = (int) getResources().getDimension(R.dimen.normal_20dp);
                    }
                });
                episodeRecycler.setOnInterceptListener(new KeyInterceptListener() {
                    @Override
                    public boolean onKeyDown(KeyEvent event) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // 处理按键按下事件
                            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // DPAD_DOWN goes to the selected page label when the page row is
                                // shown. Otherwise it goes to the first recommendation, with the
                                // same bottom scroll and 100 ms delay that the page row uses.
                                if (rangeRecycler.getVisibility() == View.VISIBLE) {
                                    rangeRecycler.getLayoutManager().findViewByPosition(rangeAdapter.getPosition()).requestFocus();
                                    episodeAdapter.setFocusedPosition(episodeAdapter.getFocusedPosition());
                                    episodeAdapter.notifyDataSetChanged();
                                } else {
                                    try {
                                        episodeAdapter.setFocusedPosition(episodeAdapter.getFocusedPosition());
                                        episodeAdapter.notifyDataSetChanged();
                                        recommendRecycler.getLayoutManager().scrollToPosition(0);
                                        scrollView.scrollTo(0, 10000);
                                        recommendRecycler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                recommendRecycler.getLayoutManager().findViewByPosition(0).requestFocus();
                                            }
                                        },100);
                                    } catch (Exception ignored) {}
                                }
                                return true;
                            } if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                                // DPAD_UP goes to the selected season when the season row is
                                // shown. Otherwise it goes to the favorite button when the focused
                                // episode position is above 1, and to the play button if not.
                                if (seasonRecycler.getVisibility() == View.VISIBLE) {
                                    seasonRecycler.getLayoutManager().findViewByPosition(seasonAdapter.getSelected()).requestFocus();
                                } else {
                                    episodeAdapter.setFocusedPosition(episodeAdapter.getFocusedPosition());
                                    episodeAdapter.notifyDataSetChanged();
                                    if (episodeAdapter.getFocusedPosition() > 1) {
                                        favoriteButton.requestFocus();
                                    } else {
                                        playButton.requestFocus();
                                    }
                                }
                                return true;
                            }
                        }
                        return false;
                    }

                    @Override
                    public boolean onKeyUp(KeyEvent event) {
                        return false;
                    }

                    @Override
                    public void onPositionChanged(int scrollX) {

                    }
                });
            }
            // Seasons with no page row leave rangeSize at 0, and setting it to the episode count
            // makes page 0 the whole season. With 8 episodes, rangeSize becomes 8 and page 0
            // covers indices 0 to 7.
            if (rangeSize == 0) {
                rangeSize = dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size();
            }
            List<DramaDetailBean.VideoInfosDTO> subList = getEpisodeSublist(0);
            // The episode adapter is recreated for each season. A click position indexes the
            // current page's items, and the adapter's item at that position is passed to
            // playEpisode.
            episodeAdapter = new EpisodeAdapter(subList);
            episodeAdapter.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    playEpisode(episodeAdapter.getItem(position));
                }
            });
            episodeRecycler.setAdapter(episodeAdapter);
            // Posted so the new adapter's items are laid out before scrollToHistory scrolls to one
            // and focuses it.
            episodeRecycler.post(new Runnable() {
                @Override
                public void run() {
                    scrollToHistory();
                }
            });
        } else {
            // A single-episode season hides the row, which leaves the play button to start that
            // one episode.
            episodeRecycler.setVisibility(View.GONE);
            episodeLabel.setVisibility(View.GONE);
            playButton.requestFocus();
        }

    }

    /**
     * Moves the page row and the episode row to the last watched episode of the current season, or
     * to the first episode when there is no history. It finds the episode's index in the season
     * and splits it into a page index and a position within the page. It then selects that page,
     * loads its slice, scrolls to the position and, when no season row is shown, focuses it once
     * scrolling stops. It runs from onResume and after setupEpisodeViews, and does nothing before
     * the detail has loaded or for single-episode seasons.
     */
    private void scrollToHistory() {
        if (dramaDetail != null && dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size() > 1) {
            int num = 0;
            if (history != null) {
                // An episode number that is not in this season gives index 0, the first episode.
                num = findEpisodeIndex(history.getNum());
            }
            if (rangeSize == 0) {
                rangeSize = dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size();
            }
            // Worked example: history episode 37 at index 36 with rangeSize 10 gives page 3, which
            // holds episodes 31-40, and position 6 within it.
            int index = num / rangeSize;
            int childIndex = num % rangeSize;
            logger.d("num=" + num + "index=" + index + "   childIndex=" + childIndex);
            logger.d("mDramaDetailBean.getVideoInfos().size=" + dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size());
            // rangeAdapter is null until a season with more than 10 episodes has been shown.
            if (rangeAdapter != null) {
                rangeAdapter.setPosition(index);
                rangeAdapter.notifyDataSetChanged();
                rangeRecycler.scrollToCenter(index);
            }
            List<DramaDetailBean.VideoInfosDTO> subList = getEpisodeSublist(index);

            episodeAdapter.setData(subList);
            // The layout manager jump brings the item near the viewport first.
            // scrollToPositionAndStop then reports when scrolling ends, so focus is requested on a
            // view that is attached.
            episodeRecycler.getLayoutManager().scrollToPosition(childIndex);
            episodeRecycler.scrollToPositionAndStop(childIndex, new ScrollHelper.OnScrollStopListener() {
                @Override
                public void onStop() {
                    logger.d("--onStop: 滚动结束");
                    // When a season row is shown, focus is left where renderDetail's delayed
                    // season focus put it. The 50 ms delay gives the episode row time to finish
                    // layout.
                    if (seasonRecycler.getVisibility() != View.VISIBLE) {
                        episodeRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                episodeRecycler.getLayoutManager().findViewByPosition(childIndex).requestFocus();
                            }
                        }, 50);
                    }
                }
            });
        }
    }

    /**
     * Looks up every view of activity_new_detail, so it must run after setContentView and before
     * applyIntent writes the title. The history and season labels are cleared until onResume fills
     * them. Both buttons get a DPAD_DOWN handler that moves focus to the current season in the
     * season row if it is shown, or else into the episode row. Other keys, and DPAD_DOWN with both
     * rows hidden, fall through to default focus handling.
     */
    private void bindViews() {
        titleText = findViewById(R.id.tv_name);
        durationText = findViewById(R.id.tv_duration);
        genreText = findViewById(R.id.tv_genre);
        premieredText = findViewById(R.id.tv_time);
        plotText = findViewById(R.id.tv_description);
        actorsText = findViewById(R.id.tv_actor);
        directorText = findViewById(R.id.tv_director);
        ratingLayout = findViewById(R.id.ll_score);
        backgroundImage = findViewById(R.id.iv_back);
        posterImage = findViewById(R.id.movie_poster);
        playButton = findViewById(R.id.btn_play);
        favoriteButton = findViewById(R.id.btn_collection);
        scoreText = findViewById(R.id.tv_score_num);
        favoriteText = findViewById(R.id.tv_collection);
        episodeRecycler = findViewById(R.id.recy_play_num);
        seasonRecycler = findViewById(R.id.recy_type);
        rangeRecycler = findViewById(R.id.recy_class);
        recommendRecycler = findViewById(R.id.recy_video);
        historyText = findViewById(R.id.tv_history);
        seasonLayout = findViewById(R.id.ll_video_type);
        episodeLabel = findViewById(R.id.tv_play_num);
        seasonLabel = findViewById(R.id.tv_video_type);
        scrollView = findViewById(R.id.scroll_view);
        emptyText = findViewById(R.id.tv_empty);

        playButton.setOnClickListener(this);
        favoriteButton.setOnClickListener(this);
        historyText.setText("");
        seasonLabel.setText("");

        playButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (seasonRecycler.getVisibility() == View.VISIBLE) {
                            seasonRecycler.getLayoutManager().findViewByPosition(seasonIndex).requestFocus();
                            return true;
                        } else if (episodeRecycler.getVisibility() == View.VISIBLE) {
                            episodeAdapter.setFocusedPosition(-1);
                            episodeAdapter.notifyDataSetChanged();
                            episodeRecycler.getLayoutManager().findViewByPosition(episodeAdapter.getFocusedPosition()).requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Uses the same DPAD_DOWN routing as the play button.
        favoriteButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        if (seasonRecycler.getVisibility() == View.VISIBLE) {
                            seasonRecycler.getLayoutManager().findViewByPosition(seasonIndex).requestFocus();
                            return true;
                        } else if (episodeRecycler.getVisibility() == View.VISIBLE) {
                            episodeAdapter.setFocusedPosition(-1);
                            episodeAdapter.notifyDataSetChanged();
                            episodeRecycler.getLayoutManager().findViewByPosition(episodeAdapter.getFocusedPosition()).requestFocus();
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }


    /**
     * Linear search of the current season for the entry whose episode number equals num. It
     * returns that entry's list index, or 0 when none matches, so history that is not found falls
     * back to the first episode. With episodes numbered 1, 2, 3, num 3 gives 2.
     */
    private int findEpisodeIndex(int num) {
        for (int i = 0; i < dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size(); i++) {
            if (num == dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().get(i).getEpisode()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Writes a history entry for the episode on a separate thread after a 3 second sleep, off the
     * main thread. The entry takes the id, title, poster, type, audio, subtitle and resolution
     * fields from dramaInfo and the season and episode from the given entry. It adds the current
     * time formatted by CommonUtils.dateFormat. An empty rating is stored as score 0, and an
     * interrupt during the sleep means nothing is saved.
     */
    private void saveHistory(DramaDetailBean.VideoInfosDTO videoInfo) {
        // 创建一个新线程
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();

                try {
                    // 线程休眠
                    Thread.sleep(3000);
                    // dramaInfo is read after the sleep, so the entry uses whatever item the
                    // activity holds at that moment.
                    if (dramaInfo != null) {
                        DramaHistory dramaHistory = new DramaHistory();
                        dramaHistory.setDramaid(dramaInfo.getContentId());
                        dramaHistory.setDramaname(dramaInfo.getAlbumTitle());
                        dramaHistory.setImage(dramaInfo.getPosterpath());
                        dramaHistory.setVideotype(dramaInfo.getType());
                        dramaHistory.setSeason(videoInfo.getSeason());
                        if (!TextUtils.isEmpty(dramaInfo.getRating())) {
                            dramaHistory.setScore(Float.parseFloat(dramaInfo.getRating()));
                        } else {
                            dramaHistory.setScore(0f);
                        }
                        dramaHistory.setNum(videoInfo.getEpisode());
                        dramaHistory.setDate(CommonUtils.dateFormat.format(new Date(System.currentTimeMillis())));
                        dramaHistory.setDolby(dramaInfo.getDolby());
                        dramaHistory.setMtrack(dramaInfo.getMtrack());
                        dramaHistory.setMsub(dramaInfo.getMsub());
                        dramaHistory.setResolution(dramaInfo.getResolution());
                        HistoryDatabase.getInstance().save(dramaHistory);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };

// 启动线程
        thread.start();
    }

    /**
     * Shows the numeric score and four star icons, with the colored stars first and the gray ones
     * after. Scores up to 2 fill one star, up to 4 fill two, up to 6 fill three, and anything
     * above 6 fills all four. For example, 5.3 gives three colored stars and one gray. An empty or
     * non-positive rating makes the layout INVISIBLE, which keeps its space.
     */
    @SuppressLint("SetTextI18n")
    private void showRating(String rating) {
        if (TextUtils.isEmpty(rating) || Float.parseFloat(rating) <= 0f) {
            ratingLayout.setVisibility(View.INVISIBLE);
            return;
        }
        float score = Float.parseFloat(rating);
        logger.i("vodScore=" + score);
        scoreText.setText(score + "");
        // 根据评分的值添加相应数量的ImageView到LinearLayout
        int filledStars = 4;
        // The gray loop adds 4 minus this count, so the row always ends with four stars after the
        // score.
        if (score > 0 && score <= 2) {
            filledStars = 1;
        } else if (score > 2 && score <= 4) {
            filledStars = 2;
        } else if (score > 4 && score <= 6) {
            filledStars = 3;
        }

        // Child 0 is the score; the stars of an earlier render follow it.
        ratingLayout.removeViews(1, ratingLayout.getChildCount() - 1);
        // 添加彩色图标
        for (int i = 0; i < filledStars; i++) {
            // Each star is 20dp square with a right margin of margin_9dp.
            ImageView colorStar = new ImageView(this);
            colorStar.setImageResource(R.drawable.abc_color);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getApplicationContext(), 20),
                    CommonUtils.dpToPx(getApplicationContext(), 20));
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_9dp), 0); // 在右边添加间距
            ratingLayout.addView(colorStar, layoutParams);
        }

        // 添加灰色图标
        for (int i = 0; i < 4 - filledStars; i++) {
            ImageView grayStar = new ImageView(this);
            grayStar.setImageResource(R.drawable.abc_gray);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtils.dpToPx(getApplicationContext(), 20),
                    CommonUtils.dpToPx(getApplicationContext(), 20));
            layoutParams.setMargins(0, 0, (int) getResources().getDimension(R.dimen.margin_9dp), 0); // 在右边添加间距
            ratingLayout.addView(grayStar, layoutParams);
        }
    }


    /**
     * Starts playback of one episode entry and then records it in history. An entry without a p2p
     * url shows a toast and stops there. Only when AppConfig.deviceType is 17 does the intent get
     * VodPlayerActivity as its target, plus the item, the episode and a follow-on list. Any
     * exception is logged and swallowed, and because saveHistory comes after startActivity, a
     * failed start writes no history.
     */
    private void playEpisode(DramaDetailBean.VideoInfosDTO videoInfo) {
        try {
            //无法播放
            if (TextUtils.isEmpty(videoInfo.getP2purl())) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.no_play_address), Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent();
            if (AppConfig.deviceType == 17) {
                intent.setClass(NewFilmDetailActivity.this, VodPlayerActivity.class);
                // The item's type is set to 1 before it goes into the intent. The same object is
                // the activity's dramaInfo, so the change stays on it as well.
                dramaInfo.setType(1);
                intent.putExtra("dramaInfo", dramaInfo);
                intent.putExtra("videoInfo", videoInfo);
                // Builds the follow-on list. It walks the season in order, skips entries of the
                // same season numbered before the chosen episode, and stops once more than 40 are
                // collected, so the list holds at most 41. Choosing episode 5 of 100 gives
                // episodes 5 to 45.
                if (dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().size() > 1) {
                    ArrayList<DramaDetailBean.VideoInfosDTO> videoInfos = new ArrayList<>();
                    for (DramaDetailBean.VideoInfosDTO vodEps : dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos()) {
                        if (vodEps.getSeason() == videoInfo.getSeason() && vodEps.getEpisode() < videoInfo.getEpisode()) {
                            continue;
                        }
                        if (videoInfos.size() > 40) {
                            break;
                        }
                        videoInfos.add(vodEps);
                    }
                    intent.putParcelableArrayListExtra("series_season", videoInfos);
                    logger.d("传递了数组");
                }
            }
            startActivity(intent);
            saveHistory(videoInfo);

        } catch (Exception ex) {
            logger.d(ex.toString());
        }

    }

    /**
     * Posts the content id to the play count endpoint and ignores the result on both outcomes. The
     * handle is kept in countCall so onDestroy can dispose it.
     */
    @SuppressLint("CheckResult")
    private void reportPlayCount() {
        if (dramaInfo == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("contentId", contentId);

        countCall = ApiClient.post("video/api/incrPlayCount", params, new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(String message) {
            }
        });
    }

    /**
     * Removes the item from favorites when it is one; otherwise it asks for a folder through
     * FavoriteDialog before adding it. Removal clears the field first so the next press takes the
     * add path, and it resets the icon and text color.
     */
    private void toggleFavorite() {
        if (dramaInfo == null) {
            return;
        }
        if (favorite == null) {
            FavoriteDialog favoriteDialog = new FavoriteDialog(context, new FavoriteDialog.FavoriteDialogListener() {
                @Override
                public void onConfirm(Dialog dialog, String value) {
                    addFavorite(value);
                    dialog.dismiss();
                }

                @Override
                public void onAddFolder() {
                    // Adding a folder stores it in the comma-separated vod_fav_kinds preference,
                    // inserted before the Add entry, and then files the favorite in it. With the
                    // default All,Add and the folder Drama, the value becomes All,Drama,Add.
                    new FolderDialog(context, new FolderDialog.FolderSelectListener() {
                        @Override
                        public void onSelect(Dialog dialog, String folderTitle) {
                            logger.d("------folder=" + folderTitle);
                            PreferenceHelper preferenceUtil = new PreferenceHelper(context);
                            String kinds = preferenceUtil.get("vod_fav_kinds", "All,Add");
                            logger.d("------替换前str_kinds=" +kinds);
                            String newKinds = kinds.replace("Add", folderTitle + "," + "Add");
                            logger.d("------替换后str_kinds=" +newKinds);
                            preferenceUtil.put("vod_fav_kinds", newKinds);
                            addFavorite(folderTitle);
                            dialog.dismiss();
                        }
                    }).show();
                }
            });
            favoriteDialog.show();
        } else {
            favorite = null;
            FavoriteDatabase.getInstance().remove(dramaInfo.getContentId());
            favoriteButton.setImageResource(R.drawable.ic_collection);
            favoriteText.setTextColor(getResources().getColor(R.color.white));
            Toast.makeText(getApplicationContext(), R.string.favorite_success, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the page from dramaDetail once it has loaded, then builds the recommendation and
     * season rows and ends with setupEpisodeViews. The title is resolved again from the detail's
     * album title with the same locale rules as applyIntent, so the server's data replaces what
     * the intent supplied. It can run again for a new intent on the same activity, which is why
     * old decorations are removed before new ones are added.
     */
    private void renderDetail() {
        logger.d("dramaDetailBean.getBackgroundImg()=" + dramaDetail.getBackgroundImg());
        String titles = dramaDetail.getAlbumTitle();
        try {
            HashMap<String, String> titlesByLocale = new HashMap<>();
            JSONArray jsonArray = new JSONArray(titles);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                titlesByLocale.put(jsonObject.getString("locale"), jsonObject.getString("str"));
            }

            String locale = Locale.getDefault().getLanguage();

            if (!TextUtils.isEmpty(titlesByLocale.get(locale))) {
                if (titlesByLocale.get(locale).contains("[")) {
                    JSONArray localizedTitles = new JSONArray(titlesByLocale.get(locale));
                    titleText.setText(localizedTitles.getString(0));
                } else {
                    titleText.setText(titlesByLocale.get(locale));
                }
            } else {
                titleText.setText(dramaDetail.getName());
            }

        } catch (JSONException e) {
            titleText.setText(dramaDetail.getName());
        }

        // Both branches show the background view and hide the poster view. Without a background
        // image the poster path is loaded, or the fanart path when the poster path is empty too.
        if (TextUtils.isEmpty(dramaDetail.getBackgroundImg())) {
            backgroundImage.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(dramaDetail.getPosterpath())) {
                backgroundImage.loadImage(dramaDetail.getPosterpath());
            } else  {
                backgroundImage.loadImage(dramaDetail.getFanartpath());
            }
        } else {
            backgroundImage.setVisibility(View.VISIBLE);
            posterImage.setVisibility(View.GONE);
            backgroundImage.loadImage(dramaDetail.getBackgroundImg());
        }

        // An empty plot is made INVISIBLE, which keeps its space, while the other empty fields
        // below use GONE.
        if (TextUtils.isEmpty(dramaDetail.getPlot())) {
            plotText.setVisibility(View.INVISIBLE);
        } else {
            plotText.setText(dramaDetail.getPlot());
        }

        if (!TextUtils.isEmpty(dramaDetail.getPremiered())) {
            premieredText.setVisibility(View.VISIBLE);
            premieredText.setText(dramaDetail.getPremiered());
        } else {
            premieredText.setVisibility(View.GONE);
        }

        String duration_str = "";
        // A duration of 0 leaves the duration text empty.
        if (dramaDetail.getDuration() != 0) {
            duration_str = TimeUtils.formatDuration(dramaDetail.getDuration());
        }
        logger.i("duration="+duration_str);
        durationText.setText(duration_str);
        // A nonzero dolby flag puts a square dolby icon, width_32dp on each side, to the left of
        // the duration text. setBounds is needed because setCompoundDrawables draws the drawable
        // at its existing bounds.
        if (dramaDetail.getDolby() != 0) {
            Drawable meta = context.getResources().getDrawable(R.drawable.ic_dolby);
            meta.setBounds(0, 0, (int)context.getResources().getDimension(R.dimen.width_32dp), (int)context.getResources().getDimension(R.dimen.width_32dp));//第一个0是距左边距离，第二个0是距上边距离，后两个分别是宽高
            durationText.setCompoundDrawables(meta, null, null, null);
        } else {
            durationText.setCompoundDrawables(null, null, null, null);
        }

        String directorName = dramaDetail.getDirector();
        // The director goes through the text_director format string only when present, so an empty
        // value leaves the view blank.
        if (!TextUtils.isEmpty(directorName)) {
            directorName = String.format(getResources().getString(R.string.text_director), directorName);
        }


        directorText.setText(directorName);

        // Visibility follows getGenres, while the text shown comes from getLabels.
        if (!TextUtils.isEmpty(dramaDetail.getGenres())) {
            genreText.setVisibility(View.VISIBLE);
            genreText.setText(dramaDetail.getLabels());
        } else {
            genreText.setVisibility(View.GONE);
        }

        String tmpActors = dramaDetail.getActors();
        String actorsName = "";
        // Actors may be plain text or a JSON object. A string containing a brace is parsed and its
        // name field is used; a parse failure or a missing name leaves the actor line empty.
        if (TextUtils.isEmpty(tmpActors)) {
            tmpActors = "";
        }
        // 判断字符串是否为JSON字符串
        if (tmpActors.contains("{")) {
            try {
                JSONObject jsonObject = new JSONObject(tmpActors);
                if (jsonObject.has("name")) {
                    actorsName = jsonObject.getString("name");
                }
            } catch (JSONException e) {
                // 解析失败，字符串不是JSON格式
            }
        } else {
            actorsName = tmpActors;
        }

        if (!TextUtils.isEmpty(actorsName)) {
            actorsName = String.format(getResources().getString(R.string.text_actor), actorsName);
        }
        actorsText.setText(actorsName);

        showRating(dramaDetail.getRating());

        // The layout manager is replaced on each render. Up and down movement out of the row is
        // done by the key listener, not by vertical scrolling.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false){
            @Override
            public boolean canScrollVertically() {
                //禁止滑动
                return false;
            }
        };
        recommendRecycler.setLayoutManager(layoutManager);
        // A new render replaces the decoration of the one before.
        if (recommendRecycler.getItemDecorationCount() > 0) {
            recommendRecycler.removeItemDecorationAt(0);
        }
        recommendRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                super.getItemOffsets(outRect, itemPosition, parent);
                outRect.right = (int) getResources().getDimension(R.dimen.margin_8dp);
            }
        });
        recommendRecycler.setOnInterceptListener(new KeyInterceptListener() {
            @Override
            public boolean onKeyDown(KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // 处理按键按下事件
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // 处理事件的逻辑
                        if (rangeRecycler.getVisibility() == View.VISIBLE) {
                            // DPAD_UP from a recommendation goes to the selected page label when
                            // the page row is shown. If not, it goes to the episode row's focused
                            // position, and with neither row shown it goes to favorite or play
                            // depending on the recommendation's selected position.
                            rangeRecycler.getLayoutManager().findViewByPosition(rangeAdapter.getPosition()).requestFocus();
                        } else if (episodeRecycler.getVisibility() == View.VISIBLE) {
                            episodeRecycler.getLayoutManager().findViewByPosition(episodeAdapter.getFocusedPosition()).requestFocus();
                        } else {
                            if (recommendAdapter.getSelected() > 1) {
                                favoriteButton.requestFocus();
                            } else {
                                playButton.requestFocus();
                            }
                        }
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onKeyUp(KeyEvent event) {
                return false;
            }

            @Override
            public void onPositionChanged(int scrollX) {

            }
        });
        // A new adapter is created on each render and filled with the detail's recommendation
        // list.
        recommendAdapter = new RecommendAdapter(context);
        recommendAdapter.setNewData(dramaDetail.getDramaVos());
        recommendRecycler.setAdapter(recommendAdapter);
        // With no recommendations, both the row and the empty text are hidden.
        if (dramaDetail.getDramaVos() == null || dramaDetail.getDramaVos().size() == 0) {
            recommendRecycler.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }

        // The season row appears only when there is more than one season. Selecting a season
        // updates seasonIndex and rebuilds the page and episode rows.
        if (dramaDetail.getSeasons().size() > 1) {
            seasonLayout.setVisibility(View.VISIBLE);
            seasonRecycler.setVisibility(View.VISIBLE);

            LinearLayoutManager seasonLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false){
                @Override
                public boolean canScrollVertically() {
                    //禁止滑动
                    return false;
                }
            };
            seasonRecycler.setLayoutManager(seasonLayoutManager);
            seasonAdapter = new SeasonAdapter(dramaDetail.getSeasons());
            seasonAdapter.setOnSeasonSelectedListener(new SeasonAdapter.OnSeasonSelectedListener() {
                @Override
                public void onSeasonSelected(int position) {
                    // 执行相应的操作，例如更新剧集数据，刷新界面等
                    seasonIndex = position;
                    setupEpisodeViews();
                }
            });
            if (seasonRecycler.getItemDecorationCount() > 0) {
                seasonRecycler.removeItemDecorationAt(0);
            }
            seasonRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, int itemPosition, @NonNull RecyclerView parent) {
                    super.getItemOffsets(outRect, itemPosition, parent);
                    outRect.bottom = (int) getResources().getDimension(R.dimen.normal_20dp);
                    outRect.right = (int) getResources().getDimension(R.dimen.normal_20dp);
                }
            });
            seasonRecycler.setOnInterceptListener(new KeyInterceptListener() {
                @Override
                public boolean onKeyDown(KeyEvent event) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // 处理按键按下事件
                        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                            if (episodeRecycler.getVisibility() == View.VISIBLE) {
                                // DPAD_DOWN from the season row enters the episode row, or the
                                // first recommendation when there is no episode row.
                                episodeAdapter.setFocusedPosition(-1);
                                episodeAdapter.notifyDataSetChanged();
                                episodeRecycler.getLayoutManager().findViewByPosition(episodeAdapter.getFocusedPosition()).requestFocus();
                                seasonAdapter.notifyDataSetChanged();
                                return true;
                            } else {
                                try {
                                    // Before focus leaves the season row, the current season is
                                    // kept as the season adapter's selection.
                                    seasonAdapter.setSelected(seasonIndex);
                                    seasonAdapter.notifyDataSetChanged();
                                    recommendRecycler.getLayoutManager().scrollToPosition(0);
                                    scrollView.scrollTo(0, 10000);
                                    recommendRecycler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            recommendRecycler.getLayoutManager().findViewByPosition(0).requestFocus();
                                        }
                                    },100);
                                } catch (Exception ignored) {}
                                return true;
                            }
                        } if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                            // 处理事件的逻辑
                            seasonAdapter.setSelected(seasonIndex);
                            // DPAD_UP keeps the current season as the selection and returns focus
                            // to the play button.
                            seasonAdapter.notifyDataSetChanged();
                            playButton.requestFocus();
                            return true;
                        }
                    }
                    return false;
                }

                @Override
                public boolean onKeyUp(KeyEvent event) {
                    return false;
                }

                @Override
                public void onPositionChanged(int scrollX) {

                }
            });
            seasonRecycler.setAdapter(seasonAdapter);
            // Focus goes to the current season after 50 ms, once the row has laid out, because
            // findViewByPosition returns null for a position with no attached view.
            seasonRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    seasonRecycler.getLayoutManager().findViewByPosition(seasonIndex).requestFocus();
                }
            }, 50);
        } else {
            seasonLayout.setVisibility(View.GONE);
            seasonRecycler.setVisibility(View.GONE);
        }

        setupEpisodeViews();
    }

    /**
     * Play starts the last watched episode of the current season, or its first episode when there
     * is no history. It does nothing until the detail has loaded.
     */
    @Override
    @SuppressLint("NonConstantResourceId")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collection:
                toggleFavorite();
                break;
            case R.id.btn_play:
                if (dramaDetail != null && dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos() != null) {
                    int num = 0;
                    if (history != null) {
                        num = findEpisodeIndex(history.getNum());
                    }
                    playEpisode(dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos().get(num));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before applyIntent, which writes the title and the favorite state into
        // them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_detail);
        bindViews();
        applyIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending detail and play count requests are disposed if they are not already disposed,
        // and the handles are cleared.
        if (detailCall != null && !detailCall.isDisposed()) {
            detailCall.dispose();
            detailCall = null;
        }

        if (countCall != null && !countCall.isDisposed()) {
            countCall.dispose();
            countCall = null;
        }

    }

    /**
     * Each TimeReport event, delivered on the main thread, sends one play count report for the
     * current content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimeReport event) {
        reportPlayCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent reuses this instance and reloads the whole page for the new item through
        // applyIntent.
        super.onNewIntent(intent);
        applyIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 没有剧集信息时页面已经关闭
        if (dramaInfo == null) {
            return;
        }
        // History is reloaded on every resume, so returning from another screen picks up a newer
        // entry. The labels change only when an entry with a nonzero episode exists.
        history = HistoryDatabase.getInstance().query(dramaInfo.getContentId());
        if (history != null && history.getNum() != 0) {
            // For season 2 and episode 5, the label is the text_history string followed by 2-5.
            historyText.setText(getString(R.string.text_history) + " " + history.getSeason() + "-" + history.getNum());
            seasonLabel.setText(getString(R.string.text_history) + " " + history.getNum());
        }
        // Before the detail has loaded this call has no effect, and setupEpisodeViews repeats it
        // once the episode row is built.
        scrollToHistory();
    }



    /**
     * Builds the favorite for the current item in the chosen folder with category 1 and a local
     * timestamp in yyyy-MM-dd HH:mm:ss format. It stores the favorite and switches the button to
     * its selected look. The stored object is kept in favorite, so the next press removes it.
     */
    private void addFavorite(String title) {
        favorite = FavoriteFactory.create(dramaInfo, title);
        favorite.setCateid(1);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String dateString = dateFormat.format(new Date(System.currentTimeMillis()));
        favorite.setDate(dateString);
        FavoriteDatabase.getInstance().insert(favorite);

        favoriteButton.setImageResource(R.drawable.ic_collection_select);
        favoriteText.setTextColor(getResources().getColor(R.color.green_07));
        Toast.makeText(getApplicationContext(), R.string.favorite_add, Toast.LENGTH_LONG).show();
    }


    /**
     * Syncs favorite with the database and sets the button icon and text color to match. dramaInfo
     * must be non-null when this is called.
     */
    private void refreshFavoriteState() {
        favorite = FavoriteDatabase.getInstance().getFavorite(dramaInfo.getContentId());
        if (favorite == null) {
            favoriteButton.setImageResource(R.drawable.ic_collection);
            favoriteText.setTextColor(getResources().getColor(R.color.white));
        } else {
            favoriteButton.setImageResource(R.drawable.ic_collection_select);
            favoriteText.setTextColor(getResources().getColor(R.color.green_07));
        }
    }

    /**
     * Requests the detail for contentId while a loading indicator is shown. Success stores the
     * result, renders it and scrolls to the top; failure hides the indicator and toasts the server
     * message. The handle is kept for disposal in onDestroy.
     */
    private void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("contentId", contentId);

        showLoading();
        detailCall = ApiClient.post("video/api/getDramaDetail", params, new DataCallback<DramaDetailBean>() {
            @Override
            public void onSuccess(DramaDetailBean data) {
                dramaDetail = data;
                hideLoading();
                renderDetail();
                // Scrolling to the top after rendering resets any scroll position left from a
                // previous item.
                scrollView.scrollTo(0, 0);
            }

            @Override
            public void onFailure(String message) {
                hideLoading();
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Returns one page of the current season as a subList view of the season list, starting at
     * index times rangeSize, with the end clamped to the list size. For 45 episodes, rangeSize 10
     * and page 4, it covers indices 40 to 44. rangeSize must already be set for the current
     * season.
     */
    private List<DramaDetailBean.VideoInfosDTO> getEpisodeSublist(int index) {
        List<DramaDetailBean.VideoInfosDTO> videoInfos = dramaDetail.getSeasons().get(seasonIndex).getVideoInfoVos();
        int fromIndex = index * rangeSize;
        int toIndex = (index + 1) * rangeSize;
        toIndex = toIndex > videoInfos.size() ? videoInfos.size() : toIndex;
        return videoInfos.subList(fromIndex, toIndex);
    }
}
