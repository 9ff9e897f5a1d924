/*
 * Lets the user choose a year and a month for the payment-record query and broadcasts the choice
 * over EventBus. initView registers with EventBus, fills both labels with today's year and month,
 * and builds the SelectPayRecordPop after the first layout, because the pop takes its size from
 * the year row's width. Tapping a row records dateType and opens the pop under that row. The
 * selected position comes back as an EventInt in onEvent, which updates the label and yearAndMoon.
 * Confirm posts yearAndMoon and dismisses, and onDismiss unregisters from EventBus.
 */
package com.sh.gamesdk.dialog;

import android.app.FragmentManager;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.gamesdk.base.dialog.BaseDialogFragment;
import com.sh.gamesdk.event.EventDoubleInt;
import com.sh.gamesdk.event.EventInt;
import com.sh.gamesdk.manager.ChannelControlManager;
import com.sh.gamesdk.status.ShBaseInfo;
import com.sh.gamesdk.utils.ShUtils;
import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class ShSelectPayRecordDialog extends BaseDialogFragment implements
        View.OnClickListener {
    /**
     * Value of dateType for the year row; it is passed to the pop and compared in onEvent.
     */
    public static final String YEAR = "year";
    /**
     * Value of dateType for the month row, used the same way as YEAR.
     */
    public final String MOON = "moon";
    private ImageView tanwan_iv_close_dia;
    private SelectPayRecordPop mPayRecordPop;
    private RelativeLayout tanwan_rl_select_year;
    private RelativeLayout tanwan_rl_select_moon;
    private TextView tanwan_tv_select_year;
    private TextView tanwan_tv_select_moon;
    private Button tanwan_btn_getselect_payrecord_date;
    private TextView tanwan_tv_top_title;
    /**
     * Set by onClick before the pop opens; onEvent uses it to decide which label and field a
     * selection updates.
     */
    private String dateType = null;
    /**
     * The pending selection, starting at the current year and 1-based month; the confirm button
     * posts this same object.
     */
    private EventDoubleInt yearAndMoon;

    @Override
    public String getLayoutId() {
        return "sh_dialog_select_payrecord_date";
    }

    /**
     * Landscape sizes from the width and portrait from the height, so the longer side always
     * drives the size: 1920x1080 gives 864x672 in either orientation.
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dmDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay()
                .getMetrics(dmDisplayMetrics);
        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dmDisplayMetrics.widthPixels > dmDisplayMetrics.heightPixels) {
                getDialog().getWindow().setLayout(
                        (int) (dmDisplayMetrics.widthPixels * 0.45),
                        (int) (dmDisplayMetrics.widthPixels * 0.35));
            } else {
                getDialog().getWindow().setLayout(
                        (int) (dmDisplayMetrics.heightPixels * 0.45),
                        (int) (dmDisplayMetrics.heightPixels * 0.35));
            }
        }
    }

    @Override
    public void initView(View view) {
        // Registration here is paired with unregister in onDismiss; onEvent receives selections
        // only between the two.
        EventBus.getDefault().register(this);
        tanwan_iv_close_dia = view.findViewById(ShUtils.addRInfo("id","tanwan_iv_close_dia"));
        tanwan_iv_close_dia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        tanwan_rl_select_year = view.findViewById(ShUtils.addRInfo("id",
                "tanwan_rl_select_year"));
        tanwan_rl_select_moon = view.findViewById(ShUtils.addRInfo("id",
                "tanwan_rl_select_moon"));
        tanwan_tv_select_year = view.findViewById(ShUtils.addRInfo("id",
                "tanwan_tv_select_year"));
        tanwan_tv_select_year.setTextColor(getResources().getColor(
                ShUtils.addRInfo("color", "tanwan_dec_text_black_color")));
        tanwan_tv_select_year.setText(Calendar.getInstance().get(Calendar.YEAR)
                + "年");
        tanwan_tv_select_moon = view.findViewById(ShUtils.addRInfo("id",
                "tanwan_tv_select_moon"));
        tanwan_tv_select_moon.setTextColor(getResources().getColor(
                ShUtils.addRInfo("color", "tanwan_dec_text_black_color")));
        // Calendar.MONTH counts from 0, so adding 1 gives 1–12; this first label has no zero
        // padding.
        tanwan_tv_select_moon.setText((Calendar.getInstance().get(Calendar.MONTH)+1)
                + "月");
        Log.i("GameSdk","月 ："+Calendar.getInstance().get(Calendar.MONTH)+"1");

        tanwan_btn_getselect_payrecord_date = view.findViewById(ShUtils
                .addRInfo("id", "tanwan_btn_getselect_payrecord_date"));
        tanwan_btn_getselect_payrecord_date.setOnClickListener(this);
        tanwan_rl_select_year.setOnClickListener(this);
        tanwan_rl_select_moon.setOnClickListener(this);
        tanwan_tv_top_title = view.findViewById(ShUtils.addRInfo("id","tanwan_tv_top_title"));
        // The solid colour is applied only when the channel id is neither "1" nor "68" and
        // isTanwan() is false; gChannelId must be non-null for equals to be called on it.
        if (!ShBaseInfo.gChannelId.equals("1") && !ShBaseInfo.gChannelId.equals
                ("68") && !ChannelControlManager.isTanwan()) {
            tanwan_tv_top_title.setBackgroundColor(0xff3389ec);
            tanwan_btn_getselect_payrecord_date.setBackgroundColor(0xff3389ec);
        }
        // 弹窗宽度依赖布局后的控件宽度
        tanwan_rl_select_year.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Both size arguments are the year row's width, and the listener is
                        // removed right after, so the pop is built once, from the first measured
                        // layout.
                        mPayRecordPop = new SelectPayRecordPop(getActivity(),
                                tanwan_rl_select_year.getWidth(),
                                tanwan_rl_select_year.getWidth());
                        tanwan_rl_select_year.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
        // The null check keeps an earlier selection if initView runs again on the same instance.
        if (yearAndMoon == null) {
            yearAndMoon = new EventDoubleInt();
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR));
            yearAndMoon.setMoon(Calendar.getInstance().get(Calendar.MONTH)+1);
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Logs the tag after the normal show.
        Log.e("GameSdk",tag);
    }

    @Override
    public void onClick(View v) {
        // The two row taps set dateType and fall through to the shared pop code below; the confirm
        // button returns early and never reaches it.
        if (v == tanwan_rl_select_year) {
            dateType = YEAR;
        } else if (v == tanwan_rl_select_moon) {
            dateType = MOON;
        } else if (tanwan_btn_getselect_payrecord_date == v) {
            // Subscribers receive the held EventDoubleInt with the chosen year and 1-based month.
            EventBus.getDefault().post(yearAndMoon);
            dismiss();
            return;
        }
        mPayRecordPop.setDateType(dateType);
        mPayRecordPop
                .showAsDropDown(dateType.equals(YEAR) ? tanwan_rl_select_year
                        : tanwan_rl_select_moon);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscriber method in the EventBus onEvent naming style, selected by its EventInt parameter
     * type.
     */
    public void onEvent(EventInt  position) {
        if (dateType.equals(YEAR)) {
            // For years the position counts back from the current year: position 0 is this year
            // and position 2 is two years earlier.
            tanwan_tv_select_year.setText((Calendar.getInstance().get(
                    Calendar.YEAR)
                    - position.getPosition())
                    + "年");
            yearAndMoon.setYear(Calendar.getInstance().get(Calendar.YEAR) - position.getPosition());
        } else if (dateType.equals(MOON)) {
            // Month positions count from 0: position 0 shows "01月", 8 shows "09月" and 9 shows
            // "10月", while the stored month is position + 1 without padding.
            tanwan_tv_select_moon.setText((position.getPosition() >= 9 ? position.getPosition() + 1
                    + "月" : "0" + (position.getPosition() + 1)
                    + "月"));
            yearAndMoon.setMoon(position.getPosition() + 1);
        }
    }

}
