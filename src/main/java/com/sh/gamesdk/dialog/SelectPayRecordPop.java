/*
 * A focusable popup holding a single ListView that the constructor leaves without an adapter, so
 * setDateType has to run before the popup is shown or it lists nothing. Clicks post only the row
 * position, so the receiver must know which list was open to turn it back into a year or month.
 */
package com.sh.gamesdk.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sh.gamesdk.event.EventInt;
import com.sh.gamesdk.utils.ShUtils;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 充值记录选年/选月的下拉列表：年份从今年往前（位置 0 = 今年），月份 1-12 月（位置 0 = 1 月）。
 * 选中后以 EventInt(位置) 发到 EventBus，由 ShSelectPayRecordDialog 接收。
 */
public class SelectPayRecordPop extends PopupWindow {

    // 可查询的年数（含今年）
    private static final int YEARS = 5;

    private final Activity mActivity;
    private final ListView mListView;

    public SelectPayRecordPop(Activity activity, int width, int height) {
        super(width, height);
        mActivity = activity;
        mListView = new ListView(activity);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Year list: position p means thisYear - p; month list: position p means month p +
                // 1, so position 11 is 12月.
                EventBus.getDefault().post(new EventInt(position));
                dismiss();
            }
        });
        setContentView(mListView);
        setFocusable(true);
        setOutsideTouchable(true);
        // Focusable, outside-touchable and a non-null background together let a tap outside the
        // list dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void setDateType(String dateType) {
        List<String> items = new ArrayList<>();
        // Any other dateType, null included, gives the month list.
        if (ShSelectPayRecordDialog.YEAR.equals(dateType)) {
            int thisYear = Calendar.getInstance().get(Calendar.YEAR);
            for (int i = 0; i < YEARS; i++) {
                // With YEARS = 5 the rows run from thisYear down to thisYear - 4.
                items.add((thisYear - i) + "年");
            }
        } else {
            for (int i = 1; i <= 12; i++) {
                items.add(i + "月");
            }
        }
        // An ArrayAdapter given one layout id expects that layout's root to be a TextView.
        mListView.setAdapter(new ArrayAdapter<>(mActivity,
                ShUtils.addRInfo(mActivity, "layout", "sh_item_usercenter_text"), items));
    }
}
