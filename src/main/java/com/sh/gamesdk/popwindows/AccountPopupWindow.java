/*
 * Shows a dropdown of saved login accounts in a PopupWindow backed by a ListView. The constructor
 * stores the list, callback and selected name, then builds the adapter and list view in
 * initListView before giving the list to the adapter in initListViewData. That order matters
 * because commonAdapter is null until initListView runs. Each row binds one LoginInfo: tapping the
 * name reports it through onSelected, and tapping the delete icon can remove it from storage and
 * from mList before reporting onDelItem. mList is shared with the caller and is changed in place
 * by both click handlers.
 */
package com.sh.gamesdk.popwindows;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sh.gamesdk.adapter.CommonAdapter;
import com.sh.gamesdk.adapter.ViewHolder;
import com.sh.gamesdk.net.model.LoginInfo;
import com.sh.gamesdk.utils.LoginInfoUtils;
import com.sh.gamesdk.utils.ShHttpUtils;
import com.sh.gamesdk.utils.ShUtils;
import com.sh.sdk.connect.ShConnectSDK;

import java.util.List;

/**
 * @ClassName ：AccountPopupWindow
 * @Description: android popupwindow实现下拉框的简单使用
 */
public class AccountPopupWindow extends PopupWindow implements View.OnClickListener {

    private ListView mListView;
    private CommonAdapter<LoginInfo> commonAdapter;
    private List<LoginInfo> mList;
    private Context context;
    private AccountPopupWindowCallback windowCallback;
    /**
     * Account name that gets the selection mark; rows compare against it with equals, so a null
     * here marks no row.
     */
    private String selectedName;

    public AccountPopupWindow(Context context, List<LoginInfo> mList, AccountPopupWindowCallback windowCallback,
                              String selectedName, int width, int height) {
        super(width, height);
        this.mList = mList;
        this.context = context;
        this.windowCallback = windowCallback;
        this.selectedName = selectedName;
        initListView();
        initListViewData();
    }

    @Override
    public void onClick(View v) {
    }


    public void initListView() {
        // A transparent background together with outside touch lets a tap outside the list close
        // the popup, and focusable lets it receive key events such as back.
        setOutsideTouchable(true);
        ColorDrawable drawble = new ColorDrawable(0x00000000);
        setFocusable(true);
        setBackgroundDrawable(drawble);
        // Builds the adapter and ListView only once; a repeated call only reapplies the window
        // flags above.
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter<LoginInfo>(context, ShUtils.addRInfo("layout", "sh_login_history_popup")) {
                @Override
                public void convert(ViewHolder holder, final LoginInfo loginInfo, final int position, View convertView) {
                    String name = loginInfo.getU();
                    final String password = loginInfo.getP();
                    // The check mark shows only on the row whose name equals selectedName; getU()
                    // must be non-null here or equals throws.
                    holder.setVisible(ShUtils.addRInfo("id", "tanwan_account_is_select"), name.equals(selectedName));
                    holder.setText(ShUtils.addRInfo("id", "tanwan_history_account"), name);
                    // Read through ShHttpUtils.getBooleanFromMateData on every row bind. When set,
                    // the delete icon is hidden and getIs_yyb() picks the row icon: 1 selects
                    // sh_ic_account_yyb and any other value selects sh_user.
                    final boolean isYybGuide = ShHttpUtils.getBooleanFromMateData(AccountPopupWindow.this.context, "SH_IS_YYB_GUIDE");
                    // The delete icon is visible only when isShengHong() is true and the guide
                    // flag is off.
                    holder.setVisible(ShUtils.addRInfo("id", "tanwan_iv_del_account"), ShConnectSDK.isShengHong() && !isYybGuide);
                    if (isYybGuide) {
                        if (1 == loginInfo.getIs_yyb()) {
                            holder.setImageResource(ShUtils.addRInfo("id", "tanwan_iv_account"), ShUtils.addRInfo("drawable", "sh_ic_account_yyb"));
                        } else {
                            holder.setImageResource(ShUtils.addRInfo("id", "tanwan_iv_account"), ShUtils.addRInfo("drawable", "sh_user"));
                        }
                    }
                    // Storage and mList change only when isShengHong() is true, and only the first
                    // entry with a matching name is removed. The callback and the data reset run
                    // either way.
                    holder.setOnClickListener(ShUtils.addRInfo("id", "tanwan_iv_del_account"), v -> {
                        if (ShConnectSDK.isShengHong()) {
                            LoginInfoUtils.delAccountFormSDCard(AccountPopupWindow.this.context.getApplicationContext(), name);
                            if (mList != null) {
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).getU().equals(name)) {
                                        mList.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        if (windowCallback != null) {
                            windowCallback.onDelItem(name);
                        }
                        // Hands mList back to the adapter so the removed row disappears from the
                        // list.
                        initListViewData();

                    });
                    // Reports the chosen name and password first. Outside guide mode it then
                    // deletes the stored entry and re-adds it with a true flag, and writes the
                    // password back into the matching list entry before the rows are redrawn.
                    holder.setOnClickListener(ShUtils.addRInfo("id", "tanwan_history_account"), v -> {
                        if (windowCallback != null) {
                            windowCallback.onSelected(name, password);
                        }
                        if (ShConnectSDK.isShengHong()
                                && !isYybGuide) {
                            LoginInfoUtils.delAccountFormSDCard(AccountPopupWindow.this.context.getApplicationContext(), name);
                            LoginInfoUtils.addLoginInfoToSDCard(AccountPopupWindow.this.context, name, password, true);
                            if (mList != null) {
                                for (int i = 0; i < mList.size(); i++) {
                                    if (mList.get(i).getU().equals(name)) {
                                        mList.get(i).setP(password);
                                        break;
                                    }
                                }
                            }
                        }
                        notifyDataSetChanged();
                    });
                }

            };

            mListView = new ListView(context);
            mListView.setFooterDividersEnabled(true);
            mListView.setHeaderDividersEnabled(true);
            // Empty header and footer views, with their dividers enabled, make the sh_divider
            // drawable appear above the first account and below the last as well.
            mListView.addHeaderView(new View(context));
            mListView.addFooterView(new View(context));
            mListView.setDivider(context.getResources().getDrawable(ShUtils.addRInfo("drawable", "sh_divider")));
            mListView.setAdapter(commonAdapter);
            setContentView(mListView);
        }
    }

    private void initListViewData() {
        commonAdapter.setDatas(mList);
    }

    /**
     * Implemented by the caller to react to row taps; both methods receive the row's account name
     * as read from getU().
     */
    public interface AccountPopupWindowCallback {
        void onSelected(String accountName, String accountPass);

        void onDelItem(String accountName);

    }
}
