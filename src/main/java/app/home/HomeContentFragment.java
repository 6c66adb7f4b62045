/*
 * Builds a vertically stacked home page for one content provider id from a single getFilterDetail
 * response, turning each non-empty section of the response into its own vlayout sub-adapter in the
 * order they are appended. onCreateView inflates the layout and wires the RecyclerView before
 * lazyLoad may send the request, and the callback fills the adapters list and only then attaches
 * the DelegateAdapter. The hintIndex field set while building is read later by the key listener to
 * decide when the activity's top bar shows and when an up press at the top goes to the outer
 * keyListener. onDestroyView resets the load flags, so a recreated view loads again.
 */
package app.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanvelor.R;
import com.lanvelor.activity.NewVodHomeActivity;
import com.lanvelor.adapter.FilterInfoAdapter;
import com.lanvelor.adapter.FirstDramaAdapter;
import com.lanvelor.adapter.LastDramaAdapter;
import com.lanvelor.adapter.MiniVodAdapter;
import com.lanvelor.adapter.TitleHeaderAdapter;
import com.lanvelor.model.HomeVodBean;
import com.lanvelor.model.NewDramaInfo;
import com.lanvelor.model.NewVodCateInfo;
import com.lanvelor.util.ApiClient;
import com.lanvelor.view.CentreTvRecyclerView;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import basic.app.callback.DataCallback;
import app.ui.listener.KeyInterceptListener;

/**
 * Home tab page built from one getFilterDetail response, with each section stacked as its own
 * DelegateAdapter sub-adapter. It loads once per view, and again after a failure, only after the
 * view exists and the fragment is visible.
 */
public class HomeContentFragment extends BaseFragment
{
    /**
     * Created per view in initRecyclerView; the key callbacks and the request callback all read
     * it.
     */
    private CentreTvRecyclerView recyclerView;
    /**
     * True between onCreateView and onDestroyView; lazyLoad needs it, so the request never runs
     * before recyclerView and adapters exist.
     */
    private boolean viewCreated;
    /**
     * Public so outside code can read it; onFailure and onDestroyView reset it to false.
     */
    public boolean dataLoaded;
    private LinearLayout loadingView;


    private DelegateAdapter delegateAdapter;
    /**
     * Sub-adapters in display order; the request callback appends to it and hands the whole list
     * to delegateAdapter at once. A fresh list is made for each view, so a reload into a new view
     * starts empty.
     */
    private List<DelegateAdapter.Adapter> adapters;

    /**
     * Adapter position from which the top bar hides during navigation. It stays 5 when the
     * response has first dramas and several filter groups, and becomes 8 without first dramas. It
     * becomes 12 when there is a single filter group; that rule runs later, so it wins over 8.
     */
    private int hintIndex = 5;
    /**
     * Outer handler for an up press at the top of the list and for back; null until setKeyListener
     * is called.
     */
    private KeyInterceptListener keyListener;

    @Override
    protected void lazyLoad()
    {

        // onCreateView calls this right after setting viewCreated, so a page that is already
        // visible loads at once; otherwise the load waits for a later call made while the page is
        // visible.
        if (viewCreated && getUserVisibleHint())
        {
            if (!dataLoaded)
            {
                // Set before the request starts, so no later lazyLoad sends a second one; a failure
                // or a new view clears it.
                dataLoaded = true;
                loadData();
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Paired with the unregister in onDestroyView, so each new view registers again.
        EventBus.getDefault().register(this);
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root.
        rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.fragment_recycler_for_homepager, null);
        logger.log("baseFragment      onCreateView");
        loadingView = rootView.findViewById(R.id.rl_loading);
        initRecyclerView();
        // Set before lazyLoad so the check inside it can pass.
        viewCreated = true;
        lazyLoad();
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clearing both flags makes the next onCreateView, if visible, request the page again into
        // fresh adapters.
        viewCreated = false;
        dataLoaded = false;
        // Checked first because onDestroy unregisters as well.
        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }


    /**
     * @param filterInfos 帅选列表
     */
    private void addFilterInfoGrid(List<NewVodCateInfo> filterInfos)
    {
        // Six equal columns; the weights are percentages, about one sixth of the width each.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(6);
        gridLayoutHelper.setGap((int) getResources().getDimension(R.dimen.height_14));
        gridLayoutHelper.setWeights(new float[]{16.6f, 16.6f, 16.6f, 16.6f, 16.6f, 16.6f});
        FilterInfoAdapter adapter = new FilterInfoAdapter(getContext(), gridLayoutHelper, filterInfos);
        adapters.add(adapter);
    }

    private void addLastDramaGrid(List<NewDramaInfo> lastDramasList)
    {
        // Four columns at 25 percent each.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(4);
        gridLayoutHelper.setMarginBottom((int) getResources().getDimension(R.dimen.height_14));
        gridLayoutHelper.setGap((int) getResources().getDimension(R.dimen.height_18));
        gridLayoutHelper.setWeights(new float[]{25f, 25f, 25f, 25f});

        LastDramaAdapter adapter = new LastDramaAdapter(getContext(), gridLayoutHelper, lastDramasList);
        adapters.add(adapter);
    }

    private void addOperationGrid(  String operationTagTitle, int operationTagId, List<NewDramaInfo> dramas)
    {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(6);

        gridLayoutHelper.setMarginBottom((int) getResources().getDimension(R.dimen.height_14));
        gridLayoutHelper.setGap((int) getResources().getDimension(R.dimen.height_18));
        gridLayoutHelper.setWeights(new float[]{16.6f, 16.6f, 16.6f, 16.6f, 16.6f, 16.6f});


        // Carries the group's tag title and tag id along with its dramas.
        MiniVodAdapter miniVodAdapter = new MiniVodAdapter(getContext(), gridLayoutHelper,   operationTagTitle, operationTagId,dramas);

        adapters.add(miniVodAdapter);
    }

    /**
     * @param title 标题
     */
    private void addTitleHeader(  String title)
    {
        // A single full-width row that holds just the title.
        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        TitleHeaderAdapter titleHeaderAdapter = new TitleHeaderAdapter(singleLayoutHelper, title);
        adapters.add(titleHeaderAdapter);
    }


    private void addFirstDramaGrid(List<NewDramaInfo> firstDramasList)
    {
        // Two half-width columns, the widest items on the page.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(2);
        gridLayoutHelper.setMarginBottom((int) getResources().getDimension(R.dimen.height_14));
        gridLayoutHelper.setGap((int) getResources().getDimension(R.dimen.height_14));
        gridLayoutHelper.setWeights(new float[]{50f, 50f});///宽度设置

        FirstDramaAdapter adapter = new FirstDramaAdapter(getContext(), gridLayoutHelper, firstDramasList);
        adapters.add(adapter);
    }
    private void loadData()
    {

        logger.log("HomeContentFragment   initData");
        showLoading();
        Map<String, String> params = new HashMap<>();
        // The cpid argument is sent as a decimal string, or "0" when the key is absent; the
        // fragment must have arguments.
        params.put("cpId", getArguments().getInt("cpid", 0) + "");

        ApiClient.request("video/api/getFilterDetail", params, new DataCallback<HomeVodBean>()
        {
            @Override
            public void onSuccess(HomeVodBean homeBean)
            {
                // Sections are appended as first dramas, last dramas, filter infos, then a header
                // and grid for each filter group, and that order is the on-screen order.
                if (homeBean.getFirstDramas() != null && homeBean.getFirstDramas().size() != 0)
                {
                    addFirstDramaGrid(homeBean.getFirstDramas());
                }else{
                    // Without the first-drama rows, the top-bar boundary moves down to 8, and the
                    // view is given the same value.
                    hintIndex=8;
                    recyclerView.setShouldMoveIndex(8);
                }
                if (homeBean.getLastDramas() != null && homeBean.getLastDramas().size() > 0)
                {
                    addLastDramaGrid(homeBean.getLastDramas());
                }
                // A single filter entry is not shown; the grid needs two or more.
                if (homeBean.getFilterInfos() != null && homeBean.getFilterInfos().size() > 1) {
                    addFilterInfoGrid(homeBean.getFilterInfos());
                }
                // getFilterDramas must be non-null; an empty list adds no groups.
                for (HomeVodBean.HomeFilterDramas filterDramas :  homeBean.getFilterDramas()) {
                    // When the tag title is empty, the header text falls back to the tag name.
                    if (TextUtils.isEmpty(filterDramas.getOperationTagTitle())) {
                        // With several groups, each gets a title header. A lone group gets none
                        // and sets the boundary to 12 instead; for example, a response with one
                        // group yields no header and hintIndex 12, whatever the first-drama check
                        // set.
                        if ( homeBean.getFilterDramas().size() != 1)
                        {
                            addTitleHeader(   filterDramas.getOperationTagName());
                        }else{
                            logger.log("hintIndex = 12-----------------11");
                            hintIndex=12;
                            recyclerView.setShouldMoveIndex(12);
                        }
                    } else {
                        if (homeBean.getFilterDramas().size() != 1){
                            addTitleHeader(   filterDramas.getOperationTagTitle());
                        }else{
                            logger.log("hintIndex = 12-----------------22");
                            hintIndex=12;
                            recyclerView.setShouldMoveIndex(12);
                        }
                    }
                    // Each group gets a grid, with or without a header.
                    addOperationGrid(
                            filterDramas.getOperationTagTitle(), filterDramas.getOperationTagId(), filterDramas.getDramas());

                }

                // Adapters are attached only after all of them are built, so the view never shows
                // a partial page.
                delegateAdapter.setAdapters(adapters);
                recyclerView.setAdapter(delegateAdapter);

                hideLoading();


            }

            @Override
            public void onFailure(String errorMsg)
            {
                hideLoading();
                // Cleared so the next lazyLoad while visible retries the request.
                dataLoaded = false;
                Toast.makeText(rootView.getContext(), errorMsg, Toast.LENGTH_LONG).show();
            }
        });

    }

    private void initRecyclerView()
    {

        recyclerView = rootView.findViewById(R.id.rv_vod_recyclerview_id);
        // Starting value before any response; loadData may replace it with 8 or 12.
        recyclerView.setShouldMoveIndex(9);
        // Uses the activity's shared view pool, so the host activity must be NewVodHomeActivity.
        recyclerView.setRecycledViewPool(((NewVodHomeActivity)getActivity()).getSharedViewPool());
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext(), VirtualLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The true flag tells vlayout to use each sub-adapter's item types as they are instead of
        // remapping them per sub-adapter.
        delegateAdapter = new DelegateAdapter(layoutManager, true);
        adapters = new LinkedList<>();

        recyclerView.setOnInterceptListener(new KeyInterceptListener()
        {
            @Override
            public boolean onKeyIntercept(KeyEvent event)
            {
                boolean isIntercept = false;
                //处理按键事件
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP)
                    {
                        logger.log("11111111111KEYCODE_DPAD_UP");
                        // The key is offered to keyListener only when the list cannot scroll
                        // further up; otherwise the view scrolls as usual.
                        if (!recyclerView.canScrollVertically(-1))
                        {///无法向上滑动，表示在最上层
                            logger.log("11111111111拦截了");
                            // A focus index below 2 is the first row of the two-column first
                            // dramas. With hintIndex 12, the first row of a six-column grid also
                            // counts, so indexes 0 to 5 qualify.
                            if (recyclerView.getCurFocusViewIndex() < 2||(hintIndex == 12&&recyclerView.getCurFocusViewIndex() < 6) )
                            {
                                if (keyListener != null)
                                {
                                    isIntercept = keyListener.onKeyIntercept(event);
                                }
                            }
                        }
                    } else
                    {
                        // Back is always consumed: the list scrolls to the top, the top bar shows,
                        // then keyListener acts.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                        {
                            recyclerView.scrollToItem(0);
                            ((NewVodHomeActivity) getActivity()).setTopBarVisibility(View.VISIBLE);
                            keyListener.onKeyIntercept(event);
                            isIntercept = true;
                        }
                    }
                }

                return isIntercept;
            }

            @Override
            public void onKeyBefore(int position)
            {
                logger.log("onKeyBefore position" + position);
                // Positions before hintIndex belong to the top section, so the bar shows there.
                // For example, with hintIndex 5, moving to position 4 shows it and moving to 5
                // hides it.
                if (position < hintIndex) {
                    ((NewVodHomeActivity) getActivity()).setTopBarVisibility(View.VISIBLE);
                } else {
                    ((NewVodHomeActivity) getActivity()).setTopBarVisibility(View.GONE);
                }
            }

            @Override
            public boolean onKeyAfter(KeyEvent event)
            {
                return false;
            }
        });
    }

    public void showLoading()
    {
        // Null before onCreateView has run.
        if (loadingView != null)
        {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading()
    {
        if (loadingView != null)
        {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Child 0 is the first attached view, not necessarily adapter position 0. Any exception is
     * logged rather than thrown.
     */
    public void focusFirstItem()
    {
        try
        {

            View focusView = recyclerView.getLayoutManager().getChildAt(0);
            logger.log("initFirstFocusView  focusView==null" + (focusView == null));
            if (focusView != null)
            {

                // Made focusable first, because requestFocus does nothing on a view that cannot
                // take focus.
                focusView.setFocusable(true);
                focusView.setFocusableInTouchMode(true);
                focusView.requestFocus();
            }
        } catch (Exception exception)
        {
            logger.log("HomeContentFragment_new initFirstFocusView Exception=" + exception.getMessage());
        }
    }

    public boolean isLoadingVisible()
    {
        // With no view yet, the page counts as not loading.
        if (loadingView == null)
        {
            return false;
        }
        return loadingView.getVisibility() == View.VISIBLE;
    }

    public void setKeyListener(KeyInterceptListener listener)
    {
        keyListener = listener;
    }
}
