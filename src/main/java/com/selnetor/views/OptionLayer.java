/*
 * A settings screen with push and mobile-streaming switches stored as preferences, the installed
 * version name, and an upgrade button that passes the store page URL for this package to the host.
 * Both switches start from saved values, defaulting to true, and save every change. Only the push
 * switch also notifies the host listener, which must be set before the user toggles it or taps
 * upgrade.
 */
package com.selnetor.views;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;
import com.selnetor.framework.util.LOG;
import com.selnetor.framework.util.PreferenceManager;

public class OptionLayer extends ConstraintLayout
        implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    private PreferenceManager preferenceManager = null;
    private Switch pushSwitch = null;
    private Switch streamSwitch = null;
    private TextView currentVersionView = null;
    private Button upgradeButton = null;
    public OnCallbackOptionListener listener = null;

    public OptionLayer(Context context) {
        super(context);
        initView(context);
    }

    public OptionLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OptionLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        preferenceManager = PreferenceManager.getInstance(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.view_option, this, false));

        pushSwitch = (Switch)findViewById(R.id.option_push_switch);
        // The tags 0 and 1 let the shared onCheckedChanged tell the push switch from the stream
        // switch.
        pushSwitch.setTag(0);
        // A missing key reads as true, so notifications start enabled on first launch.
        boolean is_noti = preferenceManager.getBoolean("is_noti", true);
        pushSwitch.setChecked(is_noti);

        streamSwitch = (Switch)findViewById(R.id.option_mobile_stream_switch);
        streamSwitch.setTag(1);
        boolean is_allow_stream = preferenceManager.getBoolean("is_allow_stream", true);
        LOG.d("OptionLayer is_allow_stream: " + (is_allow_stream ? "true" : "false"));
        streamSwitch.setChecked(is_allow_stream);

        TextView newestVersionView = (TextView)findViewById(R.id.option_newest_ver);
        currentVersionView = (TextView)findViewById(R.id.option_curr_info_txt);
        upgradeButton = (Button)findViewById(R.id.option_upgrade_btn);

        // The listeners are attached after the saved states are applied, so restoring them does
        // not write preferences or call the host.
        pushSwitch.setOnCheckedChangeListener(this);
        streamSwitch.setOnCheckedChangeListener(this);
        upgradeButton.setOnClickListener(this);

        // If the package lookup fails, the stack trace is printed and the version text keeps its
        // inflated value.
        try {
            PackageInfo pi = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);

            currentVersionView.setText(String.format("%s", pi.versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Tag 0 saves is_noti and reports it to the host. Tag 1 only saves is_allow_stream.
        if (((int)buttonView.getTag()) == 0) {
            preferenceManager.putBoolean("is_noti", isChecked);
            listener.onUpdateNoti(isChecked);
        } else if ((((int)buttonView.getTag())) == 1) {
            preferenceManager.putBoolean("is_allow_stream", isChecked);
        }
    }

    @Override
    public void onClick(View v) {
        // The upgrade button is the only view wired to this handler; the URL is the store details
        // address with this app's package name appended.
        String url = String.format("%s%s", "https://play.google.com/store/apps/details?id=", getContext().getPackageName());

        listener.onClickMoveToMarket(url);
    }

    public void setOnCallbackOptionListener(OnCallbackOptionListener listener) {
        this.listener = listener;
    }

    public interface OnCallbackOptionListener {
        void onUpdateNoti(boolean enable);
        void onClickMoveToMarket(String url);
    }
}
