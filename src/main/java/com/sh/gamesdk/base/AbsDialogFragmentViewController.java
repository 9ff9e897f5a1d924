/*
 * Adds a typed view model to BaseDialogFragment. super.onCreate runs first, applying the no-title
 * style, and then the subclass's provide() result is stored in viewModel.
 */
package com.sh.gamesdk.base;

import android.os.Bundle;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;

/**
 * 带视图模型的弹窗：onCreate 时由 provide() 创建 viewModel（可为 null），早于 initView / onViewCreated。
 */
public abstract class AbsDialogFragmentViewController<T extends AbsViewModel> extends BaseDialogFragment {

    protected T viewModel;

    protected abstract T provide();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on each onCreate, so every new fragment instance builds its own model.
        viewModel = provide();
    }
}
