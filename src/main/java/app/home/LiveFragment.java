/*
 * Shows the live TV tab as a vertically stacked list built from the application's global live
 * category list and channel map: an optional favorites header and seven-column channel grid on
 * top, then a five-column grid of categories. The list is built when the view is created, again
 * when an InitLiveDataEvent with state 1 arrives, and on resume after a click has opened the
 * full-screen player. Clicking a category or a channel stores the chosen category id, channel name
 * and channel id in preferences before starting the player. Key handling sends an up press in the
 * top row and every back press to the outer keyListener, and it toggles the activity's top bar by
 * focus position.
 */
package app.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvelor.R;
import com.lanvelor.activity.FullScreenPlayerActivity;
import com.lanvelor.activity.NewVodHomeActivity;
import com.lanvelor.adapter.LiveCateAdapter;
import com.lanvelor.adapter.LiveChannelAdapter;
import com.lanvelor.adapter.TitleHeaderAdapter;
import com.lanvelor.application.MyApplication;
import com.lanvelor.model.InitLiveDataEvent;
import com.lanvelor.model.LiveCateInfo;
import com.lanvelor.model.LiveChannelInfo;
import com.lanvelor.util.AppConfig;
import com.lanvelor.util.PreferenceHelper;
import com.lanvelor.view.CentreTvRecyclerView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import basic.app.callback.ItemClickListener;
import app.ui.listener.KeyInterceptListener;

public class LiveFragment extends BaseFragment {
    private CentreTvRecyclerView recyclerView;


    private VirtualLayoutManager layoutManager;
    private DelegateAdapter delegateAdapter;
    private List<DelegateAdapter.Adapter> adapters;
    /**
     * Favorites taken from the global channel map; null when the map has no favorites entry. It
     * also sets the size of the top row for key handling.
     */
    private List<LiveChannelInfo> channelList;
    private KeyInterceptListener keyListener;
    /**
     * Private copy of the global categories, with the fixed leading and trailing entries removed.
     */
    private List<LiveCateInfo> cateList;
    /**
     * Set when a click opens the player; onResume then rebuilds the list once and clears it.
     */
    public boolean needRefresh = false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Registered here so onEventMainThread can receive InitLiveDataEvent; onDestroyView and
        // onDestroy unregister.
        EventBus.getDefault().register(this);
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_recycler_for_live, null);
        logger.log("baseFragment      onCreateView");

        initRecyclerView();
        return rootView;
    }

    /**
     * Loading does not wait for visibility here; initRecyclerView builds the list directly.
     */
    @Override
    protected void lazyLoad() {

    }


    private void initRecyclerView()
    {
        recyclerView = rootView.findViewById(R.id.rv_cate_list);
        recyclerView.setShouldMoveIndex(14);
        recyclerView.setOnInterceptListener(new KeyInterceptListener()
        {

            @Override

            public boolean onKeyIntercept(KeyEvent event)
            {
                boolean isIntercept = false;

                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {//向上
                        logger.log("11111111111KEYCODE_DPAD_UP");
                        if (!recyclerView.canScrollVertically(-1))
                        {
                            logger.log("11111111111拦截了");
                            // Without favorites, the first row is five categories, so indexes 0 to
                            // 4 count as the top.
                            int maxIndex = 5;
                            if (channelList != null && channelList.size() > 0)
                            {
                                // With favorites, index 0 is the header and the first row holds up
                                // to seven channels: 3 favorites give maxIndex 4, and 10 give 8.
                                if (channelList.size() < 7)
                                {
                                    maxIndex = channelList.size() + 1;
                                } else
                                {
                                    maxIndex = 8;
                                }
                            }
                            logger.log("rv_cate_list.getCurFocusViewIndex()=" + recyclerView.getCurFocusViewIndex());
                            logger.log("maxIndex=" + maxIndex);
                            // Only a focus in the top row hands the up key outward.
                            if (recyclerView.getCurFocusViewIndex() < maxIndex)
                            {//上拉可以
                                if (keyListener != null)
                                {
                                    isIntercept = keyListener.onKeyIntercept(event);
                                }
                            }
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    {
                        handleKeyEvent(event);
                        isIntercept = true;
                    }
                }
                return isIntercept;
            }

            @Override
            public void onKeyBefore(int position)
            {
                logger.log("onKeyBefore position" + position);
                // Without favorites, the top bar is left as it is.
                if (channelList != null && channelList.size() > 0)
                {
                    // Positions 0 to 7 are the header plus the first full row of seven channels.
                    if (position < 8)
                    {
                        ((NewVodHomeActivity) getActivity()).setTopBarVisibility(View.VISIBLE);
                    } else
                    {
                        ((NewVodHomeActivity) getActivity()).setTopBarVisibility(View.GONE);
                    }

                }
            }

            @Override
            public boolean onKeyAfter(KeyEvent event)
            {
                return false;
            }
        });
        layoutManager = new VirtualLayoutManager(getContext());
        layoutManager.setRecycleOffset(300);
        recyclerView.setLayoutManager(layoutManager);
        // The false flag makes vlayout remap each sub-adapter's item types.
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        adapters = new LinkedList<>();

        // The list is built as soon as the view exists, provided the global lists are ready.
        loadChannelData();
    }

    private void handleKeyEvent(KeyEvent event)
    {
        // Also called with a synthetic back event after each rebuild, so every build starts at the
        // top with the bar shown.
        recyclerView.scrollToItem(0);
        ((NewVodHomeActivity) getActivity()).setTopBarVisibility(View.VISIBLE);
        if (keyListener != null)
        {
            keyListener.onKeyIntercept(event);
        }
    }

    private void loadChannelData()
    {
        // With no categories loaded yet, nothing is built; the InitLiveDataEvent handler calls
        // this again later.
        if (MyApplication.liveCateList.size() > 0)
        {
            logger.log("直播界面初始化数据");
            // Cleared so a rebuild does not stack a second copy of every section.
            adapters.clear();
            cateList = new ArrayList<>();  //备份全局的直播分类信息
            cateList.addAll(MyApplication.liveCateList);
            // Drops the first three categories and the last one from the copy; the global list
            // keeps them.
            cateList.remove(0);
            cateList.remove(0);
            cateList.remove(0);
            cateList.remove(cateList.size() - 1);
            GridLayoutHelper cateLayoutHelper = new GridLayoutHelper(5);
            cateLayoutHelper.setWeights(new float[]{20f, 20f, 20f, 20f, 20f});

            LiveCateAdapter cateAdapter = new LiveCateAdapter(getContext(), cateLayoutHelper, cateList);
            cateAdapter.setOnItemClickListener(new ItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
                    preferenceHelper.putString("save_classify_id", cateAdapter.getItem(position).getCateid() + "");

                    // The category's first channel in the global channel map becomes the channel
                    // to play, so each shown category needs a non-empty entry there.
                    preferenceHelper.putString("save_channel_name", MyApplication.liveChannelMap.get(cateAdapter.getItem(position).getCateid()).get(0).getDname());
                    preferenceHelper.putString("save_channel_id", MyApplication.liveChannelMap.get(cateAdapter.getItem(position).getCateid()).get(0).getId());
                    startActivity(new Intent(getContext(), FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    // Makes onResume rebuild the list when the user returns from the player.
                    needRefresh=true;


                }
            });
            adapters.add(cateAdapter);

            // Favorites are keyed by a fixed category id in the global channel map.
            channelList = MyApplication.liveChannelMap.get(AppConfig.LiveKeys.favoriteCateId);
            if (channelList != null && channelList.size() != 0)
            {

                SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
                TitleHeaderAdapter titleHeaderAdapter = new TitleHeaderAdapter(singleLayoutHelper, "收藏");
                // The header goes in at index 0 and the channel grid at 1, so both sit above the
                // category grid added earlier.
                adapters.add(0, titleHeaderAdapter);

                GridLayoutHelper channelLayoutHelper = new GridLayoutHelper(7);
                // Seven columns at 14 percent each, 98 percent in total.
                channelLayoutHelper.setWeights(new float[]{14f, 14f, 14f, 14f, 14f, 14f, 14f});

                LiveChannelAdapter channelAdapter = new LiveChannelAdapter(getContext(), channelLayoutHelper, channelList);

                channelAdapter.setOnItemClickListener(new ItemClickListener()
                {
                    @Override
                    public void onItemClick(int position)
                    {
                        PreferenceHelper preferenceHelper = new PreferenceHelper(getContext());
                        preferenceHelper.putString("save_classify_id", channelAdapter.getItem(position).getClassifyId() + "");
                        preferenceHelper.putString("save_channel_name", channelAdapter.getItem(position).getDname());
                        preferenceHelper.putString("save_channel_id", channelAdapter.getItem(position).getId());
                        startActivity(new Intent(getContext(), FullScreenPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                        needRefresh=true;
                    }
                });
                adapters.add(1, channelAdapter);
            } else
            {
                logger.log("liveChannelInfos.size()==0");
            }
            delegateAdapter.setAdapters(adapters);
            recyclerView.setAdapter(delegateAdapter);
            // A synthetic back press scrolls to the top, shows the top bar and tells keyListener,
            // just as a real back press would.
            handleKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }

    }

    public void focusFirstItem()
    {

        try
        {
            View focusView = recyclerView.getLayoutManager().getChildAt(0);
            logger.log("initFirstFocusView  focusView==null" + (focusView == null));
            // If child 0 holds nothing focusable, such as the favorites header, the next child is
            // tried.
            if (!focusView.hasFocusable())
            {
                focusView = recyclerView.getLayoutManager().getChildAt(1);
            }
            if (focusView != null)
            {
                focusView.setFocusable(true);
                focusView.setFocusableInTouchMode(true);
                focusView.requestFocus();
            }
        } catch (Exception exception)
        {
            logger.log("LiveFragment initFirstFocusView Exception=" + exception.getMessage());
        }
    }

    public void setKeyListener(KeyInterceptListener listener)
    {
        keyListener = listener;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Checked first because onDestroyView may already have unregistered.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InitLiveDataEvent event)
    {
        // Only state 1 rebuilds the list; other states are ignored.
        if (event.getState()==1) {
            //初始化直播频道
            loadChannelData();}

    }
    @Override
    public void onResume() {
        super.onResume();
        logger.log("11111 LiveFragment  onResume");
        // Rebuilds only after a player launch from this page; the flag is cleared either way.
        if(needRefresh){
            loadChannelData();
        }
        needRefresh =false;

    }
}
