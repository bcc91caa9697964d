package com.smart.cleaner.app.ui.base;

import androidx.fragment.app.Fragment;

import butterknife.Unbinder;

/** A fragment whose ButterKnife bindings are released with its view. */
public class BaseFragment extends Fragment {
    private Unbinder unbinder;

    protected void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
