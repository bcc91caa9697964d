/*
 * A full-width dialog at the top of the screen that searches locked-app records as the user types
 * and lists the matches. Each text change goes to a LockPresenter search, and its callback
 * replaces the adapter's list. Clearing the input empties the list without searching. Neither an
 * enter nor an exit animation is used, so the dialog appears and closes immediately.
 */
package com.smart.cleaner.app.ui.applock.gui;

import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;

import androidx.legacy.preference.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bs.presenter.LockPresenter;
import bs.view.LockView;

import com.smart.cleaner.app.ui.applock.adapter.LockAppAdapter;
import com.smart.cleaner.app.ui.applock.databases.bean.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchLockDialog extends BaseAnimDialog implements LockView
{
    private RecyclerView recyclerView;
    private EditText searchInput;
    private LockAppAdapter adapter;
    private LockPresenter searchManager;

    public SearchLockDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void setUpViews()
    {
        // setUpViews creates the presenter, and the base onCreate calls it once each time the
        // dialog is created.
        searchManager = new LockPresenter(context);

        recyclerView = findViewById(R.id.recycler_view);
        searchInput = findViewById(com.tool.fast.smart.cleaner.R.id.im);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new LockAppAdapter(context);
        recyclerView.setAdapter(adapter);

        searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // An empty query shows no rows rather than every app, and the presenter is not
                // called.
                if (editable.length() == 0)
                {
                    adapter.setLockInfos(new ArrayList<>());
                }
                else
                {
                    searchManager.search(editable.toString(), new LockPresenter.SearchCallback()
                    {
                        @Override
                        public void onResult(List<CommLockInfo> res)
                        {
                            // Each result replaces the whole list, so the rows shown are from the
                            // last result delivered.
                            adapter.setLockInfos(res);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so the views already exist. The gravity is written into
        // the window's attributes object, and the base class passes that object back to
        // setAttributes when it sets the width on attach.
        getWindow().getAttributes().gravity = Gravity.TOP;
    }

    @Override
    protected int getLayoutId()
    {
        return com.tool.fast.smart.cleaner.R.layout.fe;
    }

    @Override
    protected AnimatorSet createEnterAnimator()
    {
        return null;
    }

    @Override
    protected AnimatorSet createExitAnimator()
    {
        return null;
    }

    @Override
    protected float getWidthRatio()
    {
        // A ratio of 1 makes the dialog as wide as the display in pixels.
        return 1.0f;
    }
}
