/*
 * Gives a plain Fragment a typed view model, assigned from provide() just after super.onCreate.
 */
package com.sh.gamesdk.base;

import android.app.Fragment;
import android.os.Bundle;

/**
 * 带视图模型的页面（android.app.Fragment）：onCreate 时由 provide() 创建 viewModel；布局由子类在 onCreateView 自行加载。
 */
public abstract class AbsFragmentController<T extends AbsViewModel> extends Fragment {

    protected T viewModel;

    protected abstract T provide();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null return is stored as is; subclasses must check it before use.
        viewModel = provide();
    }
}
