package cn.draberix.base.basemodel.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

/**
 * Base of every page: inflates getLayoutId(), binds it with ButterKnife and calls initView().
 * lazyFetchData() runs once per created view, as soon as that view exists and the page is visible
 * to the user (a ViewPager reports this through setUserVisibleHint; outside a pager a fragment
 * counts as visible).
 */
public abstract class BaseFragment extends Fragment {

    private boolean mViewPrepared;
    private boolean mDataFetched;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void lazyFetchData();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Never unbound: pool-thread callbacks may still reach the bound views after onDestroyView.
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mViewPrepared = true;
        tryFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryFetchData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A re-created view is empty, so it is loaded again when shown.
        mViewPrepared = false;
        mDataFetched = false;
    }

    private void tryFetchData() {
        if (mViewPrepared && getUserVisibleHint() && !mDataFetched) {
            mDataFetched = true;
            lazyFetchData();
        }
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    /** The bundle becomes the intent's extras. */
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Height of the system status bar in px, 0 when the system has none. */
    public int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
