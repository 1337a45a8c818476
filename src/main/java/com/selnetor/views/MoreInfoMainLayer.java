/*
 * Inflates a menu of four buttons and forwards each click to one host listener as the clicked
 * view's id. Building the view also deletes the entries of the app's membership thumbnail folder,
 * if that folder exists.
 */
package com.selnetor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnetor.android.app.R;

import java.io.File;

public class MoreInfoMainLayer extends ConstraintLayout implements View.OnClickListener {
    private Button optionButton = null;
    private Button accountButton = null;
    private Button csCenterButton = null;
    private Button logoutButton = null;
    public OnCallbackMoreInfoLayerListener listener = null;

    public MoreInfoMainLayer(Context context) {
        super(context);
        initView();
    }

    public MoreInfoMainLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MoreInfoMainLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The thumbnail cleanup runs each time this view is constructed. File.delete removes files and
     * empty folders, but it fails on folders that are not empty.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(inflater.inflate(R.layout.view_more_info_main, this, false));

        optionButton = (Button)findViewById(R.id.more_info_main_option);
        accountButton = (Button)findViewById(R.id.more_info_main_account);
        csCenterButton = (Button)findViewById(R.id.more_info_main_cs_center);
        logoutButton = (Button)findViewById(R.id.more_info_main_logout);

        optionButton.setOnClickListener(this);
        accountButton.setOnClickListener(this);
        csCenterButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);

        // The path is resolved inside the app's private files directory.
        File thumbImgDir = new File(getContext().getFilesDir(), "res/membership/thumb");
        if(!thumbImgDir.exists()) {
            return;
        }

        File[] delImgFiles = thumbImgDir.listFiles();
        for(File imgFile : delImgFiles) {
            imgFile.delete();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped while no listener is set. The host tells the buttons apart by view
        // id.
        if (listener == null) return;
        listener.OnClick(v.getId());
    }

    public void setOnCallbackMoreInfoLayerListener(OnCallbackMoreInfoLayerListener listener) {
        this.listener = listener;
    }

    public interface OnCallbackMoreInfoLayerListener {
        void OnClick(int id);
    }
}
